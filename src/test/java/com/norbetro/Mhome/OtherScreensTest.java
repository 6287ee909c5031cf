/*
 * Tests of the remaining screens: adding, scanning and deleting gateway devices, pairing with
 * polling and timeouts, the environment page, dimmer and curtain sliders, the room and appliance
 * fragments, debug screens, and the WebSocket test screen. Most screens are started directly with
 * hand-built intents after login or openHouse, rather than reached by navigation. Timed behaviour
 * is driven by idling the main looper through main() and by advancing ShadowSystemClock. Server
 * results are awaited through toasts or the local database read with DBHelper.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.GatewayNonCodeDevice;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.fragment.ApplianceFragment;
import com.norbetro.Mhome.fragment.BaseFragment;
import com.norbetro.Mhome.fragment.RoomFragment;
import com.norbetro.Mhome.service.WsNetClient;
import com.norbetro.Mhome.ui.ApplianceAddDeviceActivity;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.ui.DevcieAddActivity;
import com.norbetro.Mhome.ui.LiandongAddActivity;
import com.norbetro.Mhome.ui.PwdSafeActivity;
import com.norbetro.Mhome.ui.TestActivity;
import com.norbetro.Mhome.ui.TestLiandongActivity;
import com.norbetro.Mhome.ui.TimingActivity;
import com.norbetro.Mhome.ui.ApplianceConfigDeviceActivity;
import com.norbetro.Mhome.ui.ApplianceEditorActivity;
import com.norbetro.Mhome.ui.CCZbarAddForApplianceActivity;
import com.norbetro.Mhome.ui.CenterControllerActivity;
import com.norbetro.Mhome.ui.DecodeTask;
import com.norbetro.Mhome.ui.LampActivity;
import com.norbetro.Mhome.ui.WindowActivity;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.SpUtils;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourceforge.zbar.Image;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends MhomeTestBase {

	private static ShadowLooper main() {
		return shadowOf(Looper.getMainLooper());
	}

	private static void pick(Activity a, int id, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		// The view argument is null and the id is 0, so the screens see only the position.
		v.performItemClick(null, position, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toastIs(String what) {
		// showedToast matches any toast shown so far, so a later toast cannot hide the awaited one
		// as it would with a latest-toast check.
		waitFor(what, () -> ShadowToast.showedToast(what));
	}

	@Test
	public void gatewayDevicesAreTypedOrScannedAddedAndDeleted() throws Exception {
		CenterControllerActivity cc = login();
		// The title's right button opens the add-type chooser, and grid cell 2 leads to the
		// gateway device add screen.
		cc.getTitlebar().getBt_right().performClick();
		Activity chooser = follow(cc);
		pick(chooser, R.id.houseDiviceAdd_gv, 2);
		Activity add = follow(chooser);
		type(add, R.id.item_adddevice_id_tv, "19 0002");
		click(add, R.id.item_adddevice_iv);
		// Clicking the add icon moves the entry to a second id, as the label shows.
		assertEquals("ID2：", text(add, R.id.item_adddevice_tv));
		click(add, R.id.confirm_btn);
		toastIs("添加设备成功！");
		assertTrue(add.isFinishing());
		// The same code is added again through a directly started screen, so the server refuses
		// it.
		click(start(ApplianceAddDeviceActivity.class, new Intent().putExtra("from", "CCAddTypeChooserActivity")
				.putStringArrayListExtra("SN", list("190002"))), R.id.confirm_btn);
		toastIs("添加设备失败！");

		CCZbarAddForApplianceActivity scan = start(CCZbarAddForApplianceActivity.class, new Intent()
				.putStringArrayListExtra("SN", list("190003")).putStringArrayListExtra("SN_1", list("19 0003")));
		// The QR image is turned into a Y800 greyscale frame: row-major bytes with x = i % 200 and
		// y = i / 200, dark modules as 0 and light as 255.
		BitMatrix qr = new QRCodeWriter().encode("19 0004", BarcodeFormat.QR_CODE, 200, 200);
		byte[] y = new byte[200 * 200];
		for (int i = 0; i < y.length; i++)
			y[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
		Image frame = new Image(200, 200, "Y800");
		frame.setData(y);
		// The decoded code is reported without its space, "190004". The list screen then holds it
		// alongside 190003 from the intent.
		new DecodeTask(scan).execute(frame);
		toastIs("已扫描：190004");
		click(scan, R.id.finish_scan);
		Activity added = follow(scan);
		assertEquals(2, ((ListView) added.findViewById(R.id.ls_device_adding)).getAdapter().getCount());
		click(added, R.id.toscan_btn);
		Intent again = shadowOf(added).getNextStartedActivity();
		// Rescanning carries both codes in their spaced form in SN_1.
		assertEquals(list("19 0003", "19 0004"), again.getStringArrayListExtra("SN_1"));

		// A local RoomDevice with the same code is saved first, so the test can show that deleting
		// on the server also removes the local row.
		Intent del = new Intent().putExtra("gatewayDevicefID", 2).putExtra("gatewayDevicefCode", 0x190002L);
		RoomDevice local = new RoomDevice();
		local.setfCodeID(0x190002);
		DBHelper.getInstance(app()).saveOrUpdate(local);
		ApplianceEditorActivity editor = start(ApplianceEditorActivity.class, del);
		// Idling runs the editor's posted set-up before the confirm click.
		main().idle();
		click(editor, R.id.tv_confirm);
		waitFor("the deletion", editor::isFinishing);
		assertEquals(0, DBHelper.getInstance(app()).count(Selector.from(RoomDevice.class).where("fCodeID", "=", 0x190002)));
		// A second delete of the same device fails, because the server no longer has it.
		ApplianceEditorActivity twice = start(ApplianceEditorActivity.class, del);
		main().idle();
		click(twice, R.id.tv_confirm);
		toastIs("删除设备失败！");
	}

	private static ArrayList<String> list(String... s) {
		return new ArrayList<String>(java.util.Arrays.asList(s));
	}

	private static Intent pairing(long code) {
		GatewayNonCodeDevice d = new GatewayNonCodeDevice();
		d.setfCodeID(code);
		ArrayList<GatewayNonCodeDevice> l = new ArrayList<GatewayNonCodeDevice>();
		l.add(d);
		return new Intent().putParcelableArrayListExtra("NonCodeList", l);
	}

	private static String state(Activity a) {
		return ((GatewayNonCodeDevice) ((ListView) a.findViewById(R.id.ls_device_config)).getAdapter().getItem(0))
				.getmStatusDescription();
	}

	@Test
	public void gatewayPairingPollsTimesOutAndFinishes() {
		openHouse();
		ApplianceConfigDeviceActivity a = start(ApplianceConfigDeviceActivity.class, pairing(0x190001));
		// Once the link reads "已连接", moving the clock 60 s ahead and idling shows the continue
		// button. The pairing success still arrives afterwards.
		main().idleFor(Duration.ofSeconds(1));
		waitFor("the link status", () -> "已连接".equals(state(a)));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		main().idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.continue_btn).getVisibility());
		waitFor("the pairing", () -> "配对成功".equals(state(a)));
		click(a, R.id.confirm_btn);
		main().idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unknownGatewayDeviceFailsRetriesGiveUpAndLeavingCancels() {
		openHouse();
		// Built through a controller so that its lifecycle can be driven to destroy at the end.
		ActivityController<ApplianceConfigDeviceActivity> c = Robolectric.buildActivity(ApplianceConfigDeviceActivity.class,
				pairing(0x190009)).setup();
		ApplianceConfigDeviceActivity a = c.get();
		main().idleFor(Duration.ofSeconds(1));
		waitFor("the failure", () -> "配对失败".equals(state(a)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reconnect_btn).getVisibility());
		// Four reconnect attempts exhaust the retries: the screen shows the give-up toast and
		// finishes.
		for (int i = 0; i < 4; i++)
			click(a, R.id.reconnect_btn);
		toastIs("配对失败，请稍后再试");
		assertTrue(a.isFinishing());
		shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);// 如真机：解绑不回调断开
		// Destroying the screen sends a cancel. The wait is for the broadcast carrying the reply's
		// msgType and result extras.
		c.pause().stop().destroy();
		waitFor("the cancel reply", () -> shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> i.getIntExtra("msgType", 0) == 20 && i.getIntExtra("result", 0) == 10));
	}

	@Test
	public void environmentPageShowsSensorReadingsAndPushes() {
		HomeActivity home = openHouse();
		ListView menu = (ListView) home.findViewById(R.id.menu_pl);
		waitFor("the rooms", () -> home.getRooms().size() == 4);
		// Six section rows come before the environment row besides the rooms, so with four rooms
		// this is row 10.
		menu.performItemClick(null, 6 + home.getRooms().size(), 0);
		main().idle();
		waitFor("the temperature", () -> "26°".equals(text(home, R.id.tv_env_wendu)));
		assertEquals("55%", text(home, R.id.tv_env_shidu));
		assertEquals("35", text(home, R.id.tv_env_pm));
		assertEquals("无人经过", text(home, R.id.tv_env_rentiganying));
		assertEquals("门窗关闭", text(home, R.id.tv_env_menci));
		// A pushed status for the temperature sensor changes the shown value without reloading the
		// page.
		server.reportStatus(1376257, 1, "01:27");
		waitFor("the pushed temperature", () -> "27°".equals(text(home, R.id.tv_env_wendu)));
	}

	private static String status(int code) {
		try {
			// DbException is wrapped so that the helper can be used inside waitFor's lambda.
			return DBHelper.getInstance(app()).<DeviceStatus>findFirst(Selector.from(DeviceStatus.class).where("fCodeID", "=", code)).getfStatus();
		} catch (DbException e) {
			throw new RuntimeException(e);
		}
	}

	private static void drag(SeekBar bar, int level) {
		// Mimics a user drag: the progress is set, then onProgressChanged fires with fromUser
		// true, then onStopTrackingTouch, where the screens send the level.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		bar.setProgress(level);
		l.onProgressChanged(bar, level, true);
		l.onStopTrackingTouch(bar);
	}

	@Test
	public void dimmerAndWindowSlidersShowSendAndFollowPushes() {
		openHouse();
		LampActivity lamp = start(LampActivity.class, new Intent().putExtra("fCodeID", 1572865).putExtra("fFunction", 1)
				.putExtra("fProgress", 80));
		WindowActivity window = start(WindowActivity.class, new Intent().putExtra("fCodeID", 1441793)
				.putExtra("fFunction", 1).putExtra("fProgress", 50));
		main().idle();
		SeekBar lampBar = (SeekBar) lamp.findViewById(R.id.lamp_seekbar);
		assertEquals(80, lampBar.getProgress());
		assertEquals("50%", text(window, R.id.curtain_nowprogress_tv));
		drag(lampBar, 30);
		drag((SeekBar) window.findViewById(R.id.curtain_seekbar), 20);
		assertEquals("30%", text(lamp, R.id.lamp_nowprogress_tv));
		// Levels are stored in hex: 30 becomes "1E" and 20 becomes "14".
		waitFor("the sent levels", () -> "1E".equals(status(1572865)) && "14".equals(status(1441793)));
		// The last two hex digits, 46 and 5A, are 70 and 90, the levels that the bars are then
		// expected to show.
		server.reportStatus(1572865, 1, "010146");
		server.reportStatus(1441793, 1, "01015A");
		waitFor("the pushed levels", () -> lampBar.getProgress() == 70 && "90%".equals(text(window, R.id.curtain_nowprogress_tv)));
	}

	private static void host(HomeActivity home, BaseFragment f) {
		FragmentManager fm = home.getSupportFragmentManager();
		// Two transactions, each executed at once: the fragment is added hidden and then shown, so
		// it is attached and then goes from hidden to shown.
		fm.beginTransaction().add(R.id.contaner, f).hide(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().show(f).commit();
		fm.executePendingTransactions();
	}

	@Test
	public void roomAndApplianceFragmentsShowTheirDevices() {
		HomeActivity home = openHouse();
		waitFor("the rooms", () -> home.getRooms().size() == 4);
		((ListView) home.findViewById(R.id.menu_pl)).performItemClick(null, 3, 0);
		RoomFragment room = new RoomFragment();
		host(home, room);
		AdapterView<?> grid = (AdapterView<?>) room.getView().findViewById(R.id.fragment_home_gv);
		waitFor("the room's devices", () -> grid.getAdapter().getCount() == 1);
		assertEquals("台灯", ((RoomDeviceWithStatus) grid.getAdapter().getItem(0)).getfName());
		ApplianceFragment appliances = new ApplianceFragment();
		host(home, appliances);
		SectionedBaseAdapter sections = (SectionedBaseAdapter) ((ListView) appliances.getView()
				.findViewById(R.id.scene_devices_editor_plist)).getAdapter();
		// getItem takes a section and a position, so (0, 2) is the third device of the first
		// section.
		assertEquals(3, sections.getSectionCount());
		assertEquals("台灯", ((RoomDevice) sections.getItem(0, 2)).getfName());
		assertEquals("电视", ((RoomDevice) sections.getItem(2, 0)).getfName());

		room.refreshView();
		home.getTitlebar().getBt_right().performClick();
		Activity chooser = follow(home);
		pick(chooser, R.id.houseDiviceAdd_gv, 0);
		Activity types = follow(chooser);
		pick(types, R.id.houseDiviceAdd_gv, 0);
		// Picking the first type sets result code 1 and finishes the type screen.
		assertEquals(1, shadowOf(types).getResultCode());
		assertTrue(types.isFinishing());
	}

	@Test
	public void debugScreensQueryAddAndEdit() {
		openHouse();
		TestActivity t = start(TestActivity.class, null);
		main().idle();
		for (int id : new int[] { R.id.getalldevicestatus_bt, R.id.getdevicestatus_bt, R.id.getdevicelink_bt,
				R.id.getOneRoomstatus_bt }) {
			// Each debug button answers with two toasts, counted from the total before its click.
			int shown = ShadowToast.shownToastCount();
			click(t, id);
			waitFor("the reply", () -> ShadowToast.shownToastCount() == shown + 2);
		}
		TestLiandongActivity l = start(TestLiandongActivity.class, null);
		main().idle();
		int[] ids = { R.id.getAllAutoInfo_bt, R.id.getOneAutoInfo_bt, R.id.getOneAutoWeekDay_bt, R.id.getAllCondition_bt,
				R.id.getAllExecute_bt, R.id.getAllExecuteScene_bt };
		// The expected texts pair with the buttons by index; toastIs looks for a toast with each
		// text.
		String[] shows = { "起床", "true", "false", "书房", "默认台灯", "回家模式" };
		for (int i = 0; i < ids.length; i++) {
			click(l, ids[i]);
			toastIs(shows[i]);
		}

		DevcieAddActivity add = start(DevcieAddActivity.class, null);
		add.getTitlebar().getBt_right().performClick();
		// The empty-input check runs before any request, so its toast is read without waiting.
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.devcie_add_codeId, "1703937");
		type(add, R.id.devcie_add_function, "1");
		add.getTitlebar().getBt_right().performClick();
		waitFor("the reply", add::isFinishing);
		assertTrue(ShadowToast.showedToast("添加成功"));
		// The new device reaches the local database only after the server replies, hence the poll.
		waitFor("the new device", () -> {
			try {
				return null != DBHelper.getInstance(app()).findFirst(Selector.from(RoomDevice.class).where("fCodeID", "=", 1703937));
			} catch (DbException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("添加联动", start(LiandongAddActivity.class, null).getTitlebar().getTv_center().getText().toString());
		// Only checks that the timing screen starts without error.
		start(TimingActivity.class, null);

		PwdSafeActivity safe = start(PwdSafeActivity.class, null);
		assertEquals("13800138000", text(safe, R.id.safe_tv_tel));
		click(safe, R.id.safe_rl_tel);
		BaseActivity tel = (BaseActivity) follow(safe);
		main().idle();
		type(tel, R.id.string_edit_et, "13900139000");
		tel.getTitlebar().getBt_right().performClick();
		waitFor("the saved mobile", tel::isFinishing);
		// The mobile editor's result is handed back by hand, after which the security screen shows
		// the new number.
		shadowOf(safe).receiveResult(tel.getIntent(), shadowOf(tel).getResultCode(),
				shadowOf(tel).getResultIntent());
		assertEquals("13900139000", text(safe, R.id.safe_tv_tel));
		click(safe, R.id.safe_rl_mail);
		Activity mail = follow(safe);
		// Unlike the mobile edit, the result is read right after the save click, with no wait for
		// the editor to finish.
		type(mail, R.id.string_edit_et, "a@b.cn");
		((BaseActivity) mail).getTitlebar().getBt_right().performClick();
		shadowOf(safe).receiveResult(mail.getIntent(), shadowOf(mail).getResultCode(),
				shadowOf(mail).getResultIntent());
		assertEquals("a@b.cn", text(safe, R.id.safe_tv_mail));
	}

	@Test
	public void webSocketTestScreenOpensResetsAndClosesAMirrorConnection() throws Exception {
		String url = "ws://127.0.0.1:" + server.getWsPort() + "/mirror";
		SpUtils.getInstance(app()).put("wsTestUrl", url);
		List<String> seen = new CopyOnWriteArrayList<String>();
		// A second client on the same mirror path records every text message, so the screen's
		// reset command can be observed.
		WebSocketClient peer = new WebSocketClient(new URI(url)) {
			public void onOpen(ServerHandshake h) {
			}

			public void onMessage(String m) {
				seen.add(m);
			}

			public void onClose(int code, String reason, boolean remote) {
			}

			public void onError(Exception e) {
			}
		};
		assertTrue(peer.connectBlocking());
		WebSocketTestActivity w = start(WebSocketTestActivity.class, null);
		click(w, R.id.bt_open);
		// The screen's client is private, so it is read through reflection to check the connection
		// state.
		Field f = WebSocketTestActivity.class.getDeclaredField("client");
		f.setAccessible(true);
		WsNetClient client = (WsNetClient) f.get(w);
		waitFor("the connection", () -> client.getConnection().isOpen());
		click(w, R.id.bt_reset);
		waitFor("the mirrored reset", () -> seen.contains("reset\n"));
		click(w, R.id.bt_close);
		// Not isClosed(): Java-WebSocket 1.3.0 can end at CLOSING when the server's echo overtakes close().
		assertFalse(client.getConnection().isOpen());
		peer.close();
	}
}
