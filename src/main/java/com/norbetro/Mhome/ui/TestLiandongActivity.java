/*
 * Test screen whose seven buttons exercise LiandongUtils queries and show one field of each result
 * in a toast. onCreate looks up the buttons, routes all their clicks to the single onClick method,
 * and creates the shared LiandongUtils instance. onClick chooses the call by view id and passes
 * fixed numeric arguments. Each callback reads only the first element of a list, or one index of
 * the returned array. Two cases show a fixed number instead: one shows it right after starting its
 * request, and the other sends no request at all.
 */
package com.norbetro.Mhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.ResponseAllAutoInfo;
import com.norbetro.Mhome.beanJson.ResponseAllCondition;
import com.norbetro.Mhome.beanJson.ResponseAllExecute;
import com.norbetro.Mhome.beanJson.ResponseAllExecuteScene;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.List;

public class TestLiandongActivity extends BaseActivity implements
		View.OnClickListener {
	private Button GetAllAutoInfo_bt;
	private Button GetOneAutoInfo_bt;
	private Button GetOneAutoWeekDay_bt;
	private Button GetAllCondition_bt;
	private Button GetAllExecute_bt;
	private Button GetAllExecuteScene_bt;
	private Button SetAutoInfo;
	/**
	 * Created after the listeners are set, which is fine because a click can only arrive after
	 * onCreate returns.
	 */
	private LiandongUtils liandongUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testliandong);
		GetAllAutoInfo_bt = (Button) findViewById(R.id.getAllAutoInfo_bt);
		GetOneAutoInfo_bt = (Button) findViewById(R.id.getOneAutoInfo_bt);
		GetOneAutoWeekDay_bt = (Button) findViewById(R.id.getOneAutoWeekDay_bt);
		GetAllCondition_bt = (Button) findViewById(R.id.getAllCondition_bt);
		GetAllExecute_bt = (Button) findViewById(R.id.getAllExecute_bt);
		GetAllExecuteScene_bt = (Button) findViewById(R.id.getAllExecuteScene_bt);
		SetAutoInfo = (Button) findViewById(R.id.setAutoInfo_bt);
		GetAllAutoInfo_bt.setOnClickListener(this);
		GetOneAutoInfo_bt.setOnClickListener(this);
		GetOneAutoWeekDay_bt.setOnClickListener(this);
		GetAllCondition_bt.setOnClickListener(this);
		GetAllExecute_bt.setOnClickListener(this);
		GetAllExecuteScene_bt.setOnClickListener(this);
		SetAutoInfo.setOnClickListener(this);
		liandongUtils = new LiandongUtils(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "测试";
	}

	@Override
	public void onClick(View v) {
		// One listener serves all seven buttons, so the view id is the only thing that tells the
		// actions apart.
		switch (v.getId()) {
		case R.id.getAllAutoInfo_bt:
			// Fetches every item, and the callback shows the fName of the first one.
			liandongUtils
					.getAllAutoInfo(new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllAutoInfo>>() {

						@Override
						public void onLiandongCallBack(
								List<ResponseAllAutoInfo> body) {
							ResponseAllAutoInfo f = body.get(0);
							String s = f.getfName();
						
							ToastUtils.showMessage(
									TestLiandongActivity.this, s);
						}
					});
			break;
		case R.id.getOneAutoInfo_bt:

			// Unlike the list queries, this callback gets one object, and it shows the fUseStatus
			// of that object's first condition as "true" or "false".
			liandongUtils.getOneAutoInfo(2,
					new LiandongUtils.ONLIANDONGCALLBACKLISTENER<ResponseOneAutoInfo>() {

						@Override
						public void onLiandongCallBack(ResponseOneAutoInfo body) {
							boolean f1 = body.getCondition().get(0)
									.getfUseStatus();
							ToastUtils.showMessage(
									TestLiandongActivity.this, f1+"");
						}
					});

			break;
		case R.id.getOneAutoWeekDay_bt:

			// The callback gets a boolean array and shows only the value at index 2.
			liandongUtils.getOneAutoWeekDay(2, 4,
					new LiandongUtils.ONLIANDONGCALLBACKLISTENER<boolean[]>() {

						@Override
						public void onLiandongCallBack(boolean[] body) {
							String s = body[2]+"";
							ToastUtils.showMessage(
									TestLiandongActivity.this, s);
						}
					});
			break;
		case R.id.getAllCondition_bt:
			// Each result entry holds a nested item list, and the toast joins the first entry's
			// fRoomName with the fPhotoA of its first item.
			liandongUtils.getAllCondition(3, 4,
					new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllCondition>>() {

						@Override
						public void onLiandongCallBack(
								List<ResponseAllCondition> body) {
							ResponseAllCondition f = body.get(0);
							String s = f.getfRoomName();
							String s1 = f.getItem().get(0).getfPhotoA();
							ToastUtils.showMessage(
									TestLiandongActivity.this, s+s1);
						}
					});
			break;
		case R.id.getAllExecute_bt:
			// The toast joins the first entry's fRoomName with the fName of its first item.
			liandongUtils.getAllExecute(3, 4,
					new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecute>>() {

						@Override
						public void onLiandongCallBack(
								List<ResponseAllExecute> body) {
							ResponseAllExecute f = body.get(0);
							String s = f.getfRoomName();
							String s1 = f.getItem().get(0).getfName();						
							ToastUtils.showMessage(
									TestLiandongActivity.this, s+s1);
						}
					});
			
			// This toast runs right after the request is started, so it usually appears before the
			// callback's toast.
			ToastUtils.showMessage(TestLiandongActivity.this, 5+"");
			break;
		case R.id.getAllExecuteScene_bt:
			// The callback shows the fName of the first returned scene entry.
			liandongUtils.getAllExecuteScene(3, 4,
					new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecuteScene>>() {

						@Override
						public void onLiandongCallBack(
								List<ResponseAllExecuteScene> body) {
							ResponseAllExecuteScene f = body.get(0);
							String s = f.getfName();
							ToastUtils.showMessage(
									TestLiandongActivity.this, s);
						}
					});
			break;
		case R.id.setAutoInfo_bt:
			// Shows 7 and sends no request through liandongUtils.
			ToastUtils.showMessage(TestLiandongActivity.this, 7+"");
			break;
		}
	}

}
