/*
 * Tests for the controller list reached after login: opening a house with a stored password or
 * after typing one, adding a controller by hand or by QR code, refusing bad or repeated codes, and
 * renaming, changing the password of and deleting a house. opened waits for the next screen,
 * pauses the screen that opened it and follows the new one. houses logs in and waits until names
 * reports at least one house. Passwords are kept in SpUtils under the account number followed by
 * the house code, and the tests both seed this key and read it back.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.hardware.Camera;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.ui.BaseActivity;
import com.norbetro.Mhome.ui.CCAddTypeChooserActivity;
import com.norbetro.Mhome.ui.CCEditorActivity;
import com.norbetro.Mhome.ui.CCHandAddActivity;
import com.norbetro.Mhome.ui.CCValidateActivity;
import com.norbetro.Mhome.ui.CCZbarAddActivity;
import com.norbetro.Mhome.ui.CenterControllerActivity;
import com.norbetro.Mhome.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ControllerTest extends MhomeTestBase {
	/**
	 * One Instrumentation is shared only to call lifecycle callbacks by hand.
	 */
	private static final Instrumentation SYSTEM = new Instrumentation();

	/** 等 from 打开下一屏；from 随之暂停（不再收广播），如同在系统里 */
	private static Activity opened(Activity from) {
		waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		SYSTEM.callActivityOnPause(from);
		return follow(from);
	}

	private static void toast(String text) {
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 登录后的中控列表，等房子列出 */
	private CenterControllerActivity houses() {
		CenterControllerActivity cc = login();
		waitFor("the houses", () -> names(cc).length() > 0);
		return cc;
	}

	/** 列表里显示的房子名，逗号隔开（每行左右两个） */
	private static String names(CenterControllerActivity cc) {
		ListView list = (ListView) cc.findViewById(R.id.cc_lv);
		// Names from both slots of every row are joined with leading commas, so rows "A | B" give
		// ",A,B"; the first comma is then cut off, and an empty list stays "".
		String s = "";
		for (int r = 0; r < list.getAdapter().getCount(); r++) {
			View row = list.getAdapter().getView(r, null, list);
			s += "," + ((TextView) row.findViewById(R.id.cc_item_tv_1)).getText();
			// A row's second slot counts only while it is visible, so an odd count shows a hidden
			// slot in the last row.
			if (row.findViewById(R.id.cc_item_rl_2).getVisibility() == View.VISIBLE)
				s += "," + ((TextView) row.findViewById(R.id.cc_item_tv_2)).getText();
		}
		return s.isEmpty() ? s : s.substring(1);
	}

	private static void tapHouse(CenterControllerActivity cc) {
		ListView list = (ListView) cc.findViewById(R.id.cc_lv);
		// The tap goes to a view freshly built by getView, not one on screen, so it relies on the
		// click listener that the adapter attaches there.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cc_item_tv_1).performClick();
	}

	@Test
	public void openAHouseWithItsStoredPassword() {
		CenterControllerActivity cc = houses();
		// The key is the account number followed by the house code, which is the same
		// concatenation DevicesTest.openHome uses.
		SpUtils.getInstance(app()).put("1380013800020150001", "888888");
		tapHouse(cc);
		Activity home = opened(cc);
		assertTrue(home instanceof HomeActivity);
		assertEquals(1, SpUtils.getInstance(app()).getInt("houseInfoId", 0));
		assertEquals("我的家", ((HouseInfo) home.getIntent().getSerializableExtra("houseInfo")).getfName());
	}

	@Test
	public void withoutStoredPasswordItIsAskedAndAWrongOneShowsTheReason() {
		CenterControllerActivity cc = houses();
		tapHouse(cc);
		// With no password stored, the tap shows this toast and opens the validation screen
		// instead of the home screen.
		assertEquals("密码已过期，请重新输入", ShadowToast.getTextOfLatestToast());
		Activity v = opened(cc);
		assertTrue(v instanceof CCValidateActivity);
		type(v, R.id.ccadd_et_pwd, "000000");
		click(v, R.id.ccadd_bt_auth);
		// A wrong password keeps the validation screen open and shows the server's reason.
		toast("控制器密码错误");

		type(v, R.id.ccadd_et_pwd, "888888");
		click(v, R.id.ccadd_bt_auth);
		assertTrue(opened(v) instanceof HomeActivity);
		// After a correct password, it is stored under the same key so later taps skip the prompt.
		assertEquals("888888", SpUtils.getInstance(app()).getString("1380013800020150001", ""));
	}

	@Test
	public void addAControllerByHand() {
		CenterControllerActivity cc = houses();
		cc.getTitlebar().getBt_right().performClick();
		Activity chooser = opened(cc);
		GridView gv = (GridView) chooser.findViewById(R.id.houseDiviceAdd_gv);
		// Position 1 of the chooser opens manual entry; position 0 opens the QR scanner.
		gv.performItemClick(null, 1, 1);
		Activity hand = opened(chooser);
		type(hand, R.id.ccadd_et_ccid, "013376F2");
		type(hand, R.id.ccadd_et_pwd, "666666");
		click(hand, R.id.ccadd_bt_auth);
		toast("添加中控成功");
		assertTrue(hand.isFinishing());
		CenterControllerActivity later = start(CenterControllerActivity.class, null);
		// The new house shares the first row with the existing one, so the joined names read
		// "我的家,新家".
		waitFor("the new house", () -> names(later).equals("我的家,新家"));
	}

	@Test
	public void aSecondAddOfTheSameControllerIsRefused() {
		houses();
		Activity hand = start(CCHandAddActivity.class, null);
		type(hand, R.id.ccadd_et_ccid, "01337G");
		type(hand, R.id.ccadd_et_pwd, "888888");
		click(hand, R.id.ccadd_bt_auth);
		// "01337G" is refused for its format before a duplicate check could apply.
		toast(hand.getString(R.string.center_controller) + "编码错误");
		type(hand, R.id.ccadd_et_ccid, "013376F1");
		type(hand, R.id.ccadd_et_pwd, "888888");
		click(hand, R.id.ccadd_bt_auth);
		// The second code has the right format and is refused as already added.
		toast("请不要重复添加");
	}

	@Test
	public void aQrCodeInTheCameraPreviewFillsInTheCode() throws Exception {
		Activity chooser = start(CCAddTypeChooserActivity.class, null);
		((GridView) chooser.findViewById(R.id.houseDiviceAdd_gv)).performItemClick(null, 0, 0);
		CCZbarAddActivity zbar = (CCZbarAddActivity) opened(chooser);
		// A null surface is passed so that the scanner's preview setup runs without a real
		// surface.
		zbar.surfaceCreated(null);

		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		// The preview size must match the 320 × 240 frames that frame builds.
		p.setPreviewSize(320, 240);
		camera.setParameters(p);
		// The private previewCallback is read by reflection so frames can be fed to it directly.
		Camera.PreviewCallback preview = ReflectionHelpers.getField(zbar, "previewCallback");
		// decodes run when the test says, so frames can come while one is still waiting to start
		List<Runnable> decodes = new ArrayList<Runnable>();
		// Decode tasks are collected rather than run, so the test can choose when each one runs.
		ShadowPausedAsyncTask.overrideExecutor(decodes::add);
		preview.onPreviewFrame(frame("MHC"), camera);
		decodes.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// "MHC" decodes, but it is shorter than a code with its prefix, so nothing is opened.
		assertNull(shadowOf(zbar).peekNextStartedActivity());

		preview.onPreviewFrame(frame("MHCC013376F2"), camera);
		preview.onPreviewFrame(frame("MHCC013376F2"), camera);
		// Two frames with the same code are queued before either decode runs; after both run, only
		// one screen may open, which the final check proves.
		decodes.forEach(Runnable::run);
		Activity hand = opened(zbar);
		assertTrue(hand instanceof CCHandAddActivity);
		// "MHCC013376F2" fills in "013376F2", so the scanner drops the first four characters.
		assertEquals("013376F2", ((TextView) hand.findViewById(R.id.ccadd_et_ccid)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(zbar).peekNextStartedActivity());
	}

	/** A 320x240 greyscale preview frame showing the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		// The QR code is scaled to fill the whole 320 × 240 frame.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 240);
		// One byte per pixel, as in Y800 greyscale; this also matches the luminance plane that
		// NV21 preview frames begin with.
		byte[] y800 = new byte[320 * 240];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 320; x++)
				y800[y * 320 + x] = (byte) (qr.get(x, y) ? 0 : 255);
		return y800;
	}

	@Test
	public void editAController() {
		CenterControllerActivity cc = houses();
		// The second title button puts the list into edit mode, so the next tap opens the editor
		// instead of the home screen.
		cc.getTitlebar().getBt_right2().performClick();
		tapHouse(cc);
		CCEditorActivity ed = (CCEditorActivity) opened(cc);

		click(ed, R.id.cceditor_rl_modifyName);
		BaseActivity name = (BaseActivity) opened(ed);
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) name.findViewById(R.id.string_edit_et)).getInputType() & InputType.TYPE_MASK_CLASS);
		type(name, R.id.string_edit_et, "老家");
		name.getTitlebar().getBt_right().performClick();
		waitFor("the rename", name::isFinishing);
		// The rename result is delivered by hand and the editor is then resumed, so it redraws the
		// new name.
		shadowOf(ed).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		SYSTEM.callActivityOnResume(ed);
		assertEquals("老家", ((TextView) ed.findViewById(R.id.cceditor_tv_name)).getText().toString());

		click(ed, R.id.cceditor_rl_modifyPwd);
		Activity pwd = opened(ed);
		type(pwd, R.id.pwdupdate_et_mima_old, "000000");
		type(pwd, R.id.pwdupdate_et_mima, "999999");
		type(pwd, R.id.pwdupdate_et_mima_repeat, "999999");
		click(pwd, R.id.pwdupdate_bt_submit);
		// The old password must be the house's current one, 888888, so 000000 is refused.
		toast("原密码错误");
		type(pwd, R.id.pwdupdate_et_mima_old, "888888");
		click(pwd, R.id.pwdupdate_bt_submit);
		toast("密码修改成功");
		SYSTEM.callActivityOnResume(ed);
		// A successful change also replaces the stored password under the house key.
		assertEquals("999999", SpUtils.getInstance(app()).getString("1380013800020150001", ""));
		CenterControllerActivity renamed = start(CenterControllerActivity.class, null);
		waitFor("the new name", () -> names(renamed).equals("老家"));

		// The delete is made from the same editor after the rename; a fresh list must then be
		// empty.
		click(ed, R.id.cceditor_bt_delete);
		toast("删除成功");
		CenterControllerActivity emptied = start(CenterControllerActivity.class, null);
		waitFor("the empty list", () -> names(emptied).isEmpty());
	}
}
