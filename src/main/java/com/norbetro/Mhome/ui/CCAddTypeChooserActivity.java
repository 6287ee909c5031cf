/*
 * Shows three add options in a grid and opens the activity matching the tapped one, passing this
 * chooser's class name as the "from" extra.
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
 * 添加方式选择：扫码添加、手动添加中控，或添加智能设备
 */
public class CCAddTypeChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final Class<?>[] TARGETS = { CCZbarAddActivity.class, CCHandAddActivity.class, ApplianceAddDeviceActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		GridView gv = (GridView) findViewById(R.id.houseDiviceAdd_gv);
		gv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "扫码添加", "手动添加", "添加智能设备" }));
		gv.setOnItemClickListener(this);
	}

	/**
	 * No right-hand title button.
	 */
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择添加方式";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens the scan screen, 1 manual entry and 2 the smart-device screen.
		Intent intent = new Intent(this, TARGETS[position]);
		intent.putExtra("from", "CCAddTypeChooserActivity");
		startActivity(intent);
	}
}
