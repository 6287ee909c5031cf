/*
 * Sends every device status query as message type 65, each with its own function code, optional
 * parameter and Gson type describing a BaseJson list reply. The listener travels with the query;
 * callBack casts it back and forwards the decoded value. Each listener's type argument must
 * therefore match the TypeToken passed in the same method.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norbetro.Mhome.beanJson.BaseJson;
import com.norbetro.Mhome.beanJson.ResponseAllDeviceStatus;
import com.norbetro.Mhome.beanJson.ResponseDeviceLink;
import com.norbetro.Mhome.beanJson.ResponseDeviceStatus;
import com.norbetro.Mhome.beanJson.ResponseOneRoomStatus;

import java.util.List;

/**
 * 设备状态查询（msgType 65，功能码0xCA-0xCD），回调在主线程
 */
public class DeviceStatusUtils extends WsQuery {

	public interface ONDEVICESTATUSCALLBACKLISTENER<T> {
		void onDeviceStatusCallBack(T body);
	}

	public DeviceStatusUtils(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	void callBack(Object listener, Object value) {
		((ONDEVICESTATUSCALLBACKLISTENER<Object>) listener).onDeviceStatusCallBack(value);
	}

	/**
	 * 所有设备状态
	 */
	public void getAllDeviceStatus(
			ONDEVICESTATUSCALLBACKLISTENER<List<ResponseAllDeviceStatus>> listener) {
		// The anonymous TypeToken subclass keeps the full generic reply type at runtime for Gson.
		query(65, 0xCA, null, new TypeToken<BaseJson<List<ResponseAllDeviceStatus>>>() {
		}.getType(), listener);
	}

	/**
	 * 按房间设备ID查询状态
	 */
	public void getDeviceStatus(int[] fID,
			ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceStatus>> listener) {
		query(65, 0xCB, fID, new TypeToken<BaseJson<List<ResponseDeviceStatus>>>() {
		}.getType(), listener);
	}

	/**
	 * 设备连接状态
	 */
	public void getDeviceLink(ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceLink>> listener) {
		query(65, 0xCC, null, new TypeToken<BaseJson<List<ResponseDeviceLink>>>() {
		}.getType(), listener);
	}

	/**
	 * Uses function code 0xCD with no parameter; replies decode to ResponseOneRoomStatus entries.
	 */
	public void getOneRoomStatus(
			ONDEVICESTATUSCALLBACKLISTENER<List<ResponseOneRoomStatus>> listener) {
		query(65, 0xCD, null, new TypeToken<BaseJson<List<ResponseOneRoomStatus>>>() {
		}.getType(), listener);
	}

}
