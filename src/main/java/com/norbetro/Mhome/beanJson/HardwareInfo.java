/*
 * Carries software and hardware version details for an upgrade, all as strings with plain getters
 * and setters and no checks.
 */
package com.norbetro.Mhome.beanJson;

public class HardwareInfo {

	/**
	 * Every field here starts null until its setter runs, so readers must allow for a missing
	 * value.
	 */
	private String fNewVersion;// 升级包地址
	private String fInfo; // 升级信息描述
	private String fSoftwareV; // 软件版本
	/**
	 * The update times are kept as text, so any date format, comparison or parsing is left to
	 * callers.
	 */
	private String fUpdateTimeS;// 软件版本更新时间
	private String fHardwareV; // 硬件版本
	private String fUpdateTimeH;// 硬件版本更新时间

	public String getfNewVersion() {
		return fNewVersion;
	}
	public void setfNewVersion(String fNewVersion) {
		this.fNewVersion = fNewVersion;
	}
	public String getfInfo() {
		return fInfo;
	}
	public void setfInfo(String fInfo) {
		this.fInfo = fInfo;
	}
	public String getfSoftwareV() {
		return fSoftwareV;
	}
	public void setfSoftwareV(String fSoftwareV) {
		this.fSoftwareV = fSoftwareV;
	}
	public String getfUpdateTimeS() {
		return fUpdateTimeS;
	}
	public void setfUpdateTimeS(String fUpdateTimeS) {
		this.fUpdateTimeS = fUpdateTimeS;
	}
	public String getfHardwareV() {
		return fHardwareV;
	}
	public void setfHardwareV(String fHardwareV) {
		this.fHardwareV = fHardwareV;
	}
	public String getfUpdateTimeH() {
		return fUpdateTimeH;
	}
	public void setfUpdateTimeH(String fUpdateTimeH) {
		this.fUpdateTimeH = fUpdateTimeH;
	}

}
