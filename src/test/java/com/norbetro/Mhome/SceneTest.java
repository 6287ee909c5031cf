/*
 * Drives the scene screens end to end. Before each test it logs in, enters the single house and
 * opens the scene grid holding two scenes. The tests then run a scene, add one with an image, a
 * name and two devices, edit and delete one, or fail a save with no name. Child screens are
 * reached with follow and their results handed back by hand. Outcomes are checked in the grid and
 * in the Scene and SceneStatus rows of the local database.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.ui.CenterControllerActivity;
import com.norbetro.Mhome.ui.UserLoginActivity;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.SpUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SceneTest extends MhomeTestBase {
	/**
	 * Set by openScenes before every test; grid is assigned inside that method's wait, once the
	 * scene fragment's view exists.
	 */
	private HomeActivity home;
	private GridView grid;

	/** 登录，进入“我的家”，从菜单打开情景模式（第 1 节） */
	@Before
	public void openScenes() {
		SpUtils.getInstance(app()).put("1380013800020150001", "888888");
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.login_et_zhuanghao, "13800138000");
		type(login, R.id.login_et_mima, "123456");
		click(login, R.id.login_tv_login);
		// Login finishes asynchronously, so the test polls for a started activity before following
		// it.
		waitFor("the controller list", () -> shadowOf(login).peekNextStartedActivity() != null);
		CenterControllerActivity cc = (CenterControllerActivity) follow(login);
		ListView list = (ListView) cc.findViewById(R.id.cc_lv);
		waitFor("the house", () -> list.getAdapter().getCount() == 1);
		// The house row's view is built straight from the adapter so its first text view's click
		// listener can be fired without a layout pass.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cc_item_tv_1).performClick();
		waitFor("the home screen", () -> shadowOf(cc).peekNextStartedActivity() != null);
		home = (HomeActivity) follow(cc);
		((ListView) home.findViewById(R.id.menu_pl)).performItemClick(null, 1, 1);
		// findViewById returns null until the scene fragment is attached, so the lookup is
		// repeated inside the wait and leaves grid set for the tests.
		waitFor("the scenes", () -> null != (grid = (GridView) home.findViewById(R.id.fragment_mode_gv))
				&& grid.getAdapter().getCount() == 2);
		// Clearing toasts here keeps login toasts out of the failed-save test, which waits for any
		// non-null toast.
		ShadowToast.reset();
	}

	private Scene scene(int i) {
		return (Scene) grid.getAdapter().getItem(i);
	}

	private static DbUtils db() {
		return DBHelper.getInstance(app());
	}

	/**
	 * Ordered by fRoomDeviceID so tests can assert each row by its position.
	 */
	private static List<SceneStatus> statuses(int scene) throws Exception {
		return db().findAll(Selector.from(SceneStatus.class).where("fSceneID", "=", scene).orderBy("fRoomDeviceID"));
	}

	private static void save(Activity a) {
		((BaseActivity) a).getTitlebar().getBt_right().performClick();
	}

	/** 子页面结束后把结果交回调用者 */
	private static void back(Activity caller, Activity child) {
		// Delivers the child's result as the answer to the child's own intent, with whatever
		// result code and data the child set.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 设备编辑页第 raw 行（0 默认、1 台灯、2 客厅、3 客厅灯、4 客厅插座、5 电视）中的控件 */
	private static void tap(Activity devices, int raw, int id) {
		// raw counts every row of the device editor list, room headers included; the row view is
		// built from the adapter so the click reaches that row's listener.
		ListView l = (ListView) devices.findViewById(R.id.scene_devices_editor_plist);
		l.getAdapter().getView(raw, null, l).findViewById(id).performClick();
	}

	private static void tapAndWait(Activity devices, int raw, int id) {
		// Resets toasts first so the wait sees this tap's success toast and not one left from an
		// earlier tap.
		ShadowToast.reset();
		tap(devices, raw, id);
		waitFor("the change", () -> "修改成功：操作成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listRunsASceneAndOpensTheEditorInEditMode() throws Exception {
		assertEquals("回家模式", scene(0).getfName());
		// 回家模式：客厅灯、客厅插座开；插座原为关
		grid.performItemClick(null, 0, 0);
		// The run is seen through the DeviceStatus row for code 1245185, polled because the
		// command is applied asynchronously.
		waitFor("the socket on", () -> {
			try {
				return "010101".equals(((DeviceStatus) db().findFirst(Selector.from(DeviceStatus.class).where("fCodeID", "=", 1245185))).getfStatus());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Edit mode makes the next grid click open the scene editor instead of running the scene.
		home.getTitlebar().getBt_right2().performClick();
		grid.performItemClick(null, 1, 1);
		Activity ed = follow(home);
		assertEquals("离家模式", text(ed, R.id.scene_editor_tv_name));
	}

	@Test
	public void addASceneWithImageNameAndDevices() throws Exception {
		home.getTitlebar().getBt_right().performClick();
		Activity add = follow(home);
		click(add, R.id.scene_add_iv);
		Activity img = follow(add);
		((GridView) img.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 5, 5);
		// Grid position 5 of the picker is stored as photo yingyuanmoshi.
		back(add, img);
		click(add, R.id.scene_add_rl_name);
		Activity name = follow(add);
		type(name, R.id.string_edit_et, "观影模式");
		save(name);
		back(add, name);
		click(add, R.id.scene_add_rl_devices);
		Activity devices = follow(add);
		// Row 5 is the TV: its icon adds it to the scene and its switch sets its target state; row
		// 1 adds the lamp with its switch untouched.
		tap(devices, 5, R.id.scene_device_item_iv);
		tap(devices, 5, R.id.scene_device_item_switch);
		tap(devices, 1, R.id.scene_device_item_iv);
		save(devices);
		back(add, devices);
		// The add screen counts the selected devices as soon as the devices screen returns, before
		// the scene is saved.
		assertEquals("已添加2个设备", text(add, R.id.scene_add_tv_devices));
		save(add);
		waitFor("the scene saved", add::isFinishing);
		waitFor("the new scene", () -> grid.getAdapter().getCount() == 3);
		Scene s = scene(2);
		assertEquals("观影模式", s.getfName());
		assertEquals("yingyuanmoshi", s.getfPhotoA());
		// Both selected devices become SceneStatus rows of the new scene, keyed by their room
		// device ids and each holding the status checked below.
		List<SceneStatus> st = statuses(s.getfID());
		assertEquals(2, st.size());
		assertEquals(4, st.get(0).getfRoomDeviceID());
		assertEquals("010101", st.get(0).getfStatus());
		assertEquals(7, st.get(1).getfRoomDeviceID());
		assertEquals("010100", st.get(1).getfStatus());
	}

	@Test
	public void editASceneThenDeleteIt() throws Exception {
		home.getTitlebar().getBt_right2().performClick();
		grid.performItemClick(null, 0, 0);
		Activity ed = follow(home);
		click(ed, R.id.scene_editor_rl_name);
		Activity name = follow(ed);
		type(name, R.id.string_edit_et, "到家");
		save(name);
		// The name screen must finish before its result is handed back, since the editor reads the
		// new name from that result.
		waitFor("the new name", name::isFinishing);
		back(ed, name);
		assertEquals("到家", text(ed, R.id.scene_editor_tv_name));
		click(ed, R.id.scene_editor_iv);
		Activity img = follow(ed);
		((GridView) img.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 2, 2);
		waitFor("the new image", img::isFinishing);
		back(ed, img);
		click(ed, R.id.scene_editor_rl_devices);
		Activity devices = follow(ed);
		// Each tap is confirmed by its own success toast; the devices screen is then closed with
		// RESULT_CANCELED, yet the count and database still show the changes because each one was
		// saved by its tap.
		tapAndWait(devices, 4, R.id.scene_device_item_iv);
		tapAndWait(devices, 5, R.id.scene_device_item_iv);
		tapAndWait(devices, 3, R.id.scene_device_item_switch);
		shadowOf(ed).receiveResult(devices.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("已添加2个设备", text(ed, R.id.scene_editor_tv_devices));
		// Scene 1's rows in fRoomDeviceID order: device 1 first with 010100, then device 4.
		List<SceneStatus> st = statuses(1);
		assertEquals(1, st.get(0).getfRoomDeviceID());
		assertEquals("010100", st.get(0).getfStatus());
		assertEquals(4, st.get(1).getfRoomDeviceID());
		Scene s = db().findById(Scene.class, 1);
		assertEquals("到家", s.getfName());
		assertEquals("shuimianmoshi", s.getfPhotoA());

		// Deleting the scene also removes its SceneStatus rows, and the grid is left with the
		// other scene only.
		click(ed, R.id.scene_editor_tv_delete);
		waitFor("the delete", ed::isFinishing);
		waitFor("the list", () -> grid.getAdapter().getCount() == 1);
		assertEquals("离家模式", scene(0).getfName());
		assertEquals(0, statuses(1).size());
	}

	@Test
	public void aFailedSaveShowsTheReasonAndKeepsTheScreen() {
		home.getTitlebar().getBt_right().performClick();
		Activity add = follow(home);
		// Saving with no name shows the reason in a toast; the add screen stays open and the grid
		// keeps its two scenes.
		save(add);
		waitFor("the reason", () -> null != ShadowToast.getTextOfLatestToast());
		assertEquals("添加情景模式失败：名称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(2, grid.getAdapter().getCount());
	}
}
