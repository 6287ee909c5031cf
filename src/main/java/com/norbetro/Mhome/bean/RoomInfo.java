/*
 * Describes one room row stored in table tbRoomInfo through xUtils DB annotations. fID is the
 * primary key and is not generated, and fParentID holds the fID of a parent room, so rooms can
 * form a tree. No serialVersionUID is declared, so the JVM derives one from the class shape and
 * adding or removing fields changes it for serialized copies.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * @ClassName:RoomInfo
 */
@Table(name="tbRoomInfo")
public class RoomInfo implements Serializable{
	
	/**
	 * ID:主键
	 */
	@Id
	@NoAutoIncrement
	private int fID;
	/**
	 * fHouseID:户ID
	 */
	private int fHouseID;
	/**
	 * fCode:房间码
	 */
	private String fCode;
	/**
	 * fName:房间名称
	 */
	private String fName;
	/**
	 * fAlias:房间别名
	 */
	private String fAlias;
	/**
	 * fSite:房间位置
	 */
	private String fSite;
	/**
	 * fPhoto:照片
	 */
	private String fPhoto;
	/**
	 * fAcreage:面积（平方米）
	 */
	private int fAcreage;
	/**
	 * fParentID:上级房间ID
	 */
	private int fParentID;
	/**
	 * fOther:其他
	 */
	private String fOther;
	/**
	 * fRemarks:备注
	 */
	private String fRemarks;
	
	/**
	 * Must be set by the caller before saving, because the key has no auto-increment; a duplicate
	 * value clashes with an existing row.
	 */
	public void setfID(int fID) {
		this.fID = fID;
	}

	public String getfPhoto() {
		return fPhoto;
	}

	public void setfPhoto(String fPhoto) {
		this.fPhoto = fPhoto;
	}

	public String getfRemarks() {
		return fRemarks;
	}

	public void setfRemarks(String fRemarks) {
		this.fRemarks = fRemarks;
	}

	public int getfHouseID() {
		return fHouseID;
	}

	public void setfHouseID(int fHouseID) {
		this.fHouseID = fHouseID;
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

	public String getfSite() {
		return fSite;
	}

	public void setfSite(String fSite) {
		this.fSite = fSite;
	}

	/**
	 * Whole square metres only, since the field is an int.
	 */
	public int getfAcreage() {
		return fAcreage;
	}

	public void setfAcreage(int fAcreage) {
		this.fAcreage = fAcreage;
	}

	/**
	 * Refers to another RoomInfo's fID rather than to this room, so following it repeatedly walks
	 * up the room tree.
	 */
	public int getfParentID() {
		return fParentID;
	}

	public void setfParentID(int fParentID) {
		this.fParentID = fParentID;
	}

	public String getfOther() {
		return fOther;
	}

	public void setfOther(String fOther) {
		this.fOther = fOther;
	}

	public int getfID() {
		return fID;
	}

}
