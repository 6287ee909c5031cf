/*
 * Acts as a download callback that shows a horizontal progress dialog from construction. On
 * success it records the new version in preferences and opens the APK with the system package
 * installer. On failure it dismisses the dialog and shows a toast without writing preferences.
 */
package com.norbetro.Mhome.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示下载进度，下载完成后记下新版本并把apk交给系统安装
 */
public class DownloadInstall implements DownloadCallback {
	private Context context;
	private String apkPath;
	private String versionName;
	private long versionCode;
	private ProgressDialog dialog;

	public DownloadInstall(Context context, String apkPath, String versionName, long versionCode) {
		this.context = context;
		this.apkPath = apkPath;
		this.versionName = versionName;
		this.versionCode = versionCode;
		// The dialog is shown in the constructor, so this object must be created on the main
		// thread before the download starts.
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在下载");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.show();
	}

	@Override
	public void onProgress(int percent) {
		dialog.setProgress(percent);
	}

	@Override
	public void onCompleted(boolean success) {
		dialog.dismiss();
		if (!success) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Preferences are written synchronously with commit before the installer starts, and the
		// date is stored as year-month-day text.
		context.getSharedPreferences(DownloadManager.UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE).edit()
				.putString(DownloadManager.UpdateShared.UPDATE_DATE, new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.putString(DownloadManager.UpdateShared.APK_VERSION, versionName)
				.putLong(DownloadManager.UpdateShared.APK_VERCODE, versionCode).commit();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
