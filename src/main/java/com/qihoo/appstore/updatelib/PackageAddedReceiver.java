/*
 * A broadcast receiver that wakes every thread waiting on a shared lock when the install broadcast
 * names the given package.
 */
package com.qihoo.appstore.updatelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 收到 packageName 的安装广播时唤醒等在 lock 上的线程 */
public class PackageAddedReceiver extends BroadcastReceiver {

	private final Object lock;
	private final String packageName;

	public PackageAddedReceiver(Object lock, String packageName) {
		this.lock = lock;
		this.packageName = packageName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data is a package: URI, whose scheme-specific part is the bare package name.
		if (packageName.equals(intent.getData().getSchemeSpecificPart())) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
