/*
 * Describes one scene row stored in table tbScene through xUtils DB annotations, with fID as a
 * caller-supplied primary key. SceneStatus rows point back to a scene through their fSceneID, one
 * row per room device. The fUseStatus flag follows the field's coding where false means deleted,
 * not merely disabled as it does for RoomDevice.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * @ClassName:Scene
 * @Description:情景
 */
@Table(name="tbScene")
public class Scene implements Serializable{

	/**
	 * ID:主键
	 */
	@Id
	@NoAutoIncrement
	private int fID;
	/**
	 * fCode:情景码
	 */
	private String fCode;
	/**
	 * fName:情景名称
	 */
	private String fName;
	/**
	 * fAlias:场景别名
	 */
	private String fAlias;
	/**
	 * fHouseID:户ID
	 */
	private int fHouseID;
	/**
	 * fUseStatus:状态（0删除，1启用）
	 */
	private boolean fUseStatus;
	/**
	 * fPhotoA:照片A
	 */
	private String fPhotoA;
	/**
	 * fPhotoB:照片B
	 */
	private String fPhotoB;
	/**
	 * fRemarks:备注
	 */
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

	/**
	 * Not generated by the database; this value is the one that SceneStatus.fSceneID must match.
	 */
	public void setfID(int fID) {
		this.fID = fID;
	}

	public String getfCode() {
		return fCode;
	}

	public void setfCode(String fCode) {
		this.fCode = fCode;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getfAlias() {
		return fAlias;
	}

	public void setfAlias(String fAlias) {
		this.fAlias = fAlias;
	}

	/**
	 * Same house ID as the fHouseID carried by RoomInfo and RoomDevice.
	 */
	public int getfHouseID() {
		return fHouseID;
	}

	public void setfHouseID(int fHouseID) {
		this.fHouseID = fHouseID;
	}

	/**
	 * False marks the scene as deleted under the field's 0/1 coding.
	 */
	public boolean isfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

	public String getfPhotoA() {
		return fPhotoA;
	}

	public void setfPhotoA(String fPhotoA) {
		this.fPhotoA = fPhotoA;
	}

	public String getfPhotoB() {
		return fPhotoB;
	}

	public void setfPhotoB(String fPhotoB) {
		this.fPhotoB = fPhotoB;
	}

}
