/*
 * Package-private helpers for the update library. They build the update query URL from the
 * installed versionCode, name temporary download files, and check installed versions through
 * PackageManager. They also launch the system installer or the store app's detail page, and log
 * events in debug mode. Most take an UpdateInfo describing the candidate update.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class AppStoreUtils {

	/** 更新查询：GET，pname 包名，vc 当前版本号 */
	static String getUpdateUrl(Context context, String packageName) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException if packageName is not installed; Uri.encode escapes the
		// package name for the query string.
		return "http://update.appstore.example/checkupdate?pname=" + Uri.encode(packageName) + "&vc="
				+ context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
	}

	/** 下载中的临时文件路径 */
	static String getDownloadPath(Context context, String name) {
		// Encoding the name turns characters such as '/' into escapes, so the file always sits
		// directly in the files directory.
		return new File(context.getFilesDir(), Uri.encode(name) + ".tmp").getPath();
	}

	static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 已装的版本不低于 versionCode */
	static boolean isVersionInstalled(Context context, String packageName, int versionCode) {
		try {
			// An equal versionCode counts as installed, so an update to the current version is
			// treated as done.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static boolean isUpdateInstalled(Context context, UpdateInfo updateInfo) {
		return isVersionInstalled(context, updateInfo.packageName, updateInfo.versionCode);
	}

	/** 交给系统安装器 */
	static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 在应用商店里打开 packageName 的详情页更新；商店没装就什么也不做 */
	static void openAppStoreForUpdate(Context context, UpdateInfo updateInfo, String packageName, boolean autoDownload) {
		// The store package is checked first, so startActivity is never called for an intent with
		// no handler.
		if (!isAppInstalled(context, "com.qihoo.appstore")) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.setPackage("com.qihoo.appstore");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// autoDownload is passed unchanged as an extra for the store app.
		intent.putExtra("AutoDownload", autoDownload);
		context.startActivity(intent);
	}

	static void reportDialogShown(Context context, UpdateInfo updateInfo) {
		report("dialog_shown", updateInfo);
	}

	static void reportStoreDownload(Context context, UpdateInfo updateInfo) {
		report("store_download", updateInfo);
	}

	static void reportDirectDownload(Context context, UpdateInfo updateInfo) {
		report("direct_download", updateInfo);
	}

	/** 统计：只记日志 */
	private static void report(String event, UpdateInfo updateInfo) {
		// Events are logged only when UpdateUtils.isDebug() is true; otherwise report does
		// nothing.
		if (UpdateUtils.isDebug()) {
			Log.d("AppStoreUtils", event + " " + updateInfo.packageName + " " + updateInfo.versionCode);
		}
	}
}
