/*
 * Wraps the private preferences file. Every value is stored through toString, and numbers are
 * parsed back on read. getInstance creates a new instance on each call.
 */
package com.norbetro.Mhome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置（SharedPreferences文件"Mhome"）。值一律存为字符串，同一个键可按字符串或数字读取
 */
public class SpUtils {

	private SharedPreferences sp;

	private SpUtils(Context context) {
		sp = context.getSharedPreferences("Mhome", Context.MODE_PRIVATE);
	}

	public static SpUtils getInstance(Context context) {
		return new SpUtils(context);
	}

	public void put(String key, Object value) {
		// A null value is stored with putString(null), which SharedPreferences treats as removing
		// the key, so later reads return the defaults. apply writes in the background, but the new
		// value is visible in memory at once.
		sp.edit().putString(key, null == value ? null : value.toString()).apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		String value = sp.getString(key, null);
		// A stored value that is not a decimal integer, such as "abc" or "1.5", throws
		// NumberFormatException rather than returning the default.
		return null == value ? defValue : Integer.parseInt(value);
	}

	public long getLong(String key, long defValue) {
		String value = sp.getString(key, null);
		return null == value ? defValue : Long.parseLong(value);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

}
