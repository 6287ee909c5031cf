/*
 * Plain fields are filled by matching JSON keys to field names, so renaming a field breaks
 * parsing. There are no setters.
 */
package com.norbetro.Mhome.bean;

/**
 * 天气接口返回的JSON，由gson按字段名解析
 */
public class Weather {
	private int errNum;// 0为成功
	private String errMsg;
	/**
	 * Stays null when the response has no retData key, so callers must check it before reading the
	 * nested fields.
	 */
	private RetData retData;

	public int getErrNum() {
		return errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public RetData getRetData() {
		return retData;
	}

	public static class RetData {
		private String weather;// 天气，如"晴"
		private int temp;// 当前温度
		/**
		 * The low and high temperatures are strings, unlike the int temp, so they need parsing
		 * before any arithmetic.
		 */
		private String l_tmp;// 最低温度
		private String h_tmp;// 最高温度

		public String getWeather() {
			return weather;
		}

		public int getTemp() {
			return temp;
		}

		public String getL_tmp() {
			return l_tmp;
		}

		public String getH_tmp() {
			return h_tmp;
		}
	}
}
