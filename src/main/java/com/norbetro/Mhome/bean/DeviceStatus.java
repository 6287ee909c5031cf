/*
 * Stores the latest reported state of one device in xUtils table tbDeviceStatus. The sub code can
 * be read and written either as an int or as a hex string.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.norbetro.Mhome.util.DataUtils;

@Table(name = "tbDeviceStatus")
public class DeviceStatus {
	@Id
	private int fID;// 设备自编码

	private int fCodeID;//子码

	private int fFunction;// 设备功能
	private byte fUseStatus;// 使用状态 同设备表

	private byte fLinkStatus;// 连接状态，0/未连接，1/有线连接 2/无线连接

	private String fStatus;// 当前状态内容

	private long fTime;// 设备状态更新时间

	// 备用字段
	private String fRemarks;

	public String getfRemarks() {
		return fRemarks;
	}

	public void setfRemarks(String fRemarks) {
		this.fRemarks = fRemarks;
	}

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfCodeID() {
		return fCodeID;
	}

	public void setfCodeID(int fCodeID) {
		this.fCodeID = fCodeID;
	}
	/**
	 * Formatting is delegated to DataUtils.ten2hex_fCode, which receives the stored int.
	 */
	public String getfCodeID2String() {
		return DataUtils.ten2hex_fCode(getfCodeID());
	}

	/**
	 * Parses the text as base 16, so "1A" stores 26, while the int overload takes setfCodeID(10)
	 * as ten. Null, non-hex text or a value above 7FFFFFFF throws NumberFormatException and leaves
	 * the field unchanged.
	 */
	public void setfCodeID(String fCodeID) {
		int num = Integer.valueOf(fCodeID, 16);
		this.fCodeID = num;
	}
	
	public int getfFunction() {
		return fFunction;
	}

	public void setfFunction(int fFunction) {
		this.fFunction = fFunction;
	}

	public byte getfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(byte fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

	public byte getfLinkStatus() {
		return fLinkStatus;
	}

	public void setfLinkStatus(byte fLinkStatus) {
		this.fLinkStatus = fLinkStatus;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
	}

	public long getfTime() {
		return fTime;
	}

	public void setfTime(long fTime) {
		this.fTime = fTime;
	}

}
