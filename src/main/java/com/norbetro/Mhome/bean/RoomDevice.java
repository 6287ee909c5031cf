/*
 * Describes one device row stored in table tbRoomDevice through xUtils DB annotations, with fID as
 * a primary key that the caller must supply because auto-increment is off. The device code ID is
 * kept as an int but can also be written from and read as a hexadecimal string through the paired
 * accessors. The class is Serializable, and RoomDeviceWithStatus extends it with live status
 * fields.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.norbetro.Mhome.util.DataUtils;

import java.io.Serializable;

/**
 * @ClassName:RoomDevice
 * @Description:房间设备
 */
@Table(name="tbRoomDevice")
public class RoomDevice implements Serializable{
	
	/**
	 * Fixed so serialized instances stay readable while fields are added, as long as their types
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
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
	 * fRoomID:房间ID
	 */
	private int fRoomID;
	/**
	 * fCodeID:设备码ID
	 */
	private int fCodeID;
	/**
	 * fCode:设备码
	 */
	private String fCode;
	/**
	 * fFunction:设备功能
	 */
	private int fFunction;
	/**
	 * fFunctionCode:功能码
	 */
	private int fFunctionCode;
	/**
	 * fName:设备名称
	 */
	private String fName;
	/**
	 * fAlias:设备别名
	 */
	private String fAlias;
	/**
	 * fSite:设备位置
	 */
	private String fSite;
	/**
	 * fPhotoA:照片A
	 */
	private String fPhotoA;
	/**
	 * fPhotoB:照片B
	 */
	private String fPhotoB;
	/**
	 * fLinkID:联控ID（没有联控设备时为0）
	 */
	private int fLinkID;
	/**
	 * fUseStatus:状态（0禁用，1启用）
	 */
	private boolean fUseStatus;
	/**
	 * fOther:其他
	 */
	private String fOther;
	/**
	 * fRemarks:备注
	 */
	private String fRemarks;
	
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

	public int getfID() {
		return fID;
	}

	/**
	 * The database does not generate this key, so set it before saving; two rows with the same fID
	 * collide on the key.
	 */
	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfRoomID() {
		return fRoomID;
	}

	public void setfRoomID(int fRoomID) {
		this.fRoomID = fRoomID;
	}

	public int getfCodeID() {
		return fCodeID;
	}

	public void setfCodeID(int fCodeID) {
		this.fCodeID = fCodeID;
	}
	
	/**
	 * Delegates to DataUtils.ten2hex_fCode for the string form, so the output format is whatever
	 * that helper produces; setfCodeID(String) reads it back as base 16.
	 */
	public String getfCodeID2String() {
		return DataUtils.ten2hex_fCode(this.getfCodeID());
	}

	/**
	 * 按十六进制字符串设置设备码ID
	 */
	public void setfCodeID(String fid) {
		// Parses base 16, for example "1A" gives 26 and "ff" gives 255; null, an empty string,
		// non-hex characters or values above 7FFFFFFF throw NumberFormatException and leave
		// fCodeID unchanged.
		int fCodeID = Integer.valueOf(fid, 16);
		this.fCodeID = fCodeID;
	}

	public String getfCode() {
		return fCode;
	}

	public void setfCode(String fCode) {
		this.fCode = fCode;
	}

	public int getfFunction() {
		return fFunction;
	}

	public void setfFunction(int fFunction) {
		this.fFunction = fFunction;
	}

	public int getfFunctionCode() {
		return fFunctionCode;
	}

	public void setfFunctionCode(int fFunctionCode) {
		this.fFunctionCode = fFunctionCode;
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

	public int getfLinkID() {
		return fLinkID;
	}

	public void setfLinkID(int fLinkID) {
		this.fLinkID = fLinkID;
	}

	/**
	 * True stands for the enabled state (1) and false for disabled (0) in the field's documented
	 * coding.
	 */
	public boolean isfUseStatus() {
		return fUseStatus;
	}

	public void setfUseStatus(boolean fUseStatus) {
		this.fUseStatus = fUseStatus;
	}

	public String getfOther() {
		return fOther;
	}

	public void setfOther(String fOther) {
		this.fOther = fOther;
	}

}
