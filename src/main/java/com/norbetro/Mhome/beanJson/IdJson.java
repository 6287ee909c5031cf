/*
 * Carries one int fID, which stays 0 until setfID is called.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 删除实体类
 * 
 */
public class IdJson {
	private int fID;

	public int getfID() {
		return fID;
	}

	public void setfID(int fID) {
		this.fID = fID;
	}

}
