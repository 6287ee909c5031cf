/*
 * Robolectric tests that drive the account screens the way a user would: registering, resetting a
 * forgotten password, the refusal cases, the protocol page, personal info, the security score and
 * feedback. The helpers chain screens together. next waits until a start has been recorded and
 * then follows it. back hands a finished screen's result to its caller and then pauses and resumes
 * that caller. validateAndCreate is the shared ending of registration and password reset: it
 * enters the code, creates the password, unwinds to the login screen and logs in. The server field
 * supplies the check code that is sent and records the feedback it receives.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.ui.UserInfoActivity;
import com.norbetro.Mhome.ui.UserLoginActivity;
import com.norbetro.Mhome.ui.UserRegisterActivity;
import com.norbetro.Mhome.ui.editor.BaseStringActivity;
import com.norbetro.Mhome.util.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends MhomeTestBase {

	private static Activity next(Activity from) {
		// Screens open only after a server reply, so follow is called only once
		// peekNextStartedActivity shows that a start has happened.
		waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/** The finished screen's result reaches its caller, which then resumes, as on a device. */
	private static void back(Activity from, Activity to) {
		waitFor("the screen to close", from::isFinishing);
		// The finished screen's own intent, result code and data go to the caller's
		// onActivityResult, just as the system routes a result to the screen that asked for it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Instrumentation in = new Instrumentation();
		// Pausing and then resuming runs the caller's onResume logic, which the login checks later
		// rely on, after the result has been delivered.
		in.callActivityOnPause(to);
		in.callActivityOnResume(to);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		// Only the latest toast counts, so a matching toast that was followed by a different one
		// does not satisfy the wait.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the code the stand-in "sent by SMS", then the new password twice; the results go back to the login screen. */
	private void validateAndCreate(UserLoginActivity login, Activity first, Activity validate, String account, String pwd) {
		type(validate, R.id.validate_et_phone, server.getCheckCode(account));
		click(validate, R.id.validate_tv_next);
		Activity create = next(validate);
		type(create, R.id.pwdcreate_et_mima, pwd);
		type(create, R.id.pwdcreate_et_mima_repeat, pwd);
		click(create, R.id.pwdcreate_tv_next);
		// The chain unwinds from the innermost screen outward, so each screen has its result
		// before it finishes and passes its own result up to the next caller.
		back(create, validate);
		back(validate, first);
		back(first, login);
		// The login fields are filled only from the results carried back through the chain, not by
		// typing.
		assertEquals(account, text(login, R.id.login_et_zhuanghao));
		assertEquals(pwd, text(login, R.id.login_et_mima));
		click(login, R.id.login_tv_login);
		// This checks only that some screen was started after login, not which one.
		waitFor("the controller list", () -> shadowOf(login).peekNextStartedActivity() != null);
	}

	@Test
	public void registerByMailThenLogIn() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.login_tv_zhuce);
		Activity reg = follow(login);
		click(reg, R.id.register_tv_type);
		type(reg, R.id.register_et_mail, "me@example.com");
		// The protocol box must be ticked before next; without it the refusal test gets
		// protocol_error.
		click(reg, R.id.register_ll_protocol);
		click(reg, R.id.register_tv_next);
		// The validation screen opens after the server accepts the mail, so it is reached through
		// next and not through follow.
		validateAndCreate(login, reg, next(reg), "me@example.com", "abc123");
	}

	@Test
	public void resetAForgottenPasswordAfterResendingTheCode() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.login_tv_wangjimima);
		Activity get = follow(login);
		type(get, R.id.register_et_phone, "13800138000");
		click(get, R.id.register_tv_next);
		Activity validate = next(get);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so the connection can be restored after the offline
		// attempt.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app treats the device as offline, so the code check should
		// fail before any request is sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(validate, R.id.validate_et_phone, "123456");
		click(validate, R.id.validate_tv_next);
		assertEquals(validate.getString(R.string.toast_error_network), ShadowToast.getTextOfLatestToast());
		// The progress dialog must not stay open after the offline refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(online);
		click(validate, R.id.validate_tv_reget);
		// Asking for a new code shows a dialog that closes on the server's reply;
		// validateAndCreate then reads the current code from the server.
		waitFor("the new code", () -> !ShadowDialog.getLatestDialog().isShowing());
		// In this flow the first screen of the chain is the forgot-password screen, and the result
		// is carried back through it to login.
		validateAndCreate(login, get, validate, "13800138000", "654321");
	}

	@Test
	public void registerRefusesTakenAccountsWrongCodesAndBadPasswords() {
		UserRegisterActivity reg = start(UserRegisterActivity.class, null);
		type(reg, R.id.register_et_phone, "13800138000");
		click(reg, R.id.register_tv_next);
		// The first try is made without ticking the protocol box.
		toast(reg.getString(R.string.protocol_error));
		click(reg, R.id.register_ll_protocol);
		click(reg, R.id.register_tv_next);
		// 13800138000 is the account that the other tests log in with, so the server reports it as
		// already registered.
		toast("该账号已被注册");

		// A fresh screen means nothing typed or ticked in the first attempt carries over.
		reg = start(UserRegisterActivity.class, null);
		type(reg, R.id.register_et_phone, "13900139000");
		click(reg, R.id.register_ll_protocol);
		click(reg, R.id.register_tv_next);
		Activity validate = next(reg);
		type(validate, R.id.validate_et_phone, "x");
		click(validate, R.id.validate_tv_next);
		toast("验证码错误");
		type(validate, R.id.validate_et_phone, server.getCheckCode("13900139000"));
		click(validate, R.id.validate_tv_next);
		Activity create = next(validate);
		type(create, R.id.pwdcreate_et_mima, "abc123");
		type(create, R.id.pwdcreate_et_mima_repeat, "abc124");
		click(create, R.id.pwdcreate_tv_next);
		toast(create.getString(R.string.pwdcreate_mima_notsame));
		// An empty repeat gets pwdcreate_mima_error, which is a different toast from the notsame
		// message for a mismatch.
		type(create, R.id.pwdcreate_et_mima_repeat, "");
		click(create, R.id.pwdcreate_tv_next);
		toast(create.getString(R.string.pwdcreate_mima_error));
	}

	@Test
	public void theProtocolLinkShowsTheShippedTerms() throws Exception {
		UserRegisterActivity reg = start(UserRegisterActivity.class, null);
		click(reg, R.id.register_tv_protocol);
		Activity web = follow(reg);
		// The WebView must have loaded the page from the assets folder.
		assertEquals("file:///android_asset/privacy.htm", shadowOf((WebView) web.findViewById(R.id.privacy_wv)).getLastLoadedUrl());
		// The page must also be packaged as an asset, so the link does not point at a missing
		// file.
		assertNotNull(web.getAssets().open("privacy.htm"));
	}

	/** Types in the string editor the caller opened and saves; the editor closes on the server's reply. */
	private static BaseStringActivity edit(Activity caller, String text) {
		BaseStringActivity e = (BaseStringActivity) follow(caller);
		type(e, R.id.string_edit_et, text);
		// The save button sits in the editor's title bar; back then waits until the editor has
		// finished after the server replies.
		e.getTitlebar().getBt_right().performClick();
		back(e, caller);
		// The finished editor is returned so a caller can still look at its views, as the mail
		// check does.
		return e;
	}

	@Test
	public void personalInfoSavesNameAreaAndGender() throws Exception {
		HomeActivity home = openHouse();
		home.iv_photo.performClick();
		Activity info = follow(home);
		assertTrue(((RadioButton) info.findViewById(R.id.userinfo_rb_nan)).isChecked());
		click(info, R.id.userinfo_rl_name);
		edit(info, "张三");
		assertEquals("张三", text(info, R.id.userinfo_tv_name));
		click(info, R.id.userinfo_rl_area);
		edit(info, "上海市");
		assertEquals("上海市", text(info, R.id.userinfo_tv_area));
		click(info, R.id.userinfo_rb_nv);
		toast("修改成功");
		// After nv is tapped, the stored gender for the logged-in account reads 0.
		assertEquals(0, ((AccountInfo) DBHelper.getInstance(app()).findFirst(Selector.from(AccountInfo.class).where("fAccountID", "=", "13800138000"))).getfGender());

		// With every AccountInfo row deleted the info screen has no account, so a gender change
		// fails and the name row opens nothing.
		DBHelper.getInstance(app()).deleteAll(AccountInfo.class);
		Activity missing = start(UserInfoActivity.class, null);
		click(missing, R.id.userinfo_rb_nan);
		toast("修改失败");
		click(missing, R.id.userinfo_rl_name);
		assertNull(shadowOf(missing).getNextStartedActivity());
	}

	/** HomeActivity menu → 设置 → item. */
	private static Activity setting(HomeActivity home, String item) {
		ListView menu = (ListView) home.findViewById(R.id.menu_pl);
		int i = 0;
		// Each row view is built fresh from the adapter and its text compared, until the row whose
		// text equals 设置 is found.
		while (!"设置".contentEquals(((TextView) menu.getAdapter().getView(i, null, menu)).getText()))
			i++;
		menu.performItemClick(null, i, 0);
		// The fragment switch from the menu click is posted to the main looper and must run before
		// its views are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the item text, ignoring case; the
		// first match is clicked.
		home.getCurrentFragment().getView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return follow(home);
	}

	@Test
	public void securityScoreFollowsQuestionsAndMailAndThePasswordChanges() {
		Activity safe = setting(openHouse(), "账户安全");
		// The score starts at 40, reaches 70 once the questions are saved and 100 once the mail is
		// saved; the password change leaves it at 100.
		waitFor("the score", () -> "40".equals(text(safe, R.id.safe_tv_count)));
		click(safe, R.id.safe_rl_question);
		Activity q = follow(safe);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) q.findViewById(R.id.safeq_sp_2)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前问题已经被选择", ShadowToast.getTextOfLatestToast());
		type(q, R.id.safeq_et_1, "a");
		type(q, R.id.safeq_et_2, "b");
		type(q, R.id.safeq_et_3, "c");
		click(q, R.id.safeq_tv_save);
		back(q, safe);
		waitFor("the score", () -> "70".equals(text(safe, R.id.safe_tv_count)));

		click(safe, R.id.safe_rl_mail);
		EditText mail = (EditText) edit(safe, "me@example.com").findViewById(R.id.string_edit_et);
		// Masking with TYPE_MASK_CLASS keeps only the input class; the mail editor has to be plain
		// text.
		assertEquals(InputType.TYPE_CLASS_TEXT, mail.getInputType() & InputType.TYPE_MASK_CLASS);
		waitFor("the score", () -> "100".equals(text(safe, R.id.safe_tv_count)));
		assertEquals("me@example.com", text(safe, R.id.safe_tv_mail));

		click(safe, R.id.safe_rl_pwd);
		Activity pwd = follow(safe);
		type(pwd, R.id.pwdupdate_et_mima_old, "123456");
		type(pwd, R.id.pwdupdate_et_mima, "654321");
		type(pwd, R.id.pwdupdate_et_mima_repeat, "654321");
		click(pwd, R.id.pwdupdate_tv_next);
		toast("密码修改成功");
		assertEquals("100", text(safe, R.id.safe_tv_count));
	}

	@Test
	public void feedbackReachesTheServer() {
		Activity fb = setting(openHouse(), "意见反馈");
		click(fb, R.id.feedback_sure_bt);
		// An empty text is refused with a toast, and the screen stays open.
		assertEquals("意见反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		type(fb, R.id.feedback_et, "很好用");
		click(fb, R.id.feedback_sure_bt);
		waitFor("the feedback", fb::isFinishing);
		// The server must have received exactly one entry, the text that was typed.
		assertEquals(Arrays.asList("很好用"), server.getFeedback());
	}
}
