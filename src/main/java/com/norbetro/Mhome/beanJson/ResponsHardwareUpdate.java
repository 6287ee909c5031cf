/*
 * Adds a sequence number and a new-version string to ResponsJson for upgrade replies.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 硬件升级响应实体类
 */
public class ResponsHardwareUpdate extends ResponsJson {

	/**
	 * Declared here, not inherited from ResponsWithMsgNo, so these two types share no msgNo
	 * member.
	 */
	private long msgNo;// 消息序号，用于排序
	private String fNewVersion;// 最新软硬件版本

	public String getfNewVersion() {
		return fNewVersion;
	}

	public void setfNewVersion(String fNewVersion) {
		this.fNewVersion = fNewVersion;
	}

	public long getMsgNo() {
		return msgNo;
	}

	public void setMsgNo(long msgNo) {
		this.msgNo = msgNo;
	}

}
