// Stand-in for Baidu location SDK (com.baidu.location): own code, only what Mhome calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端：start() 后在主线程把一次定位结果发给所有监听者。
 * 城市和地址取自系统属性 mhome.location.city（默认“北京市”）和 mhome.location.address（默认即城市）。
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	/**
	 * The option is ignored and start sends one result; in the Baidu SDK the option sets mode,
	 * coordinates and scan interval.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String city = System.getProperty("mhome.location.city", "北京市");
				BDLocation location = new BDLocation(city, System.getProperty("mhome.location.address", city));
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** 取消尚未发出的定位结果 */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
