/*
 * Shows a grid of device kinds for the category passed in the "type" extra. Tapping one returns
 * its image name with result code 1.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.CoustomListAdapter;

public class RoomDeviceAddActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.houseDiviceAdd_gv)
	private GridView gv_content;

	private String type; //设备类型
	
	private CoustomListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		ViewUtils.inject(this);
		
		type = getIntent().getStringExtra("type");
		
		initView();
	}
	
	private void initView() {
		// The adapter gets resource names built from the type. Example: type "light" gives
		// "device_type_light" and "device_type_light_img". A missing extra gives
		// "device_type_null".
		String strArr = "device_type_"+type;
		String imgArr = "device_type_"+type+"_img";
		
		adapter = new CoustomListAdapter(this, strArr, imgArr);
		gv_content.setAdapter(adapter);
		
		gv_content.setOnItemClickListener(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择类型";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The grid position indexes the adapter's image array directly, so grid items must be in
		// the same order as that array.
		intent.putExtra("img", adapter.getImgArr()[position]);
		setResult(1, intent);
		finish();
	}
}
