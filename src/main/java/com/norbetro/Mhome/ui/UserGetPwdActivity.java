/*
 * Password recovery screen: the user enters an account (phone) and presses next, which posts it as
 * fAccountID to the CreateCheckCode endpoint. A response code of 0 opens UserValidateActivity for
 * a result, passing the returned message as fCheckNo, the account and type 1. When that screen
 * reports its success code, this one adds the account to the returned data and finishes with
 * RESULTCODE_SUCCESS, which UserLoginActivity uses to prefill its fields.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.norbetro.Mhome.util.ToastUtils;

/**
 * 找回密码
 * 
 */
public class UserGetPwdActivity extends BaseActivity {
	@ViewInject(R.id.register_et_phone)
	private TextView et_phone;

	private HttpUtils httpUtils;

	/**
	 * Time in ms of the latest press of next, whether accepted or rejected.
	 */
	private long lastClick;

	/**
	 * Result code sent back to the caller once the reset has succeeded.
	 */
	public static final int RESULTCODE_SUCCESS = 112;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpwd);
		ViewUtils.inject(this);
		// HttpUtils is built with a 5000 ms timeout.
		httpUtils = new HttpUtils(5000);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "找回密码";
	}

	@OnClick({ R.id.login_imageView, R.id.register_tv_next, R.id.register_image_close,
			R.id.register_imageView })
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the next button acts here; the other three ids bound by @OnClick fall through with
		// no effect, and an empty account does nothing.
		case R.id.register_tv_next:
			final String phone = et_phone.getText().toString();
			if (!TextUtils.isEmpty(phone)) {
				long currentTime = System.currentTimeMillis();
				// Each press, rejected ones included, moves lastClick, so presses must be more
				// than 2000 ms apart: accepted at 0, rejected at 1500 (window restarts), rejected
				// at 3000, accepted at 3600.
				if (currentTime - lastClick > 2000) {
					lastClick = currentTime;
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// 验证账户
							getValidate(phone);
						}
					};
					new Thread(runnable).start();
					break;
				}
				ToastUtils.showMessage(this, R.string.toast_click_frequently);
				lastClick = currentTime;
			}
			break;
		}
	}

	public void getValidate(final String phone) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID", phone);

		// The account is the only body parameter; the callbacks below handle both the answer and a
		// connection failure.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8089/lmAPI/CreateCheckCode", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pd.dismiss();
						Gson gson = new Gson();
						BaseHttpJson result = gson.fromJson(responseInfo.result, BaseHttpJson.class);
						int code = result.getCode();
						// On code 0 the message field carries the check number forwarded to the
						// validate screen; any other code shows the message as an error toast.
						if (0 == code) {
							Intent intent = new Intent(UserGetPwdActivity.this,
									UserValidateActivity.class);
							intent.putExtra("fCheckNo", result.getMessage());
							intent.putExtra("fAccountID", phone);
							intent.putExtra("type", 1);
							startActivityForResult(intent, 1);
						} else {
							ToastUtils.showMessage(UserGetPwdActivity.this, result.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastUtils.showMessage(UserGetPwdActivity.this, R.string.toast_error_connect);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the validate screen's success code is handled; the typed account is added so the
		// caller can read it back as fAccountID.
		if (resultCode == UserValidateActivity.RESULTCODE_SUCCESS) {
			ToastUtils.showMessage(this, "密码重置成功");
			data.putExtra("fAccountID", et_phone.getText().toString());
			setResult(RESULTCODE_SUCCESS, data);
			finish();
		}
	}
}
