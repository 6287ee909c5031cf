/*
 * Describes one device used as a linkage condition: the device and sub device, its function and
 * function code, display name and picture, plus the condition state and the value to submit, all
 * as a plain mutable record.
 */
package com.norbetro.Mhome.bean;

public class LiandongCondition {
	private int fID;// 自编码
	private int fCodeID;// 子自编码
	private int fFunction;// function值
	private String fName;// 设备名称
	private int fFunctionCode;// 功能码
	private String fPhotoA;// 常开图片名
	private String fCondition;// 条件状态
	private String fValue;// 提交值

	/**
	 * Leaves every int at 0 and every String null, ready to be filled in through the setters.
	 */
	public LiandongCondition() {
	}

	/**
	 * Assigns all eight fields in parameter order. fID, fCodeID, fFunction and fFunctionCode share
	 * a type, so swapping two of these arguments still compiles.
	 */
	public LiandongCondition(int fID, int fCodeID, int fFunction, String fName,
			int fFunctionCode, String fPhotoA, String fCondition,
			String fValue) {
		super();
		this.fID = fID;
		this.fCodeID = fCodeID;
		this.fFunction = fFunction;
		this.fName = fName;
		this.fFunctionCode = fFunctionCode;
		this.fPhotoA = fPhotoA;
		this.fCondition = fCondition;
		this.fValue = fValue;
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

	public String getfPhotoA() {
		return fPhotoA;
	}

	public void setfPhotoA(String fPhotoA) {
		this.fPhotoA = fPhotoA;
	}

	public String getfCondition() {
		return fCondition;
	}

	public void setfCondition(String fCondition) {
		this.fCondition = fCondition;
	}

	public String getfValue() {
		return fValue;
	}

	public void setfValue(String fValue) {
		this.fValue = fValue;
	}

}
