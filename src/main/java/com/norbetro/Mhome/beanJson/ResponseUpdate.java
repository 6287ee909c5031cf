/*
 * Holds the version check reply, with getters only. Fields are filled by matching JSON key names,
 * so a missing key leaves 0 for versionCode and null for the strings.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 应用版本查询(lmAPI/AppVersion)的响应
 */
public class ResponseUpdate {

	private int versionCode;// 最新版本号
	private String versionName;// 最新版本名
	private String character;// 更新说明
	private String fileInfo;// 安装包地址

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getCharacter() {
		return character;
	}

	public String getFileInfo() {
		return fileInfo;
	}

}
