/*
 * Drives CheckUpdateService with intents, as the system would deliver them, and checks the
 * callbacks to its ResultReceiver, the dialog of CheckUpdateAcitivty and the installer intents
 * that are started. receiver appends every result code and bundle in order, and check and the
 * download test read the last entries. run builds the service, hands it one start command and
 * waits until the service stops itself with that start id. The service's check starts the dialog
 * screen, and the dialog's button starts the download service whose intent is replayed here.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.qihoo.appstore.updatelib.CheckUpdateAcitivty;
import com.qihoo.appstore.updatelib.CheckUpdateService;
import com.qihoo.appstore.updatelib.DownloadInfo;
import com.qihoo.appstore.updatelib.UpdateInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStoreUpdateTest extends MhomeTestBase {
	/**
	 * A ResultReceiver made with a null Handler runs onReceiveResult on the sending thread, which
	 * is the service's worker thread, so the lists are synchronized.
	 */
	private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
	private final List<Bundle> results = Collections.synchronizedList(new ArrayList<>());
	private final ResultReceiver receiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int code, Bundle data) {
			codes.add(code);
			results.add(data);
		}
	};

	/** Creates the service and hands it the intent, as the system does; waits until it has handled it. */
	private static void run(Intent intent) {
		CheckUpdateService s = Robolectric.buildIntentService(CheckUpdateService.class, intent).create().startCommand(0, 1).get();
		// The stop id equals the start id 1 only after the service has stopped itself for this
		// very intent.
		waitFor("the service", () -> shadowOf(s).getStopSelfId() == 1);
	}

	private Bundle check() {
		run(new Intent("com.qihoo.checkupdate.sdk.ACTION_CHECKUPDATE", Uri.parse("package:" + app().getPackageName()))
				.putExtra("ResultReceiver", receiver));
		Bundle r = results.get(results.size() - 1);
		// check requires that the last callback of a check carries code 19 and error_code -1.
		assertEquals(19, (int) codes.get(codes.size() - 1));
		assertEquals(-1, r.getInt("error_code"));
		return r;
	}

	private AlertDialog dialog() {
		// The intent the service started is used to build the dialog screen, so dialog works only
		// after a check that started it.
		Robolectric.buildActivity(CheckUpdateAcitivty.class, shadowOf(app()).getNextStartedActivity()).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkUpdateShowsDialogOnlyForNewerVersion() {
		assertEquals(2, ((UpdateInfo) check().getParcelable("UpdateInfo")).versionCode);
		AlertDialog d = dialog();
		assertEquals("发现新版本：Mhome（1.1）", shadowOf(d).getTitle().toString());
		// The size text is 64 × 1024 = 65536 bytes written in decimal kilobytes: 65.536, rounded
		// to 65.54 kB.
		assertEquals("1. 新增联动功能\n2. 优化设备控制速度\n\n安装包大小：65.54 kB", shadowOf(d).getMessage().toString());

		server.setNewestApp(1, "1.0");
		// With the server's newest versionCode set to 1, no update is reported and no dialog
		// screen is started.
		assertFalse(((UpdateInfo) check().getParcelable("UpdateInfo")).hasUpdate);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void updateButtonDownloadsAndInstalls() {
		check();
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling runs the click handler, so the download service's start is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the list makes codes.get(0) the first callback of the download run instead of
		// one left from the check.
		codes.clear();
		run(shadowOf(app()).getNextStartedService().putExtra("ResultReceiver", receiver));
		assertEquals(17, (int) codes.get(0));
		assertEquals(19, (int) codes.get(codes.size() - 1));
		Bundle last = results.get(results.size() - 1);
		assertEquals(-1, last.getInt("error_code"));
		File apk = new File(last.getString("download_file_path"));
		// 64 × 1024 bytes, the same package whose size the dialog shows in the first test.
		assertEquals(64 * 1024, apk.length());
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void storePathWithoutStoreOpensNothing() throws Exception {
		// A minimal UpdateInfo is built from JSON with only hasUpdate and versionCode.
		UpdateInfo info = new UpdateInfo(new JSONObject().put("hasUpdate", true).put("versionCode", 2));
		info.packageName = app().getPackageName();
		run(new Intent("com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE", Uri.parse("package:" + info.packageName))
				.putExtra("UpdateInfo", info));
		// No file exists at the store package path in the test, so this intent must not open
		// anything.
		run(new Intent("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE",
				Uri.fromFile(new File(app().getFilesDir(), "com.qihoo.appstore.apk"))));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aDownloadedPackageNotYetInstalledGoesToTheInstallerAndADialogWithoutUpdateCloses() throws Exception {
		// a package that is not installed, made with the build's aapt
		File dir = Files.createTempDirectory("apk").toFile(), apk = new File(dir, "other.apk");
		Files.writeString(new File(dir, "AndroidManifest.xml").toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.example.other\" android:versionCode=\"2\"/>");
		// aapt must be on the PATH and the framework resources must be at this path; the test
		// requires exit code 0 before it goes on.
		assertEquals(0, new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
		run(new Intent("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE")
				.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive").putExtra("DownloadInfo", new DownloadInfo()));
		// The package is not installed, so its URI goes to the installer.
		assertEquals(Uri.fromFile(apk), shadowOf(app()).getNextStartedActivity().getData());

		// Started with an empty intent, the dialog screen finishes at once.
		assertTrue(Robolectric.buildActivity(CheckUpdateAcitivty.class, new Intent()).setup().get().isFinishing());
	}
}
