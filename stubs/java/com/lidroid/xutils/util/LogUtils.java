// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void w(String content) {
		Log.w("xUtils", content);
	}
}
