/*
 * Profile screen for the logged-in account, loaded from the local database by the stored
 * accountId. Name and area edits open editor activities with the AccountInfo as an extra; when
 * either returns data, the screen reloads from the database. A gender change goes over the socket
 * as message type 11, a single-row update holding fID and fGender, tagged with a timestamp msgNo.
 * onWsReceive takes only replies carrying that msgNo and reloads the form when the result is 0.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorUserInfoAreaActivity;
import com.norbetro.Mhome.ui.editor.EditorUserInfoNameActivity;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity {
	@ViewInject(R.id.userinfo_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.userinfo_tv_account)
	private TextView tv_account;
	@ViewInject(R.id.userinfo_tv_area)
	private TextView tv_area;
	@ViewInject(R.id.userinfo_rg_sex)
	private RadioGroup rg_sex;

	private AccountInfo info;

	/**
	 * Id of the latest gender request; a socket reply is accepted only if its msgNo matches this
	 * value.
	 */
	private long msgNo;

	/**
	 * Time of the last gender request attempt, used to throttle changes to one per second.
	 */
	private long lastClickItem;

	public static final int REQUESTCODE_AREA = 1;

	/**
	 * Both request codes lead to the same reload in onActivityResult.
	 */
	public static final int REQUESTCODE_NAME = 0;

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "个人信息";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		ViewUtils.inject(this);
		refreshData();
	}

	/**
	 * 刷新界面数据
	 */
	private void refreshData() {
		// With no saved account, the fallback text is used as the lookup key.
		String accountId = sp.getString("accountId", "未登录");
		try {
			// If the query throws, info keeps its earlier value (null on the first call), so edits
			// are refused with a toast.
			info = db.findFirst(Selector.from(AccountInfo.class).where("fAccountID", "=", accountId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (null != info) {
			tv_account.setText(accountId);
			tv_name.setText(info.getfName());
			tv_area.setText(info.getfAddr());
			// Gender 1 selects the nan button; any other value selects nv.
			rg_sex.check(1 == info.getfGender() ? R.id.userinfo_rb_nan : R.id.userinfo_rb_nv);
		}

		// On the first call the listener is attached after check(), so filling the form sends no
		// request.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (null == info) {
					ToastUtils.showMessage(UserInfoActivity.this, "修改失败");
					return;
				}
				int sex = 0;
				int id = rg_sex.getCheckedRadioButtonId();
				if (R.id.userinfo_rb_nan == id) {
					sex = 1;
				} else {
					sex = 0;
				}
				sendRequestUpdateSex(sex);
			}
		});

		if (null != info) {
			// The loaded row gets the account id set so the editor screens receive it with the
			// object.
			info.setfAccountID(accountId);
		}
	}

	@OnClick({ R.id.userinfo_rl_name, R.id.userinfo_rl_area })
	public void onClick(View v) {
		if (null == info) {
			ToastUtils.showMessage(this, "修改失败");
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.userinfo_rl_name:
			intent = new Intent(this, EditorUserInfoNameActivity.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, REQUESTCODE_NAME);
			break;
		case R.id.userinfo_rl_area:
			intent = new Intent(this, EditorUserInfoAreaActivity.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, REQUESTCODE_AREA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored; with data, both editors lead to a fresh read from the
		// database.
		if (null != data) {
			switch (requestCode) {
			case REQUESTCODE_NAME:
				refreshData();
				break;
			case REQUESTCODE_AREA:
				refreshData();
				break;
			}
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// The boxed Long is unboxed for the comparison; a missing extra reads as -1.
		Long msgNo = intent.getLongExtra("msgNo", -1);
		if (msgNo == this.msgNo) {
			int msgType = intent.getIntExtra("msgType", 0);
			switch (msgType) {
			// Type 11 is the type sent by sendRequestUpdateSex; its result 0 means the update was
			// applied.
			case 11:
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				if (0 == result) {
					ToastUtils.showMessage(this, "修改成功");
					refreshData();
				} else {
					ToastUtils.showMessage(this, "修改失败：" + reason);
				}
				pd.dismiss();
				break;
			}
		}
	}

	/**
	 * 发送请求 修改性别
	 */
	private void sendRequestUpdateSex(int gender) {
		long currentClickItem = System.currentTimeMillis();
		// Rejected attempts also restart the window: changes at 0, 800 and 1700 ms send only the
		// first, since 1700 - 800 is not over 1000.
		if (currentClickItem - lastClickItem > 1000) {
			lastClickItem = currentClickItem;
			pd.setDialogText("正在修改...");
			pd.show();

			TableMsgNoJson tableMsgNoJson = new TableMsgNoJson();
			// The send time doubles as the request id, e.g. a request sent at 1700000000000 ms is
			// matched only by a reply carrying that msgNo.
			msgNo = System.currentTimeMillis();
			tableMsgNoJson.setMsgNo(msgNo);

			List<TableJson> tableJsons = new ArrayList<TableJson>();
			TableJson tableJson = new TableJson();
			tableJson.setfTabID(2);
			tableJson.setfType(2);

			// Only fID and the new gender are sent, so the row is picked by fID and just fGender
			// changes.
			Map<String, Object> updateMap = new HashMap<String, Object>();
			updateMap.put("fID", info.getfID());
			updateMap.put("fGender", gender);

			tableJson.setfData(updateMap);
			tableJsons.add(tableJson);
			tableMsgNoJson.setDatas(tableJsons);
			SocketHelper.sendRequest(wsService, 11, tableMsgNoJson);
		} else {
			// Each rejected attempt restarts the one second window, as in the trace above.
			lastClickItem = currentClickItem;
			ToastUtils.showMessage(this, R.string.toast_click_frequently);
		}
	}
}
