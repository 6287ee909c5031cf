/*
 * Builds download requests for an update and hands them to CheckUpdateService. One request is for
 * the app's own new package, marked to install when finished; the other is for the store's
 * package, marked to open the store afterwards. Both go through newDownload, which derives the
 * file path and the notification id from the package name. The class also has a switch for debug
 * logging and a check for the permission to install packages.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class UpdateUtils {

	/** 应用商店安装包 */
	static final String APPSTORE_URL = "http://update.appstore.example/appstore.apk";

	/** adb shell setprop log.tag.CheckUpdateService DEBUG 打开调试日志 */
	static boolean isDebug() {
		return Log.isLoggable("CheckUpdateService", Log.DEBUG);
	}

	/** 有安装应用的权限（系统应用）才能静默安装 */
	static boolean canInstallSilently(Context context) {
		// checkCallingOrSelfPermission passes if either the IPC caller or this process holds the
		// permission; ordinary apps are not granted INSTALL_PACKAGES, so for them this returns
		// false.
		return context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED;
	}

	/** 直接下载新版本，下完交给安装器 */
	static void downloadDirectly(Context context, UpdateInfo updateInfo) {
		DownloadInfo downloadInfo = newDownload(context, updateInfo, updateInfo.packageName, updateInfo.downloadUrl);
		// The two public paths differ only in the flag they set on the shared request: autoInstall
		// here, openAppStore for the store download.
		downloadInfo.autoInstall = true;
		CheckUpdateService.startDownload(context, downloadInfo, null);
	}

	/** 商店没装：先下载应用商店，装好后由商店省流量更新 */
	static void startPatchDownload(Context context, UpdateInfo updateInfo) {
		// The store's package name sets the file name and the notification id, so the store
		// download never shares a file with the app's own package.
		DownloadInfo downloadInfo = newDownload(context, updateInfo, "com.qihoo.appstore", APPSTORE_URL);
		downloadInfo.openAppStore = true;
		CheckUpdateService.startDownload(context, downloadInfo, null);
	}

	private static DownloadInfo newDownload(Context context, UpdateInfo updateInfo, String packageName, String url) {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.updateInfo = updateInfo;
		downloadInfo.packageName = packageName;
		downloadInfo.downloadUrl = url;
		// The path is the files directory plus "<packageName>.apk", so every download for the same
		// package maps to the same file.
		downloadInfo.filePath = new File(context.getFilesDir(), packageName + ".apk").getPath();
		downloadInfo.showNotification = true;
		// Equal package names give equal ids, so repeated downloads of one package share one
		// notification slot; the hash may be negative.
		downloadInfo.notificationId = packageName.hashCode();
		return downloadInfo;
	}
}
