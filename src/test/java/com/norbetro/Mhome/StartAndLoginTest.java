/*
 * Runs the welcome and login screens under Robolectric. The welcome pages stay up until the
 * isFirstLogin preference is stored as false, after which the welcome activity finishes and starts
 * UserLoginActivity. A correct login lists one house, while a wrong password and an empty account
 * each end in a toast.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.ui.UserLoginActivity;
import com.norbetro.Mhome.ui.WelcomePagesActivity;
import com.norbetro.Mhome.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends MhomeTestBase {

	@Test
	public void firstLaunchShowsWelcomePagesAndLaterOnesGoToLogin() {
		WelcomePagesActivity first = start(WelcomePagesActivity.class, null);
		assertFalse(first.isFinishing());
		assertNotNull(first.findViewById(R.id.guidePages));

		SpUtils.getInstance(app()).put("isFirstLogin", false);
		WelcomePagesActivity later = start(WelcomePagesActivity.class, null);
		assertTrue(later.isFinishing());
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills the account and password fields and clicks login, then returns at once; callers wait
	 * for any result themselves.
	 */
	private UserLoginActivity tryLogin(String account, String pwd) {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.login_et_zhuanghao, account);
		type(login, R.id.login_et_mima, pwd);
		click(login, R.id.login_tv_login);
		return login;
	}

	@Test
	public void goodPasswordListsTheHousesOfTheAccount() {
		ListView list = (ListView) login().findViewById(R.id.cc_lv);
		// The wait ends only when the adapter holds exactly one house, whose fName is then
		// checked.
		waitFor("the house", () -> list.getAdapter().getCount() == 1);
		assertEquals("我的家", ((HouseInfo) list.getAdapter().getItem(0)).getfName());
	}

	@Test
	public void wrongPasswordShowsTheReasonAndEmptyFieldsAreRefused() {
		tryLogin("13800138000", "bad");
		waitFor("the reason", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		// Reset clears the wrong-password toast, so the next assertion sees null unless the
		// empty-account attempt shows a toast of its own.
		ShadowToast.reset();
		tryLogin("", "123456");
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
