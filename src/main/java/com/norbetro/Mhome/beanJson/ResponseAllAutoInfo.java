/*
 * Represents one element of the datas array in the sample reply, with fields whose names mirror
 * its keys and plain accessors around them.
 */
package com.norbetro.Mhome.beanJson;

/**
 * @文件描述：获取所有自动数据
 */
public class ResponseAllAutoInfo {

	/*
	 * {"msgType":68
价26010,"direct":2,"msgNo":1396678879,"code":0,"msg":"ok","datas":[{"fID":
2,"fName":"起床","fUseStatus":true,"fPhoto":"AutoPresetPhoto/MorningPhoto_
1.png","fTurnType":0},{"fID":3,"fName":"回家","fUseStatus":true,"fPhoto":"A
utoPresetPhoto/PresenceExpection_1.png","fTurnType":0},{"fID":4,"fName":"出
门","fUseStatus":true,"fPhoto":"AutoPresetPhoto/BYEPhoto_1.png","fTurnType"
:0},{"fID":5,"fName":"休闲","fUseStatus":true,"fPhoto":"AutoPresetPhoto/Leis
ure_1.png","fTurnType":0},{"fID":6,"fName":"如厕","fUseStatus":true,"fPhoto"
:"AutoPresetPhoto/Toilet_1.png","fTurnType":0},{"fID":7,"fName":"睡觉","fUse
Status":true,"fPhoto":"AutoPresetPhoto/Nightpack_2.png","fTurnType":1}]}
	 */

	private int fID;// 自增ID
	private String fName; // 自动逻辑名称
	/**
	 * The getter is named getfUseStatus, not isfUseStatus; a boolean left unset reads false.
	 */
	private boolean fUseStatus; // 使能
	/**
	 * A relative path such as AutoPresetPhoto/MorningPhoto_1.png in the sample, so callers must
	 * add the base location themselves.
	 */
	private String fPhoto; // 图片地址相对地址
	/**
	 * The sample shows 0 for most entries and 1 for the last; per the field note 0 is a preset
	 * scene and 1 a custom one.
	 */
	private int fTurnType; // 关联标识0-预制场景 1-自定义场景

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public boolean getfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

	public String getfPhoto() {
		return fPhoto;
	}

	public void setfPhoto(String fPhoto) {
		this.fPhoto = fPhoto;
	}

	public int getfTurnType() {
		return fTurnType;
	}

	public void setfTurnType(int fTurnType) {
		this.fTurnType = fTurnType;
	}

}
