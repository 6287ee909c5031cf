/*
 * Describes one device to run in a linkage: its ids, function and function code, name, the status
 * text to apply and a use flag, as a mutable record with an empty constructor and a full one.
 */
package com.norbetro.Mhome.bean;

public class LiandongExcDevice {

	private int fID;// 自编码
	private int fCodeID;// 子自编码
	private int fFunction;// function值
	private String fName;// 设备名称
	private int fFunctionCode;// 功能码
	private String fStatus;// 状态
	/**
	 * A boolean here, while DeviceStatus keeps use status as a byte, so values passed between the
	 * two need conversion.
	 */
	private boolean fUseStatus;// 使用状态

	public LiandongExcDevice() {

	}

	/**
	 * Fields are assigned in parameter order; the first three int parameters sit side by side, so
	 * a swap among them compiles unnoticed.
	 */
	public LiandongExcDevice(int fID, int fCodeID, int fFunction, String fName,
			int fFunctionCode, String fStatus, boolean fUseStatus) {
		this.fID = fID;
		this.fCodeID = fCodeID;
		this.fFunction = fFunction;
		this.fName = fName;
		this.fFunctionCode = fFunctionCode;
		this.fStatus = fStatus;
		this.fUseStatus = fUseStatus;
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

	public int getfFunction() {
		return fFunction;
	}

	public void setfFunction(int fFunction) {
		this.fFunction = fFunction;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getfFunctionCode() {
		return fFunctionCode;
	}

	public void setfFunctionCode(int fFunctionCode) {
		this.fFunctionCode = fFunctionCode;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
	}

	public boolean getfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

}
