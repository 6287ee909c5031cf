/*
 * Robolectric tests that log in, open the seeded house with openHouse and then drive the home
 * screen: the side menu, the double back press that exits, the firmware and app update checks and
 * the environment page. The helpers build on each other: menu opens the slide menu from the title
 * bar and clicks one row, setting calls menu on row 9 and finds a settings item by its tag, and
 * dialogWith polls until the newest dialog holds a given view. Every check that needs the server
 * first goes through waitFor, which idles the main looper while the server threads answer. Some
 * tests set up server behaviour through the inherited server field first, such as a failed
 * firmware update, the newest app version or a newly paired device.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.fragment.RoomViewPagerFragment;
import com.norbetro.Mhome.ui.UserInfoActivity;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class HomeTest extends MhomeTestBase {

	/** Opens the menu with the title's menu button and taps the given row (section titles and rooms). */
	private static void menu(HomeActivity home, int row) {
		// Child 1 of the title bar acts as the menu button.
		home.getTitlebar().getChildAt(1).performClick();
		assertTrue(home.getMenu().isMenuShowing());
		PinnedHeaderListView list = home.getmList();
		// The seven section rows plus four seeded rooms give 11 rows. Until the rooms arrive, a
		// row index such as 7 would land on a different section.
		waitFor("the rooms", () -> list.getAdapter().getCount() == 7 + 4);
		list.performItemClick(null, row, row);
		// The fragment switch completes on the looper, so the visibility check is polled rather
		// than asserted straight away.
		waitFor("the screen", () -> home.getCurrentFragment().isVisible());
		assertFalse(home.getMenu().isMenuShowing());
	}

	private static String title(HomeActivity home) {
		return home.getTitlebar().getTv_center().getText().toString();
	}

	/** The settings screen's items: 固件更新, 检查新版本, 账户安全, 意见反馈 */
	private static View setting(HomeActivity home, int item) {
		menu(home, 9);
		// Settings items carry their list index as an Integer tag, so 0 is firmware update and 1
		// is the app version check.
		return home.getCurrentFragment().getView().findViewWithTag(item);
	}

	private static Dialog dialogWith(int id) {
		// Both parts are needed because an earlier dialog, such as the update offer, stays the
		// latest one until the next dialog appears. Waiting for the given view id tells them
		// apart.
		waitFor("a dialog", () -> null != ShadowDialog.getLatestDialog()
				&& null != ShadowDialog.getLatestDialog().findViewById(id));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void menuSwitchesSectionsAndOpensRooms() {
		HomeActivity home = openHouse();
		assertEquals("我的家", home.tv_house.getText().toString());
		assertEquals("13800138000", home.tv_name.getText().toString());
		String[] names = { "最近使用", "情景模式", "房间", "数据地图", "联动模式", "设置", "环境监测" };
		String[] screens = { "RecentlyUsed", "Scene", "RoomList", "DataMap", "LiandongModeChoose", "Setting", "Environment" };
		// Rows 0 to 2 and 7 to 10 are section rows and rows 3 to 6 are the rooms; the three arrays
		// pair up by index.
		int[] rows = { 0, 1, 2, 7, 8, 9, 10 };
		for (int i = 0; i < 7; i++) {
			menu(home, rows[i]);
			assertEquals(names[i], title(home));
			assertEquals(screens[i] + "Fragment", home.getCurrentFragment().fragmentName);
		}
		assertEquals("默认", ((RoomInfo) home.getmList().getAdapter().getItem(3)).getfName());
		menu(home, 5);// 卧室: rows 3..6 are 默认, 客厅, 卧室, 书房
		assertEquals("房间", title(home));
		RoomViewPagerFragment rooms = (RoomViewPagerFragment) home.getCurrentFragment();
		assertEquals("卧室", rooms.getViewPager().getAdapter().getPageTitle(rooms.getViewPager().getCurrentItem()));

		home.iv_photo.performClick();
		// getNextStartedActivity consumes the recorded intent, so only the photo tap's launch is
		// examined here.
		assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnceWarnsAndTwiceEndsTheProgram() {
		HomeActivity home = openHouse();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A single back press only shows the warning toast and leaves the activity running.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// finishProgram ends with System.exit(0): trap it here so that the test JVM lives on
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The second press reaches System.exit, whose checkExit throws; the exception has to
			// propagate out of dispatchKeyEvent for assertThrows to pass.
			assertThrows(SecurityException.class, () -> home.dispatchKeyEvent(back));
		} finally {
			// Runs even if the assertion fails, so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		// The work done before exit is checked: the activity is finishing, the process is marked
		// killed and both login flags are cleared.
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(AppApplication.ISLOGIN || AppApplication.ISLOGIN_CC);
	}

	@Test
	public void firmwareIsOfferedThenUpdatedThenCurrent() {
		HomeActivity home = openHouse();
		View check = setting(home, 0);
		check.performClick();
		Dialog offer = dialogWith(R.id.confirm_newV);
		assertEquals("中控固件可更新至 1.1.0", text(offer, R.id.confirm_newV));
		offer.findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the upgrade", () -> "固件升级成功".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog is still the latest dialog after it is dismissed, so its final state
		// at 100% can be read while it is hidden.
		Dialog progress = dialogWith(R.id.progressbar);
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressbar)).getProgress());
		assertEquals("进度：100%", text(progress, R.id.progressCount_text));
		assertFalse(progress.isShowing());

		// After a successful upgrade the same check reports the version as current and hides the
		// OK button.
		check.performClick();
		Dialog current = dialogWith(R.id.confirm_newV);
		assertEquals("已经是最新版本，无需更新", text(current, R.id.confirm_newV));
		assertEquals(View.GONE, current.findViewById(R.id.confirm_dialog_ok).getVisibility());
	}

	@Test
	public void firmwareFailureShowsTheReason() {
		// Set before login so that the very next upgrade request fails; the reason is appended to
		// the failure toast.
		server.failNextFirmwareUpdate("中控存储空间不足");
		HomeActivity home = openHouse();
		setting(home, 0).performClick();
		dialogWith(R.id.confirm_newV).findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the failure", () -> "固件升级失败：中控存储空间不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialogWith(R.id.progressbar).isShowing());
	}

	@Test
	public void newerAppIsDownloadedAndHandedToTheInstaller() {
		HomeActivity home = openHouse();
		setting(home, 1).performClick();
		Dialog notice = dialogWith(R.id.confirm_newV);
		assertEquals("可更新至Mhome1.1", text(notice, R.id.confirm_newV));
		notice.findViewById(R.id.confirm_dialog_ok).performClick();
		waitFor("the installer", () -> null != shadowOf(home).peekNextStartedActivity());
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file at the install intent's path must hold exactly 64 * 1024 = 65536 bytes.
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
	}

	@Test
	public void currentAppOrNoNetworkIsSaid() {
		HomeActivity home = openHouse();
		View check = setting(home, 1);
		// Making the newest version equal the running one turns the answer into a toast. Resetting
		// ShadowToast means the non-null wait below sees only that answer.
		server.setNewestApp(1, "1.0");
		ShadowToast.reset();
		check.performClick();
		waitFor("the answer", () -> null != ShadowToast.getTextOfLatestToast());
		assertEquals("当前版本是最新版", ShadowToast.getTextOfLatestToast());

		// With no active network the same button reports the connection error instead of
		// contacting the server.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		check.performClick();
		waitFor("the answer", () -> "网络连接不正常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCo2ReadingShowsInTheCo2Row() {
		HomeActivity home = openHouse();
		menu(home, 10);
		assertEquals("环境监测", title(home));
		// The device is paired after the page is already shown, so its reading arrives as a push
		// rather than at load time.
		server.pairDevice(0x150002, 1, 1041001, "0A:450");
		TextView co2 = (TextView) home.findViewById(R.id.tv_env_eryanghuatan);
		waitFor("the CO2 reading", () -> "450".equals(co2.getText().toString()));
		// The other sensor row stays empty, which shows the reading lands only in its own row.
		assertEquals("", ((TextView) home.findViewById(R.id.tv_env_jiaquan)).getText().toString());
	}
}
