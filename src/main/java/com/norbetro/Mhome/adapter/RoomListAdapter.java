/*
 * Fills a grid of room tiles from custom_listitem. Each tile shows the room's name with its
 * "_light" drawable above the text, and in editor mode an edit icon on the right, except on the
 * first tile. The static setItem is also used by other grids to draw tiles the same way.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.RoomInfo;

import java.util.List;

/**
 * 房间格子，位置0为“默认”房间（不可编辑）
 */
public class RoomListAdapter extends ArrayAdapter<RoomInfo> {

	private boolean isEditorMode;

	public RoomListAdapter(List<RoomInfo> rooms, Context context) {
		super(context, R.layout.custom_listitem, R.id.custom_listitem_tv, rooms);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomInfo room = getItem(position);
		// Position 0 never gets the edit icon, in either mode. A change to isEditorMode shows only
		// after the adapter is redrawn.
		return setItem(super.getView(position, convertView, parent), room.getfName(), room.getfPhoto(), isEditorMode && 0 != position);
	}

	/**
	 * 格子显示名称和上方图片（图片名加“_light”），编辑模式右侧显示编辑图标
	 */
	public static View setItem(View view, String name, String img, boolean editor) {
		TextView tv = (TextView) view.findViewById(R.id.custom_listitem_tv);
		Context c = view.getContext();
		tv.setText(name);
		// The drawable is found by name at run time. For example, img "bedroom" looks for drawable
		// "bedroom_light". If no such drawable exists, getIdentifier returns 0 and the tile has no
		// top image.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, c.getResources().getIdentifier(img + "_light", "drawable", c.getPackageName()),
				editor ? R.drawable.title_bianji_selector : 0, 0);
		return view;
	}

	public boolean isEditorMode() {
		return isEditorMode;
	}

	public void setEditorMode(boolean isEditorMode) {
		this.isEditorMode = isEditorMode;
	}
}
