/*
 * Holds one record returned for add, update, delete and list room requests.
 */
package com.norbetro.Mhome.beanJson;

/** 返回数据情况 添加房间返回数据 更新房间返回数据 删除房间返回数据 获取所有房间返回数据 获取房间的设备状态返回数据 */
public class ResponseHouseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Auto-increment id; it reads 0 until set, so 0 cannot be told apart from a missing id.
	 */
	private int fID;// 自增id
	private String fName;// 设备昵称
	/**
	 * Reads false until setfLinkStatus runs.
	 */
	private boolean fLinkStatus;// 链路连接状态
	private String fDTime;// 时间戳
	private int fHouseID;// 楼层id
	private String fAccountID;
	private String fNickName;
	/**
	 * Long, so codes past int range fit; reads 0 until set.
	 */
	private long fMainCodeID;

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

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getfName() {
		return fName;
	}

	public boolean getfLinkStatus() {
		return fLinkStatus;
	}

	public void setfLinkStatus(boolean fLinkStatus) {
		this.fLinkStatus = fLinkStatus;
	}

	public String getfDTime() {
		return fDTime;
	}

	public void setfDTime(String fDTime) {
		this.fDTime = fDTime;
	}

	public int getfHouseID() {
		return fHouseID;
	}

	public void setfHouseID(int fHouseID) {
		this.fHouseID = fHouseID;
	}
}
