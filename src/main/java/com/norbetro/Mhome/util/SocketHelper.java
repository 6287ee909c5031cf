/*
 * Wraps a value in a BaseJson envelope with fixed magic, origin and direction fields, then sends
 * it as JSON on the current connection of WsService.
 */
package com.norbetro.Mhome.util;

import com.google.gson.Gson;
import com.norbetro.Mhome.beanJson.BaseJson;
import com.norbetro.Mhome.service.WsService;

/**
 * 经WsService的WebSocket发送请求，格式同WsNetClient
 */
public class SocketHelper {

	public static void sendRequest(WsService wsService, int msgType, Object value) {
		// 255 is the function code used when the caller supplies none.
		sendRequest(wsService, msgType, 255, value);
	}

	/**
	 * 服务未绑定或连接未打开时不发送
	 */
	public static void sendRequest(WsService wsService, int msgType, int fcc, Object value) {
		if (null == wsService || !wsService.isOpen()) {
			return;
		}
		// A new envelope is built per call; Gson serializes it whole, including the fields of
		// value.
		BaseJson<Object> bj = new BaseJson<Object>();
		bj.setMagic(141115);
		bj.setMsgType(msgType);
		bj.setFrom(3);// 域名
		bj.setDirect(0);// 方向位
		bj.setFcc(fcc);// 功能码
		bj.setValue(value);
		// 直接经连接发送，不写日志（登录报文含密码）
		wsService.getClient_net().getConnection().send(new Gson().toJson(bj));
	}

}
