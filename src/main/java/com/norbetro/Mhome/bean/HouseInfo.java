/*
 * Describes one house in xUtils table tbHouseInfo: its code, names, address, main account,
 * password text, photo and the main controller's sub code. It is Serializable with a fixed version
 * id and has no logic beyond accessors.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tbHouseInfo")
public class HouseInfo implements Serializable{

	/**
	 * Keeping the id at 1 lets streams written before a compatible field change still be read;
	 * changing it makes those older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	@NoAutoIncrement
	private int fID;// 主键

	private String fCode;// 房屋编码

	private String fName;// 房屋名称
	private String fAlias;// 房屋别名
	private String fAddr;// 房屋地址
	private String fMainAccount;// 主账号
	private String pwd;

	/**
	 * Held as a long while DeviceStatus.fCodeID is an int, so copying this value into that field
	 * needs an explicit cast.
	 */
	private long fMainCodeID;// 主控子码
	private String fPhoto;// 房屋图片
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

	public long getfMainCodeID() {
		return fMainCodeID;
	}

	public void setfMainCodeID(long fMainCodeID) {
		this.fMainCodeID = fMainCodeID;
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

	public String getfAddr() {
		return fAddr;
	}

	public void setfAddr(String fAddr) {
		this.fAddr = fAddr;
	}

	public String getfMainAccount() {
		return fMainAccount;
	}

	public void setfMainAccount(String fMainAccount) {
		this.fMainAccount = fMainAccount;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getfPhoto() {
		return fPhoto;
	}

	public void setfPhoto(String fPhoto) {
		this.fPhoto = fPhoto;
	}

}
