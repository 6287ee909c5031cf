/*
 * Adds a link status code, a long time value and a status string to the RoomDevice fields and
 * accessors it inherits.
 */
package com.norbetro.Mhome.bean;

/**
 * @ClassName:RoomDeviceWithStatus
 * @Description:带状态的房间设备
 */
public class RoomDeviceWithStatus extends RoomDevice{
	
	private int fLinkStatus;
	
	private long fTime;
	
	private String fStatus;
	
	public int getfLinkStatus() {
		return fLinkStatus;
	}

	public void setfLinkStatus(int fLinkStatus) {
		this.fLinkStatus = fLinkStatus;
	}

	public long getfTime() {
		return fTime;
	}

	public void setfTime(long fTime) {
		this.fTime = fTime;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
	}

}
