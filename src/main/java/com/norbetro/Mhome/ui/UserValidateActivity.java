/*
 * Runs the verification-code step of an account flow: a sixty-second countdown driven by a
 * repeating one-second alarm broadcast, a resend action that asks the server for a new code, and a
 * submit action that checks the typed code. The check number returned by a resend is written back
 * into the launching intent, where the submit request reads it along with fAccountID. A correct
 * code yields a token that is saved and passed to UserPassWordCreateActivity. That screen's
 * success result is then relayed to this activity's caller.
 */
package com.norbetro.Mhome.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJsonHttp.BaseHttpJson;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

public class UserValidateActivity extends BaseActivity {
	/**
	 * Length of the countdown in ticks; with the one-second alarm this is sixty seconds.
	 */
	private static final int MAX_TIME = 60;
	@ViewInject(R.id.validate_et_phone)
	private EditText et;
	@ViewInject(R.id.validate_tv_reget)
	private TextView tv_reget;
	@ViewInject(R.id.validate_tv_time)
	private TextView tv_time;
	@ViewInject(R.id.validate_tv_next)
	private TextView tv_next;

	private AlarmManager am;
	private PendingIntent pendingIntent;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	/**
	 * Guards unregisterReceiver, which throws if the receiver is not registered. It is set true on
	 * each registration and false when the countdown ends or the activity is destroyed.
	 */
	private boolean isReciverRegisted = false;
	/**
	 * Remaining seconds: reset to MAX_TIME whenever a countdown starts and decremented once per
	 * alarm broadcast.
	 */
	private int current_time;
	private HttpUtils hu;
	/**
	 * Result code returned to this activity's caller once the password step reports success.
	 */
	public static final int RESULTCODE_SUCCESS = 211;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate);
		ViewUtils.inject(this);
		hu = new HttpUtils(5000);
		// type is only forwarded unchanged to the password screen, and is 0 when the extra is
		// absent.
		type = getIntent().getIntExtra("type", 0);
		// 注册定时广播接收器
		long firstime = SystemClock.elapsedRealtime();
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.norbetro.Mhome.action.VALIDATE");
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// The alarm fires every 1000 ms starting now and keeps firing until onDestroy cancels it.
		// Between countdowns the broadcasts find no registered receiver. ELAPSED_REALTIME does not
		// wake a sleeping device.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstime, 1 * 1000, pendingIntent);

		tv_reget.setVisibility(View.GONE);
		tv_time.setVisibility(View.VISIBLE);
		current_time = MAX_TIME;
		filter = new IntentFilter("com.norbetro.Mhome.action.VALIDATE");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The count is lowered before it is shown. Starting from 60, the first tick reads
				// 59, and the 60th tick shows 0, which hides the timer and shows the resend view.
				current_time--;
				tv_time.setText(getResources().getString(R.string.validate_get) + "：" + current_time + "秒");
				if (0 == current_time) {
					if (isReciverRegisted) {
						unregisterReceiver(receiver);
						isReciverRegisted = false;
					}
					tv_time.setVisibility(View.GONE);
					tv_reget.setVisibility(View.VISIBLE);
				}
			};
		};
		registerReceiver(receiver, filter);
		isReciverRegisted = true;
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "验证";
	}

	@OnClick({ R.id.validate_tv_reget, R.id.validate_tv_next })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.validate_tv_reget:
			// The phone number comes from the launching intent, not from et, which holds the typed
			// code.
			final String phone = getIntent().getStringExtra("fAccountID");
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showMessage(this, R.string.phone_empty);
				return;
			}
			if (MhomeUtils.isNetworkConnected(this)) {
				pd.setDialogText("正在提交数据");
				pd.show();
				Runnable task = new Runnable() {

					@Override
					public void run() {
						sendRequestGetValidate(phone);

					}
				};
				// The worker thread only issues the request; its results arrive through the
				// RequestCallBack methods.
				new Thread(task).start();
			} else {
				ToastUtils.showMessage(this, R.string.toast_error_network);
			}
			break;

		case R.id.validate_tv_next:
			final String validate = et.getText().toString();
			if (TextUtils.isEmpty(validate)) {
				ToastUtils.showMessage(this, R.string.validate_empty);
				return;
			}
			// Unlike the resend branch, pd is shown before the network check, so the offline path
			// dismisses it again.
			pd.setDialogText("正在提交数据");
			pd.show();
			if (MhomeUtils.isNetworkConnected(this)) {
				Runnable task = new Runnable() {

					@Override
					public void run() {
						// 进行网络访问
						sendRequestNext(validate);
					}
				};
				new Thread(task).start();

			} else {
				pd.dismiss();
				ToastUtils.showMessage(this, R.string.toast_error_network);
			}
			break;

		}
	}

	/**
	 * Posts the account, the check number from the last code request and the typed code. Code 0
	 * means the code was accepted, and the message then carries the token. Any other code shows
	 * the message as an error.
	 */
	private void sendRequestNext(String checkCode) {
		Intent i = getIntent();
		final String fCheckNo = i.getStringExtra("fCheckNo");
		final String fAccountID = i.getStringExtra("fAccountID");
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("fAccountID", fAccountID);
		rp.addBodyParameter("fCheckNo", fCheckNo);
		rp.addBodyParameter("fCheck", checkCode);
		String url = "http://appapi.example:8089/lmAPI/AccreditCheckCode";

		hu.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				Gson gson = new Gson();
				BaseHttpJson json = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = json.getCode();
				if (0 == code) {
					String token = json.getMessage();
					// The token is kept in sp as well as passed along in the intent.
					sp.put("token", token);
					Intent i = new Intent(UserValidateActivity.this, UserPassWordCreateActivity.class);
					i.putExtra("fAccountID", fAccountID);
					i.putExtra("token", token);
					i.putExtra("type", type);
					// Request code 0; onActivityResult checks only the result code.
					startActivityForResult(i, 0);
				} else {
					ToastUtils.showMessage(UserValidateActivity.this, json.getMessage());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(UserValidateActivity.this, R.string.toast_error_connect);

			}
		});

	}

	/**
	 * Asks the server to send a new code. On code 0 the message is the check number for that code,
	 * stored in this activity's intent so a later sendRequestNext sends it. The countdown then
	 * restarts on the still-running alarm.
	 */
	private void sendRequestGetValidate(String phoneNumber) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("fAccountID", phoneNumber);

		String url = "http://appapi.example:8089/lmAPI/CreateCheckCode";

		hu.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				Gson gson = new Gson();
				BaseHttpJson json = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = json.getCode();
				if (0 == code) {
					getIntent().putExtra("fCheckNo", json.getMessage());
					tv_reget.setVisibility(View.GONE);
					tv_time.setVisibility(View.VISIBLE);
					current_time = MAX_TIME;
					IntentFilter filter = new IntentFilter("com.norbetro.Mhome.action.VALIDATE");
					// Re-registration is needed because the receiver unregistered itself when the
					// previous countdown reached 0.
					registerReceiver(receiver, filter);
					isReciverRegisted = true;

				} else {
					ToastUtils.showMessage(UserValidateActivity.this, json.getMessage());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(UserValidateActivity.this, R.string.toast_error_connect);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isReciverRegisted) {
			unregisterReceiver(receiver);
			isReciverRegisted = false;
		}
		// Cancelling stops the repeating broadcasts, which the alarm service would otherwise keep
		// sending after the activity is gone.
		am.cancel(pendingIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a success result is relayed, with the password screen's data passed on unchanged.
		// Any other result leaves this screen open so the user can try again.
		if (resultCode == UserPassWordCreateActivity.RESULTCODE_SUCCESS) {
			setResult(RESULTCODE_SUCCESS, data);
			finish();
		}
	}
}
