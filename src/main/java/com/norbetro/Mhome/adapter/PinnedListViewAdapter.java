/*
 * Feeds a pinned-header list with one header per menu title. Rows appear only under the third
 * header, where each room's name is listed. Headers and rows share one TextView builder that
 * differs only in left padding, so rows sit further right than headers.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.Mhome.bean.RoomInfo;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 侧滑菜单：每个Fragment位置一个分组，房间（含“默认”）列在第2组下
 */
public class PinnedListViewAdapter extends SectionedBaseAdapter {

	private Context context;
	private List<RoomInfo> rooms;
	private String[] menu_string = { "最近使用", "情景模式", "房间", "数据地图", "联动模式", "设置", "环境监测" };

	public PinnedListViewAdapter(Context context, List<RoomInfo> rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	public String[] getMenu_string() {
		return menu_string;
	}

	@Override
	public Object getItem(int section, int position) {
		// The section is ignored because only section 2 ever reports rows.
		return rooms.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return menu_string.length;
	}

	@Override
	public int getCountForSection(int section) {
		// Section 2 is the third title, "房间". Every other section has zero rows, so only its
		// header shows.
		return 2 == section ? rooms.size() : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// Rows get left padding 90 and headers get 40. This indents rooms under their title.
		return text(convertView, rooms.get(position).getfName(), 90);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return text(convertView, menu_string[section], 40);
	}

	/**
	 * Reuses convertView when one is given. Size 18 and white text are applied only when the view
	 * is created. Padding and text are reset on every call, because a recycled view may have
	 * served as a header or as a row with different padding.
	 */
	private View text(View convertView, String s, int left) {
		TextView tv = (TextView) convertView;
		if (null == tv) {
			tv = new TextView(context);
			tv.setTextSize(18);
			tv.setTextColor(context.getResources().getColor(android.R.color.white));
		}
		tv.setPadding(left, 30, 30, 30);
		tv.setText(s);
		return tv;
	}
}
