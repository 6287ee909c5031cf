/*
 * Receives download percentages from 0 to 100 and a final success flag.
 */
package com.norbetro.Mhome.update;

/**
 * 下载进度与结果的回调
 */
public interface DownloadCallback {
	void onProgress(int percent);

	void onCompleted(boolean success);
}
