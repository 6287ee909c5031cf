/*
 * Reuses DataChangeListener's parsing for broadcast updates, so pushed statuses and loaded
 * statuses reach the page through the same check.
 */
package com.norbetro.Mhome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 设备状态推送(8/16带deviceStatus)直接更新环境页的读数
 */
public class DataChangedReceiver extends BroadcastReceiver {
	private EnvironmentFragment fragment;

	public DataChangedReceiver(EnvironmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing deviceStatus extra yields null, which show ignores.
		new DataChangeListener(fragment).show(intent.getStringExtra("deviceStatus"));
	}
}
