/*
 * Represents one scene entry from a reply to the all-execute-scenes request, with fields mirroring
 * the sample keys and plain accessors.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取所有场景项数据
 * 
 * *{
	 * 	"msgType":65,//消息类型(0x411)
	 * 	"direct":2,//传输方向（响应数据）
	 * 	"from":0,//无用
	 * 	"fcc":209,//功能码(0xD1-获取所有执行项场景)
	 * 	"msgNo":1419928589,//0-无顺序要求；Android端用于个性化适配，其他端不用可以填写0
	 * 	"value":[
	 * 		{"fID":2,//自增ID
	 * 		"fSceneID":0,//场景ID，传递时不用管
	 * 		"fName":"预定义",//场景名称
	 * 		"fPhotoA":"scene_logic/AUTO_Importtant_1.png",//未启用图片
	 * 		"fTurnType":0,//场景标识 预制场景（TurnOn正常模式）
	 * 		"fUseStatus":true,//场景使能
	 * 		"fFrequency":0},//执行频率
	 * 		{"fID":3,//自增ID
	 * 		"fSceneID":0,//场景ID，传递时不用管
	 * 		"fName":"预制场景",//场景名称
	 * 		"fPhotoA":"scene_logic/AUTO_Importtant_1.png",//未启用图片
	 * 		"fTurnType":0,//场景标识 预制场景（TurnOn正常模式）
	 * 		"fUseStatus":true,//场景使能
	 * 		"fFrequency":0}//执行频率
	 * 		]
	 * 	}
 */
public class ResponseAllExecuteScene {
	/**
	 * The sample sends 0 for every entry, so fID, not this, tells entries apart there.
	 */
	private int fSceneID; // 预制场景ID
	private int fID; // 自增ID
	private String fName; // 名称：
	/**
	 * An image path relative to some base, as scene_logic/AUTO_Importtant_1.png in the sample.
	 */
	private String fPhotoA;// 未启用图标
	/**
	 * Both sample entries carry 0; per the field note 0 marks a preset scene and 1 a custom one.
	 */
	private int fTurnType; // 关联标识(0-预制场景 1-自定义场景)
	/**
	 * Defaults to 0, matching the sample's fFrequency of 0.
	 */
	private int fFrequency; // 执行次数
	/**
	 * getfUseStatus returns it; it reads false when never set.
	 */
	private boolean fUseStatus; // 执行项状态状态

	public int getfSceneID() {
		return fSceneID;
	}

	public void setfSceneID(int fSceneID) {
		this.fSceneID = fSceneID;
	}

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

	public String getfPhotoA() {
		return fPhotoA;
	}

	public void setfPhotoA(String fPhotoA) {
		this.fPhotoA = fPhotoA;
	}

	public int getfTurnType() {
		return fTurnType;
	}

	public void setfTurnType(int fTurnType) {
		this.fTurnType = fTurnType;
	}

	public int getfFrequency() {
		return fFrequency;
	}

	public void setfFrequency(int fFrequency) {
		this.fFrequency = fFrequency;
	}

	public boolean getfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

}
