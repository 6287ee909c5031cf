/*
 * Splits status strings into head and last byte, and rebuilds them.
 */
package com.norbetro.Mhome.util;

import android.text.TextUtils;

/**
 * 设备状态串（十六进制，如"030301"）与命令互转
 */
public class CmdUtils {

	/**
	 * "030301"转命令头"0303"、数据1
	 */
	public static Cmd toCmd(String status) {
		Cmd cmd = new Cmd();
		if (!TextUtils.isEmpty(status)) {
			// Example: "030301" has length 6, so i is 4, giving head "0303" and data 1.
			int i = status.length() - 2;
			cmd.head = status.substring(0, i);
			try {
				cmd.setData(Integer.parseInt(status.substring(i), 16));
			} catch (NumberFormatException e) {
				// 传感器读数（如"06:0"）不是命令，没有数据
			}
		}
		return cmd;
	}

	/**
	 * 命令头加两位十六进制数据
	 */
	public static String fromCmd(Cmd cmd) {
		// "%02X" pads to two uppercase digits: data 10 gives "0A".
		return cmd.head + String.format("%02X", cmd.getData());
	}

}
