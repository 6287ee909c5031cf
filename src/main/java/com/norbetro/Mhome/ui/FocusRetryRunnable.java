/*
 * Restarts autofocus with the activity's callback, and does nothing once the camera reference has
 * been cleared, which ends the focus loop.
 */
package com.norbetro.Mhome.ui;

/**
 * 相机已释放时不再对焦
 */
public class FocusRetryRunnable implements Runnable {
	private CCZbarAddForApplianceActivity activity;

	public FocusRetryRunnable(CCZbarAddForApplianceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (null != activity.camera) {
			activity.camera.autoFocus(activity.autoFocusCallback);
		}
	}
}
