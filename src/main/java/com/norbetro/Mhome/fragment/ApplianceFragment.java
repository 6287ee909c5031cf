/*
 * Shows the current house's devices in a list with pinned section headers, grouped as switches,
 * sockets and infrared devices. onCreateView builds the list state and adapter once. Each
 * refreshData call, made by BaseFragment when the fragment is shown or resumed, reloads the groups
 * from the local database and rebuilds the section lists in place. Tapping a row opens a detail
 * screen for that device.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.AppliaceAdapter;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.ui.DeviceDescriptionActivity;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ApplianceFragment extends BaseFragment{

	/**
	 * Section titles, kept index-aligned with deviceList; both lists are shared with the adapter,
	 * so they are changed in place and never reassigned.
	 */
	private List<String> headerList;
	@ViewInject(R.id.scene_devices_editor_plist)
	private PinnedHeaderListView plist;

	private AppliaceAdapter adapter;

	private List<RoomDevice> lampList;
	private List<RoomDevice> chazuoList;
	private List<RoomDevice> hongwaiList;
	private List<List<RoomDevice>> deviceList;

	private String[] types = null;
	
	public ApplianceFragment() {
		super();
		types = new String[3];
		types[0] = "开关";
		types[1] = "插座";
		types[2] = "红外";
	}
	
	@Override
	public void refreshView() {
		activity.getTitlebar().getBt_right().setVisibility(View.INVISIBLE);
		activity.getTitlebar().getBt_right2().setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void refreshData(long delay) {
		// Without a stored house id no query runs, and the three lists keep what they held before
		// (empty on first load).
		int ccId = sp.getInt("houseInfoId", 0);
		if (0 != ccId) {
			// 查询所有
			try {
				// Each query matches this house's rows whose fFunctionCode divided by 100 equals
				// the group number, sorted by fID; a DbException skips the later queries, leaving
				// those lists unchanged.
				lampList = db.findAll(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10101).and("fHouseID",
								"=", ccId).orderBy("fID"));
				chazuoList = db.findAll(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10102).and("fHouseID",
								"=", ccId).orderBy("fID"));
				hongwaiList = db.findAll(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10302).and("fHouseID",
								"=", ccId).orderBy("fID"));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		headerList.clear();
		deviceList.clear();
		// Empty groups, and groups whose query returned null, are left out, so section numbers
		// shift; for example with no sockets, section 1 is infrared.
		if (null != lampList && !lampList.isEmpty()) {
			deviceList.add(lampList);
			headerList.add(types[0]);
		}
		if (null != chazuoList && !chazuoList.isEmpty()) {
			deviceList.add(chazuoList);
			headerList.add(types[1]);
		}
		if (null != hongwaiList && !hongwaiList.isEmpty()) {
			deviceList.add(hongwaiList);
			headerList.add(types[2]);
		}
		// The adapter reads these same list objects, so this notification is all it needs to
		// redraw.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no parent container no view is created and initView is skipped.
		if (null == container) {
			return null;
		}
		
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_scenedeviceseditor, container, false);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}
	
	private void initView() {
		
		headerList = new ArrayList<String>();
		deviceList = new ArrayList<List<RoomDevice>>();
		
		// These placeholders give deviceList three empty sections until the first refreshData
		// clears and rebuilds it.
		lampList = new ArrayList<RoomDevice>();
		chazuoList = new ArrayList<RoomDevice>();
		hongwaiList = new ArrayList<RoomDevice>();
		
		deviceList.add(lampList);
		deviceList.add(chazuoList);
		deviceList.add(hongwaiList);
		
		plist.setCacheColorHint(android.R.color.transparent);
		plist.setVerticalScrollBarEnabled(false);
		plist.setSelector(R.color.transparent);
		
		adapter = new AppliaceAdapter(activity, headerList,
				deviceList);
		plist.setAdapter(adapter);
		
		PinnedHeaderListView.OnItemClickListener listener = new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section,
					int position, long id) {
				// section indexes deviceList directly, which stays aligned with the headers
				// because refreshData appends both in the same order.
				RoomDevice roomDevice = deviceList.get(section).get(position);
				Intent intent = new Intent(activity,
						DeviceDescriptionActivity.class);
				// putExtra with an object compiles only if RoomDevice is Serializable or
				// Parcelable; the detail activity reads it under the key roomDevice.
				intent.putExtra("roomDevice", roomDevice);
				startActivity(intent);
			}
		};
		
		plist.setOnItemClickListener(listener);
		plist.setDivider(getResources().getDrawable(R.drawable.divider_x));
	}
}
