/*
 * Shows appliance pictures in a grid built from two resource arrays found by name. Tapping a tile
 * returns that picture's image name to the caller and closes the screen.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.CoustomListAdapter;

/**
 * 电器图片选择器，选中的图片名以img返回（结果码1）
 */
public class ApplianceImgChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private CoustomListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		GridView gv = (GridView) findViewById(R.id.houseDiviceAdd_gv);
		// Tile names and images come from the arrays named here. position later indexes getImgArr
		// directly, so the tile order must follow the image array.
		adapter = new CoustomListAdapter(this, "arry_appliance_name", "arry_appliance_img");
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择电器图片";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("img", adapter.getImgArr()[position]);
		// The result code is 1, not RESULT_OK (-1), so the caller must check for 1 in
		// onActivityResult.
		setResult(1, intent);
		finish();
	}
}
