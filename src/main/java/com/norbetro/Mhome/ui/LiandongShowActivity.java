/*
 * Shows one linkage rule, picked by the fID intent extra, as two lists: its trigger conditions and
 * its execution items. onCreate starts the lookup through LiandongUtils. Its callback replaces the
 * stored condition and execute data, then calls showRows, which turns that data into text rows for
 * the two adapters. The start icon keeps its on/off state in the view tag and sends the flipped
 * fUseStatus over the socket. The two add controls open the condition and scene screens with the
 * IDs those screens need.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.ConditionListAdapter;
import com.norbetro.Mhome.adapter.ExecuteListAdapter;
import com.norbetro.Mhome.bean.ConditionItem;
import com.norbetro.Mhome.bean.ExecuteItem;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.Execute;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.ItemConditon;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.ItemExecute;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.Scene;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.Time;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo.condition;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.LiandongUtils.ONLIANDONGCALLBACKLISTENER;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiandongShowActivity extends BaseActivity implements View.OnClickListener {

	//联动界面的组件声明
	private ImageView mAddCondition_iv;
	private ImageView mIv_Start;
	private ListView mCondition_lv;
	private ListView mExecute_lv;
	private TextView mEmptyView1;
	private TextView mEmptyView2;
	private View mAddTask_view;

	//联动条件的列表
	private List<ConditionItem> conditonList_lv = new ArrayList<ConditionItem>();
	//联动执行的列表
	private List<ExecuteItem> executeList_lv = new ArrayList<ExecuteItem>();

	//联动工具类
	private LiandongUtils liandongUtils;
	/**
	 * Message number of the last enable/disable request, set from the current time on each toggle.
	 */
	private long msgNo_start_liandong;

	//联动ID
	private int fID;
	private String fName;

	//相关组数据联动条件
	private List<condition> condition_list;
	//相关联执行条件
	private Execute execute;
	private List<Scene> execute_sceneList;
	private List<ItemExecute> execute_itemList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liandong_show);

		mIv_Start = (ImageView) findViewById(R.id.iv_Start);
		// The tag holds the on/off state that onClick flips; it starts as false, so the first tap
		// sends status 1.
		mIv_Start.setTag(false);
		mIv_Start.setOnClickListener(this);
		
		//实例化工具类
		liandongUtils = new LiandongUtils(this);

		//获取前个页面传过来的联动ID
		Intent thisIntent = getIntent();
		// Defaults to 0 when the extra is absent; the same ID is sent in toggle requests and
		// passed on as fSetAutoID.
		fID = thisIntent.getIntExtra("fID", 0);
		fName = thisIntent.getStringExtra("fName");
		
		// Empty defaults so onClick and showRows see empty lists rather than null until the
		// response arrives.
		condition_list = new ArrayList<>();
		execute = new Execute();
		execute_sceneList = new ArrayList<>();
		execute_itemList = new ArrayList<>();
		//获取本条联动数据的详细信息	
		liandongUtils.getOneAutoInfo(fID, new ONLIANDONGCALLBACKLISTENER<ResponseOneAutoInfo>() {
			
			@Override
			public void onLiandongCallBack(ResponseOneAutoInfo responseOneAutoInfo) {
				// Overwrites the lists with the response's data, then builds the rows from them.
				condition_list = responseOneAutoInfo.getCondition();
				execute = responseOneAutoInfo.getExecute();
				execute_itemList = execute.getItem();
				execute_sceneList = execute.getScene();
				showRows();
			}
		});
		
		initView();
	}

	private void initView() {
		mAddCondition_iv = (ImageView) findViewById(R.id.add_condition_iv);
		mAddCondition_iv.setOnClickListener(this);
		mAddTask_view = findViewById(R.id.add_task_view);
		mAddTask_view.setOnClickListener(this);
		mCondition_lv = (ListView) findViewById(R.id.condition_listview);
		mExecute_lv = (ListView) findViewById(R.id.execute_listview);

		//设置listView的空布局
		mEmptyView1 = (TextView) findViewById(R.id.empty_tv1);
		mEmptyView2 = (TextView) findViewById(R.id.empty_tv2);
		mCondition_lv.setEmptyView(mEmptyView1);
		mExecute_lv.setEmptyView(mEmptyView2);
	}

	/**
	 * Appends one row per condition and one per execute item to the member row lists, then
	 * attaches a new adapter to each list view. The views come from initView, which must have run
	 * first. For example, an item with room name A, name B, condition C and value D, plus a time
	 * with condition E and value F, gives the row text ABCDEF.
	 */
	private void showRows() {
		//解析数据为listView的条目添加数据
		for (condition c : condition_list) {
			// One row per condition: room name, device name, condition and value of each item,
			// then the condition and value of each time, with no separators.
			String info = "";
			for (ItemConditon itemCondition : c.getItem()) {
				info += itemCondition.getfRoomName()+itemCondition.getfName()+itemCondition.getfCondition()+itemCondition.getfValue();
			}
			for (Time mTime : c.getTime()) {
				info += mTime.getfCondition()+mTime.getfValue();
			}
			// The row also carries the condition's fUseStatus.
			conditonList_lv.add(new ConditionItem(info, c.getfUseStatus()));
		}
		ConditionListAdapter adapter = new ConditionListAdapter(LiandongShowActivity.this,R.layout.item_condition,conditonList_lv);
		mCondition_lv.setAdapter(adapter);

		// The array is sized to the item count, and each slot also goes into executeList_lv, which
		// the adapter shows; only execute items become rows here.
		ExecuteItem executeItem[] = new ExecuteItem[execute_itemList.size()];
		for (int i = 0; i < execute_itemList.size(); i++) {
			ItemExecute itemExecute = execute_itemList.get(i);
			executeItem[i] = new ExecuteItem(itemExecute.getfRoomName()+itemExecute.getfName()+itemExecute.getfStatus());
			executeList_lv.add(executeItem[i]);
		}
		ExecuteListAdapter executeListAdapter = new ExecuteListAdapter(LiandongShowActivity.this, R.layout.item_execute, executeList_lv);
		mExecute_lv.setAdapter(executeListAdapter);
	}

	@Override
	public void onClick(View v) {
		// The message objects are built on every click, but only the start-icon branch fills and
		// sends them.
		int status = 1;
		TableMsgNoJson mTableMsg = new TableMsgNoJson();
		List<TableJson> mTableList = new ArrayList<TableJson>();
		TableJson mTable = new TableJson();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		switch (v.getId()) {
		case R.id.iv_Start:
			//获取打开此条联动信息的状态(true:打开;false:关闭)
			boolean isOpen = (boolean) mIv_Start.getTag();
			//设置下一次的状态
			if(isOpen){
				//如果上次打开状态为打开,此次即将关闭
				mIv_Start.setTag(false);
				status = 0;
			}else{
				//如果上次打开状态为关闭,此次即将打开
				mIv_Start.setTag(true);
				status = 1;
			}
			// The timestamp serves as this request's message number and is kept in
			// msgNo_start_liandong.
			msgNo_start_liandong = System.currentTimeMillis();
			mTableMsg.setMsgNo(msgNo_start_liandong);
			// Table 19 with type 2 carries fID and the new fUseStatus and is sent as request type
			// 12.
			mTable.setfTabID(19);
			mTable.setfType(2);
			dataMap.put("fID", fID);
			dataMap.put("fUseStatus",status);
			mTable.setfData(dataMap);
			mTableList.add(mTable);
			mTableMsg.setDatas(mTableList);
			SocketHelper.sendRequest(wsService, 12, mTableMsg);
			break;
		case R.id.add_condition_iv :
			//添加新的联动条件,跳转到条件设置界面
			Intent intent = new Intent(LiandongShowActivity.this,LiandongConditionActivity.class);
			// Passes -1 when no condition is loaded yet, otherwise the first condition's fID; it
			// is a float extra, so the receiver must read it as a float.
			intent.putExtra("fAutoConditionID", (float) (condition_list.isEmpty() ? -1 : condition_list.get(0).getfID()));
			// House ID from shared preferences, 0 if it was never stored.
			intent.putExtra("fHouseID", sp.getInt("houseInfoId", 0));
			startActivity(intent);
			break;
		case R.id.add_task_view:
			//添加新的联动执行,跳转到情景选择界面
			Intent intent1 = new Intent(LiandongShowActivity.this,LiandongExecuteSceneActivity.class);
			intent1.putExtra("fSetAutoID", fID);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected String initTitleCenterString() {
		return "回家联动";
	}

	@Override
	protected View initTitleRightButton() {
		// This screen has no right-hand title button.
		return null;
	}

}
