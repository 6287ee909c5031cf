/*
 * Shows a toast from any thread. On the main looper it runs at once; on any other thread it posts
 * the same Runnable to a main-looper Handler.
 */
package com.norbetro.Mhome.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在任意线程调用，在主线程显示
 */
public class ToastUtils {

	public static void showMessage(Context context, int resId) {
		// The resource string is resolved on the calling thread, before any posting.
		showMessage(context, context.getString(resId));
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context context, final String msg, final int duration) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		};
		// Comparing loopers detects the main thread. A thread with no looper gets null and takes
		// the post path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

}
