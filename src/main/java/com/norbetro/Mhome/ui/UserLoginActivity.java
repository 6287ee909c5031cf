/*
 * Login screen, built on Activity rather than BaseActivity, so it sets up its own preferences,
 * loading dialog, service and receiver. It starts WsService in onCreate, binds it and registers a
 * receiver for WSDATACHANGED in onResume, and undoes both in onPause. A login press with both
 * fields filled and network up installs a listener that saves the credentials and sends a type 0
 * login request once the socket opens, then calls connect. Replies come back through the receiver:
 * type 0 success starts initialization, and type 30 or 39 success opens CenterControllerActivity.
 */
package com.norbetro.Mhome.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.AppApplication;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.LoginJson;
import com.norbetro.Mhome.service.OnOpenedAndClosedListener;
import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.SpUtils;
import com.norbetro.Mhome.util.ToastUtils;
import com.norbetro.Mhome.widget.LoadingDialog;

public class UserLoginActivity extends Activity {
	protected SpUtils sp;

	@ViewInject(R.id.login_et_zhuanghao)
	private EditText et_zhanghao;// 账户名
	@ViewInject(R.id.login_et_mima)
	private EditText et_mima;// 账户密码

	private String username;// 账户名
	private String pwd;// 密码

	/**
	 * Null until conn reports the binding; login presses are ignored while it is null.
	 */
	protected WsService wsService;

	protected Intent wsIntent;

	protected LoadingDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_login);
		ViewUtils.inject(this);
		sp = SpUtils.getInstance(this);
		pd = new LoadingDialog(this);
		wsIntent = new Intent(this, WsService.class);
		// Started as well as bound, so the service keeps running across the unbind in onPause; the
		// back key stops it.
		startService(wsIntent);
		// Prefilled with the credentials saved by the last successful socket open.
		et_zhanghao.setText(sp.getString("accountId", ""));
		et_mima.setText(sp.getString("pwd", ""));
		AppApplication.add(this);

	}

	@Override
	protected void onPause() {
		// Unbinding and unregistering here pair with the bind and register in onResume;
		// unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// two methods must stay matched.
		unbindService(conn);
		unregisterReceiver(dataReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		bindService(wsIntent, conn, BIND_AUTO_CREATE);
		IntentFilter intentFilter = new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED");
		registerReceiver(dataReceiver, intentFilter);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		wsService.setOnOpenedAndClosedListener(null);
		AppApplication.remove(this);
		super.onDestroy();
	}

	@OnClick({ R.id.login_tv_login, R.id.login_tv_wangjimima, R.id.login_tv_zhuce })
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		// -----------------找回密码-----------
		case R.id.login_tv_wangjimima:
			intent = new Intent(this, UserGetPwdActivity.class);
			startActivityForResult(intent, 0);
			break;
		// 注册
		case R.id.login_tv_zhuce:
			intent = new Intent(this, UserRegisterActivity.class);
			startActivityForResult(intent, 0);
			break;
		// ----------登录---------
		case R.id.login_tv_login:
			username = et_zhanghao.getText().toString();
			pwd = et_mima.getText().toString();
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
				if (MhomeUtils.isNetworkConnected(UserLoginActivity.this)) {
					// If the service is not bound yet the press does nothing and shows no message.
					if (null != wsService) {
						pd.setDialogText("正在登录...");
						pd.show();
						// The request is sent only once the socket reports open; credentials are
						// stored before sending, whatever the login result.
						wsService.setOnOpenedAndClosedListener(new OnOpenedAndClosedListener() {
							@Override
							public void onOpened() {
								sp.put("accountId", username);
								sp.put("pwd", pwd);

								LoginJson l = new LoginJson();
								l.setfAccountID(username);
								l.setfPass(pwd);
								SocketHelper.sendRequest(wsService, 0, l);
							}

							@Override
							public void onClosed() {
							}
						});
						// Opening the connection is what triggers onOpened and thus the login
						// request.
						wsService.connect();
					}
				} else {
					ToastUtils.showMessage(UserLoginActivity.this, R.string.toast_error_network);
				}
			} else {
				ToastUtils.showMessage(UserLoginActivity.this, "用户名或密码不能为空！");
			}
			break;
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			wsService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to WsService.wsBinder to reach the running service.
			wsService = ((WsService.wsBinder) service).getService();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			result = false;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back stops the socket service and hands off to AppApplication.hidenProgram instead
			// of just closing this screen.
			stopService(wsIntent);
			AppApplication.hidenProgram(this);
			result = true;
			break;
		default:
			break;
		}
		// Keys not consumed above, menu included, go to the default handling.
		return result ? result : super.onKeyDown(keyCode, event);
	}

	/**
	 * 数据更新
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras read as type 0 and result -1, so a bare broadcast is handled as a
			// failed login.
			int msgType = intent.getIntExtra("msgType", 0);
			int result = intent.getIntExtra("result", -1);
			String reason = intent.getStringExtra("reason");
			switch (msgType) {
			case 0:
				if (0 == result) {// 登录成功
					pd.setDialogText("正在初始化...");
					pd.show();
					// Outside net mode no sync request is sent here and the dialog stays up until
					// a type 30 or 39 reply.
					if (wsService.isNetMode()) {
						wsService.getClient_net().sendCCSynRequest();
					}
				} else {
					ToastUtils.showMessage(UserLoginActivity.this, reason);
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
				break;
			// Types 30 and 39 end initialization the same way; success opens the main screen
			// without finishing this one.
			case 30:
			case 39:
				if (0 == result) {
					// 隐藏对话框。跳转界面
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Intent itent = new Intent(UserLoginActivity.this, CenterControllerActivity.class);
					startActivity(itent);
				} else {
					ToastUtils.showMessage(UserLoginActivity.this, reason);
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration and password recovery both return the account, and possibly the password,
		// under the same keys, so either refills the form.
		if (resultCode == UserRegisterActivity.RESULTCODE_SUCCESS || resultCode == UserGetPwdActivity.RESULTCODE_SUCCESS) {
			et_zhanghao.setText(data.getStringExtra("fAccountID"));
			et_mima.setText(data.getStringExtra("pwd"));
		}
	}
}
