/*
 * Keeps only status broadcasts for this lamp's code and function, and applies the decoded level;
 * level is shared with WindowDataReceiver.
 */
package com.norbetro.Mhome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbetro.Mhome.util.CmdUtils;

/**
 * 本设备(编码和功能相同)的状态推送更新亮度
 */
public class LampDataReceiver extends BroadcastReceiver {
	private LampActivity activity;

	public LampDataReceiver(LampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Integer level = level(intent, activity.deviceCodeId, activity.function);
		if (null != level) {
			activity.setLampLevel(level);
		}
	}

	/**
	 * 推送的是此设备的状态时返回其数值，否则null
	 */
	static Integer level(Intent intent, int codeId, int function) {
		String status = intent.getStringExtra("deviceStatus");
		// deviceId is parsed as hex and compared numerically with codeId, e.g. "0000001A" matches
		// 26; a missing fFunction reads as -1.
		if (null == status || Integer.valueOf(intent.getStringExtra("deviceId"), 16) != codeId
				|| intent.getIntExtra("fFunction", -1) != function) {
			return null;
		}
		// Can be null when the last two characters are not hex, so callers must check.
		return CmdUtils.toCmd(status).getData();
	}
}
