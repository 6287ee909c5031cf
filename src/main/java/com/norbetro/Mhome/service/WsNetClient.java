/*
 * Keeps one WebSocket session to the home-control server: it sends login, heartbeat and sync
 * requests as JSON envelopes, and turns each incoming message into local database writes plus a
 * broadcast with action com.norbetro.Mhome.action.WSDATACHANGED. Incoming text is handled on a
 * five-thread pool, where the header's msgType picks the parsing and storing route. Login goes in
 * stages: onOpen sends the account login, a successful reply opens the database and may log in to
 * the central controller, and that reply starts paged sync of the controller, device, scene and
 * status tables. Each sync keeps a last-seen timestamp in SharedPreferences keyed by table name,
 * account and house, and page counters shared across pool threads decide whether a reported total
 * has fully arrived.
 */
package com.norbetro.Mhome.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.norbetro.Mhome.AppApplication;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.HouseAccount;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.beanJson.BaseJson;
import com.norbetro.Mhome.beanJson.DataJson;
import com.norbetro.Mhome.beanJson.HeadJson;
import com.norbetro.Mhome.beanJson.HeartbeatJson;
import com.norbetro.Mhome.beanJson.LoginJson;
import com.norbetro.Mhome.beanJson.ResponsJson;
import com.norbetro.Mhome.beanJson.ResponsWithData;
import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.beanJson.StatusLinkJson;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TimeAndNumJson;
import com.norbetro.Mhome.beanJson.TimeJson;
import com.norbetro.Mhome.ui.LiandongSettingActivity;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.SpUtils;
import com.norbetro.Mhome.util.SqlHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket所有请求和响应的处理
 */
public class WsNetClient extends WebSocketClient {
	// 事件监听，如果WebSocket连接成功或者断开则回调对应的方法
	private OnOpenedAndClosedListener onOpenedAndClosedListener;
	// 心跳包计数
	private int heartbeartCount;
	// 用于处理接收到的消息时的异步处理
	private ExecutorService es;
	private Context context;
	private SpUtils sp;
	/**
	 * Assigned only in initDb, which runs on a successful login response (msgType 0), so every
	 * branch that writes through db depends on that response having come first.
	 */
	private DbUtils db;

	private String TAG = "WsNetClient";

	/**
	 * Read from SharedPreferences in initDb and appended to every sync-timestamp key, e.g.
	 * accountId "abc" and houseInfoId 12 give "ccdbsyctimeabc12"; until initDb runs they are null
	 * and 0.
	 */
	private String accountId;
	private int houseInfoId;
	/**
	 * Written by a pool thread whenever a heartbeat reply (msgType 2) arrives, so it holds the
	 * wall-clock time of the latest reply.
	 */
	public long heartbeartTime;

	/**
	 * Every constructor ends in init, so the pool, preferences and pending lists exist before the
	 * socket can deliver any callback.
	 */
	public WsNetClient(URI serverUri, Context context) {
		super(serverUri);
		init(context);
	}

	public WsNetClient(URI serverUri, Draft draft, Context context) {
		super(serverUri, draft);
		init(context);
	}

	public WsNetClient(URI serverUri, Draft draft,
                       Map<String, String> headers, int connectTimeout, Context context) {
		super(serverUri, draft, headers, connectTimeout);
		init(context);
	}

	/**
	 * The pool has five threads, so up to five messages can be processed at once and in any order.
	 */
	private void init(Context context) {
		this.context = context;
		sp = SpUtils.getInstance(context);
		es = Executors.newFixedThreadPool(5);
		autoIncrimentMsgNo = new ArrayList<Long>();
		autoIncrimentDeviceStats = new ArrayList<StatusJson<String>>();
	}

	/**
	 * After es.shutdown the executor rejects new tasks, so this instance cannot process further
	 * messages once it has closed; the listener is told afterwards.
	 */
	@Override
	public void onClose(int code, String reason, boolean remote) {
		LogUtils.w("WsNetClient:onClose");
		es.shutdown();
		if (null != onOpenedAndClosedListener)
			onOpenedAndClosedListener.onClosed();
	}

	/**
	 * Only reports the failure to the user and the log; closing and reconnecting are left to the
	 * caller.
	 */
	@Override
	public void onError(Exception ex) {
		ToastUtils.showMessage(context, R.string.toast_error_connect);
		ex.printStackTrace();
		LogUtils.w("WsNetClient:连接失败============" + ex.getMessage());
	}

	/**
	 * Every outgoing text passes through here and is logged; the two login senders call super.send
	 * directly so the password-bearing JSON skips this log line.
	 */
	@Override
	public void send(String text) throws NotYetConnectedException {
		LogUtils.w(text);
		super.send(text);
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Parsing runs off the socket thread on the pool, so fields touched here (page counters,
	 * heartbeartTime, db) are shared between threads; a message that Gson cannot parse throws
	 * inside the task and is neither stored nor broadcast.
	 */
	@Override
	public void onMessage(final String json) {
		es.execute(new Runnable() {
			@Override
			public void run() {
				LogUtils.w("WsNetClient:onMessage====" + json);
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					// 解析头部，确定消息的类型
					final HeadJson hj = gson.fromJson(json, HeadJson.class);
					// The header is parsed first just for msgType, then the same text is parsed
					// again with the payload type that this case expects.
					switch (hj.getMsgType()) {
					case 231: {// 按键状态上报的响应
						DataJson<List<StatusLinkJson<String>>> dj = gson
								.fromJson(
										json,
										new TypeToken<DataJson<List<StatusLinkJson<String>>>>() {
										}.getType());
						List<StatusLinkJson<String>> djs = dj.getValue();
						// 保存数据库
						if (null != djs && !djs.isEmpty()) {
							for (StatusLinkJson<String> rd : djs) {
								// 编号须为十六进制
								Integer.valueOf(rd.getfCodeID(), 16)
										.intValue();
								DeviceStatus sds = new DeviceStatus();
								sds.setfCodeID(rd.getfCodeID());
								// The boolean link flag is stored as a byte, 1 for linked and 0
								// for not.
								if (rd.getfStatusLink())
									sds.setfLinkStatus((byte) 1);
								else
									sds.setfLinkStatus((byte) 0);
								sds.setfTime(System.currentTimeMillis());
								DBHelper.addOrUpdateDeviceStatusWithoutTime(
										context, sds);
								// 发广播，刷新界面
								Intent recPageChnageInternt = new Intent(
										"com.norbetro.Mhome.action.WSDATACHANGED");
								recPageChnageInternt.putExtra("msgType",
										hj.getMsgType());
								recPageChnageInternt.putExtra("deviceId",
										rd.getfCodeID());
								recPageChnageInternt.putExtra(
										"deviceStatusLink", rd.getfStatusLink());
								context.sendBroadcast(recPageChnageInternt);
							}
						}
						break;
					}
					case 8:// 主动上报设备状态信息,UDP
					case 16:// 设备返回的状态信息,TCP
					{
						DataJson<List<StatusJson<String>>> dj = gson
								.fromJson(
										json,
										new TypeToken<DataJson<List<StatusJson<String>>>>() {
										}.getType());
						List<StatusJson<String>> djs = dj.getValue();
						// 保存数据库
						if (null != djs && !djs.isEmpty()) {
							for (StatusJson<String> rd : djs) {
								// 编号须为十六进制
								Integer.valueOf(rd.getfCodeID(), 16)
										.intValue();
								DeviceStatus sds = new DeviceStatus();
								sds.setfCodeID(rd.getfCodeID());
								sds.setfFunction(rd.getfFunction());
								sds.setfStatus(rd.getfStatus());
								sds.setfTime(System.currentTimeMillis());
								if (hj.getMsgType() == 8) {
									// 主动上报直接更新
									DBHelper.addOrUpdateDeviceStatusWithoutTime(context, sds);
								} else {
									DBHelper.addOrUpdateDeviceStatusWithoutTime(context, sds);
								}
								// 发广播，刷新界面
								Intent recPageChnageInternt = new Intent(
										"com.norbetro.Mhome.action.WSDATACHANGED");
								recPageChnageInternt.putExtra("msgType",
										hj.getMsgType());
								recPageChnageInternt.putExtra("deviceId",
										rd.getfCodeID());
								recPageChnageInternt.putExtra("fFunction",
										rd.getfFunction());
								recPageChnageInternt.putExtra("deviceStatus",
										rd.getfStatus());
								context.sendBroadcast(recPageChnageInternt);
							}
						}
						break;
					}
					// No payload is read; only the arrival time matters, so callers can compare
					// heartbeartTime with now to judge whether the link is alive.
					case 2:// 心跳包的响应，记录当前时间毫秒数
						heartbeartTime = System.currentTimeMillis();
						break;

					case 0: {// 登录响应处理
						Intent loginResultIntent = new Intent(
								"com.norbetro.Mhome.action.WSDATACHANGED");
						loginResultIntent.putExtra("msgType", hj.getMsgType());
						// -1 and null are what the broadcast carries when the reply has no value
						// object, so receivers can tell a missing body from a server error code.
						int result = -1;
						String reason = null;
						DataJson<ResponsJson> dataLogin = gson
								.fromJson(
										json,
										new TypeToken<DataJson<ResponsJson>>() {
										}.getType());
						ResponsJson responsesLogin = dataLogin.getValue();
						if (null != responsesLogin) {
							result = responsesLogin.getResult();
							reason = responsesLogin.getReason();
							// 登录成功后请求中央总控状态
							if (result == 0) {
								LogUtils.w(TAG + "用户登录成功");
								// 用户第一次登录需要创建数据库
								initDb();
								// 标识登录成功
								AppApplication.ISLOGIN = true;
								// With ISLOGIN_CC already true, the controller-table sync and the
								// controller login go out straight after the account login;
								// otherwise the controller step waits for another path to set that
								// flag.
								if (AppApplication.ISLOGIN_CC) {
									sendCCSynRequest();
									sendLoginCCRequest();
								}
							}
						}
						loginResultIntent.putExtra("result", result);
						loginResultIntent.putExtra("reason", reason);
						context.sendBroadcast(loginResultIntent);
						break;
					}
					case 1: {// 连接中央总控响应处理
						Intent loginCCResultIntent = new Intent(
								"com.norbetro.Mhome.action.WSDATACHANGED");
						loginCCResultIntent
								.putExtra("msgType", hj.getMsgType());
						DataJson<ResponsJson> dataLogincc = gson
								.fromJson(
										json,
										new TypeToken<DataJson<ResponsJson>>() {
										}.getType());
						ResponsJson responsesLogincc = dataLogincc.getValue();
						int result_cc = -1;
						String reason_cc = null;
						if (null != responsesLogincc) {
							result_cc = responsesLogincc.getResult();
							reason_cc = responsesLogincc.getReason();
							if (result_cc == 0) {
								LogUtils.w(TAG + "中控登录成功");
								// 已连接过中控则发送同步请求，否则只做标识
								if (AppApplication.ISLOGIN_CC) {
									sendDeviceSynRequest();
									sendSceneSynRequest();
									sendStatuSynRequest();
								} else {
									// 标识连接中控服务器成功
									AppApplication.ISLOGIN_CC = true;
								}
							}
						}
						loginCCResultIntent.putExtra("result", result_cc);
						loginCCResultIntent.putExtra("reason", reason_cc);
						context.sendBroadcast(loginCCResultIntent);
						break;
					}
					case 13:// 网关设备增删
					case 20:// 网关设备配对
					case 11: {// 增删请求的响应处理
						Gson gson_11 = new Gson();
						DataJson<ResponsWithData> data_11 = gson_11
								.fromJson(
										json,
										new TypeToken<DataJson<ResponsWithData>>() {
										}.getType());
						ResponsWithData responses_11 = data_11.getValue();
						// The broadcast is sent for any result, but rows are written only when
						// result is 0; the server's msgNo is passed on so a screen can match the
						// reply to its own request.
						if (null != responses_11) {
							int result_11 = responses_11.getResult();
							// 服务器返回数据，更新本地数据库
							List<TableJson> ts = responses_11.getDatas();
							if (0 == result_11) {
								if (null != ts) {
									for (TableJson t : ts) {
										// Each TableJson becomes one SQL statement; a failing
										// statement is only printed, and the rest of the list is
										// still applied.
										String sql = SqlHelper
												.jsonValue2SqlString(t);
										try {
											db.execNonQuery(sql);
										} catch (DbException e) {
											e.printStackTrace();
										}
									}
								}
							}

							// 发送广播，通知界面更新结果
							Intent recPageChnageInternt = new Intent(
									"com.norbetro.Mhome.action.WSDATACHANGED");
							recPageChnageInternt.putExtra("msgType",
									hj.getMsgType());
							recPageChnageInternt.putExtra("result", responses_11
									.getResult());
							recPageChnageInternt.putExtra("reason",
									responses_11.getReason());
							recPageChnageInternt.putExtra("msgNo",
									responses_11.getMsgNo());
							recPageChnageInternt.putExtra("responses_11",
									responses_11.getDatas());
							context.sendBroadcast(recPageChnageInternt);
						}
						break;
					}
					case 12: {// 服务器主动推送数据处理
						Gson gson_12 = new Gson();
						DataJson<ResponsWithData> data_12 = gson_12
								.fromJson(
										json,
										new TypeToken<DataJson<ResponsWithData>>() {
										}.getType());
						ResponsWithData responses_12 = data_12.getValue();
						if (null != responses_12) {
							int result_12 = responses_12.getResult();
							// 服务器返回数据，更新本地数据库
							List<TableJson> ts = responses_12.getDatas();
							// The database is left untouched when msgNo equals either stored
							// LiandongSettingActivity number, yet the broadcast below still
							// carries the data, so that screen reads the rows from the intent.
							if (0 == result_12 && null != ts
									&& responses_12.getMsgNo() != LiandongSettingActivity.msgNo_setAutoDay// 忽略查询自定义联动/天气联动设置指令回包的数据库操作
									&& responses_12.getMsgNo() != LiandongSettingActivity.msgNo_setAutoDayType
									) {
								for (TableJson t : ts) {
									String sql = SqlHelper
											.jsonValue2SqlString(t);
									try {
										db.execNonQuery(sql);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}
							// 发送广播，通知界面更新数据
							Intent recPageChnageInternt = new Intent(
									"com.norbetro.Mhome.action.WSDATACHANGED");
							recPageChnageInternt.putExtra("msgType",
									hj.getMsgType());
							recPageChnageInternt.putExtra("result", responses_12
									.getResult());
							recPageChnageInternt.putExtra("reason",
									responses_12.getReason());
							recPageChnageInternt.putExtra("msgNo",
									responses_12.getMsgNo());
							recPageChnageInternt.putExtra("responses_12",
									responses_12.getDatas());
							context.sendBroadcast(recPageChnageInternt);
						}
						break;
					}
					// Unlike the reply cases, the pushed list is applied with no result check, and
					// the broadcast carries only msgType because receivers reload from the
					// database.
					case 14:// 推送列表，可包含多张表的数据
					{
						// 解析数据，更新本地数据库
						Gson gson_14 = new Gson();
						DataJson<List<TableJson>> data_14 = gson_14.fromJson(json,
								new TypeToken<DataJson<List<TableJson>>>() {
								}.getType());
						List<TableJson> ts = data_14.getValue();
						if (null != ts) {
							for (TableJson t : ts) {
								String sql = SqlHelper.jsonValue2SqlString(t);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						Intent recPageChnageInternt = new Intent(
								"com.norbetro.Mhome.action.WSDATACHANGED");
						recPageChnageInternt.putExtra("msgType",
								hj.getMsgType());
						context.sendBroadcast(recPageChnageInternt);
						break;
					}
					case 30:// 中控时间同步
					case 40:// 房间－设备时间同步
					case 50: {// 场景时间同步
						// These replies change nothing locally; a missing value object is reported
						// as result -1 with a null reason.
						Gson gson0 = new Gson();
						DataJson<ResponsJson> data = gson0.fromJson(json,
								new TypeToken<DataJson<ResponsJson>>() {
								}.getType());
						if (null != data) {
							ResponsJson response = data.getValue();
							// 发送广播，通知界面更新数据
							Intent recPageChnageInternt = new Intent(
									"com.norbetro.Mhome.action.WSDATACHANGED");
							recPageChnageInternt.putExtra("msgType",
									hj.getMsgType());
							recPageChnageInternt.putExtra("result",
									null == response ? -1 : response.getResult());
							recPageChnageInternt.putExtra("reason",
									null == response ? null : response.getReason());
							context.sendBroadcast(recPageChnageInternt);
						}
						break;
					}
					// 同步中控表
					case 31: {
						// A page of controller rows from the full sync; once all rows are applied
						// the page is counted under the object lock so that getPageNumber sees a
						// consistent value from another pool thread.
						Gson gson_cc_1 = new Gson();
						DataJson<List<TableJson>> data_cc_1 = gson_cc_1.fromJson(
								json, new TypeToken<DataJson<List<TableJson>>>() {
								}.getType());
						List<TableJson> responses_cc_1 = data_cc_1.getValue();
						if( null != responses_cc_1){
							for (int i = 0; i < responses_cc_1.size(); i++) {
								TableJson jsonBean = responses_cc_1.get(i);
								String sql = SqlHelper.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						// The count rises even when the page is empty or some statements failed,
						// because it measures pages received, not rows stored.
						synchronized (WsNetClient.this) {
							pageNum_cc++;
						}
						break;
					}
					case 32: {
						// Incremental controller sync: the newest fTime among the rows is saved
						// and the next request asks for rows after it, so paging stops when the
						// server answers with an empty list.
						Gson gson_cc_2 = new Gson();
						DataJson<List<TableJson>> data_cc_2 = gson_cc_2.fromJson(
								json, new TypeToken<DataJson<List<TableJson>>>() {
								}.getType());
						List<TableJson> responses_cc_2 = data_cc_2.getValue();
						if( null != responses_cc_2 && !responses_cc_2.isEmpty()){
							long fTime_cc_2 = 0;
							for (int i = 0; i < responses_cc_2.size(); i++) {
								TableJson jsonBean = responses_cc_2.get(i);
								String sql = SqlHelper.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// Example: rows with fTime 100, 250 and 180 leave fTime_cc_2 at
								// 250, which becomes the next request's start time.
								long tempfTime = jsonBean.getfTime();
								if (tempfTime > fTime_cc_2)
									fTime_cc_2 = tempfTime;
							}
							// 存入更新后的时间戳
							if (0 != fTime_cc_2) {
								sp.put("ccdbsyctime"
										+  accountId + houseInfoId, fTime_cc_2);
							}
							// 继续请求同步
							sendCCSynRequest();
						}
						break;
					}
					// 同步总数回包
					case 39:// 中控总数
					case 49:// 设备总数
					case 59:// 场景总数
					case 99:// 设备状态总数
					{
						// Total-count replies close a full sync: num is the number of pages the
						// server sent, compared with how many pages of that kind this client
						// counted.
						Gson gson9 = new Gson();
						DataJson<TimeAndNumJson> data9 = gson9.fromJson(json,
								new TypeToken<DataJson<TimeAndNumJson>>() {
								}.getType());
						final TimeAndNumJson responses9 = data9.getValue();
						if (null != responses9) {
							final int num = responses9.getNum();
							// A num of 0 or less, or a missing value, produces neither a timestamp
							// update nor a broadcast.
							if (num > 0) {
								// 分页未收齐时等待3s后再判断
								if (num > getPageNumber(hj.getMsgType())) {
									// handler runs this on the thread whose Looper it was built
									// on, so the recheck sees counters updated by pool threads
									// meanwhile via the synchronized getPageNumber.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (num > getPageNumber(hj
													.getMsgType())) {
												// 发送广播，通知界面更新数据
												Intent recPageChnageInternt = new Intent(
														"com.norbetro.Mhome.action.WSDATACHANGED");
												recPageChnageInternt.putExtra(
														"msgType",
														hj.getMsgType());
												recPageChnageInternt.putExtra(
														"result", 1);
												recPageChnageInternt
														.putExtra("reason",
																"数据初始化不完全");
												context.sendBroadcast(recPageChnageInternt);
											} else {
												// The timestamp is saved through handler, not here,
												// so every write to the sync keys from a count reply
												// happens on the handler's thread.
												Message msg = handler
														.obtainMessage();
												Bundle b = new Bundle();
												b.putInt("msg_type",
														hj.getMsgType());
												b.putLong("sp_ftime",
														responses9.getfTime());
												msg.setData(b);
												handler.sendMessage(msg);
												// 发送广播，通知界面更新数据
												Intent recPageChnageInternt = new Intent(
														"com.norbetro.Mhome.action.WSDATACHANGED");
												recPageChnageInternt.putExtra(
														"msgType",
														hj.getMsgType());
												recPageChnageInternt.putExtra(
														"result", 0);
												recPageChnageInternt.putExtra(
														"reason", "初始化成功！");
												context.sendBroadcast(recPageChnageInternt);
											}
										}
									}, 3000);
								} else {
									// All pages were already counted, so the server's fTime is
									// stored and success is reported at once.
									Message msg = handler.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("msg_type", hj.getMsgType());
									b.putLong("sp_ftime", responses9.getfTime());
									msg.setData(b);
									handler.sendMessage(msg);
									// 发送广播，通知界面更新数据
									Intent recPageChnageInternt = new Intent(
											"com.norbetro.Mhome.action.WSDATACHANGED");
									recPageChnageInternt.putExtra("msgType",
											hj.getMsgType());
									recPageChnageInternt.putExtra("result", 0);
									recPageChnageInternt.putExtra("reason",
											"初始化成功！");
									context.sendBroadcast(recPageChnageInternt);
								}
							}
						}
						break;
					}
					// 同步设备表
					case 41: {
						// Device-table page of the full sync, applied the same way as msgType 31
						// and counted in pageNum_device.
						Gson gson_device_1 = new Gson();
						DataJson<List<TableJson>> data_device_1 = gson_device_1
								.fromJson(json,
										new TypeToken<DataJson<List<TableJson>>>() {
												}.getType());
						List<TableJson> responses_device_1 = data_device_1
								.getValue();
						if (null != responses_device_1) {
							for (int i = 0; i < responses_device_1.size(); i++) {
								TableJson jsonBean = responses_device_1.get(i);
								String sql = SqlHelper
										.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						synchronized (WsNetClient.this) {
							pageNum_device++;
						}
						break;
					}
					case 42: {
						// Incremental device sync using the devicedbsyctime key; it repeats until
						// an empty page comes back.
						Gson gson_device_2 = new Gson();
						DataJson<List<TableJson>> data_device_2 = gson_device_2
								.fromJson(json,
										new TypeToken<DataJson<List<TableJson>>>() {
										}.getType());
						List<TableJson> responses_device_2 = data_device_2
								.getValue();
						if (null != responses_device_2
								&& !responses_device_2.isEmpty()) {
							long fTime_device_2 = 0;
							for (int i = 0; i < responses_device_2.size(); i++) {
								TableJson jsonBean = responses_device_2.get(i);
								String sql = SqlHelper
										.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
								long tempfTime = jsonBean.getfTime();
								if (tempfTime > fTime_device_2)
									fTime_device_2 = tempfTime;
							}
							// 存入更新后的时间戳
							if (0 != fTime_device_2) {
								sp.put("devicedbsyctime"
										+ accountId + houseInfoId, fTime_device_2);
							}
							// 继续请求同步
							sendDeviceSynRequest();
						}
						break;
					}
					// 同步场景和场景状态
					case 51: {
						// Scene page of the full sync, counted in pageNum_scene.
						Gson gson_scene_1 = new Gson();
						DataJson<List<TableJson>> data_scene_1 = gson_scene_1
								.fromJson(json,
										new TypeToken<DataJson<List<TableJson>>>() {
										}.getType());
						List<TableJson> responses_scene_1 = data_scene_1
								.getValue();
						if (null != responses_scene_1) {
							for (int i = 0; i < responses_scene_1.size(); i++) {
								TableJson jsonBean = responses_scene_1.get(i);
								String sql = SqlHelper
										.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						synchronized (WsNetClient.this) {
							pageNum_scene++;
						}
						break;
					}
					case 52: {
						// Incremental scene sync using the scenedbsyctime key; it repeats until an
						// empty page comes back.
						Gson gson_scene_2 = new Gson();
						DataJson<List<TableJson>> data_scene_2 = gson_scene_2
								.fromJson(json,
										new TypeToken<DataJson<List<TableJson>>>() {
										}.getType());
						List<TableJson> responses_scene_2 = data_scene_2
								.getValue();
						if (null != responses_scene_2
								&& !responses_scene_2.isEmpty()) {
							long fTime_scene_2 = 0;
							for (int i = 0; i < responses_scene_2.size(); i++) {
								TableJson jsonBean = responses_scene_2.get(i);
								String sql = SqlHelper
										.jsonValue2SqlString(jsonBean);
								try {
									db.execNonQuery(sql);
								} catch (DbException e) {
									e.printStackTrace();
								}
								long tempfTime = jsonBean.getfTime();
								if (tempfTime > fTime_scene_2)
									fTime_scene_2 = tempfTime;
							}
							// 存入更新后的时间戳
							if (0 != fTime_scene_2) {
								sp.put("scenedbsyctime"
										+ accountId + houseInfoId, fTime_scene_2);
							}
							// 继续请求同步
							sendSceneSynRequest();
						}
						break;
					}
					case 91: {
						// Status pages use integer status values and go through DBHelper rather
						// than raw SQL; no fTime is set on these rows.
						Gson gson_status_1 = new Gson();
						DataJson<List<StatusJson<Integer>>> data_status_1 = gson_status_1
								.fromJson(json,
										new TypeToken<DataJson<List<StatusJson<Integer>>>>() {
										}.getType());
						List<StatusJson<Integer>> responses_status_1 = data_status_1
								.getValue();
						if (null != responses_status_1) {
							for (int i = 0; i < responses_status_1.size(); i++) {
								StatusJson<Integer> jsonBean = responses_status_1
										.get(i);
								// 解析状态表，更新数据库中设备状态
								DeviceStatus ds = new DeviceStatus();
								ds.setfCodeID(jsonBean.getfCodeID());
								ds.setfFunction(jsonBean.getfFunction());
								ds.setfStatus(jsonBean.getfStatus());
								DBHelper.addOrUpdateDeviceStatusWithoutTime(
										context, ds);
							}
						}
						// Counted in pageNum_status, which the msgType 99 total is checked
						// against.
						synchronized (WsNetClient.this) {
							pageNum_status++;
						}
						break;
					}
					// Any other msgType is passed on unparsed as ws_msg, leaving interpretation to
					// the receivers.
					default: {
						Intent recPageChnageInternt = new Intent(
								"com.norbetro.Mhome.action.WSDATACHANGED");
						recPageChnageInternt.putExtra("msgType",
								hj.getMsgType());
						recPageChnageInternt.putExtra("ws_msg", json);
						context.sendBroadcast(recPageChnageInternt);
						break;
					}
					}
				}
			}
		});
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		// The listener hears about the open before the login is sent.
		if (null != onOpenedAndClosedListener)
			onOpenedAndClosedListener.onOpened();
		Iterator<String> it = handshake.iterateHttpFields();
		while (it.hasNext()) {
			String s = it.next();
			LogUtils.w("WsNetClient:onOpen==" + s + "==" + handshake.getFieldValue(s));
		}
		// 发送登录请求
		if (AppApplication.ISLOGIN) {
			sendLoginRequest();
		}
	}

	/**
	 * 发送心跳包到服务端
	 */
	public void sendHeartbeart() {
		// 封装心跳包消息头
		BaseJson<HeartbeatJson> bj = new BaseJson<HeartbeatJson>();
		// 141115, 3, 0 and 255 are the same header values every request from this class carries;
		// only msgType and value differ.
		bj.setMagic(141115);
		bj.setMsgType(2);// 心跳
		bj.setFrom(3);// 域名
		bj.setDirect(0);// 方向位
		bj.setFcc(255);// 功能码
		// 封装心跳包消息内容
		HeartbeatJson hj = new HeartbeatJson();
		// The counter sent runs 0 to 59 and then wraps, e.g. after 59 the next heartbeat sends 0.
		hj.setHeartbeat(heartbeartCount);
		bj.setValue(hj);
		Gson gson = new Gson();
		String jsonString = gson.toJson(bj);
		this.send(jsonString);
		// 心跳异步计数到60 最大循环
		heartbeartCount = (heartbeartCount + 1) % 60;
	}

	/**
	 * 发送请求中控服务器时间
	 */
	public void sendCCSynRequest() {
		// 请求参数 time
		long fTime = SpUtils.getInstance(context).getLong(
				"ccdbsyctime"
						+ accountId + houseInfoId, 0L);
		BaseJson<TimeJson> bj = new BaseJson<TimeJson>();
		bj.setMagic(141115);
		// Request type 3 is answered with controller pages (31/32) and a total (39) in the
		// onMessage switch.
		bj.setMsgType(3);
		bj.setFrom(3);
		bj.setDirect(0);
		bj.setFcc(255);
		// 发送参数json
		TimeJson tj = new TimeJson();
		tj.setfTime(fTime);
		bj.setValue(tj);
		Gson gson = new Gson();
		send(gson.toJson(bj));
	}

	/**
	 * 发送请求房间－设备服务器时间
	 */
	public void sendDeviceSynRequest() {
		// 请求参数 time
		long fTime = SpUtils.getInstance(context).getLong(
				"devicedbsyctime"
				+ accountId + houseInfoId, 0L);
		BaseJson<TimeJson> bj = new BaseJson<TimeJson>();
		bj.setMagic(141115);
		// Request type 4 is answered with device pages 41/42 and the total 49.
		bj.setMsgType(4);
		bj.setFrom(3);
		bj.setDirect(0);
		bj.setFcc(255);
		// 发送参数json
		TimeJson tj = new TimeJson();
		tj.setfTime(fTime);
		bj.setValue(tj);
		Gson gson = new Gson();
		send(gson.toJson(bj));
	}

	/**
	 * 发送请求场景服务器时间
	 */
	public void sendSceneSynRequest() {
		// 请求参数 time
		long fTime = SpUtils.getInstance(context).getLong(
				"scenedbsyctime"
						+ accountId + houseInfoId, 0L);
		BaseJson<TimeJson> bj = new BaseJson<TimeJson>();
		bj.setMagic(141115);
		// Request type 5 is answered with scene pages 51/52 and the total 59.
		bj.setMsgType(5);
		bj.setFrom(3);
		bj.setDirect(0);
		bj.setFcc(255);
		// 发送参数json
		TimeJson tj = new TimeJson();
		tj.setfTime(fTime);
		bj.setValue(tj);
		Gson gson = new Gson();
		send(gson.toJson(bj));
	}

	/**
	 * 发送请求状态服务器时间
	 */
	public void sendStatuSynRequest() {
		// 请求参数 time
		long fTime = SpUtils.getInstance(context).getLong(
				"statusdbsyctime"
						+ accountId + houseInfoId, 0L);
		BaseJson<TimeJson> bj = new BaseJson<TimeJson>();
		bj.setMagic(141115);
		// Request type 9 is answered with status pages 91 and the total 99.
		bj.setMsgType(9);
		bj.setFrom(3);
		bj.setDirect(0);
		bj.setFcc(255);
		// 发送参数json
		TimeJson tj = new TimeJson();
		tj.setfTime(fTime);
		bj.setValue(tj);
		Gson gson = new Gson();
		send(gson.toJson(bj));
	}

	/**
	 * WebSocket打开，关闭时的回调函数
	 */
	public void setOnOpenedAndClosedListener(
			OnOpenedAndClosedListener onOpenedAndClosedListener) {
		this.onOpenedAndClosedListener = onOpenedAndClosedListener;
	}

	/**
	 * 发送登录请求
	 */
	private void sendLoginRequest() {
		// Both values must be non-empty; otherwise nothing is sent and no login reply will arrive.
		String username = sp.getString("accountId", null);
		String pwd = sp.getString("pwd", null);
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			BaseJson<LoginJson> bj = new BaseJson<LoginJson>();
			bj.setMagic(141115);
			bj.setMsgType(0);
			bj.setFrom(3);
			bj.setDirect(0);
			bj.setFcc(255);
			// 封装登入报文内容
			LoginJson ljb = new LoginJson();
			ljb.setfAccountID(username);
			ljb.setfPass(pwd);
			bj.setValue(ljb);
			// 转成Json发送登录，报文含密码，不写日志
			Gson gson = new Gson();
			super.send(gson.toJson(bj));
		}
	}

	/**
	 * 通过中控网络版本发送登录请求
	 */
	private void sendLoginCCRequest() {
		// 通过SharedPreferences中houseInfoId查询到此记录，如果不存在，这切换中控为无效操作，
		int houseInfoId = sp.getInt("houseInfoId", 0);
		if (0 != houseInfoId) {
			HouseInfo houseInfo = null;
			try {
				// Needs db, so it may only run after initDb; a lookup error is printed and treated
				// like a missing house.
				houseInfo = db.findById(HouseInfo.class, houseInfoId);
			} catch (DbException e) {
				e.printStackTrace();
			}

			if (null != houseInfo) {
				// 登录账号－默认为之前的登录账号
				String accountID = sp.getString("accountId","");
				// 中控账号＝中控编号
				String username = houseInfo.getfMainCodeID() + "";
				// 密码取当前登录用户对应中控密码
				String pwd = sp.getString(accountID + username, "");
				// 此中控密码真实存在并且合法
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
					BaseJson<LoginJson> bj = new BaseJson<LoginJson>();
					bj.setMagic(141115);
					bj.setMsgType(1);
					bj.setFrom(3);
					bj.setDirect(0);
					bj.setFcc(255);
					// 封装登入报文内容
					LoginJson ljb = new LoginJson();
					ljb.setfAccountID(username);
					ljb.setfPass(pwd);
					bj.setValue(ljb);
					// 转成Json发送登录，报文含密码，不写日志
					Gson gson = new Gson();
					super.send(gson.toJson(bj));
				}
			}
		}
	}

	// 各同步表已接收的分页数
	private int pageNum_cc, pageNum_device, pageNum_scene, pageNum_status;
	// 自增计数msgNo
	private List<Long> autoIncrimentMsgNo;
	private List<StatusJson<String>> autoIncrimentDeviceStats;

	/**
	 * Built with the Looper of the thread that creates this client, which therefore must have one;
	 * messages and delayed runnables run on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int msg_type = msg.getData().getInt("msg_type");
			long fTime = msg.getData().getLong("sp_ftime");
			// A zero timestamp is not stored, so a zero in a count reply never resets saved sync
			// progress.
			if(0 != fTime){
				String sp_ftime = null;
				switch (msg_type) {
				case 39: {
					sp_ftime = "ccdbsyctime"
							+ accountId +houseInfoId;
					break;
				}
				case 49: {
					sp_ftime = "devicedbsyctime"
							+ accountId +houseInfoId;
					break;
				}
				case 59: {
					sp_ftime = "scenedbsyctime"
							+ accountId +houseInfoId;
					break;
				}
				case 99: {
					sp_ftime = "statusdbsyctime"
							+ accountId  +houseInfoId;
					break;
				}
				}
				// An unknown msg_type leaves the key null and nothing is written; returning true
				// marks the message as handled.
				if (!TextUtils.isEmpty(sp_ftime))
					sp.put(sp_ftime, fTime);
			}
			return true;
		}
	});

	/**
	 * The key-suffix fields are refreshed here on every successful login, so a change of account
	 * or house in preferences takes effect only after the next login reply.
	 */
	private void initDb() {
		db = DBHelper.getInstance(context);
		db.configDebug(true);
		accountId = sp.getString("accountId", "");
		houseInfoId = sp.getInt("houseInfoId", 0);
		try {
			// Tables are created before the triggers below, since each trigger refers to tables
			// that must already exist; any DbException stops the remaining steps and is only
			// printed.
			db.createTableIfNotExist(AccountInfo.class);
			db.createTableIfNotExist(HouseInfo.class);
			db.createTableIfNotExist(HouseAccount.class);
			db.createTableIfNotExist(RoomDevice.class);
			db.createTableIfNotExist(RoomInfo.class);
			db.createTableIfNotExist(Scene.class);
			db.createTableIfNotExist(SceneStatus.class);
			// 创建设备状态表
			DBHelper.createTableIfNotExist_DeviceStatus(context);
			// 用于首次进入应用时配置号本地数据库
			DBHelper.copyDatabaseFile(context, false);
			// 初始化触发器－用于处理级联删除
			DBHelper.createRoomTriggerIfNotExists(db);
			DBHelper.createSceneTriggerIfNotExists(db);
			DBHelper.createRoomDeviceTriggerIfNotExists(db);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rooms and their devices are removed together; an error is printed and the other table may be
	 * left as it was.
	 */
	private void clearDB_Device() {
		try {
			db.deleteAll(RoomInfo.class);
			db.deleteAll(RoomDevice.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void clearDB_CC() {
		try {
			db.deleteAll(HouseInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 场景和场景状态同时删除
	private void clearDB_Scene() {
		try {
			db.deleteAll(Scene.class);
			db.deleteAll(SceneStatus.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void clearDB_DeviceStatus() {
		try {
			db.deleteAll(DeviceStatus.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page and total message types of the same kind share a counter, e.g. 41 and 49 both read
	 * pageNum_device; any other type gives 0.
	 */
	private synchronized int getPageNumber(int msgType) {
		int pageNumber = 0;
		switch (msgType) {
		case 31:
		case 39: {// 中控
			pageNumber = pageNum_cc;
			break;
		}
		case 41:
		case 49: {// 设备
			pageNumber = pageNum_device;
			break;
		}
		case 51:
		case 59: {// 场景
			pageNumber = pageNum_scene;
			break;
		}
		case 91:
		case 99: {// 状态
			pageNumber = pageNum_status;
			break;
		}
		}
		return pageNumber;
	}
}
