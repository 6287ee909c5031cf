/*
 * Ignores the focus result and posts the activity's focus retry task one second after every focus
 * attempt, which keeps focus cycling while the camera is open.
 */
package com.norbetro.Mhome.ui;

import android.hardware.Camera;

/**
 * 对焦完成1秒后再次对焦
 */
public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
	private CCZbarAddForApplianceActivity activity;

	public CameraAutoFocusCallback(CCZbarAddForApplianceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.handler.postDelayed(activity.focusRetryTask, 1000);
	}
}
