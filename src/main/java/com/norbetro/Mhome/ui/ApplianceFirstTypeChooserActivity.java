/*
 * Offers two appliance categories in a grid, reusing the device-add layout. The chosen category
 * opens the device-add screen with its 1-based number as a string extra. The title bar shows only
 * the default back button and the title.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.norbetro.Mhome.R;

/**
 * 电器大类选择，第i项（从1起）以type打开RoomDeviceAddActivity（读device_type_i数组）
 */
public class ApplianceFirstTypeChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		GridView gv = (GridView) findViewById(R.id.houseDiviceAdd_gv);
		gv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "灯光", "电器" }));
		gv.setOnItemClickListener(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择电器类型";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, RoomDeviceAddActivity.class);
		// Position 0 becomes "1" and position 1 becomes "2". The value is a String, so the
		// receiving screen must read it with getStringExtra.
		intent.putExtra("type", String.valueOf(position + 1));
		startActivity(intent);
	}
}
