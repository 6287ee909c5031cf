/*
 * Builds and posts the update library's notifications: a found-new-version notice that opens
 * CheckUpdateAcitivty, an ongoing download progress bar, and a completion notice that starts
 * CheckUpdateService to install or open the store. builder supplies a common builder with the app
 * icon and, on Android O and later, the low-importance channel. notify posts under the given id,
 * so posting again with the same id replaces the earlier notification.
 */
package com.qihoo.appstore.updatelib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class NotificationUtils {

	/**
	 * UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and Android 12
	 * and later require an explicit mutability flag.
	 */
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	/** 发现新版本，点开是更新对话框 */
	static void showUpdateNotification(Context context, UpdateInfo updateInfo) {
		Intent intent = new Intent(context, CheckUpdateAcitivty.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("UpdateInfo", updateInfo);
		// The id is the hash of the package name, so each package has one found-update
		// notification that later calls replace.
		notify(context, updateInfo.packageName.hashCode(), builder(context).setAutoCancel(true)
				.setContentTitle(ResourceUtils.getString(context, "appstore_dialog_title_found_new_version",
						String.format("%s（%s）", updateInfo.appName, updateInfo.versionName)))
				.setContentText(updateInfo.description)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, FLAGS)));
	}

	static void updateDownloadProgress(Context context, int notificationId, long progress, long max) {
		// Uses the same notificationId as the completion notice, which later replaces this one.
		// The bar is indeterminate when the length is unknown (max <= 0).
		notify(context, notificationId, builder(context).setOngoing(true)
				.setContentTitle(ResourceUtils.getString(context, "appstore_downloading"))
				.setProgress(100, max > 0 ? (int) (progress * 100 / max) : 0, max <= 0));
	}

	/** 下载结束：成功时点开去安装（或装应用商店并打开），失败时提示 */
	static void notifyDownloadState(Context context, DownloadInfo downloadInfo, File file) {
		Notification.Builder builder = builder(context).setAutoCancel(true);
		// Success is judged only by whether the file exists.
		if (file.exists()) {
			Intent intent = new Intent(context, CheckUpdateService.class);
			intent.setAction("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE");
			// The file URI in the data makes the PendingIntent distinct for each downloaded file.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.putExtra("DownloadInfo", downloadInfo);
			builder.setContentTitle(ResourceUtils.getString(context, "appstore_download_complete"))
					.setContentIntent(PendingIntent.getService(context, 0, intent, FLAGS));
		} else {
			builder.setContentTitle(ResourceUtils.getString(context, "appstore_download_failed"));
		}
		notify(context, downloadInfo.notificationId, builder);
	}

	private static Notification.Builder builder(Context context) {
		Notification.Builder builder;
		// The channel is created on every call; for an existing id, createNotificationChannel
		// leaves the user's settings unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
					"appstore", ResourceUtils.getString(context, "appstore_channel"), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "appstore");
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(context.getApplicationInfo().icon);
	}

	private static void notify(Context context, int id, Notification.Builder builder) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
