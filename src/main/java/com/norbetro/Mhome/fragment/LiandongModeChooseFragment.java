/*
 * Shows the list of automations loaded through LiandongUtils and opens a settings screen for the
 * one tapped. onCreateView creates empty parallel lists and binds the adapter to mItemsList.
 * refreshView puts an add button in the host title bar that opens LiandongAddNameActivity, and
 * refreshData refills every list from the fetch callback and notifies the adapter. onItemClick
 * reads fID_list at the clicked position, so that list must stay index-aligned with mItemsList. A
 * click less than one second after the last accepted click is refused with a toast.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.norbetro.Mhome.HomeActivity;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.LiandongItemAdapter;
import com.norbetro.Mhome.bean.LiandongItem;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.ResponseAllAutoInfo;
import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.ui.LiandongAddNameActivity;
import com.norbetro.Mhome.ui.LiandongSettingActivity;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.ToastUtils;
import com.norbetro.Mhome.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LiandongModeChooseFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private RoomInfo roomInfo;
	private TextView mTxt_tip;
	private LiandongItemAdapter adapter;

	private HomeActivity activity;
	private List<LiandongItem> mItemsList;
	private List<String> fName_list;
	private List<String> fPhoto_list;
	private List<Integer> fID_list;
	private List<Boolean> fUseStatus_list;
	private List<Integer> fTurnType_list;
	private ListView mListview;
	private WsService wsService;
	private long msgNo;
	private LiandongUtils liandongUtils;
	private LoadingDialog pd;
	private long lastClickTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nothing to attach to, so no view is built and none of
		// the fields below are set.
		if (container == null) {
			return null;
		}
		RelativeLayout mLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_liandong_choosemode, container, false);
		ViewUtils.inject(this, mLayout);
		// The cast requires the host to be HomeActivity; refreshView uses it to reach the title
		// bar.
		activity = (HomeActivity) getActivity();
		mItemsList = new ArrayList<LiandongItem>();
		fName_list = new ArrayList<String>();
		fPhoto_list = new ArrayList<String>();
		fID_list = new ArrayList<Integer>();
		fUseStatus_list = new ArrayList<Boolean>();
		fTurnType_list = new ArrayList<Integer>();
		liandongUtils = new LiandongUtils(getActivity());
		mTxt_tip = (TextView) mLayout.findViewById(R.id.iconnect_tip);
		mTxt_tip.setVisibility(View.VISIBLE);
		mListview = (ListView) mLayout.findViewById(R.id.iconnect_lv);
		// The adapter keeps this same mItemsList instance, so refreshData clears and refills it in
		// place rather than assigning a new list, and notifyDataSetChanged then redraws the rows.
		adapter = new LiandongItemAdapter(getActivity(),
				R.layout.item_iconnect, mItemsList);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(this);
		return mLayout;
	}

	@Override
	public void refreshView() {
		ImageView add_iv = (ImageView) activity.getTitlebar().getBt_right();
		add_iv.setImageResource(R.drawable.title_tianjiaanniu_selector);
		add_iv.setVisibility(View.VISIBLE);
		add_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LiandongAddNameActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void refreshData(long delay) {
		// The delay parameter is not used; each call fetches every automation again.
		new AsyncTask<Void, Void, List<LiandongItem>>(){
			@Override
			protected List<LiandongItem> doInBackground(Void... params) {
				liandongUtils.getAllAutoInfo(new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllAutoInfo>>() {
					@Override
					public void onLiandongCallBack(List<ResponseAllAutoInfo> responseAllAutoInfos) {
						// All five lists are cleared before the refill so each index keeps
						// matching the response order; for example, three responses fill indices 0
						// to 2 in every list.
						fID_list.clear();
						fName_list.clear();
						fUseStatus_list.clear();
						fPhoto_list.clear();
						fTurnType_list.clear();
						for (int i = 0;i<responseAllAutoInfos.size();i++){
							fID_list.add(responseAllAutoInfos.get(i).getfID());
							fName_list.add(responseAllAutoInfos.get(i).getfName());
							fUseStatus_list.add(responseAllAutoInfos.get(i).getfUseStatus());
							fPhoto_list.add(responseAllAutoInfos.get(i).getfPhoto());
							fTurnType_list.add(responseAllAutoInfos.get(i).getfTurnType());
						}
						LiandongItem[] item = new LiandongItem[fName_list.size()];
						mItemsList.clear();
						for (int i = 0;i<fName_list.size(); i++){
							// A null or empty photo falls back to the "liandong" value, so every
							// row gets an image value.
							if (fPhoto_list.get(i)==null||fPhoto_list.get(i).equals("")){
								item[i] = new LiandongItem(fName_list.get(i),"共1个联动关系","liandong");
							}else{
								item[i] = new LiandongItem(fName_list.get(i),"共1个联动关系",fPhoto_list.get(i));
							}
							mItemsList.add(item[i]);
						}
						// The tip is hidden whenever the callback runs, even if it delivered an
						// empty list.
						mTxt_tip.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				});
				return mItemsList;
			}
			@Override
			protected void onPostExecute(List<LiandongItem> list) {
				super.onPostExecute(list);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		long currentClickTime = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first click always passes. If the last accepted click
		// was at 10,000 ms, a click at 10,600 ms gives 600 and shows the toast. That refused click
		// leaves lastClickTime unchanged, so a click at 11,000 ms is accepted.
		if (currentClickTime - lastClickTime < 1000) {
			// 快于1000毫秒算快速点击了
			ToastUtils.showMessage(activity, R.string.toast_click_frequently);
		} else {
			lastClickTime = currentClickTime;
			Intent intent = new Intent(activity,
					LiandongSettingActivity.class);
			// The position indexes fID_list directly because mItemsList was built in the same
			// order from the same response.
			intent.putExtra("fSetAutoID", fID_list.get(position));
			startActivity(intent);
		}
	}
}
