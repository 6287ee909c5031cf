// Stand-in for Baidu location SDK (com.baidu.location): own code, only what Mhome calls.
package com.baidu.location;

/**
 * 一次定位结果。
 */
public class BDLocation {

	private final String city;
	private final String addrStr;

	BDLocation(String city, String addrStr) {
		this.city = city;
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** 161：网络定位成功 */
	public int getLocType() {
		// Always 161 in this stub, unlike the real SDK, which reports each request's actual
		// outcome.
		return 161;
	}
}
