/*
 * Base for screens. onCreate sets up config, the database, the loading dialog and the service
 * intent, and registers the activity with the application. setContentView places every layout
 * beneath a title bar built from the subclass's init hooks. Between onResume and onPause the
 * activity binds to the WebSocket service, exposes it as wsService once connected, and forwards
 * WSDATACHANGED broadcasts to onWsReceive. Subclasses must call super.onCreate first, because the
 * fields it sets are used everywhere else.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.norbetro.Mhome.AppApplication;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.SpUtils;
import com.norbetro.Mhome.widget.CustomTitleBar;
import com.norbetro.Mhome.widget.LoadingDialog;

/**
 * 界面基类：标题栏（由init*方法构建）、数据库、配置、加载框，恢复时绑定WsService并接收WSDATACHANGED广播
 */
public abstract class BaseActivity extends Activity {

	protected LoadingDialog pd;
	protected SpUtils sp;
	protected DbUtils db;
	protected WsService wsService;
	protected Intent wsIntent;
	protected String accountID;

	private CustomTitleBar titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = SpUtils.getInstance(this);
		accountID = sp.getString("accountId", "");
		db = DBHelper.getInstance(this);
		pd = new LoadingDialog(this);
		wsIntent = new Intent(this, WsService.class);
		// Paired with AppApplication.remove in onDestroy.
		AppApplication.add(this);
	}

	/**
	 * 标题栏在上，布局内容在下
	 */
	@Override
	public void setContentView(int layoutResID) {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		titlebar = new CustomTitleBar(this);
		titlebar.setBackgroundResource(R.color.bg_titlebar);
		// The init hooks run inside setContentView, so a hook must not rely on fields the subclass
		// sets only after calling setContentView.
		titlebar.setBt_left(initTitleLeftButton());
		titlebar.setBt_right(initTitleRightButton());
		titlebar.setBt_right2(initTitleRightButton2());
		TextView tv_center = new TextView(this);
		tv_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_title));
		tv_center.setTextColor(getResources().getColor(android.R.color.white));
		tv_center.setGravity(Gravity.CENTER);
		tv_center.setText(initTitleCenterString());
		titlebar.setTv_center(tv_center);
		// The title bar takes the full width at the fixed title bar height. The inflated layout is
		// then added beneath it in the same vertical container.
		ll.addView(titlebar, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_titlebar_height));
		// Inflating with ll as root attaches the layout's views to ll, so findViewById works right
		// after setContentView returns.
		LayoutInflater.from(this).inflate(layoutResID, ll);
		super.setContentView(ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE starts the service if needed. wsService stays null until
		// onServiceConnected arrives, so code must check it before use.
		bindService(wsIntent, conn, BIND_AUTO_CREATE);
		registerReceiver(dataReceiver, new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED"));
	}

	@Override
	protected void onPause() {
		unbindService(conn);
		// Mirrors the registration in onResume. Every pause follows a resume, so each unregister
		// matches an earlier register.
		unregisterReceiver(dataReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppApplication.remove(this);
		super.onDestroy();
	}

	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			// Called only when the service's process is lost. A normal unbind in onPause does not
			// clear wsService.
			wsService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			wsService = ((WsService.wsBinder) service).getService();
		}
	};

	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, where receivers registered this way deliver by default.
			onWsReceive(context, intent);
		}
	};

	/**
	 * WebSocket数据更新，子类按msgType处理
	 */
	protected void onWsReceive(Context context, Intent intent) {
	}

	/**
	 * 左按钮，默认返回
	 */
	protected View initTitleLeftButton() {
		// The default back button finishes the activity. Subclasses override this method to supply
		// a different view.
		ImageView bt_left = new ImageView(this);
		bt_left.setImageResource(R.drawable.title_fanhui_selector);
		bt_left.setScaleType(ImageView.ScaleType.CENTER);
		bt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return bt_left;
	}

	/**
	 * Subclasses must supply the first right button. The second defaults to null.
	 */
	protected abstract View initTitleRightButton();

	protected View initTitleRightButton2() {
		return null;
	}

	/**
	 * The title text is requested once, when setContentView builds the bar.
	 */
	protected abstract String initTitleCenterString();

	public CustomTitleBar getTitlebar() {
		return titlebar;
	}
}
