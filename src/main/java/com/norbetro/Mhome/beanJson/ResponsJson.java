/*
 * A result code plus its explanation, read only through getters. A missing key leaves 0 or null.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 基础的响应JSON
 */
public class ResponsJson {

	private int result;// 0:成功
	private String reason;// 结果说明

	public int getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}

}
