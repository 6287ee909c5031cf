/*
 * Describes one device function type in xUtils table tbFunctionType, with fParentID linking types
 * into a tree of top-level and child entries.
 */
package com.norbetro.Mhome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tbFunctionType")
public class FunctionType implements Serializable {
	@Id
	@NoAutoIncrement
	private int fID;
	private int fCode;// 0xa0
	private String fName;// 系统默认名称
	/**
	 * A value of 0 marks a top-level type; any other value is read as the fID of the parent type.
	 */
	private int fParentID;// 上级ID，0为一级，非0为下级
	private String fImg;

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

	public int getfCode() {
		return fCode;
	}

	public void setfCode(int fCode) {
		this.fCode = fCode;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getfParentID() {
		return fParentID;
	}

	public void setfParentID(int fParentID) {
		this.fParentID = fParentID;
	}

	public String getfImg() {
		return fImg;
	}

	public void setfImg(String fImg) {
		this.fImg = fImg;
	}

}
