/*
 * First step of registration, where the user enters a phone number or email address and accepts
 * the terms. The account is then checked and a verification code requested before control passes
 * to UserValidateActivity. For "next", onClick validates the input, throttles taps and runs
 * sendRequestNext on a thread. sendRequestNext calls AccountCheck and, on code 0, chains to
 * getValidate, which requests a code and opens UserValidateActivity for a result. pd stays visible
 * across both requests until one of their callbacks dismisses it. When validation reports success,
 * onActivityResult returns the account to the caller with RESULTCODE_SUCCESS.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

/**注册页
 */
public class UserRegisterActivity extends BaseActivity {
	@ViewInject(R.id.register_tv_detail)
	private TextView tv_detail;
	@ViewInject(R.id.register_tv_type)
	private TextView tv_type;
	@ViewInject(R.id.register_ll_phone)
	private LinearLayout ll_phone;
	@ViewInject(R.id.register_et_phone)
	private EditText et_phone;
	@ViewInject(R.id.register_ll_mail)
	private LinearLayout ll_mail;
	@ViewInject(R.id.register_et_mail)
	private EditText et_mail;
	@ViewInject(R.id.register_rb_protocol)
	private RadioButton rb_protocol;
	private HttpUtils hu;
	/**
	 * Time of the last accepted or rejected "next" tap in milliseconds; it starts at 0, so the
	 * first tap always passes the 2-second throttle.
	 */
	private long lastClick;
	/**
	 * Chooses which input field supplies the account, both on "next" and when the result is
	 * returned in onActivityResult.
	 */
	private boolean registerType_isPhone = true;

	/**
	 * Result code the caller receives after a successful validation, with the account in the
	 * "fAccountID" extra.
	 */
	public static final int RESULTCODE_SUCCESS = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		hu = new HttpUtils(5000);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "注册";
	}

	@OnClick({ R.id.register_tv_type, R.id.register_tv_next, R.id.register_tv_protocol, R.id.register_ll_protocol})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv_type:// 切换手机注册和邮箱注册
			// Each tap flips the mode, swaps which input row is visible, and changes the hint and
			// toggle texts to match the new mode.
			if (registerType_isPhone) {
				registerType_isPhone = false;
				ll_phone.setVisibility(View.GONE);
				ll_mail.setVisibility(View.VISIBLE);
				tv_detail.setText(R.string.mail_detail);
				tv_type.setText(R.string.phone_register);
			} else {
				registerType_isPhone = true;
				ll_mail.setVisibility(View.GONE);
				ll_phone.setVisibility(View.VISIBLE);
				tv_detail.setText(R.string.phone_detail);
				tv_type.setText(R.string.mail_register);
			}
			break;
		case R.id.register_tv_next:// 下一步
			// Declared final so the Runnable below can capture it.
			final String text;
			if (registerType_isPhone) {
				text = et_phone.getText().toString();
			}else{
				text = et_mail.getText().toString();
			}
			// The empty-input toast uses the phone message in both modes.
			if (!TextUtils.isEmpty(text)) {
				if(rb_protocol.isChecked()){
					long currentTime = System.currentTimeMillis();
					// Example: a tap at 1000 ms followed by one at 2500 ms differs by 1500, which
					// is not over 2000, so the second tap is rejected with a toast.
					if(currentTime - lastClick > 2000){
						lastClick = currentTime;
						if(MhomeUtils.isNetworkConnected(this)){
							pd.setDialogText("正在提交数据");
							pd.show();
							Runnable task = new Runnable() {
								@Override
								public void run() {
									sendRequestNext(text);
								}
							};
							new Thread(task).start();
						}else{
							ToastUtils.showMessage(this, R.string.toast_error_network);
						}
					}else{
						ToastUtils.showMessage(this, R.string.toast_click_frequently);
						// A rejected tap also resets the timestamp, so the user must pause 2
						// seconds after their most recent tap, not after the last accepted one.
						lastClick = currentTime;
					}
				}else{
					ToastUtils.showMessage(this, R.string.protocol_error);
				}
			} else {
				ToastUtils.showMessage(this, R.string.phone_empty);
			}
			break;
		case R.id.register_ll_protocol:
			// Tapping the row flips the check state, so the agreement can be unchecked again as
			// well as checked.
			rb_protocol.setChecked(!rb_protocol.isChecked());
			break;
		case R.id.register_tv_protocol:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "服务条款和隐私政策");
			// The terms page is loaded from the app's bundled assets and shown in WebViewActivity.
			intent.putExtra("url", "file:///android_asset/privacy.htm");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 发送请求检测账号是否存在
	 * 
	 * @param text
	 *            账号(手机号或邮箱)
	 */
	private void sendRequestNext(final String text) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID", text);
		hu.send(HttpRequest.HttpMethod.POST, "http://api.homeapp.example:8089/lmAPI/AccountCheck",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						BaseHttpJson baseHttpJson = gson.fromJson(responseInfo.result,
								BaseHttpJson.class);
						int code = baseHttpJson.getCode();
						// pd is not dismissed on this path, so it stays up while getValidate's
						// request runs and is dismissed in that request's callback.
						if (0 == code) {
							Runnable task = new Runnable() {
								@Override
								public void run() {
									getValidate(text);
								}
							};
							new Thread(task).start();
						} else {
							pd.dismiss();
							ToastUtils.showMessage(UserRegisterActivity.this,
									baseHttpJson.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastUtils.showMessage(UserRegisterActivity.this,
								R.string.toast_error_connect);
					}
				});
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            账号
	 */
	public void getValidate(final String phone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID", phone);
		hu.send(HttpRequest.HttpMethod.POST, "http://api.homeapp.example:8089/lmAPI/CreateCheckCode",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pd.dismiss();
						Gson gson = new Gson();
						BaseHttpJson baseHttpJson = gson.fromJson(responseInfo.result,
								BaseHttpJson.class);
						int code = baseHttpJson.getCode();
						if (0 == code) {
							Intent intent = new Intent(
									UserRegisterActivity.this,
									UserValidateActivity.class);
							// On success the server's message field holds the check number, which
							// is passed on to the validation screen.
							intent.putExtra("fCheckNo",
									baseHttpJson.getMessage());
							intent.putExtra("fAccountID", phone);
							// Type 0 passes the registration mode on to UserValidateActivity.
							intent.putExtra("type", 0);
							// Request code 0 is not checked in onActivityResult; only the result
							// code decides the outcome.
							startActivityForResult(intent, 0);
						} else {
							ToastUtils.showMessage(UserRegisterActivity.this,
									baseHttpJson.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastUtils.showMessage(UserRegisterActivity.this,
								R.string.toast_error_connect);
					}
				});
	}

	/**
	 * 验证成功后将手机号随返回数据回传给上一界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == UserValidateActivity.RESULTCODE_SUCCESS) {
			ToastUtils.showMessage(UserRegisterActivity.this, "注册成功");
			// The account is read again from whichever field the current mode shows, then added to
			// the Intent returned by the validation screen.
			data.putExtra("fAccountID", (registerType_isPhone ? et_phone : et_mail).getText().toString());
			setResult(RESULTCODE_SUCCESS, data);
			finish();
		}
	}
}
