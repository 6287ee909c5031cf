/*
 * Binds WsService when constructed, calls run once the binder arrives, then unbinds. Subclasses
 * are created anonymously and take effect simply by being constructed.
 */
package com.norbetro.Mhome.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norbetro.Mhome.service.WsService;

/**
 * 绑定WsService，连上后执行一次run即解绑
 */
abstract class WsServiceTask implements ServiceConnection {

	private Context context;

	WsServiceTask(Context context) {
		this.context = context;
		context.bindService(new Intent(context, WsService.class), this, Context.BIND_AUTO_CREATE);
	}

	abstract void run(WsService wsService);

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// run is called inside the ServiceConnection callback, which Android delivers on the main
		// thread.
		run(((WsService.wsBinder) service).getService());
		// The service is unbound after run. Because binding used BIND_AUTO_CREATE, the service may
		// stop if nothing else keeps it bound or started.
		context.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
