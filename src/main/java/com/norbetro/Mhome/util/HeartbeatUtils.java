/*
 * Runs a repeating timer on the main looper that binds WsService every 20 seconds and then either
 * sends a heartbeat or forces a reconnect. start installs the handler and the self-reposting
 * runnable, and cancel removes them. beat decides whether the link is dead by comparing the
 * client's last heartbeat reply time with the time of the previous send. All state is static and
 * shared by every caller.
 */
package com.norbetro.Mhome.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbetro.Mhome.service.WsNetClient;
import com.norbetro.Mhome.service.WsService;

/**
 * 定时经WsService发心跳；上次心跳没有响应或连接已断开则重连
 */
public class HeartbeatUtils {

	// 心跳间隔，毫秒
	private static final long PERIOD = 20000;

	private static Handler handler;
	private static Runnable beat;
	// 最近一次发出心跳的时间和连接
	private static long lastSent;
	/**
	 * Holds the client used for the last send, so a new client after a reconnect is not judged
	 * against the old client's send time.
	 */
	private static WsNetClient lastClient;

	public static boolean isRunning() {
		return null != beat;
	}

	public static void start(Context context) {
		final Context app = context.getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
		beat = new Runnable() {
			@Override
			public void run() {
				new WsServiceTask(app) {
					@Override
					void run(WsService wsService) {
						beat(wsService);
					}
				};
				// The runnable re-posts itself, so the beat repeats until cancel removes it.
				handler.postDelayed(this, PERIOD);
			}
		};
		handler.postDelayed(beat, PERIOD);
	}

	public static void cancel(Context context) {
		handler.removeCallbacks(beat);
		beat = null;
	}

	/**
	 * 未建立过连接或无网络时不处理
	 */
	static void beat(WsService wsService) {
		WsNetClient client = wsService.getClient_net();
		if (null == client || !MhomeUtils.isNetworkConnected(wsService)) {
			return;
		}
		// Reconnects when the socket is closed, or when the same client's heartbeartTime is older
		// than the last send, meaning no reply arrived within one period. Resetting lastSent to 0
		// makes the next beat send instead of reconnecting again.
		if (!wsService.isOpen() || (client == lastClient && client.heartbeartTime < lastSent)) {
			lastSent = 0;
			wsService.connect();
		} else {
			lastSent = System.currentTimeMillis();
			lastClient = client;
			client.sendHeartbeart();
		}
	}

}
