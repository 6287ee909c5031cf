/*
 * Base class for request/reply queries. query stamps the request with a fresh msgNo, registers a
 * broadcast receiver for the reply, and then sends through a WsServiceTask. The receiver matches
 * replies by msgType and msgNo and unregisters itself on the first match. It then decodes the full
 * reply with the caller's Type and hands the value to the subclass's callBack.
 */
package com.norbetro.Mhome.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.norbetro.Mhome.beanJson.BaseJson;
import com.norbetro.Mhome.beanJson.MsgNoWithObject;
import com.norbetro.Mhome.service.WsService;

import java.lang.reflect.Type;

/**
 * 经WebSocket的查询：请求内容为{msgNo, datas}；回包(WsNetClient转发的WSDATACHANGED广播中的ws_msg)
 * msgType相同、顶层msgNo相同，其value按type解析后在主线程交给回调
 */
abstract class WsQuery {

	/**
	 * Shared by all instances and guarded by the class lock of nextMsgNo.
	 */
	private static long lastMsgNo;

	private Context context;

	WsQuery(Context context) {
		// The receiver is registered on the application context, not on the caller's context.
		this.context = context.getApplicationContext();
	}

	/**
	 * 把回包的value交给调用方的回调
	 */
	abstract void callBack(Object listener, Object value);

	private static synchronized long nextMsgNo() {
		// Follows the clock but never repeats or goes backwards: two calls in the same
		// millisecond, 1000, give 1000 and then 1001.
		lastMsgNo = Math.max(lastMsgNo + 1, System.currentTimeMillis());
		return lastMsgNo;
	}

	void query(final int msgType, final int fcc, Object datas, final Type type,
			final Object listener) {
		final MsgNoWithObject<Object> value = new MsgNoWithObject<Object>();
		value.setMsgNo(nextMsgNo());
		value.setDatas(datas);
		// Registered before sending, so a fast reply cannot arrive before the receiver is
		// listening.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String json = intent.getStringExtra("ws_msg");
				Gson gson = new Gson();
				if (msgType == intent.getIntExtra("msgType", -1)
						&& value.getMsgNo() == gson.fromJson(json, MsgNoWithObject.class).getMsgNo()) {
					// Unregistering on the first match means a duplicate reply with the same msgNo
					// is ignored.
					context.unregisterReceiver(this);
					BaseJson<?> bj = gson.fromJson(json, type);
					callBack(listener, bj.getValue());
				}
			}
		}, new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED"));
		new WsServiceTask(context) {
			@Override
			void run(WsService wsService) {
				SocketHelper.sendRequest(wsService, msgType, fcc, value);
			}
		};
	}

}
