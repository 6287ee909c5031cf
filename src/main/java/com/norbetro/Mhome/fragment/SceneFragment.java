/*
 * Shows the current house's scenes as a grid and switches between running scenes and editing them.
 * refreshData loads the scenes off the main thread after an optional delay and swaps them into the
 * list that backs the grid. refreshView wires the title bar's add button and edit/save button. A
 * tap in normal mode reads the scene's saved device statuses from the database and sends each one
 * through the WebSocket service; in editor mode the tap opens the editor with the scene instead.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.RoomListAdapter;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.ui.SceneAddActivity;
import com.norbetro.Mhome.ui.SceneEditorActivity;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景模式页：点击执行情景（发送其保存的每个设备状态），编辑模式下点击进入修改
 */
public class SceneFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * The adapter is backed by this exact list, so refreshes clear and refill it in place rather
	 * than replacing it.
	 */
	private List<Scene> scenes = new ArrayList<>();
	private ArrayAdapter<Scene> adapter;
	private boolean isEditorMode;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scene, container, false);
		GridView gv = (GridView) view.findViewById(R.id.fragment_mode_gv);
		adapter = new ArrayAdapter<Scene>(activity, R.layout.custom_listitem, R.id.custom_listitem_tv, scenes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Scene scene = getItem(position);
				// The tile uses the room tile layout through RoomListAdapter.setItem. A scene with
				// no fPhotoA falls back to the image name "zidingyimoshi".
				return RoomListAdapter.setItem(super.getView(position, convertView, parent), scene.getfName(),
						null == scene.getfPhotoA() ? "zidingyimoshi" : scene.getfPhotoA(), isEditorMode);
			}
		};
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void refreshView() {
		ImageView bt_right = (ImageView) activity.getTitlebar().getBt_right();
		bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, SceneAddActivity.class));
			}
		});
		ImageView bt_right2 = (ImageView) activity.getTitlebar().getBt_right2();
		// The second button shows the save icon while editing and the edit icon otherwise. A click
		// flips the mode, calls refreshView again to update the icon, and redraws the tiles.
		bt_right2.setImageResource(isEditorMode ? R.drawable.title_baocun_selector : R.drawable.title_bianji_selector);
		bt_right2.setVisibility(View.VISIBLE);
		bt_right2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEditorMode = !isEditorMode;
				refreshView();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void refreshData(final long delay) {
		new AsyncTask<Void, Void, List<Scene>>() {
			@Override
			protected List<Scene> doInBackground(Void... params) {
				try {
					// The delay runs on the background thread, so the UI never waits for it. An
					// interrupt or query error returns null.
					Thread.sleep(delay);
					// With no stored houseInfoId, the query uses 0.
					return db.findAll(Selector.from(Scene.class).where("fHouseID", "=", sp.getInt("houseInfoId", 0)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Scene> list) {
				// A null result keeps the scenes already on screen instead of clearing them.
				if (null != list) {
					scenes.clear();
					scenes.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes scenes directly, which matches the grid because the adapter shares this
		// list.
		Scene scene = scenes.get(position);
		if (isEditorMode) {
			Intent intent = new Intent(activity, SceneEditorActivity.class);
			intent.putExtra("scene", scene);
			startActivity(intent);
			return;
		}
		// 执行情景：每个保存的设备状态按设备控制命令（6）发送
		try {
			// Statuses are found by this scene's fID, and each is then joined to its device
			// through fRoomDeviceID. Statuses whose device no longer exists are skipped.
			List<SceneStatus> sl = db.findAll(Selector.from(SceneStatus.class).where("fSceneID", "=", scene.getfID()));
			if (null != sl) {
				for (SceneStatus ss : sl) {
					RoomDevice d = db.findById(RoomDevice.class, ss.getfRoomDeviceID());
					if (null != d) {
						StatusJson<String> sj = new StatusJson<>();
						// The device's code ID goes through DataUtils.ten2hex_fCode to become the
						// message's String code ID.
						sj.setfCodeID(DataUtils.ten2hex_fCode(d.getfCodeID()));
						sj.setfStatus(ss.getfStatus());
						sj.setfFunction(d.getfFunction());
						// Sends one request per surviving device, in the order the statuses were
						// returned. A DbException partway through stops the remaining sends.
						SocketHelper.sendRequest(activity.getWsService(), 6, sj);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
