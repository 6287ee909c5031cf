/*
 * Unit and number formatting helpers.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

/**
 * 数值转换
 */
public class DataUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds the result: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设备子码转8位大写十六进制串，如26转"0000001A"
	 */
	public static String ten2hex_fCode(int fCode) {
		// Negative codes come out in two's complement, e.g. -1 gives "FFFFFFFF".
		return String.format("%08X", fCode);
	}

}
