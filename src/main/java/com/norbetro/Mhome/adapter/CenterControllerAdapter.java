/*
 * List adapter that shows HouseInfo entries two to a row: row p shows entry 2p on the left and
 * entry 2p+1 on the right, and hides the right cell when that entry does not exist. Each cell
 * shows the entry's name, or its code when the name is empty, plus an icon picked by entry index.
 * A click on a cell reports the entry index, not the row, through OnItemClickListener.
 * isEditorMode decides whether both editor icons show in every row.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.HouseInfo;

import java.util.List;

/***
 * 中央控制器适配器
 *
 */
public class CenterControllerAdapter extends BaseAdapter {
	private List<HouseInfo> hs;
	private Context context;
	/** 判断是否处于编辑模式 */
	private boolean isEditorMode;

	public boolean isEditorMode() {
		return isEditorMode;
	}

	/**
	 * Read only in getView, so a change shows only on rows drawn after it.
	 */
	public void setEditorMode(boolean isEditorMode) {
		this.isEditorMode = isEditorMode;
	}

	public CenterControllerAdapter(List<HouseInfo> hs, Context context) {
		this.hs = hs;
		this.context = context;
	}

	public int getCount() {
		// Rows are the entry count halved and rounded up: 5 entries give (5+1)/2 = 3 rows.
		return (hs.size() + 1) / 2;
	}

	public Object getItem(int position) {
		return hs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 加载item布局文件
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.centercontroller_item,
					parent, false);
			// 找到控件

			TextView tv_1 = (TextView) convertView
					.findViewById(R.id.cc_item_tv_1);
			TextView tv_2 = (TextView) convertView
					.findViewById(R.id.cc_item_tv_2);
			viewHolder.tv_1 = tv_1;
			viewHolder.tv_2 = tv_2;
			viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.cc_item_iv_editor_1);
			viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.cc_item_iv_editor_2);
			viewHolder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.cc_item_rl_1);
			viewHolder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.cc_item_rl_2);
			// 设置标签
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 展示数据
		int position_left = position * 2;
		String name1 = hs.get(position_left).getfName();
		if (TextUtils.isEmpty(name1)) {
			name1 = hs.get(position_left).getfCode();
		}
		viewHolder.tv_1.setText(name1);

		//设置左边图片
		int res_left = context.getResources().getIdentifier(
				"jia" + (position_left % 4 + 1), "drawable",
				context.getPackageName());
		// The left icon cycles through four numbered drawable names by entry index: entry 0 uses
		// suffix 1, and entry 5 uses 5 % 4 + 1 = 2.
		Drawable drawable_left = context.getResources().getDrawable(res_left);
		drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(),
				drawable_left.getMinimumHeight());
		viewHolder.tv_1.setCompoundDrawables(null, drawable_left, null, null);

		// A click listener is attached only if one was set before the row is bound, and it passes
		// the entry index 2p.
		if (null != onItemClickListener) {
			viewHolder.tv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.onItemClick(position * 2);
				}
			});
		}
		int position_right = position * 2 + 1;
		// Only an odd entry count reaches this on its last row: with 5 entries, row 2 has right
		// index 5, which is past the last index 4.
		if (position_right > hs.size() - 1) {//不存在右边的元素
			viewHolder.rl_2.setVisibility(View.GONE);
		} else {
			// Shown again here because a recycled view may have had this cell hidden for an
			// earlier short row.
			viewHolder.rl_2.setVisibility(View.VISIBLE);
			String name2 = hs.get(position_right).getfName();
			if (TextUtils.isEmpty(name2)) {
				name2 = hs.get(position_right).getfCode();
			}
			viewHolder.tv_2.setText(name2);

			int res_right = context.getResources().getIdentifier(
					"jia" + (position_right % 4 + 1), "drawable",
					context.getPackageName());
			Drawable drawable_right = context.getResources().getDrawable(res_right);
			drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(),
					drawable_right.getMinimumHeight());
			viewHolder.tv_2.setCompoundDrawables(null, drawable_right, null, null);
			if (null != onItemClickListener) {
				viewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onItemClickListener.onItemClick(position * 2 + 1);
					}
				});
			}
		}

		if (isEditorMode) {
			viewHolder.iv_1.setVisibility(View.VISIBLE);
			viewHolder.iv_2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_1.setVisibility(View.GONE);
			viewHolder.iv_2.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView tv_1;
		public TextView tv_2;
		public ImageView iv_1;
		public ImageView iv_2;
		public RelativeLayout rl_1;
		public RelativeLayout rl_2;
	}

	/**
	 * A single listener shared by all cells; it is set through setOnItemClickListener.
	 */
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
