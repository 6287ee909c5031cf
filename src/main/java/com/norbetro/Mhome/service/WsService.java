/*
 * A bound service that owns at most one WebSocket client and hands itself out through its binder.
 * connect closes and detaches any earlier client before building a new one from the configured
 * URL. The open/close listener is kept in a field so it carries over to every new client.
 * Destroying the service closes the current client.
 */
package com.norbetro.Mhome.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.SpUtils;

import java.net.URI;

import org.java_websocket.drafts.Draft_17;

/**
 * 持有与服务器的WebSocket连接。服务器地址取配置wsUrl，默认为R.string.ws_url
 */
public class WsService extends Service {

	private WsNetClient client_net;
	private OnOpenedAndClosedListener onOpenedAndClosedListener;
	private wsBinder binder = new wsBinder();

	public class wsBinder extends Binder {
		public WsService getService() {
			return WsService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 关闭的客户端不能重连，每次连接新建客户端
	 */
	public void connect() {
		if (null != client_net) {
			// Detaching first keeps the old client's close from firing callbacks meant for the new
			// connection.
			client_net.setOnOpenedAndClosedListener(null);
			client_net.close();
		}
		String url = SpUtils.getInstance(this).getString("wsUrl", getString(R.string.ws_url));
		client_net = new WsNetClient(URI.create(url), new Draft_17(), this);
		// A listener set before any connect is applied here from the stored field.
		client_net.setOnOpenedAndClosedListener(onOpenedAndClosedListener);
		client_net.connect();
	}

	public boolean isOpen() {
		// Stays false while a new client is still connecting, because the library's connect
		// returns before the handshake finishes.
		return null != client_net && client_net.getConnection().isOpen();
	}

	/**
	 * 已建立经服务器的连接客户端
	 */
	public boolean isNetMode() {
		// True from the first connect onward, even after that connection has closed, because
		// client_net is never reset to null.
		return null != client_net;
	}

	public WsNetClient getClient_net() {
		return client_net;
	}

	public void setOnOpenedAndClosedListener(OnOpenedAndClosedListener listener) {
		onOpenedAndClosedListener = listener;
		if (null != client_net) {
			client_net.setOnOpenedAndClosedListener(listener);
		}
	}

	@Override
	public void onDestroy() {
		if (null != client_net) {
			client_net.close();
		}
		super.onDestroy();
	}

}
