// Stand-in for the 360 app store update SDK core (com.qihoo.appstore.core): own code, only what Mhome calls; the app store is not installed here.
package com.qihoo.appstore.core;

import android.content.Context;

public class AppStoreManager {

	private static final AppStoreManager instance = new AppStoreManager();

	public static AppStoreManager getInstance() {
		return instance;
	}

	/** 应用商店未安装，没有需要初始化的 */
	public void init(Context context) {
	}
}
