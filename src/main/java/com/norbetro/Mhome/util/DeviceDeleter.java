package com.norbetro.Mhome.util;

import android.content.Context;

/**
 * 服务器删除设备成功后，删除本地房间设备表中该设备编码的各行
 */
public class DeviceDeleter {

	/**
	 * Deletes through the raw database, so the trRoomDeviceDelete trigger, if installed, also
	 * clears scene statuses that reference each deleted row.
	 */
	public static void delete(Context context, long fCodeID) {
		DBHelper.getInstance(context).getDatabase().delete("tbRoomDevice", "fCodeID = ?",
				new String[] { String.valueOf(fCodeID) });
	}
}
