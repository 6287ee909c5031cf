/*
 * Lists devices in sections that run parallel to the rooms list, and lets the user choose which
 * devices belong to a scene by editing the shared list sl in place. Tapping a device's image adds
 * a new SceneStatus seeded with the device's current status from the database, or removes the
 * existing one. The switch flips the data value inside a stored status. Every change is reported
 * to the listener and followed by notifyDataSetChanged, which rebuilds the rows from sl.
 * setOnItemClickListener must be called before any tap, because the listener is invoked without a
 * null check.
 */
package com.norbetro.Mhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.DBHelper;

import de.ankri.views.Switch;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 情景设备编辑：按房间分组列出设备，勾选即加入情景（记下设备当前状态），开关改变情景中的状态
 */
public class SceneDevicesEditorAdapter extends SectionedBaseAdapter {

	/**
	 * Both callbacks fire after sl has already been changed, so a receiver sees the updated list.
	 */
	public interface OnItemClickListener {
		void onImgCheckChanged(SceneStatus sceneStatus, boolean isChecked);

		void onSwitchCheckChanged(SceneStatus sceneStatus, boolean isChecked);
	}

	private Context context;
	/**
	 * rooms and deviceList are index-aligned. Section i takes its header from rooms.get(i) and its
	 * rows from deviceList.get(i).
	 */
	private List<RoomInfo> rooms;
	private List<List<RoomDevice>> deviceList;
	/**
	 * A list shared with the caller. The adapter adds and removes entries in it directly.
	 */
	private List<SceneStatus> sl;
	private OnItemClickListener listener;

	public SceneDevicesEditorAdapter(Context context, List<RoomInfo> rooms, List<List<RoomDevice>> deviceList, List<SceneStatus> sl) {
		this.context = context;
		this.rooms = rooms;
		this.deviceList = deviceList;
		this.sl = sl;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
		// The section count follows deviceList, so rooms must hold at least as many entries for
		// the headers to resolve.
		return deviceList.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<RoomDevice> dl = deviceList.get(section);
		// A null inner list counts as an empty section.
		return null == dl ? 0 : dl.size();
	}

	/**
	 * Searches linearly for the status whose fRoomDeviceID equals the device's fID. It returns the
	 * first match, or null when the device is not in the scene. The search runs for every bound
	 * row, so the cost grows with the size of sl.
	 */
	private SceneStatus findStatus(RoomDevice device) {
		for (SceneStatus ss : sl) {
			if (ss.getfRoomDeviceID() == device.getfID()) {
				return ss;
			}
		}
		return null;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// The progress text and arrow are hidden only when the view is inflated. Recycled views
		// keep that state, because nothing here makes them visible again.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_device_item, parent, false);
			convertView.findViewById(R.id.scene_device_item_progress_tv).setVisibility(View.GONE);
			convertView.findViewById(R.id.scene_device_item_arrow).setVisibility(View.GONE);
		}
		final RoomDevice device = deviceList.get(section).get(position);
		// ss is captured as final by the click listeners below, so each listener acts on the state
		// at bind time. notifyDataSetChanged rebinds the rows with fresh lookups.
		final SceneStatus ss = findStatus(device);
		ImageView iv = (ImageView) convertView.findViewById(R.id.scene_device_item_iv);
		((TextView) convertView.findViewById(R.id.scene_device_item_tv)).setText(device.getfName());
		Switch sw = (Switch) convertView.findViewById(R.id.scene_device_item_switch);
		iv.setImageResource(null == ss ? R.drawable.weixuan : R.drawable.xuanzhong);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == ss) {
					SceneStatus added = new SceneStatus();
					added.setfRoomDeviceID(device.getfID());
					// The seed status is the stored DeviceStatus matching this device's code ID
					// and function. If no row matches or the query throws, the status stays unset,
					// and the rebound row shows no switch.
					try {
						DeviceStatus ds = DBHelper.getInstance(context).findFirst(Selector.from(DeviceStatus.class)
								.where("fCodeID", "=", device.getfCodeID()).and("fFunction", "=", device.getfFunction()));
						if (null != ds) {
							added.setfStatus(ds.getfStatus());
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					// The entry is added before notifying, so the rebind finds it and shows the
					// selected image.
					sl.add(added);
					listener.onImgCheckChanged(added, true);
				} else {
					sl.remove(ss);
					listener.onImgCheckChanged(ss, false);
				}
				notifyDataSetChanged();
			}
		});
		// 只有已加入情景且有状态的设备显示开关，数据0为关
		if (null == ss || TextUtils.isEmpty(ss.getfStatus())) {
			sw.setVisibility(View.GONE);
		} else {
			// The status string is parsed into a Cmd. Null or 0 data counts as off and anything
			// else as on, so data 3 shows the switch checked.
			final Cmd cmd = CmdUtils.toCmd(ss.getfStatus());
			final boolean on = null != cmd.getData() && 0 != cmd.getData();
			sw.setVisibility(View.VISIBLE);
			sw.setChecked(on);
			sw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A toggle writes only 0 or 1. A stored 3 therefore becomes 0 when switched
					// off and 1 when switched back on. The string is re-encoded into the shared
					// SceneStatus before the listener is told.
					cmd.setData(on ? 0 : 1);
					ss.setfStatus(CmdUtils.fromCmd(cmd));
					listener.onSwitchCheckChanged(ss, !on);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// After the view is inflated or reused, the header text is taken from rooms at the same
		// index as the section.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_device_item_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.scene_device_item_header_tv)).setText(rooms.get(section).getfName());
		return convertView;
	}
}
