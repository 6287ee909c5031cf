/*
 * A plain serializable record of one linkage: its sequence id, name, owning house id and picture
 * name, with no table annotation and no checks in the setters.
 */
package com.norbetro.Mhome.bean;

import java.io.Serializable;

public class Liandong implements Serializable{
	private int fID;//自编号顺序号
	private String fName;//联动名称
	private int fHouseID;//房屋ID
    private	String fPhoto;//设备图片

	public String getfPhoto() {
		return fPhoto;
	}
	public void setfPhoto(String fPhoto) {
		this.fPhoto = fPhoto;
	}
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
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
	public void setfID(int fID) {
		this.fID = fID;
	}
}
