/*
 * Represents one status row from a reply that lists every function of a device; rows sharing a
 * fCodeID are told apart by fID, since in the sample fFunction 3 occurs twice.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取设备所有设备的状态
 */
public class ResponseDeviceStatus {

  /*   响应：
     * {"msgType":65,"direct":2,"msgNo":1396678895,"code":0,"msg":"ok","d
     * atas":[{"fID":26,"fCodeID":189446,"fFunction":2,"fStatus":"020100
     * 0202000100040002050002060000","fLinkStatus":false,"fDTime":"2014-0
     * 8-07 13:21:56"},{"fID":28,"fCodeID":189446,"fFunction":5,"fStatus"
     * :"01FC20FF","fLinkStatus":false,"fDTime":"2014-08-07 13:21:56"},{"
     * fID":30,"fCodeID":189446,"fFunction":3,"fStatus":"030301","fLinkSt
     * atus":false,"fDTime":"2014-08-07 13:21:56"},{"fID":29,"fCodeID":18
     * 9446,"fFunction":4,"fStatus":"04FFFFFF","fLinkStatus":false,"fDTim
     * e":"2014-08-07 13:21:56"},{"fID":27,"fCodeID":189446,"fFunction":3
     * ,"fStatus":"030000","fLinkStatus":false,"fDTime":"2014-08-07 13:2
     * 1:56"}]}  */

	private int fID;
	/**
	 * Long here, while ResponseAllExecute.Item uses int for the same key.
	 */
	private long fCodeID;
	private int fFunction;
	/**
	 * Hex digit text such as 030301; keeping it a String preserves the leading zero a number would
	 * drop, and this class does not decode it.
	 */
	private String fStatus;
	private boolean fLinkStatus;
	private String fDTime;

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public long getfCodeID() {
		return fCodeID;
	}

	public void setfCodeID(long fCodeID) {
		this.fCodeID = fCodeID;
	}

	public int getfFunction() {
		return fFunction;
	}

	public void setfFunction(int fFunction) {
		this.fFunction = fFunction;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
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
