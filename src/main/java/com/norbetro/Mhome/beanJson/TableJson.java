/*
 * One row operation on one table. It is Serializable so it can travel in an Intent extra, which
 * also requires every fData value to be serializable.
 */
package com.norbetro.Mhome.beanJson;

import java.io.Serializable;
import java.util.Map;

/**
 * 一张表的一条数据操作，随Intent传递
 */
public class TableJson implements Serializable {

	private int fTabID;// 表编号
	private int fType;// 1:插入 2:按fID更新 4:按fID删除
	/**
	 * Values are typed as Object, so readers must cast each one according to its column.
	 */
	private Map<String, Object> fData;// 列名-值
	/**
	 * There is no setter, so fTime is set only by parsing.
	 */
	private long fTime;// 数据更新时间

	public int getfTabID() {
		return fTabID;
	}

	public void setfTabID(int fTabID) {
		this.fTabID = fTabID;
	}

	public int getfType() {
		return fType;
	}

	public void setfType(int fType) {
		this.fType = fType;
	}

	public Map<String, Object> getfData() {
		return fData;
	}

	public void setfData(Map<String, Object> fData) {
		this.fData = fData;
	}

	public long getfTime() {
		return fTime;
	}

}
