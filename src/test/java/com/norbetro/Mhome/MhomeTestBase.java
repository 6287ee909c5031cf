package com.norbetro.Mhome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.ui.CenterControllerActivity;
import com.norbetro.Mhome.ui.UserLoginActivity;
import com.norbetro.Mhome.util.HeartbeatUtils;
import com.norbetro.Mhome.util.SpUtils;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mhome.stub.MhomeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Starts the server stand-in for each test, points the app's settings at it and binds one WsService. */
@RunWith(RobolectricTestRunner.class)
public abstract class MhomeTestBase {
	/**
	 * Created fresh per test, started in startServer and stopped in stopServer.
	 */
	protected MhomeServer server;
	protected WsService wsService;

	@Before
	public void startServer() throws Exception {
		// Static flags and the heartbeat outlive a test. They are reset so each test starts logged
		// out.
		AppApplication.ISLOGIN = false;
		AppApplication.ISLOGIN_CC = false;
		if (HeartbeatUtils.isRunning()) {
			HeartbeatUtils.cancel(app());
		}
		server = new MhomeServer();
		server.start();
		// Plain HTTP requests go through the server's port as a proxy, whatever host the app
		// names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
		// The app opens its socket at this address.
		SpUtils.getInstance(app()).put("wsUrl", "ws://127.0.0.1:" + server.getWsPort());
		// the binder is registered before create() idles the looper, where binds left by the last test run
		ServiceController<WsService> service = Robolectric.buildService(WsService.class);
		wsService = service.get();
		// Any bindService for WsService gets this binder, so the app and the test share one
		// service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), WsService.class), wsService.onBind(new Intent()));
		service.create();
	}

	@After
	public void stopServer() throws Exception {
		// an AsyncTask still queued would bind from its worker during the next test's set-up
		FutureTask<Void> drained = new FutureTask<>(() -> null);
		// The serial executor runs tasks in order: once this empty task has run, every task queued
		// before it has finished. Gives up after 30 s.
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		drained.get(30, TimeUnit.SECONDS);
		wsService.onDestroy();
		server.stop();
	}

	protected static AppApplication app() {
		return (AppApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its clock) until the condition holds, while the socket and HTTP threads work. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// 30 s limit. On failure, the message names what was awaited.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// the app's own delays (e.g. WsNetClient's 3 s wait for late pages) pass as in real time
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				// Real time passes too, so the socket and HTTP threads can answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity the given one started last, as the system would. */
	protected static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		try {
			// The class named by the intent must be an Activity.
			return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in the seeded account through the login screen; returns the controller list it opens. */
	protected CenterControllerActivity login() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.login_et_zhuanghao, "13800138000");
		type(login, R.id.login_et_mima, "123456");
		click(login, R.id.login_tv_login);
		// The login reply comes over the network, and follow() would fail before it.
		waitFor("the controller list", () -> shadowOf(login).peekNextStartedActivity() != null);
		return (CenterControllerActivity) follow(login);
	}

	/** Logs in and opens the seeded house (its controller password stored as after an earlier entry). */
	protected HomeActivity openHouse() {
		CenterControllerActivity cc = login();
		ListView list = (ListView) cc.findViewById(R.id.cc_lv);
		waitFor("the house", () -> list.getAdapter().getCount() > 0);
		// The key is the account followed by "20150001", so "1380013800020150001" maps to
		// "888888".
		SpUtils.getInstance(app()).put("13800138000" + "20150001", "888888");
		cc.onItemClick(0);
		waitFor("the home screen", () -> shadowOf(cc).peekNextStartedActivity() != null);
		return (HomeActivity) follow(cc);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
