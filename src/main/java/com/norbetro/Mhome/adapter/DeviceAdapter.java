/*
 * Lists devices, each row showing a name, an on/off label and an icon, with online and offline
 * rows styled and enabled differently. getView parses the device's status string into a Cmd, and
 * its data value chooses between the plain icon and the "_light" icon. The icon name comes from
 * the device's own photo, else its function type's image, else "moren". An editor-mode flag set by
 * the caller only toggles each row's edit icon when the row is next drawn, and isEnabled disables
 * rows whose link status is 0.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.FunctionType;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.FunctionTypeHelper;

import java.util.List;

/**
 * 设备列表适配器
 * 
 */
public class DeviceAdapter extends BaseAdapter {

	/**
	 * The caller's list is used directly and must not be null, since getCount calls size() on it;
	 * getView and isEnabled index it by position.
	 */
	private List<RoomDeviceWithStatus> ds;
	private Context context;

	/**
	 * False until setEditorMode is called; getView reads it for each row, so a change shows only
	 * when rows are redrawn.
	 */
	private boolean isEditorMode;

	public DeviceAdapter(List<RoomDeviceWithStatus> ds, Context context) {
		this.ds = ds;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ds.size();
	}

	@Override
	public Object getItem(int position) {
		return ds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_device, parent, false);
			ImageView iv_editor = (ImageView) convertView
					.findViewById(R.id.item_device_iv_editor);// 编辑图标
			ImageView iv_img = (ImageView) convertView
					.findViewById(R.id.item_device_img);// 设备icon图
			ImageView iv_clock = (ImageView) convertView
					.findViewById(R.id.item_device_clock);// 设备功能是否设置定时
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.item_device_name);// 设备名
			TextView tv_stat = (TextView) convertView
					.findViewById(R.id.item_device_status);// 设备状态
			View item_layout = convertView
					.findViewById(R.id.item_device_layout);
			View item_lixian_layout = convertView
					.findViewById(R.id.item_lixian_layout);
			holder.iv_editor = iv_editor;
			holder.iv_img = iv_img;
			holder.iv_clock = iv_clock;
			holder.tv_name = tv_name;
			holder.tv_stat = tv_stat;
			holder.item_layout = item_layout;
			holder.item_lixian_layout = item_lixian_layout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
		// between modes.
		if (isEditorMode) {
			holder.iv_editor.setVisibility(View.VISIBLE);
		} else {
			holder.iv_editor.setVisibility(View.INVISIBLE);
		}
		RoomDeviceWithStatus device = ds.get(position);

		// Every row gets the same clock drawable, whatever the device.
		holder.iv_clock.setImageResource(R.drawable.dingshi);

		holder.tv_name.setText(device.getfName());
		// Only link status 1 counts as online; any other value shows the offline overlay and gray
		// text. isEnabled disables only 0, so a status of 2 looks offline but stays clickable.
		if (1 == device.getfLinkStatus()) {
			holder.item_lixian_layout.setVisibility(View.GONE);
			holder.tv_stat.setTextColor(Color.WHITE);
			holder.tv_name.setTextColor(Color.WHITE);
		} else {
			holder.item_lixian_layout.setVisibility(View.VISIBLE);
			holder.tv_stat.setTextColor(Color.GRAY);
			holder.tv_name.setTextColor(Color.GRAY);
		}

		String stat = device.getfStatus();

		// Defaults to 0, so an empty or null status counts as off; the Integer from getData is
		// also null-checked below.
		Integer data = 0;
		if (!TextUtils.isEmpty(stat)) {
			Cmd cmd = CmdUtils.toCmd(stat);
			data = cmd.getData();
		}

		int imgRes = 0;
		int imgResLight = 0;
		// Both names start as the user photo, and only resName is replaced by fallbacks. For
		// example, with no photo and a function type whose image is "lamp", the names become
		// "lamp" and "lamp_light"; with no photo and no matching type, the name becomes "moren".
		String userResName = this.ds.get(position).getfPhotoA();// 获取用户设置的图片
		String resName = this.ds.get(position).getfPhotoA();// 获取用户设置的图片
		if (TextUtils.isEmpty(userResName)) {// 用户未设置图片，获取功能设备类型图片
			FunctionType functionType = FunctionTypeHelper
					.getFunctionTypeFromCode(context,
							device.getfFunctionCode());
			if (null != functionType) {
				resName = functionType.getfImg();
			}
		}

		if (TextUtils.isEmpty(resName)) {
			resName = "moren";
		}
		// getIdentifier returns 0 when no drawable has the given name.
		imgRes = context.getResources().getIdentifier(resName, "drawable",
				context.getPackageName());
		imgResLight = context.getResources().getIdentifier(resName + "_light",
				"drawable", context.getPackageName());

		// Any positive data shows the lit icon and "开"; zero, a negative value or null shows the
		// plain icon and "关".
		if (null != data && data > 0) {
			holder.iv_img.setImageResource(imgResLight);
			holder.tv_stat.setText("开");
		} else {
			holder.iv_img.setImageResource(imgRes);
			holder.tv_stat.setText("关");
		}
		return convertView;
	}

	class ViewHolder {

		public ImageView iv_editor;
		public ImageView iv_img;

		public ImageView iv_clock;
		public TextView tv_name;
		public TextView tv_stat;
		public View item_layout;
		public View item_lixian_layout;
	}

	public boolean isEditorMode() {
		return isEditorMode;
	}

	/**
	 * 编辑模式需要显示选择编辑的图标，默认为false
	 * 
	 * @param isEditorMode
	 */
	public void setEditorMode(boolean isEditorMode) {
		this.isEditorMode = isEditorMode;
	}

	/**
	 * 离线设备不能点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// Status 0 disables the row; other values defer to BaseAdapter, whose isEnabled returns
		// true.
		RoomDeviceWithStatus device = ds.get(position);
		if (0 == device.getfLinkStatus()) {
			return false;
		}
		return super.isEnabled(position);
	}

}
