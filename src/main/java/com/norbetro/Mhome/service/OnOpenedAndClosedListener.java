/*
 * Because the callbacks run on the connection thread, any UI work in them must be posted to the
 * main thread.
 */
package com.norbetro.Mhome.service;

/**
 * WebSocket连接打开、关闭时回调（在连接线程）
 */
public interface OnOpenedAndClosedListener {

	void onOpened();

	void onClosed();

}
