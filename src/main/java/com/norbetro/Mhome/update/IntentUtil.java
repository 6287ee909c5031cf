/*
 * Static helpers for network state and this app's installed version.
 */
package com.norbetro.Mhome.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbetro.Mhome.util.MhomeUtils;

/**
 * 网络类型和本应用版本
 */
public class IntentUtil {

	public static boolean isConnect(Context context) {
		return MhomeUtils.isNetworkConnected(context);
	}

	/**
	 * 移动网络为接入点名的大写（如"CMWAP"），其他为网络类型名（如"WIFI"），无网络为""
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (null == info) {
			return "";
		}
		String apn = info.getExtraInfo();
		// Only mobile networks with extra info use the access point name, e.g. "cmnet" becomes
		// "CMNET"; Wi-Fi and other types fall back to the type name.
		return ConnectivityManager.TYPE_MOBILE == info.getType() && null != apn
				? apn.toUpperCase() : info.getTypeName();
	}

	public static int getCurrentVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// Falls back to 0 here, and the name falls back to "", when the package manager cannot
		// find this package.
		return null == info ? 0 : info.versionCode;
	}

	public static String getCurrentVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return null == info ? "" : info.versionName;
	}

	/**
	 * Looks up this app's own package with no extra flags.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
