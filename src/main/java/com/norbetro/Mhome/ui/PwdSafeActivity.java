/*
 * Shows the account's security details. On creation it loads the local AccountInfo whose
 * fAccountID matches the ID in shared preferences and shows its mobile number. The phone and mail
 * rows open editors with the current info and wait for a result. The returned name extra then
 * updates both the text view and the in-memory info object.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.ui.editor.EditorSafeTelActivity;

/**
 * 密保安全界面
 */
public class PwdSafeActivity extends BaseActivity {
	@ViewInject(R.id.safe_tv_tel)
	private TextView tv_tle;
	@ViewInject(R.id.safe_tv_mail)
	private TextView tv_mail;

	private AccountInfo info;
	/**
	 * Request codes that onActivityResult uses to tell which editor returned.
	 */
	public static final int REQUESTCODE_TEL = 0;
	public static final int REQUESTCODE_MAIL = 1;
	public static final int REQUESTCODE_PWD = 2;

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "密码与安全";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdsafe);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		try {
			// findFirst yields null when no row matches; a DbException is printed and also leaves
			// info null.
			info = db.findFirst(Selector.from(AccountInfo.class).where("fAccountID", "=", sp.getString("accountId", "")));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (null != info) {
			tv_tle.setText(info.getfMobile());
		} else {
			// An empty AccountInfo replaces null, so the click handlers and onActivityResult can
			// pass and update info without a null check.
			info = new AccountInfo();
		}
	}

	@OnClick({ R.id.safe_rl_tel, R.id.safe_rl_mail, R.id.safe_rl_pwd })
	public void onClick(View v) {
		Intent intent = null;
		// The password row is bound here too, but it falls to default and opens nothing.
		switch (v.getId()) {
		case R.id.safe_rl_tel:
			intent = new Intent(PwdSafeActivity.this, EditorSafeTelActivity.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, REQUESTCODE_TEL);
			break;
		case R.id.safe_rl_mail:
			intent = new Intent(PwdSafeActivity.this, StringEditorActivity.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, REQUESTCODE_MAIL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns when the editor closed without a result intent, leaving both views and info
		// unchanged.
		if (null == data)
			return;
		String name = "";
		switch (requestCode) {
		case REQUESTCODE_TEL:// 联系方式
			name = data.getStringExtra("name");
			tv_tle.setText(name);
			// Only the in-memory info changes here; nothing in this method writes it to the
			// database.
			info.setfMobile(name);
			break;
		case REQUESTCODE_MAIL:// 收货地址
			name = data.getStringExtra("name");
			tv_mail.setText(name);
			info.setfAddr(name);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
	}
}
