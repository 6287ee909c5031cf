/*
 * Sectioned adapter for a pinned-header list: each section is one inner list of RoomDevice, with
 * its header text taken from headrList at the same index. Each row shows up to four devices side
 * by side. getItemView picks the four devices for the row, clears all four cells, then fills each
 * cell with the device name and an icon found by resource name. The icon name is the device's own
 * photo name; if that is empty it is the FunctionType image found by function code, and if that
 * image is also empty a fixed default name is used. "_light" is then appended.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.FunctionType;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.util.FunctionTypeHelper;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class AppliaceAdapter extends SectionedBaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<List<RoomDevice>> deviceList;

	/**
	 * One header text per section, indexed like deviceList, so it needs at least as many entries
	 * as deviceList.
	 */
	private List<String> headrList;

	/**
	 * Gap between each cell's icon and its text, read once from a dimension resource.
	 */
	private int item_img_padding;

	public AppliaceAdapter(Context context, List<String> headrList,
			List<List<RoomDevice>> deviceList) {
		this.context = context;
		this.deviceList = deviceList;
		this.headrList = headrList;
		inflater = LayoutInflater.from(context);
		item_img_padding = context.getResources().getDimensionPixelOffset(R.dimen.appliance_item_img_padding);
	}

	@Override
	public Object getItem(int section, int position) {
		return deviceList.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// One section per inner list; an empty outer list gives no sections.
		return deviceList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Rows per section are the device count divided by four, rounded up: 9 devices give
		// (9+3)/4 = 3 rows, 8 give 2, and 0 give 0.
		return (deviceList.get(section).size() + 3) / 4;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		RoomDevice device_0 = null;
		RoomDevice device_1 = null;
		RoomDevice device_2 = null;
		RoomDevice device_3 = null;

		// Row p covers devices 4p to 4p+3, and each index is checked against size so a short last
		// row leaves its later slots null. With 9 devices, row 2 gets only device 8, and slots 1
		// to 3 stay null and show as empty cells.
		int size = deviceList.get(section).size();
		if (position * 4 < size) { // 没有超出边界
			device_0 = deviceList.get(section).get(position * 4);
		}
		if (position * 4 + 1 < size) {// 没有超出边界
			device_1 = deviceList.get(section).get(position * 4 + 1);
		}
		if (position * 4 + 2 < size) {// 没有超出边界
			device_2 = deviceList.get(section).get(position * 4 + 2);
		}
		if (position * 4 + 3 < size) {// 没有超出边界
			device_3 = deviceList.get(section).get(position * 4 + 3);
		}

		ViewHolder holder;
		// A new row view is inflated only when none is recycled. The holder caches the four cells
		// in the view's tag, so findViewById runs once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.appliance_item, parent,
					false);

			holder.mTextView_0 = (TextView) convertView
					.findViewById(R.id.appliance_tv_0);
			holder.mTextView_1 = (TextView) convertView
					.findViewById(R.id.appliance_tv_1);
			holder.mTextView_2 = (TextView) convertView
					.findViewById(R.id.appliance_tv_2);
			holder.mTextView_3 = (TextView) convertView
					.findViewById(R.id.appliance_tv_3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every cell is cleared first, so a recycled view shows no text or icon of an earlier row in
		// a null slot or where no icon is found.
		holder.mTextView_0.setText("");
		holder.mTextView_0.setCompoundDrawables(null, null, null, null);
		holder.mTextView_1.setText("");
		holder.mTextView_1.setCompoundDrawables(null, null, null, null);
		holder.mTextView_2.setText("");
		holder.mTextView_2.setCompoundDrawables(null, null, null, null);
		holder.mTextView_3.setText("");
		holder.mTextView_3.setCompoundDrawables(null, null, null, null);
		if (null != device_0) { // 有数据
			holder.mTextView_0.setText(device_0.getfName());// 设备名称
			String deviceResName_0 = device_0.getfPhotoA();
			// If no FunctionType matches the code, the photo name is left as it was and the lookup
			// below uses it unchanged.
			if(TextUtils.isEmpty(deviceResName_0)){//图片名称为空,根据FUNCTION_CODE查询设备种类图片名称
				FunctionType functionType = FunctionTypeHelper.getFunctionTypeFromCode(context,
						device_0.getfFunctionCode());
				if (null != functionType) {
					deviceResName_0 = functionType.getfImg();
					if (TextUtils.isEmpty(deviceResName_0)) {//设备种类图片名称也为空,使用默认图片
						deviceResName_0 = "moren";
					}
				}
			}
			// The drawable is looked up by name with a "_light" suffix. A result of 0 means no
			// such resource, and then the cell shows no icon.
			int imgRes = context.getResources().getIdentifier(deviceResName_0 + "_light",
					"drawable", context.getPackageName());
			if(0 != imgRes){
				Drawable drawable = context.getResources().getDrawable(imgRes);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size.
				drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				// The icon goes in the top slot, above the device name.
				holder.mTextView_0.setCompoundDrawables(null,drawable,null,null);
				holder.mTextView_0.setCompoundDrawablePadding(item_img_padding);
			}
		}
		// Slots 1 to 3 repeat the steps of slot 0, each on its own cell.
		if (null != device_1) {
			holder.mTextView_1.setText(device_1.getfName());// 设备名称
			String deviceResName_1 = device_1.getfPhotoA();
			if(TextUtils.isEmpty(deviceResName_1)){//图片名称为空,根据FUNCTION_CODE查询设备种类图片名称
				FunctionType functionType = FunctionTypeHelper.getFunctionTypeFromCode(context,
						device_1.getfFunctionCode());
				if (null != functionType) {
					deviceResName_1 = functionType.getfImg();
					if (TextUtils.isEmpty(deviceResName_1)) {//设备种类图片名称也为空,使用默认图片
						deviceResName_1 = "moren";
					}
				}
			}
			int imgRes = context.getResources().getIdentifier(deviceResName_1 + "_light",
					"drawable", context.getPackageName());
			if(0 != imgRes){
				Drawable drawable = context.getResources().getDrawable(imgRes);
				drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				holder.mTextView_1.setCompoundDrawables(null,drawable,null,null);
				holder.mTextView_1.setCompoundDrawablePadding(item_img_padding);
			}
		}
		if (null != device_2) {
			holder.mTextView_2.setText(device_2.getfName());// 设备名称
			String deviceResName_2 = device_2.getfPhotoA();
			if(TextUtils.isEmpty(deviceResName_2)){//图片名称为空,根据FUNCTION_CODE查询设备种类图片名称
				FunctionType functionType = FunctionTypeHelper.getFunctionTypeFromCode(context,
						device_2.getfFunctionCode());
				if (null != functionType) {
					deviceResName_2 = functionType.getfImg();
					if (TextUtils.isEmpty(deviceResName_2)) {//设备种类图片名称也为空,使用默认图片
						deviceResName_2 = "moren";
					}
				}
			}
			int imgRes = context.getResources().getIdentifier(deviceResName_2 + "_light",
					"drawable", context.getPackageName());
			if(0 != imgRes){
				Drawable drawable = context.getResources().getDrawable(imgRes);
				drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				holder.mTextView_2.setCompoundDrawables(null,drawable,null,null);
				holder.mTextView_2.setCompoundDrawablePadding(item_img_padding);
			}
		}
		if (null != device_3) {
			holder.mTextView_3.setText(device_3.getfName());// 设备名称
			String deviceResName_3 = device_3.getfPhotoA();
			if(TextUtils.isEmpty(deviceResName_3)){//图片名称为空,根据FUNCTION_CODE查询设备种类图片名称
				FunctionType functionType = FunctionTypeHelper.getFunctionTypeFromCode(context,
						device_3.getfFunctionCode());
				if (null != functionType) {
					deviceResName_3 = functionType.getfImg();
					if (TextUtils.isEmpty(deviceResName_3)) {//设备种类图片名称也为空,使用默认图片
						deviceResName_3 = "moren";
					}
				}
			}
			int imgRes = context.getResources().getIdentifier(deviceResName_3 + "_light",
					"drawable", context.getPackageName());
			if(0 != imgRes){
				Drawable drawable = context.getResources().getDrawable(imgRes);
				drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				holder.mTextView_3.setCompoundDrawables(null,drawable,null,null);
				holder.mTextView_3.setCompoundDrawablePadding(item_img_padding);
			}
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		HeaderViewHolder holder;
		// The background colour is the same for every section, so it is set only when a header
		// view is created.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.scene_device_item_header,
					parent, false);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.scene_device_item_header_tv);
			holder.mTextView.setBackgroundResource(R.color.appliace_item_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		holder.mTextView.setText(headrList.get(section));

		return convertView;
	}

	/**
	 * The four cells of one row, cached in the row view's tag.
	 */
	private class ViewHolder {
		public TextView mTextView_0;
		public TextView mTextView_1;
		public TextView mTextView_2;
		public TextView mTextView_3;
	}

	private class HeaderViewHolder {
		TextView mTextView;
	}

}
