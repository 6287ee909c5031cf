// Stand-in for the 360 app store update SDK core (com.qihoo.appstore.core): own code, only what Mhome calls; the app store is not installed here.
package com.qihoo.appstore.core;

import android.content.Context;

public class AppStoreHelper {

	public AppStoreHelper(Context context) {
	}

	/** 连接应用商店；商店未安装，什么也不做，返回 false */
	public boolean start() {
		return false;
	}

	public void stop() {
	}
}
