/*
 * Sends linkage queries over the WebSocket by calling WsQuery.query with a msgType, a function
 * code, an optional id map and the Gson type of the reply. Each decoded value goes to a typed
 * listener. Condition and execute-option lists use msgType 65, and auto-logic queries use 66.
 * callBack is the WsQuery hook: it casts the listener and, for the weekday reply, unwraps the day
 * status first.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norbetro.Mhome.beanJson.BaseJson;
import com.norbetro.Mhome.beanJson.ResponseAllAutoInfo;
import com.norbetro.Mhome.beanJson.ResponseAllCondition;
import com.norbetro.Mhome.beanJson.ResponseAllExecute;
import com.norbetro.Mhome.beanJson.ResponseAllExecuteScene;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo;
import com.norbetro.Mhome.beanJson.ResponseOneAutoWeekDay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联动查询：条件、执行项（msgType 65，功能码0xC9、0xD0、0xD1），自动逻辑（msgType 66，功能码0xDC-0xDE），回调在主线程
 */
public class LiandongUtils extends WsQuery {

	/**
	 * Receives one decoded reply value; it is called from the broadcast receiver that WsQuery
	 * registers.
	 */
	public interface ONLIANDONGCALLBACKLISTENER<T> {
		void onLiandongCallBack(T body);
	}

	public LiandongUtils(Context context) {
		super(context);
	}

	/**
	 * The unchecked cast holds only because each public method pairs its listener type with the
	 * TypeToken it passes, with the weekday case bridged below.
	 */
	@SuppressWarnings("unchecked")
	@Override
	void callBack(Object listener, Object value) {
		// The weekday reply is unwrapped here, so the listener of getOneAutoWeekDay gets the
		// day-status value instead of the wrapper object.
		if (value instanceof ResponseOneAutoWeekDay) {
			value = ((ResponseOneAutoWeekDay) value).getDayStatus();
		}
		((ONLIANDONGCALLBACKLISTENER<Object>) listener).onLiandongCallBack(value);
	}

	/**
	 * Builds the two-key request body shared by most queries. The ids are boxed as Integers, so
	 * Gson writes them as JSON numbers.
	 */
	private static Map<String, Object> ids(String key1, int id1, String key2, int id2) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(key1, id1);
		m.put(key2, id2);
		return m;
	}

	/**
	 * 所有自动逻辑
	 */
	public void getAllAutoInfo(ONLIANDONGCALLBACKLISTENER<List<ResponseAllAutoInfo>> listener) {
		// No request data is sent; datas stays null, and Gson's default settings leave null fields
		// out of the JSON.
		query(66, 0xDC, null, new TypeToken<BaseJson<List<ResponseAllAutoInfo>>>() {
		}.getType(), listener);
	}

	/**
	 * 一个自动逻辑的条件和执行项
	 */
	public void getOneAutoInfo(int fID, ONLIANDONGCALLBACKLISTENER<ResponseOneAutoInfo> listener) {
		// This body has a single key, so the two-key ids helper does not fit.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("fID", fID);
		query(66, 0xDD, m, new TypeToken<BaseJson<ResponseOneAutoInfo>>() {
		}.getType(), listener);
	}

	/**
	 * 一个自动逻辑每周各天是否执行
	 */
	public void getOneAutoWeekDay(int fHouseID, int fSetAutoID,
			ONLIANDONGCALLBACKLISTENER<boolean[]> listener) {
		// The TypeToken names the wrapper type, not boolean[]; callBack does the conversion.
		query(66, 0xDE, ids("fHouseID", fHouseID, "fSetAutoID", fSetAutoID),
				new TypeToken<BaseJson<ResponseOneAutoWeekDay>>() {
				}.getType(), listener);
	}

	/**
	 * 可选的条件（按房间分组）
	 */
	public void getAllCondition(int fHouseID, int fAutoConditionID,
			ONLIANDONGCALLBACKLISTENER<List<ResponseAllCondition>> listener) {
		query(65, 0xC9, ids("fHouseID", fHouseID, "fAutoConditionID", fAutoConditionID),
				new TypeToken<BaseJson<List<ResponseAllCondition>>>() {
				}.getType(), listener);
	}

	/**
	 * 可选的执行设备（按房间分组）
	 */
	public void getAllExecute(int fHouseID, int fSetAutoID,
			ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecute>> listener) {
		query(65, 0xD0, ids("fHouseID", fHouseID, "fSetAutoID", fSetAutoID),
				new TypeToken<BaseJson<List<ResponseAllExecute>>>() {
				}.getType(), listener);
	}

	/**
	 * 可选的执行场景
	 */
	public void getAllExecuteScene(int fHouseID, int fSetAutoID,
			ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecuteScene>> listener) {
		query(65, 0xD1, ids("fHouseID", fHouseID, "fSetAutoID", fSetAutoID),
				new TypeToken<BaseJson<List<ResponseAllExecuteScene>>>() {
				}.getType(), listener);
	}

}
