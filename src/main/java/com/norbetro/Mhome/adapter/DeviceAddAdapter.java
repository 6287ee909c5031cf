/*
 * Builds a new horizontal row for every pending device ID. Each row has a numbered label that
 * fills the spare width and a delete label whose click goes to the caller's listener, which reads
 * the row index from the tag.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 待添加的设备ID列表，每行带“删除”，点击交给listener，tag为行号
 */
public class DeviceAddAdapter extends ArrayAdapter<String> {

	private View.OnClickListener listener;

	public DeviceAddAdapter(Context context, List<String> deviceIds, View.OnClickListener listener) {
		// The resource is 0 because getView builds every row in code and never asks the superclass
		// to inflate one.
		super(context, 0, deviceIds);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call creates a fresh row.
		LinearLayout ll = new LinearLayout(getContext());
		ll.setPadding(30, 30, 30, 30);
		TextView tv = new TextView(getContext());
		// Labels count from 1, so position 0 holding "A1" reads "ID1：A1".
		tv.setText("ID" + (position + 1) + "：" + getItem(position));
		ll.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView del = new TextView(getContext());
		del.setText("删除");
		// The tag is the boxed Integer position, so the listener can cast it back to find which ID
		// to remove.
		del.setTag(position);
		del.setOnClickListener(listener);
		ll.addView(del);
		return ll;
	}
}
