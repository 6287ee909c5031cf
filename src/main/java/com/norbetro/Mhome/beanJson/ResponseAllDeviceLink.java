/*
 * Models one element of the datas array in a reply that lists link state for all devices, matching
 * both the plain and the keepalive samples.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取所有设备的连接状态(BShowRoom=1)
 * 
 */
public class ResponseAllDeviceLink {

	/* 响应
	 * {"msgType":65,"direct":2,"msgNo":1396678875,"code":0,
	 * "msg":"ok","datas":[
	 * {"fCodeID":189446,"fLinkStatus":false,"fDTime":"2014-08-07 13:21:06"},
	 * {"fCodeID":113175,"fLinkStatus":true,"fDTime":"2014-08-07 13:30:18"},
	 * {"fCodeID":124410,"fLinkStatus":false,"fDTime":"2014-08-07 13:21:11"}]}
	 * 
	 * ## Keepalive ##
	 * {"msgType":65,"direct":2,"code":0,"msg":"ok","datas":
	 * [{"fCodeID":354042,"fLinkStatus":false,"fDTime":"2014-04-25 09:16:34"},
	 * {"fCodeID":354041,"fLinkStatus":true,"fDTime":"2014-04-25 10:10:04"}]}
	 * {"msgType":65,"direct":2,"code":0,"msg":"ok",
	 * "datas":[{"fLinkStatus":true,"fDTime":"2014-04-25 10:10:04" ,"fCodeID":354041}]}
	 */
	
	private long fCodeID; // 设备编码ID
	/**
	 * Unset it reads false, the same as a device reported offline.
	 */
	private boolean fLinkStatus;// 链路连接状态
	/**
	 * Kept as text in the yyyy-MM-dd HH:mm:ss shape seen in the sample, and not parsed here.
	 */
	private String fDTime;// 时间戳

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
