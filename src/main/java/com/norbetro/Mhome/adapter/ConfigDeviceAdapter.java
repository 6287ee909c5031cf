/*
 * Shows each non-code gateway device as one row of the stock single-line layout. The superclass
 * builds or reuses the row, and getView then replaces its text with the hex code ID and the status
 * description.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbetro.Mhome.bean.GatewayNonCodeDevice;

import java.util.List;

/**
 * 无码设备链接进度：每行设备ID（十六进制）和状态描述
 */
public class ConfigDeviceAdapter extends ArrayAdapter<GatewayNonCodeDevice> {

	public ConfigDeviceAdapter(Context context, List<GatewayNonCodeDevice> devices) {
		super(context, android.R.layout.simple_list_item_1, devices);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast works because the root of simple_list_item_1 is a TextView. The superclass
		// either reuses convertView or inflates that layout.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		GatewayNonCodeDevice d = getItem(position);
		String status = d.getmStatusDescription();
		// A null description becomes an empty string, so the row never shows "null". For example,
		// code ID 255 with status "OK" shows "FF  OK".
		tv.setText(Long.toHexString(d.getfCodeID()).toUpperCase() + "  " + (null == status ? "" : status));
		return tv;
	}
}
