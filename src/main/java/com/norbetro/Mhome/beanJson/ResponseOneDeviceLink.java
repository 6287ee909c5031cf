/*
 * Holds link state for one device, with the timestamp as a long rather than the String used by
 * ResponseDeviceLink.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取单个设备连接状态 部分字段不同 fLinkStatus是否有链路 fDTime最后心跳时间
 */
public class ResponseOneDeviceLink {
	private long fCodeID;
	private boolean fLinkStatus;
	/**
	 * Defaults to 0 here, since a long cannot be empty text.
	 */
	private long fDTime;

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

	public long getfDTime() {
		return fDTime;
	}

	public void setfDTime(long fDTime) {
		this.fDTime = fDTime;
	}

}
