/*
 * Turns camera preview frames into ZBar images and starts a DecodeTask for one of them, dropping
 * frames while a decode is running or after scanning has finished.
 */
package com.norbetro.Mhome.ui;

import android.hardware.Camera;
import android.os.AsyncTask;

import net.sourceforge.zbar.Image;

/**
 * 每次只解一帧：上一帧解完才把新帧交给新的DecodeTask
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {
	private CCZbarAddForApplianceActivity activity;

	public CameraPreviewCallback(CCZbarAddForApplianceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// activity.decodeTask must already hold a task before the first frame arrives; a pending
		// or finished task lets a new one start.
		if (!activity.scanDone && activity.decodeTask.getStatus() != AsyncTask.Status.RUNNING) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// "Y800" is ZBar's 8-bit grey format, read from the luminance bytes at the front of
			// the preview buffer.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);
			activity.decodeTask = new DecodeTask(activity);
			activity.decodeTask.execute(barcode);
		}
	}
}
