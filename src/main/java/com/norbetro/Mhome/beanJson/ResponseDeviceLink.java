/*
 * Holds link state for a single device, shaped like one element of the all-devices reply but
 * returned on its own.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取设备连接状态(BShowRoom=0)
 */
public class ResponseDeviceLink {
   /*
    * 获取设备响应
    * {"msgType":65,"direct":2,"msgNo":1396678900,"code":0,"msg":"ok",
    * "datas":[{"fCodeID":189446,"fLinkStatus":false,"fDTime":"2014-08-07 13:21:06"}]}
    */
	private long fCodeID; // 设备编码ID
	private boolean fLinkStatus;// 链路连接状态
	/**
	 * Kept as a String, so it can carry the empty value its note describes; check for that before
	 * parsing a date.
	 */
	private String fDTime;// 时间戳  PS：(未使能情况下为"")

	public long getfCodeID() {
		return fCodeID;
	}

	public void setfCodeID(long fCodeID) {
		this.fCodeID = fCodeID;
	}

	public boolean getfLinkStatus() {
		return fLinkStatus;
	}

	public void setfLinkStatus(boolean fLinkStatus) {
		this.fLinkStatus = fLinkStatus;
	}

	public String getfDTime() {
		return fDTime;
	}

	public void setfDTime(String fDTime) {
		this.fDTime = fDTime;
	}
}
