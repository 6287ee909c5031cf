/*
 * Throttles download progress to whole-percent steps. HttpHelper calls onProgress after each
 * chunk, and calls whose percent has not changed are skipped. Otherwise the notification is
 * updated and a copy of the caller's bundle, with progress and max added, is sent to the
 * ResultReceiver.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

/** 下载进度：百分比变了就更新通知栏，并给 ResultReceiver 发 17（progress、max） */
public class DownloadProgressListener {

	private final Context context;
	private final DownloadInfo downloadInfo;
	private final Bundle bundle;
	private final ResultReceiver resultReceiver;
	/**
	 * Starting at -1 makes sure the first call always reports, even at 0%.
	 */
	private int lastPercent = -1;

	public DownloadProgressListener(Context context, DownloadInfo downloadInfo, Bundle bundle, ResultReceiver resultReceiver) {
		this.context = context;
		this.downloadInfo = downloadInfo;
		this.bundle = bundle;
		this.resultReceiver = resultReceiver;
	}

	void onProgress(long progress, long max) {
		// An unknown length (max <= 0) reports 0%. For example, 4096 of 8192 bytes gives 50.
		int percent = max > 0 ? (int) (progress * 100 / max) : 0;
		if (percent == lastPercent) {
			return;
		}
		lastPercent = percent;
		if (downloadInfo.showNotification) {
			NotificationUtils.updateDownloadProgress(context, downloadInfo.notificationId, progress, max);
		}
		if (resultReceiver != null) {
			// Copied so the caller's bundle is not modified.
			Bundle data = new Bundle(bundle);
			data.putLong("progress", progress);
			data.putLong("max", max);
			resultReceiver.send(17, data);
		}
	}
}
