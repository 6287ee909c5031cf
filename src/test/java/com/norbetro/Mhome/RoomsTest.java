/*
 * Drives the home screen's room features through Robolectric. It covers the room grid opened from
 * menu entry 2 and the room pager with its title indicator and device tiles. It also covers
 * adding, renaming and deleting a room through the add and editor screens, loading a room page
 * with no active network, and rebuilding the room pages after a room is added. Navigation helpers
 * and openHome come from DevicesTest. Each child screen is reached with follow, and its result is
 * handed back with back before the next step.
 */
package com.norbetro.Mhome;

import static com.norbetro.Mhome.DevicesTest.back;
import static com.norbetro.Mhome.DevicesTest.menu;
import static com.norbetro.Mhome.DevicesTest.openHome;
import static com.norbetro.Mhome.DevicesTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.ui.DeviceDescriptionActivity;
import com.norbetro.Mhome.ui.RoomAddActivity;
import com.norbetro.Mhome.ui.RoomEditorActivity;
import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoomsTest extends MhomeTestBase {

	/**
	 * Opens menu entry 2 and waits until the grid adapter holds four rooms, the count in the test
	 * data, so a test that changes the room count must call it before the change.
	 */
	static GridView rooms(HomeActivity home) {
		menu(home, 2);
		GridView rooms = (GridView) home.findViewById(R.id.fragment_mode_gv);
		waitFor("the rooms", () -> rooms.getAdapter().getCount() == 4);
		return rooms;
	}

	/**
	 * The cast assumes the grid adapter holds RoomInfo items; position i follows the adapter's
	 * order.
	 */
	static String room(GridView rooms, int i) {
		return ((RoomInfo) rooms.getAdapter().getItem(i)).getfName();
	}

	/** 在字符串编辑界面输入并保存，结果交回调用者 */
	static void name(Activity caller, int row, String name) {
		// row is the id of the clickable row that opens the string editor; the name is saved from
		// the editor's right title-bar button and its result is handed to caller, which must be
		// the activity that started it.
		click(caller, row);
		Activity editor = follow(caller);
		type(editor, R.id.string_edit_et, name);
		((BaseActivity) editor).getTitlebar().getBt_right().performClick();
		back(editor, caller);
	}

	@Test
	public void aRoomOpensItsPageWhoseDevicesToggle() {
		HomeActivity home = openHome();
		GridView rooms = rooms(home);
		assertEquals("默认", room(rooms, 0));
		// Clicking grid position 1 opens the room pager on the second room, whose page title is
		// 客厅.
		rooms.performItemClick(null, 1, 1);
		// Idling the main looper lets the page switch posted by the click run before the current
		// item is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager vp = (ViewPager) home.findViewById(R.id.room_viewpager);
		assertEquals(1, vp.getCurrentItem());
		assertEquals("客厅", vp.getAdapter().getPageTitle(1));
		assertTrue(home.findViewById(R.id.room_indicator) instanceof TitlePageIndicator);
		GridView page = DevicesTest.roomPage(home);
		// The TV tile must first read 关 and, after a tap, 开; both are awaited because the toggle
		// goes through the device command path.
		waitFor("the devices", () -> "关".equals(tile(page, "电视")));
		assertEquals(3, page.getAdapter().getCount());
		DevicesTest.tap(page, "电视");
		waitFor("the TV on", () -> "开".equals(tile(page, "电视")));
	}

	@Test
	public void aRoomIsAddedRenamedAndDeletedAndAnEmptyNameIsRefused() {
		HomeActivity home = openHome();
		GridView rooms = rooms(home);
		home.getTitlebar().getBt_right().performClick();
		RoomAddActivity add = (RoomAddActivity) follow(home);
		// Saving before a name is entered is refused with a toast, and the same add screen is used
		// for the rest of the flow.
		add.getTitlebar().getBt_right().performClick();
		assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
		// Grid position 2 of the image picker sets the photo that later reads back as ciwo.
		click(add, R.id.room_add_iv);
		Activity img = follow(add);
		((GridView) img.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 2, 2);
		back(img, add);
		name(add, R.id.room_add_rl_name, "儿童房");
		add.getTitlebar().getBt_right().performClick();
		waitFor("the add", () -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The new room is appended as the fifth grid item, at position 4.
		waitFor("the new room", () -> rooms.getAdapter().getCount() == 5);
		assertEquals("儿童房", room(rooms, 4));
		assertEquals("ciwo", ((RoomInfo) rooms.getAdapter().getItem(4)).getfPhoto());

		// The second title-bar button switches the grid to edit mode, so an item click opens the
		// room editor instead of the room pager.
		home.getTitlebar().getBt_right2().performClick();
		rooms.performItemClick(null, 4, 4);
		RoomEditorActivity edit = (RoomEditorActivity) follow(home);
		name(edit, R.id.room_editor_rl_name, "游戏室");
		edit.getTitlebar().getBt_right().performClick();
		waitFor("the rename", () -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		waitFor("the new name", () -> "游戏室".equals(room(rooms, 4)));

		// Edit mode is still on, so clicking the same position opens a fresh editor, this time
		// used for deletion.
		rooms.performItemClick(null, 4, 4);
		RoomEditorActivity delete = (RoomEditorActivity) follow(home);
		click(delete, R.id.room_editor_tv_delete);
		waitFor("the delete", () -> delete.isFinishing());
		waitFor("the room gone", () -> rooms.getAdapter().getCount() == 4);
	}

	@Test
	public void aRoomPageLoadedWithoutNetworkShowsItsDevices() {
		HomeActivity home = openHome();
		// With no active network set before room page 4 opens, the devices must come from local
		// data; idling afterwards lets the grid lay out its children, so the three tiles are drawn
		// and not only counted by the adapter.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu(home, 4);// 客厅
		GridView page = DevicesTest.roomPage(home);
		waitFor("the devices", () -> page.getAdapter().getCount() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, page.getChildCount());
	}

	@Test
	public void roomPagesBuiltBeforeARoomIsAddedGiveWayToPagesThatShowAndEdit() {
		HomeActivity home = openHome();
		menu(home, 4);// 客厅: the pages of four rooms are built
		waitFor("the devices", () -> "关".equals(tile(DevicesTest.roomPage(home), "电视")));
		// The grid is loaded with four rooms before the add, so the later count of five shows the
		// reload.
		rooms(home);
		home.getTitlebar().getBt_right().performClick();
		RoomAddActivity add = (RoomAddActivity) follow(home);
		name(add, R.id.room_add_rl_name, "儿童房");
		add.getTitlebar().getBt_right().performClick();
		waitFor("the add", () -> add.isFinishing());
		// the home screen comes back to the front and reloads its rooms
		Instrumentation i = new Instrumentation();
		// Pausing and resuming home runs its resume path, which must reload the room list to five.
		i.callActivityOnPause(home);
		i.callActivityOnResume(home);
		waitFor("five rooms", () -> home.getRooms().size() == 5);

		menu(home, 4);
		ViewPager vp = (ViewPager) home.findViewById(R.id.room_viewpager);
		// The pager now has five pages and still shows 客厅 on its current page, so the pages built
		// before the add do not stay in use.
		assertEquals(5, vp.getAdapter().getCount());
		assertEquals("客厅", vp.getAdapter().getPageTitle(vp.getCurrentItem()));
		GridView page = DevicesTest.roomPage(home);
		waitFor("the devices", () -> "关".equals(tile(page, "电视")));
		// In edit mode, a tap on a device tile starts DeviceDescriptionActivity instead of
		// toggling the device.
		home.getTitlebar().getBt_right2().performClick();
		DevicesTest.tap(page, "电视");
		assertEquals(DeviceDescriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
