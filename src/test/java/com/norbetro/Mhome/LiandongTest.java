/*
 * Tests of the automation screens: the list, creating, renaming, weekdays, conditions, actions,
 * the detail view, and adds after deletion. Each step is checked in the UI and also by querying
 * the server through LiandongUtils. follow and opened start whichever activity the previous one
 * launched, and back delivers a finished child's result to its caller by hand. reply turns
 * LiandongUtils' callback-style queries into a blocking return value, and one and auto use it to
 * fetch a single automation. The seeded data holds automations with fID 1 and 2, so a newly
 * created one is read back as fID 3.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.Mhome.bean.ConditionItem;
import com.norbetro.Mhome.bean.ExecuteItem;
import com.norbetro.Mhome.bean.LiandongExcDevice;
import com.norbetro.Mhome.bean.LiandongExcSceneItem;
import com.norbetro.Mhome.bean.LiandongItem;
import com.norbetro.Mhome.beanJson.ResponseAllAutoInfo;
import com.norbetro.Mhome.beanJson.ResponseOneAutoInfo;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.ui.LiandongAddNameActivity;
import com.norbetro.Mhome.ui.LiandongConditionActivity;
import com.norbetro.Mhome.ui.LiandongExecuteSceneActivity;
import com.norbetro.Mhome.ui.LiandongSettingActivity;
import com.norbetro.Mhome.ui.LiandongShowActivity;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiandongTest extends MhomeTestBase {

	/** Opens the automations from the menu (section 4, after the rooms of section 2) and waits for n rows. */
	private static ListView automations(HomeActivity home, int n) {
		// Row 0 is clicked first, then the automations row at 4 plus the room count. With four
		// rooms that is row 8, the same row HomeTest opens as LiandongModeChoose.
		home.getmList().performItemClick(null, 0, 0);
		home.getmList().performItemClick(null, 4 + home.getRooms().size(), 0);
		// The list view exists before its rows do, because they are filled after the server
		// replies; the wait checks both.
		waitFor(n + " automations", () -> null != home.findViewById(R.id.iconnect_lv)
				&& ((ListView) home.findViewById(R.id.iconnect_lv)).getAdapter().getCount() == n);
		return (ListView) home.findViewById(R.id.iconnect_lv);
	}

	private static Activity opened(Activity from) {
		waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	private static void back(Activity caller, Activity child) {
		assertTrue(child.isFinishing());
		// Passing the child's own start intent lets Robolectric match the request code that the
		// caller used.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void save(Activity a) {
		((BaseActivity) a).getTitlebar().getBt_right().performClick();
	}

	private static void toast(String text) {
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The query receives got::add as its callback listener. The wait lasts until the first reply
	 * arrives, and only that first value is returned.
	 */
	private static <T> T reply(Consumer<LiandongUtils.ONLIANDONGCALLBACKLISTENER<T>> query) {
		List<T> got = new ArrayList<>();
		query.accept(got::add);
		waitFor("the reply", () -> !got.isEmpty());
		return got.get(0);
	}

	private static ResponseOneAutoInfo one(int fID) {
		return reply(l -> new LiandongUtils(app()).getOneAutoInfo(fID, l));
	}

	private static ResponseAllAutoInfo auto(int fID) {
		List<ResponseAllAutoInfo> all = reply(l -> new LiandongUtils(app()).getAllAutoInfo(l));
		// Returns null when no automation has that fID, which the deletion test relies on.
		return all.stream().filter(a -> a.getfID() == fID).findFirst().orElse(null);
	}

	private LiandongSettingActivity settings(int fSetAutoID) {
		openHouse();
		// openHouse sets up the session first; the settings screen is then started directly with
		// the fSetAutoID extra instead of through the list.
		return start(LiandongSettingActivity.class, new Intent(app(), LiandongSettingActivity.class).putExtra("fSetAutoID", fSetAutoID));
	}

	private static int picture(ListView lv, int i) {
		ImageView iv = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.iconnect_iv);
		// getCreatedFromResId yields the drawable resource the icon was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsTheAutomationsAndOpensAddAndSettings() {
		HomeActivity home = openHouse();
		ListView lv = automations(home, 2);
		assertEquals("起床", ((LiandongItem) lv.getAdapter().getItem(0)).getName());
		assertEquals(R.drawable.qichuangmoshi_light, picture(lv, 0));

		home.getTitlebar().getBt_right().performClick();
		assertEquals(LiandongAddNameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Row 1 is the second seeded automation, so the settings intent carries fSetAutoID 2.
		lv.performItemClick(null, 1, 1);
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(LiandongSettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(2, settings.getIntExtra("fSetAutoID", 0));
	}

	@Test
	public void createNeedsANameThenAppearsInTheList() {
		HomeActivity home = openHouse();
		automations(home, 2);
		home.getTitlebar().getBt_right().performClick();
		Activity add = follow(home);
		// Saving with no name only shows a toast; the screen stays open for the steps below.
		save(add);
		assertEquals("请填写联动名称", ShadowToast.getTextOfLatestToast());

		click(add, R.id.liandong_add_iv);
		Activity chooser = follow(add);
		GridView grid = (GridView) chooser.findViewById(R.id.houseDiviceAdd_gv);
		// Grid cell 2 picks the picture later checked as shuimianmoshi_light.
		grid.performItemClick(null, 2, 2);
		back(add, chooser);
		click(add, R.id.liandong_add_rl_name);
		Activity editor = follow(add);
		type(editor, R.id.string_edit_et, "睡前");
		save(editor);
		back(add, editor);
		save(add);
		toast("添加成功");
		assertTrue(add.isFinishing());

		// Reopening the list waits for a third row, so the new automation must be on the server.
		ListView lv = automations(home, 3);
		assertEquals("睡前", ((LiandongItem) lv.getAdapter().getItem(2)).getName());
		assertEquals(R.drawable.shuimianmoshi_light, picture(lv, 2));
	}

	@Test
	public void aCreateWithTheDefaultPictureShowsIt() {
		openHouse();
		LiandongAddNameActivity add = start(LiandongAddNameActivity.class, null);
		click(add, R.id.liandong_add_iv);
		// Result code 1 with an empty intent returns without a chosen picture, so the saved photo
		// falls back to "liandong".
		shadowOf(add).receiveResult(follow(add).getIntent(), 1, new Intent());
		click(add, R.id.liandong_add_rl_name);
		Activity editor = follow(add);
		type(editor, R.id.string_edit_et, "默认图");
		save(editor);
		back(add, editor);
		save(add);
		toast("添加成功");
		assertEquals("liandong", auto(3).getfPhoto());
	}

	@Test
	public void settingsRenameChangeThePictureAndSaveOpensTheDetail() {
		LiandongSettingActivity s = settings(1);
		click(s, R.id.edit_Name);
		Activity editor = follow(s);
		type(editor, R.id.string_edit_et, "早起");
		save(editor);
		// The editor finishes only after the rename has been stored, so its finishing is awaited
		// before handing back the result.
		waitFor("the rename", editor::isFinishing);
		back(s, editor);
		assertEquals("早起", ((TextView) s.findViewById(R.id.tv_LiandongName)).getText().toString());

		click(s, R.id.liandong_editor_iv);
		Activity chooser = follow(s);
		((GridView) chooser.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 0, 0);
		// Choosing a picture is saved on the server before the chooser closes; auto(1) below reads
		// both changes without a save on the settings screen.
		waitFor("the picture", chooser::isFinishing);
		back(s, chooser);
		ResponseAllAutoInfo a = auto(1);
		assertEquals("早起", a.getfName());
		assertEquals("huijiamoshi", a.getfPhoto());

		save(s);
		// Saving the settings screen opens the detail screen for the same automation id.
		assertEquals(1, follow(s).getIntent().getIntExtra("fID", 0));
	}

	@Test
	public void weekdaysSetTheirOwnDayBitsAndAllSevenTurnTheAutomationOn() {
		LiandongSettingActivity s = settings(1);
		// Monday is clicked twice, so its flag ends where it started and only Sunday's click
		// changes anything.
		click(s, R.id.sunday);
		click(s, R.id.monday);
		click(s, R.id.monday);
		// Reads back the stored weekday flags of automation 1 in the order shown in the expected
		// array.
		boolean[] days = reply(l -> new LiandongUtils(app()).getOneAutoWeekDay(1, 1, l));
		assertArrayEquals(new boolean[] { false, true, true, true, true, false, true }, days);

		for (int id : new int[] { R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thurday, R.id.friday, R.id.saturday })
			click(s, id);
		// Once all seven days are set, the automation's fTurnType reads 1. Clearing Friday drops
		// it to 0, and the flags then have their only false entry at index 4.
		assertEquals(1, auto(1).getfTurnType());
		click(s, R.id.friday);
		assertEquals(0, auto(1).getfTurnType());
		assertArrayEquals(new boolean[] { true, true, true, true, false, true, true },
				reply(l -> new LiandongUtils(app()).getOneAutoWeekDay(1, 1, l)));
	}

	/**
	 * Clicking the field opens a TimePickerDialog; updateTime and the positive button deliver the
	 * time as a user choice would.
	 */
	private static void pick(Activity a, int id, int hour, int minute) {
		click(a, id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static List<String> times(int auto) {
		List<String> out = new ArrayList<>();
		// Each entry joins the condition fID, its comparator and its value, for example "3" + ">"
		// + "18:00:00" gives "3>18:00:00".
		for (ResponseOneAutoInfo.condition c : one(auto).getCondition())
			for (ResponseOneAutoInfo.Time t : c.getTime())
				out.add(c.getfID() + t.getfCondition() + t.getfValue());
		return out;
	}

	@Test
	public void conditionsListSensorsByRoomAndTimePointsAndRangesComeAndGo() {
		LiandongSettingActivity s = settings(1);
		click(s, R.id.add);
		Activity cond = opened(s);
		assertTrue(cond instanceof LiandongConditionActivity);
		ListView sensors = (ListView) cond.findViewById(R.id.ls_condition_sensor);
		// The sensor list holds six rows, and row 0 is a room name, so sensors are listed under
		// room headings.
		waitFor("the sensors", () -> sensors.getAdapter().getCount() == 6);
		assertEquals("书房", sensors.getAdapter().getItem(0));

		click(cond, R.id.choose_time_tab);
		pick(cond, R.id.timepoint_tv, 7, 30);
		click(cond, R.id.choose_timepoint_iv);
		pick(cond, R.id.timerange_start_tv, 18, 0);
		pick(cond, R.id.timerange_end_tv, 20, 5);
		click(cond, R.id.choose_timerange_iv);
		// "1=07:00" is the seeded condition. The point adds "=" at 07:30, and the range adds a ">"
		// start and a "<" end; each new value gains seconds, so 20:05 becomes "20:05:00".
		assertEquals(List.of("1=07:00", "3=07:30:00", "3>18:00:00", "3<20:05:00"), times(1));
		// The ids of the new conditions are stored under the keys "=", ">" and "<"; the removal
		// clicks below need them, so they are awaited first.
		waitFor("the ids", () -> SpUtils.getInstance(app()).contains("=") && SpUtils.getInstance(app()).contains(">")
				&& SpUtils.getInstance(app()).contains("<"));

		// Clicking a checked icon again removes what it added: first both range bounds, then the
		// point.
		click(cond, R.id.choose_timerange_iv);
		assertEquals(List.of("1=07:00", "3=07:30:00"), times(1));
		click(cond, R.id.choose_timepoint_iv);
		assertEquals(List.of("1=07:00"), times(1));
	}

	private static void tap(ListView lv, int i, int icon) {
		lv.getAdapter().getView(i, null, lv).findViewById(icon).performClick();
	}

	@Test
	public void actionsAreAddedAndRemovedByDeviceAndScene() {
		ListView devices = actions();
		// The list's context is the execute screen that follow started, so other views on it can
		// be clicked.
		Activity exec = (Activity) devices.getContext();
		assertEquals("卧室", devices.getAdapter().getItem(6));
		// Row 7 is already an action, so tapping it removes that action instead of adding one.
		tap(devices, 7, R.id.iv_status_excdevice);// 卧室灯, already an action: removed
		// The TV row's icon is kept so that the second tap below, on the same view, removes what
		// the first one added.
		ImageView tv = (ImageView) devices.getAdapter().getView(5, null, devices).findViewById(R.id.iv_status_excdevice);
		tv.performClick();// 电视
		click(exec, R.id.choose_mode);
		ListView scenes = (ListView) exec.findViewById(R.id.listview4);
		waitFor("the scenes", () -> scenes.getAdapter().getCount() == 2);
		ImageView home = (ImageView) scenes.getAdapter().getView(0, null, scenes).findViewById(R.id.scene_device_item_iv);
		home.performClick();
		ResponseOneAutoInfo.Execute e = one(1).getExecute();
		assertEquals(1, e.getItem().size());
		assertEquals("电视", e.getItem().get(0).getfName());
		assertEquals("回家模式", e.getScene().get(0).getfName());
		// The server's ids are written into the adapter items after the add. Without them the
		// removal taps below would have nothing to delete.
		waitFor("the ids", () -> ((LiandongExcDevice) devices.getAdapter().getItem(5)).getfID() != 0
				&& ((LiandongExcSceneItem) scenes.getAdapter().getItem(0)).getfID() != 0);

		tv.performClick();
		home.performClick();
		e = one(1).getExecute();
		assertTrue(e.getItem().isEmpty());
		assertTrue(e.getScene().isEmpty());
	}

	@Test
	public void aReusedSceneRowAddsTheSceneItShows() {
		LiandongSettingActivity s = settings(1);
		click(s, R.id.add_device);
		Activity exec = follow(s);
		click(exec, R.id.choose_mode);
		ListView scenes = (ListView) exec.findViewById(R.id.listview4);
		waitFor("the scenes", () -> scenes.getAdapter().getCount() == 2);
		// The row built for scene 0 is passed back as the convertView for position 1. The recycled
		// row must be rebound, so its click adds scene 1, "离家模式".
		View row = scenes.getAdapter().getView(0, null, scenes);
		scenes.getAdapter().getView(1, row, scenes).findViewById(R.id.scene_device_item_iv).performClick();
		List<ResponseOneAutoInfo.Scene> added = one(1).getExecute().getScene();
		assertEquals(1, added.size());
		assertEquals("离家模式", added.get(0).getfName());
	}

	@Test
	public void detailShowsConditionsAndActionsAndStartsAndStops() {
		LiandongSettingActivity s = settings(2);
		// Saving settings for automation 2 leads to its detail screen, whose lists are filled
		// after the server replies.
		save(s);
		Activity show = follow(s);
		ListView conds = (ListView) show.findViewById(R.id.condition_listview);
		ListView acts = (ListView) show.findViewById(R.id.execute_listview);
		waitFor("the rows", () -> null != acts.getAdapter());
		assertEquals(1, conds.getAdapter().getCount());
		assertEquals(">18:00", ((ConditionItem) conds.getAdapter().getItem(0)).getInfo());
		assertEquals(1, acts.getAdapter().getCount());
		// An action's info joins the room, the device name and its status text.
		assertEquals("客厅客厅灯010101", ((ExecuteItem) acts.getAdapter().getItem(0)).getInfo());

		// Each tap flips the automation's use status on the server.
		click(show, R.id.iv_Start);
		assertTrue(auto(2).getfUseStatus());
		click(show, R.id.iv_Start);
		assertFalse(auto(2).getfUseStatus());

		click(show, R.id.add_task_view);
		assertEquals(2, follow(show).getIntent().getIntExtra("fSetAutoID", 0));
		click(show, R.id.add_condition_iv);
		Intent c = shadowOf(show).getNextStartedActivity();
		// The condition id travels as a float extra, hence 2f with a zero delta.
		assertEquals(2f, c.getFloatExtra("fAutoConditionID", 0), 0);
		assertEquals(1, c.getIntExtra("fHouseID", 0));
	}

	@Test
	public void addsToADeletedAutomationFail() {
		LiandongSettingActivity s = settings(1);
		// After the delete, each later add is rejected, and each rejection is reported by its own
		// toast text.
		click(s, R.id.deletecondition);
		toast("删除联动成功！");
		click(s, R.id.add);
		toast("操作错误，联动条件无法添加！联动不存在");
		click(s, R.id.add_device);
		Activity exec = follow(s);
		ListView devices = (ListView) exec.findViewById(R.id.ls_device_excdevice);
		waitFor("the devices", () -> devices.getAdapter().getCount() == 10);
		tap(devices, 5, R.id.iv_status_excdevice);// 电视
		toast("操作失败：联动不存在");
		click(exec, R.id.choose_mode);
		ListView scenes = (ListView) exec.findViewById(R.id.listview4);
		waitFor("the scenes", () -> scenes.getAdapter().getCount() == 2);
		tap(scenes, 0, R.id.scene_device_item_iv);
		toast("添加失败：联动不存在");
		// The deleted automation is gone from the full list, so auto returns null.
		assertEquals(null, auto(1));
	}

	/** 联动1的执行任务界面的设备列表：0 默认，1 台灯，2 客厅，3 客厅灯，4 客厅插座，5 电视，6 卧室，7 卧室灯（已选），8 窗帘，9 调光灯 */
	private ListView actions() {
		LiandongSettingActivity s = settings(1);
		click(s, R.id.add_device);
		ListView devices = (ListView) follow(s).findViewById(R.id.ls_device_excdevice);
		waitFor("the devices", () -> devices.getAdapter().getCount() == 10);
		return devices;
	}

	@Test
	public void aRecycledActionRowRemovesTheDeviceItNowShows() {
		ListView devices = actions();
		// The TV row is rebound as row 7, the preselected bedroom light. Clicking it removes that
		// light, leaving automation 1 with no device actions.
		View row = devices.getAdapter().getView(5, null, devices);// 电视
		devices.getAdapter().getView(7, row, devices).findViewById(R.id.iv_status_excdevice).performClick();// 卧室灯
		assertTrue(one(1).getExecute().getItem().isEmpty());
	}

	@Test
	public void aRecycledActionRowShowsTheSwitchOnlyForASwitch() {
		ListView devices = actions();
		// The light row shows the switch. Rebinding it to the TV must hide the switch and show the
		// rll_excdevice view in its place.
		View row = devices.getAdapter().getView(3, null, devices);// 客厅灯
		assertEquals(View.VISIBLE, row.findViewById(R.id.swh_opeator_excdevice).getVisibility());
		devices.getAdapter().getView(5, row, devices);// 电视
		assertEquals(View.GONE, row.findViewById(R.id.swh_opeator_excdevice).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.rll_excdevice).getVisibility());
	}
}
