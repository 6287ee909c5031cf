/*
 * End-to-end tests of the home screen after a house is opened. They cover toggling and reordering
 * the recently used grid, the weather header for the located city, offline devices, the data map's
 * counts, the curtain slider, and pairing, describing, saving and then deleting a device. The
 * static helpers find tiles by device name instead of by position, because the order changes as
 * devices are used. openHome stores the house password before logging in, so the tap on the house
 * goes straight to HomeActivity. Each test starts from openHome and then uses menu to switch
 * pages.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.fragment.RoomItemFragment;
import com.norbetro.Mhome.ui.CurtainActivity;
import com.norbetro.Mhome.ui.DeviceDescriptionActivity;
import com.norbetro.Mhome.ui.MatchingActivity;
import com.norbetro.Mhome.widget.MatchingButton;
import com.norbetro.Mhome.ui.UserLoginActivity;
import com.norbetro.Mhome.util.SpUtils;

import java.lang.reflect.Field;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DevicesTest extends MhomeTestBase {

	@After
	public void clearCity() {
		// The city is a JVM-wide system property, so it is cleared after every test to keep it
		// from reaching the next one.
		System.clearProperty("mhome.location.city");
	}

	/** 登录、点开“我的家”（密码已存），进入主页 */
	static HomeActivity openHome() {
		// The account number followed by the house code is the key under which the house password
		// is kept.
		SpUtils.getInstance(app()).put("13800138000" + "20150001", "888888");
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.login_et_zhuanghao, "13800138000");
		type(login, R.id.login_et_mima, "123456");
		click(login, R.id.login_tv_login);
		waitFor("the controller list", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity cc = follow(login);
		ListView list = (ListView) cc.findViewById(R.id.cc_lv);
		// The account has exactly one house, and it is tapped from a freshly built row view.
		waitFor("the house", () -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.cc_item_tv_1).performClick();
		waitFor("home", () -> shadowOf(cc).peekNextStartedActivity() != null);
		HomeActivity home = (HomeActivity) follow(cc);
		// The home screen is ready once all four rooms have loaded.
		waitFor("the rooms", () -> home.getRooms().size() == 4);
		return home;
	}

	/** 侧滑菜单的行：0 最近使用，2 房间，3-6 房间条目，7 数据地图 */
	static void menu(HomeActivity home, int row) {
		home.getmList().performItemClick(null, row, row);
		// The page switch caused by the menu click runs on the main looper and is finished before
		// the caller looks at any views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static int pos(GridView gv, String name) {
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			Object o = gv.getAdapter().getItem(i);
			// Items that are not RoomDeviceWithStatus are skipped; the first device with a
			// matching name wins.
			if (o instanceof RoomDeviceWithStatus && name.equals(((RoomDeviceWithStatus) o).getfName()))
				return i;
		}
		return -1;
	}

	/** 设备格子上的状态字，设备不在时为 null */
	static String tile(GridView gv, String name) {
		int i = pos(gv, name);
		// A missing device gives -1 from pos, and tile turns that into null.
		return i < 0 ? null : ((TextView) gv.getAdapter().getView(i, null, gv).findViewById(R.id.item_device_status)).getText().toString();
	}

	static void tap(GridView gv, String name) {
		int i = pos(gv, name);
		gv.performItemClick(null, i, i);
	}

	/** 子界面带结果返回 */
	static void back(Activity from, Activity to) {
		// Only the result is delivered; unlike the account tests, the caller is not paused and
		// resumed.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 房间页当前那一页的设备格子 */
	static GridView roomPage(HomeActivity home) {
		ViewPager vp = (ViewPager) home.findViewById(R.id.room_viewpager);
		// The grid comes from the fragment that the adapter returns for the pager's current index.
		RoomItemFragment page = (RoomItemFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
		return (GridView) page.getView().findViewById(R.id.fragment_room_gv);
	}

	static GridView recent(HomeActivity home) {
		GridView gv = (GridView) home.findViewById(R.id.fragment_home_gv);
		// "开" on 客厅灯 shows that live status has reached the grid.
		waitFor("live status", () -> "开".equals(tile(gv, "客厅灯")));
		return gv;
	}

	@Test
	public void recentlyUsedTogglesDevicesPutsTheLastUsedFirstAndShowsTheWeather() {
		HomeActivity home = openHome();
		GridView gv = recent(home);
		TextView address = (TextView) home.findViewById(R.id.recently_tv_header_address);
		TextView weather = (TextView) home.findViewById(R.id.recently_tv_header_weather);
		TextView range = (TextView) home.findViewById(R.id.recently_tv_header_temp_out);
		waitFor("the weather", () -> "晴".equals(weather.getText().toString()));
		assertEquals("北京市", address.getText().toString());
		// The range is shown as low～high in degrees.
		assertEquals("8°～20°", range.getText().toString());

		assertEquals("关", tile(gv, "客厅插座"));
		tap(gv, "客厅插座");
		waitFor("the socket on", () -> "开".equals(tile(gv, "客厅插座")));
		menu(home, 7);
		menu(home, 0);
		// Switching to the data map and back reloads the grid, and the socket that was just used
		// must then sit at index 3.
		waitFor("the socket first", () -> 3 == pos(gv, "客厅插座"));

		// The city is set before the pull, so the refresh has the new city.
		System.setProperty("mhome.location.city", "上海市");
		View sr = home.findViewById(R.id.recently_sr);
		// A downward drag from y 10 to y 900 on the refresh layout starts a refresh.
		sr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		sr.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
		waitFor("Shanghai's weather", () -> "多云".equals(weather.getText().toString()));
		assertEquals("上海市", address.getText().toString());
		assertEquals("14°～22°", range.getText().toString());
	}

	@Test
	public void anOfflineDeviceCannotBeTappedAndOneWithNoStatusTogglesOff() {
		HomeActivity home = openHome();
		GridView gv = recent(home);
		int lamp = pos(gv, "台灯");
		assertFalse(gv.getAdapter().isEnabled(lamp));
		// An offline device is disabled in the adapter and shows its offline overlay.
		assertEquals(View.VISIBLE, gv.getAdapter().getView(lamp, null, gv).findViewById(R.id.item_lixian_layout).getVisibility());

		// 按下台灯的配对键：在线了，但还没有状态
		server.pairDevice(0x120003, 1, 1010101, null);
		waitFor("the lamp online", () -> gv.getAdapter().isEnabled(pos(gv, "台灯")));
		assertEquals("关", tile(gv, "台灯"));
		tap(gv, "台灯");
		// Status "00" is pushed back after the tap, and the tile still shows "关".
		waitFor("the status pushed back", () -> "00".equals(((RoomDeviceWithStatus) gv.getAdapter().getItem(pos(gv, "台灯"))).getfStatus()));
		assertEquals("关", tile(gv, "台灯"));
	}

	@Test
	public void dataMapCountsSwitchesSocketsAndInfraredByFunctionCode() throws Exception {
		HomeActivity home = openHome();
		menu(home, 7);
		assertEquals("数据地图", home.getTitlebar().getTv_center().getText().toString());
		// Switches, sockets and infrared are 3 + 1 + 1 = 5 devices, which matches the centre text
		// and the three slices.
		assertEquals("开关/3", ((TextView) home.findViewById(R.id.datamap_bottom_1_count)).getText().toString());
		assertEquals("插座/1", ((TextView) home.findViewById(R.id.datamap_bottom_2_count)).getText().toString());
		assertEquals("红外/1", ((TextView) home.findViewById(R.id.datamap_bottom_3_count)).getText().toString());
		// The chart's data field is private, so it is read by reflection.
		Field f = PieChartView.class.getDeclaredField("data");
		f.setAccessible(true);
		PieChartData pie = (PieChartData) f.get(home.findViewById(R.id.chart));
		assertEquals("共5台设备", pie.centerText1);
		assertEquals(3, pie.values.size());
	}

	@Test
	public void theCurtainSliderMovesTheImageAndShowsTheValueOnRelease() {
		HomeActivity home = openHome();
		GridView gv = recent(home);
		tap(gv, "窗帘");
		Activity curtain = follow(home);
		assertTrue(curtain instanceof CurtainActivity);
		SeekBar sb = (SeekBar) curtain.findViewById(R.id.curtain_seekbar);
		sb.setProgress(47);
		assertEquals("47%", ((TextView) curtain.findViewById(R.id.curtain_progress)).getText().toString());
		// 47 picks curtain_40, so the image moves in coarser steps than the percent text.
		assertEquals(R.drawable.curtain_40, shadowOf(((ImageView) curtain.findViewById(R.id.curtain_iv)).getDrawable()).getCreatedFromResId());
		// setProgress does not end a touch, so the stop-tracking callback is called by hand; that
		// is when the value is sent.
		shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
		// The toast shows the bare value, without "%".
		assertEquals("47", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPairedDeviceIsDescribedSavedShownAndThenDeletedInRoomEditMode() {
		HomeActivity home = openHome();
		GridView gv = recent(home);
		home.getTitlebar().getBt_right().performClick();
		MatchingActivity matching = (MatchingActivity) follow(home);
		ViewGroup fl = (ViewGroup) matching.findViewById(R.id.matching_fl);
		// The matching button is the last child of the frame layout.
		MatchingButton mb = (MatchingButton) fl.getChildAt(fl.getChildCount() - 1);
		mb.getImageView().performClick();
		assertTrue(mb.isWarterWaveRunning());
		server.pairDevice(0x190001, 1, 1010201, "010100");
		// Any message stops the wave, such as a late reply of the home screen's sync: then match again.
		waitFor("the new device", () -> {
			if (shadowOf(matching).peekNextStartedActivity() != null)
				return true;
			if (!mb.isWarterWaveRunning()) {
				mb.getImageView().performClick();
				server.pairDevice(0x190001, 1, 1010201, "010100");
			}
			return false;
		});
		Activity des = follow(matching);
		assertEquals("新增电器", ((DeviceDescriptionActivity) des).getTitlebar().getTv_center().getText().toString());
		// pairDevice's 0x190001 shows as eight hex digits, "00190001", and the 1 follows after a
		// dash.
		assertEquals("00190001-1", text(des, R.id.device_des_code));

		click(des, R.id.device_des_iv);
		Activity img = follow(des);
		((GridView) img.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 0, 0);
		back(img, des);
		click(des, R.id.device_des_rl_nicheng);
		Activity nick = follow(des);
		type(nick, R.id.string_edit_et, "书房插座");
		((com.norbetro.Mhome.ui.BaseActivity) nick).getTitlebar().getBt_right().performClick();
		back(nick, des);
		click(des, R.id.device_des_rl_fenzu);
		Activity rooms = follow(des);
		GridView rg = (GridView) rooms.findViewById(R.id.fragment_mode_gv);
		assertEquals(4, rg.getAdapter().getCount());
		// Of the four rooms, index 3 is 书房, which the room check below confirms.
		rg.performItemClick(null, 3, 3);
		back(rooms, des);
		assertEquals("书房插座", text(des, R.id.device_des_tv_name));
		assertEquals("书房", text(des, R.id.device_des_tv_room));
		((DeviceDescriptionActivity) des).getTitlebar().getBt_right().performClick();
		waitFor("the save", () -> des.isFinishing());
		// The toast is read only after the screen has finished, so it is the save's result.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// Menu row 6 is the last of the room rows 3–6, the study that the device was assigned to.
		menu(home, 6);
		GridView study = roomPage(home);
		waitFor("the device in its room", () -> "关".equals(tile(study, "书房插座")));
		menu(home, 0);
		waitFor("the device in recently used", () -> "关".equals(tile(gv, "书房插座")));

		menu(home, 6);
		// Edit mode makes the tap open the device's details instead of toggling it.
		home.getTitlebar().getBt_right2().performClick();
		tap(study, "书房插座");
		Activity edit = follow(home);
		assertEquals("电器详情", ((DeviceDescriptionActivity) edit).getTitlebar().getTv_center().getText().toString());
		click(edit, R.id.device_des_tv_delete);
		waitFor("the delete", () -> edit.isFinishing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// After the delete, the device must be gone from the study's grid as well.
		waitFor("the device gone", () -> pos(study, "书房插座") < 0);
	}

}
