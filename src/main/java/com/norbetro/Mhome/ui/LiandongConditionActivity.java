/*
 * Screen for setting the conditions of one linkage, identified by the house and auto-condition IDs
 * passed in the starting Intent. One tab lists sensor conditions grouped by room. They are fetched
 * through LiandongUtils into a list that backs ConditionCategoryAdapter. The other tab sets a time
 * point or a start–end range with time pickers. Ticking a time checkbox sends an add request over
 * the socket helper, stamped with the current time; onWsReceive matches the reply by that stamp
 * and stores the returned fID in sp under "=", ">" or "<". Unticking sends a delete for the fID
 * stored under that operator.
 */
package com.norbetro.Mhome.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.ConditionCategoryAdapter;
import com.norbetro.Mhome.bean.Condition;
import com.norbetro.Mhome.bean.LiandongCondition;
import com.norbetro.Mhome.bean.LiandongConditionCategoryItem;
import com.norbetro.Mhome.beanJson.ResponseAllCondition;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联动条件设置
 */
public class LiandongConditionActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mConditionCategory_lv;
	private ConditionCategoryAdapter mConditionCategoryAdapter;

//	temp 传感数据
	private View mChooseSensor_view,mChooseTime_view;
	private ImageView mChooseSensor_iv,mChooseTime_iv;
	private View mchooseSensor_layout,mChooseTime_layout;
	private CheckBox mChoose_yangan,mChoose_rentiganying,mChoose_yu,mChoose_fengli,mChoose_guangzhao,mChoose_wendu_dayu,mChoose_wendu_xiaoyu,mChoose_shidu_dayu,mChoose_shidu_xiaoyu;
	private TextView mYangan_tv,mFengli_tv,mGuangzhao_tv,mWendu_dayu_tv,mWendu_xiaoyu_tv,mShidu_dayu_tv,mShidu_xiaoyu_tv;
	private ImageView mYangan_down,mYangan_up,mFengli_down,mFengli_up,mGuangzhao_down,
	mGuangzhao_up,mWendu_dayu_down,mWendu_dayu_up,mWendu_xiaoyu_down,mWendu_xiaoyu_up,
	mShidu_dayu_down,mShidu_dayu_up,mShidu_xiaoyu_down,mShidu_xiaoyu_up;
	private String yangan,fengli,guangzhao,wendu_dayu,wendu_xiaoyu,shidu_dayu,shidu_xiaoyu;
	
	// 时间
	private TextView mTimePoint_tv,mTimeRange_start_tv,mTimeRange_end_tv;
	private CheckBox mChooseTimePoint_iv,mChooseTimeRange_iv;

	private LiandongUtils mliandongUtils;
	
	private  Condition mCondition;
	/**
	 * One entry per room with a non-null name. refreshConditionData fills it and
	 * mConditionCategoryAdapter displays it.
	 */
	private List<LiandongConditionCategoryItem> mLiandongConditionCategoryItem_list;
	
	// 联动联动时间点相关参数
	private int hour;
	private int minute;
	/**
	 * Both IDs come from the starting Intent, with -1 when absent. Both go into every condition
	 * fetch, and fAutoConditionID also goes into every added time condition.
	 */
	private int fHouseID;
	private int fAutoConditionID;
	
	/**
	 * Each holds the stamp, in epoch milliseconds, of the latest request of its kind, and starts
	 * at 0. onWsReceive compares a reply's msgNo against the add stamps to know which operator the
	 * returned fID belongs to.
	 */
	private long msgNo_addConditionEqualTiem_liandong,msgNo_addConditionBigTiem_liandong,msgNo_addConditionSmallTiem_liandong,msgNo_delConditionTiem_liandong;
	private long msgNo_addCondition_liandong,msgNo_delCondition_liandong;
									
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView, so the layout inflated there takes it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.activity_liandong_condition);
		
		mCondition = new Condition();
		mliandongUtils = new LiandongUtils(this);
		
		// The ID arrives as a float extra and is truncated to int: 7.0f gives 7, and a missing
		// extra gives -1.
		fAutoConditionID =(int)getIntent().getFloatExtra("fAutoConditionID",-1);
		fHouseID =getIntent().getIntExtra("fHouseID",-1);
		
		mLiandongConditionCategoryItem_list = new ArrayList<LiandongConditionCategoryItem>();
		
		// 从服务器更新数据
		refreshConditionData(fHouseID,fAutoConditionID);
		refreshConditionTimeData();
		
		// This runs after the fetch has started, and it creates the adapter that the fetch
		// callback notifies.
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView(){
		mChooseSensor_view = findViewById(R.id.choose_sensor_tab);
		mChooseSensor_view.setOnClickListener(this);
		
		mChooseTime_view = findViewById(R.id.choose_time_tab);
		mChooseTime_view.setOnClickListener(this);
		
		mChooseSensor_iv = (ImageView)findViewById(R.id.choose_sensor_iv);
		mChooseTime_iv = (ImageView)findViewById(R.id.choose_time_iv);
		mChooseTime_layout = findViewById(R.id.choose_time_layout);
		mchooseSensor_layout = findViewById(R.id.choose_sensor_layout);
		
		mConditionCategory_lv = (ListView)findViewById(R.id.ls_condition_sensor);
		mConditionCategoryAdapter = new ConditionCategoryAdapter(this, mLiandongConditionCategoryItem_list, this);
		mConditionCategory_lv.setAdapter(mConditionCategoryAdapter);
		// The ListView itself is disabled; the adapter is also given this activity as its listener
		// argument.
		mConditionCategory_lv.setEnabled(false);
		
		// 时间
		mTimePoint_tv = (TextView) findViewById(R.id.timepoint_tv);
		mTimeRange_start_tv = (TextView) findViewById(R.id.timerange_start_tv);
		mTimeRange_end_tv = (TextView) findViewById(R.id.timerange_end_tv);
		mChooseTimePoint_iv = (CheckBox) findViewById(R.id.choose_timepoint_iv);
		mChooseTimePoint_iv.setOnClickListener(this);
		mChooseTimeRange_iv = (CheckBox) findViewById(R.id.choose_timerange_iv);
		mChooseTimeRange_iv.setOnClickListener(this);
		
		// This must run after the three time TextViews above are found, since it attaches their
		// click listeners.
		settingTime();
	}
	
	/**
	 * 获取联动条件列表
	 * @param fHouseID
	 * @param fAutoConditionID
	 */
	private void refreshConditionData(int fHouseID,int fAutoConditionID){
			// The callback calls notifyDataSetChanged on the adapter built in initView, so it must
			// not run before initView has finished.
			mliandongUtils.getAllCondition(fHouseID,fAutoConditionID, new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllCondition>>() {
				@Override
				public void onLiandongCallBack(List<ResponseAllCondition> responseAllConditions) {
					List<LiandongCondition> mLiandongConditon_list = new ArrayList<LiandongCondition>();
					// The list is cleared and refilled in place rather than replaced, because the
					// adapter was built with this same list object.
					mLiandongConditionCategoryItem_list.clear();
					for(ResponseAllCondition responseAllCondition:responseAllConditions){
						//ignore no roomsensor
						if(responseAllCondition.getfRoomName() == null){continue;}
						LiandongConditionCategoryItem mLiandongConditionCategoryItem = new LiandongConditionCategoryItem();  
						mLiandongConditon_list.clear();
						// Each of the eight fields of every server item is copied into a
						// LiandongCondition for the room's category.
						for(int i=0; i<responseAllCondition.getItem().size();i++){
							LiandongCondition mLiandongCondition = new LiandongCondition();
							mLiandongCondition.setfID(responseAllCondition.getItem().get(i).getfID());
							mLiandongCondition.setfCodeID(responseAllCondition.getItem().get(i).getfCodeID());
							mLiandongCondition.setfFunction(responseAllCondition.getItem().get(i).getfFunction());
							mLiandongCondition.setfFunctionCode(responseAllCondition.getItem().get(i).getfFunctionCode());
							mLiandongCondition.setfName(responseAllCondition.getItem().get(i).getfName());
							mLiandongCondition.setfPhotoA(responseAllCondition.getItem().get(i).getfPhotoA());
							mLiandongCondition.setfCondition(responseAllCondition.getItem().get(i).getfCondition());
							mLiandongCondition.setfValue(responseAllCondition.getItem().get(i).getfValue());
							mLiandongConditon_list.add(mLiandongCondition);
						}
						mLiandongConditionCategoryItem.setCategoryName(responseAllCondition.getfRoomName());
						mLiandongConditionCategoryItem.setItem(mLiandongConditon_list);
						mLiandongConditionCategoryItem_list.add(mLiandongConditionCategoryItem);
					}
					mConditionCategoryAdapter.notifyDataSetChanged();
				}
			});
	}
	
	private void refreshConditionTimeData(){
	}
	
	private void settingTime(){
		
		// Each time label opens its own picker, and the chosen time is written back into that
		// label.
		mTimePoint_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimePointPickerDialog();
			}
		});
		
		mTimeRange_start_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeRangeStartPickerDialog();
			}
		});
		
		mTimeRange_end_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeRangeEndPickerDialog();
			}
		});
		
	}

	private void showTimePointPickerDialog() {
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
	           @Override
	           public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String strHourofDay;
					String strMinute;
					// Both parts are padded to two digits, so 9:05 becomes "09:05" and 14:30 stays
					// "14:30".
					if(hourOfDay<10){
						strHourofDay = "0"+hourOfDay;
					}else{
						strHourofDay = ""+hourOfDay;
					}
					if(minute<10){
						strMinute = "0"+minute;
					}else{
						strMinute = ""+minute;
					}
					mTimePoint_tv.setText(strHourofDay+":"+strMinute);
	           }
	       };
  	
	       // The picker opens at the fields hour and minute, which nothing assigns. It
	       // therefore starts at 00:00 until something sets them.
	       TimePickerDialog timePickerDialog = new TimePickerDialog(this, listener, this.hour, this.minute,true);
	       timePickerDialog.show();
	}
	
	/**
	 * This works the same as the time-point picker, but writes into the range start label.
	 */
	private void showTimeRangeStartPickerDialog() {
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
	           @Override
	           public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String strHourofDay;
					String strMinute;
					if(hourOfDay<10){
						strHourofDay = "0"+hourOfDay;
					}else{
						strHourofDay = ""+hourOfDay;
					}
					if(minute<10){
						strMinute = "0"+minute;
					}else{
						strMinute = ""+minute;
					}
					mTimeRange_start_tv.setText(strHourofDay+":"+strMinute);
	           }
	   };
  		TimePickerDialog timePickerDialog = new TimePickerDialog(this, listener, this.hour, this.minute,true);
  		timePickerDialog.show();
	}
	
	/**
	 * This works the same as the time-point picker, but writes into the range end label.
	 */
	private void showTimeRangeEndPickerDialog() {
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
	           @Override
	           public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String strHourofDay;
					String strMinute;
					if(hourOfDay<10){
						strHourofDay = "0"+hourOfDay;
					}else{
						strHourofDay = ""+hourOfDay;
					}
					if(minute<10){
						strMinute = "0"+minute;
					}else{
						strMinute = ""+minute;
					}
					mTimeRange_end_tv.setText(strHourofDay+":"+strMinute);
	           }
	   };
  		TimePickerDialog timePickerDialog = new TimePickerDialog(this, listener, this.hour, this.minute,true);
  		timePickerDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Switching tabs swaps the selected and unselected icons, shows one layout, hides the
			// other, and reloads that tab's data.
			case R.id.choose_sensor_tab:
				mChooseSensor_iv.setImageResource(R.drawable.xuanzhong_fang);
				mChooseTime_layout.setVisibility(View.GONE);
				mchooseSensor_layout.setVisibility(View.VISIBLE);
				mChooseTime_iv.setImageResource(R.drawable.weixuanzhong_fang);
				
				refreshConditionData(fHouseID,fAutoConditionID);
				break;
			case R.id.choose_time_tab:
				mChooseTime_iv.setImageResource(R.drawable.xuanzhong_fang);
				mchooseSensor_layout.setVisibility(View.GONE);
				mChooseTime_layout.setVisibility(View.VISIBLE);
				mChooseSensor_iv.setImageResource(R.drawable.weixuanzhong_fang);
				
				refreshConditionTimeData();
				break;
			case R.id.choose_timepoint_iv:
				// isChecked already reflects the state after the click, so a checked box means the
				// user has just enabled the condition.
				if(mChooseTimePoint_iv.isChecked()){
					String mTimePoint = mTimePoint_tv.getText().toString();
					// Seconds are appended to the label text, so "09:05" is sent as "09:05:00".
					// The -1 fID is ignored for an add.
					optConditionTiemItem("addConditionTime","=",mTimePoint+":00",-1);
				}else{
					// A delete is sent only when an fID was stored under "=" by an earlier
					// successful add. Otherwise unticking sends nothing.
					if(sp.contains("=")){
						optConditionTiemItem("delConditionTime", "", "", sp.getInt("=", -1));
					}
				}
				break;
			case R.id.choose_timerange_iv:
				if(mChooseTimeRange_iv.isChecked()){
					String mTimeStart = mTimeRange_start_tv.getText().toString();
					String mTimeEnd = mTimeRange_end_tv.getText().toString();
					// Two separate requests are sent for a range; the "<" stamp is the ">" one plus
					// one, so the handler stores each reply's fID under its own operator.
					optConditionTiemItem("addConditionTime",">",mTimeStart+":00",-1);
					optConditionTiemItem("addConditionTime","<",mTimeEnd+":00",-1);
				}else {
					// Each bound was added as its own condition, so each is deleted separately
					// using its own stored fID.
					if(sp.contains(">")){
						optConditionTiemItem("delConditionTime", "", "", sp.getInt(">", -1));
					}
					if(sp.contains("<")){
						optConditionTiemItem("delConditionTime", "", "", sp.getInt("<", -1));
					}
				}
				break;
				
		default:
			break;
		}
	}

	/**
	 * 增加或者删除时间条件
	 * @param opt
	 * @param fCondition
	 * @param fValue
	 * @param fID
	 */
	private void optConditionTiemItem(
			String opt,
			String fCondition,
			String fValue,
			int fID) {
		// One request wraps a list holding a single TableJson, whose fData map carries the
		// condition fields.
		TableMsgNoJson tj = new TableMsgNoJson();
		List<TableJson> as = new ArrayList<TableJson>();

		TableJson ab = new TableJson();
		Map map = new HashMap();

		// Every time condition targets table 24. fType 1 marks an add and 4 marks a delete.
		ab.setfTabID(24);

		if (opt.equals("addConditionTime")) {
			ab.setfType(1);
			if(fCondition.equals("=")){
				msgNo_addConditionEqualTiem_liandong = System.currentTimeMillis();
				tj.setMsgNo(msgNo_addConditionEqualTiem_liandong);
			}else if(fCondition.equals(">")){
				msgNo_addConditionBigTiem_liandong = System.currentTimeMillis();
				tj.setMsgNo(msgNo_addConditionBigTiem_liandong);
			}else if(fCondition.equals("<")){
				// The stamp is derived from the last ">" stamp, so it depends on the ">" add being
				// made just before in the same click. For example, ">" at 1000 gives "<" 1001.
				msgNo_addConditionSmallTiem_liandong = msgNo_addConditionBigTiem_liandong + 1;
				tj.setMsgNo(msgNo_addConditionSmallTiem_liandong);
			}
			map.put("fAutoConditionID", fAutoConditionID);
			map.put("fCondition", fCondition);
			map.put("fValue", fValue);
		} else if (opt.equals("delConditionTime")) {
			ab.setfType(4);
			msgNo_delConditionTiem_liandong = System.currentTimeMillis();
			tj.setMsgNo(msgNo_delConditionTiem_liandong);
			map.put("fID", fID);
		}

		ab.setfData(map);

		as.add(ab);

		tj.setDatas(as);

		// Message type 12 here matches the msgType 12 case that onWsReceive handles.
		SocketHelper.sendRequest(wsService, 12, tj);
	}
	
	public void optConditionItem(
			String opt,
			int fCodeID,
			int fFunction,
			int fCondition,
			String fValue) {
	}

	private void delConditionItem(){

	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		
		// A reply without msgNo gets -1. That differs from every stamp, since stamps are 0 or a
		// current time.
		long msgNo = intent.getLongExtra("msgNo", -1);
		
		// Only replies whose msgNo equals one of the three add stamps are handled here. Other
		// messages go only to the base class handler above.
		if (msgNo == msgNo_addConditionEqualTiem_liandong || 
				msgNo == msgNo_addConditionBigTiem_liandong ||
				msgNo == msgNo_addConditionSmallTiem_liandong) {
			
			int msgType = intent.getIntExtra("msgType", 0);
			switch (msgType) {
			case 12:
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				// A result of 0 means success. Any other value shows "添加失败" with the server's
				// reason.
				if (0 == result) {
					
					Bundle bundleObject = intent.getExtras();
					ArrayList<TableJson> tjList = (ArrayList<TableJson>)bundleObject.getSerializable("responses_12");
					// The fID is read from the first response's fData through its string form and
					// truncated, so "15.0" gives 15.
					float fID = Float.valueOf(tjList.get(0).getfData().get("fID").toString());
					// The stamp that matched selects the operator key, so a later untick can find
					// this fID in sp.
					if(msgNo == msgNo_addConditionEqualTiem_liandong){
						sp.put("=", (int)fID);
					}else if(msgNo == msgNo_addConditionBigTiem_liandong){
						sp.put(">", (int)fID);
					}else if(msgNo == msgNo_addConditionSmallTiem_liandong){
						sp.put("<", (int)fID);
					}
					
					// pd is dismissed on both the success and the failure path.
					pd.dismiss();
	
				} else {
					ToastUtils.showMessage(this
							, "添加失败：" + reason);
	
					pd.dismiss();
				}
				break;
			default:
				break;
			}
		
		}
	}
	
	@Override
	protected View initTitleRightButton() {
		// The right title button is a visible ImageView with no image or click listener set here.
		ImageView bt_right = new ImageView(this);
		bt_right.setVisibility(View.VISIBLE);
		return bt_right;
	}


	@Override
	protected String initTitleCenterString() {
		return "联动条件";
	}
}
