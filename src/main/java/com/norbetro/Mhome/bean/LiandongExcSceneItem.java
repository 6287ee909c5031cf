/*
 * Describes one scene run by a linkage: its sequence id, scene id, name, picture, action type,
 * frequency and use flag, held as a mutable record.
 */
package com.norbetro.Mhome.bean;

/**
 * No constructor is declared, so a new item starts with ints at 0, Strings null and fUseStatus
 * false until the setters run.
 */
public class LiandongExcSceneItem {
	private int fID;//自编号顺
	private int fSceneID;//场景自编码
	private String fName;//情景名称
	private String fPhotoA;//设备图片
	private int fTurnType;//场景动作
	private int fFrequency;//频率
	private boolean fUseStatus;//使用状态
	
	
	public int getfID() {
		return fID;
	}
	public void setfID(int fID) {
		this.fID = fID;
	}
	public int getfSceneID() {
		return fSceneID;
	}
	public void setfSceneID(int fSceneID) {
		this.fSceneID = fSceneID;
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
