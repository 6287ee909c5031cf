/*
 * Applies status broadcasts for this curtain's code and function as the curtain level, reusing
 * LampDataReceiver.level for matching and decoding; broadcasts that do not match, or lack a
 * numeric value, are ignored.
 */
package com.norbetro.Mhome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本设备的状态推送更新开合度
 */
public class WindowDataReceiver extends BroadcastReceiver {
	private WindowActivity activity;

	public WindowDataReceiver(WindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Integer level = LampDataReceiver.level(intent, activity.deviceCodeId, activity.function);
		if (null != level) {
			activity.setCurtainLevel(level);
		}
	}
}
