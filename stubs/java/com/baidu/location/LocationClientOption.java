// Stand-in for Baidu location SDK (com.baidu.location): own code, only what Mhome calls.
package com.baidu.location;

/**
 * 定位参数；这里的定位不依赖这些参数，只接收不保存。
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
