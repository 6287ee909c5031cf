/*
 * Loads the current house's devices from the local database on a background thread, and passes the
 * list, sorted by click time, to a listener on the main thread.
 */
package com.norbetro.Mhome.util;

import android.content.Context;
import android.os.AsyncTask;

import com.norbetro.Mhome.bean.RoomDeviceWithStatus;

import java.util.List;

/**
 * 从本地数据库读取当前房子(houseInfoId)的设备及状态，读完交给监听
 */
public class DataLoader {

	public interface Listener {
		void onLoaded(List<RoomDeviceWithStatus> devices);
	}

	private Context context;

	public DataLoader(Context context) {
		this.context = context;
	}

	/**
	 * 设置监听并开始读取
	 */
	public void setListener(final Listener listener) {
		new AsyncTask<Integer, Void, List<RoomDeviceWithStatus>>() {
			@Override
			protected List<RoomDeviceWithStatus> doInBackground(Integer... params) {
				return DBHelper.getRoomDeviceWithStatus(context, params[0]);
			}

			@Override
			protected void onPostExecute(List<RoomDeviceWithStatus> devices) {
				// A database error yields null, and the listener is then not called.
				if (null != devices) {
					listener.onLoaded(devices);
				}
			}
		}.execute(SpUtils.getInstance(context).getInt("houseInfoId", 0));
	}
}
