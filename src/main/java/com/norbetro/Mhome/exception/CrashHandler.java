/*
 * Once installed as the process-wide uncaught exception handler, writes each crash's device model,
 * OS release, thread name and stack trace to a timestamp-named file under the app's files
 * directory. It then passes the crash on to whatever handler was installed before.
 * sendPreviousReportsToServer later uploads each saved file on a worker thread and deletes a file
 * only after an HTTP 200 reply, so failed uploads are tried again on the next call. init must run
 * first, because both paths need the stored context.
 */
package com.norbetro.Mhome.exception;

import android.content.Context;
import android.os.Build;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 未捕获异常时把报告写入files/crash目录，再交给原来的处理器；
 * 下次启动时把报告POST到配置crashUrl（默认R.string.crash_url），发送成功的删除
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself means a second call to init never saves this handler as its own
		// successor, which would otherwise make uncaughtException call itself without end.
		if (handler != this) {
			defaultHandler = handler;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private File reportDir() {
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		return dir;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Each file is named by the epoch millisecond of the crash. The writer is closed
			// before the previous handler runs, so the report is complete on disk.
			PrintWriter pw = new PrintWriter(new File(reportDir(), System.currentTimeMillis() + ".txt"));
			pw.println(Build.MODEL + " Android " + Build.VERSION.RELEASE + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Chaining last lets the previous handler end the process or report the crash after the
		// file is written. With no saved handler, this method just returns.
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 在后台线程逐个发送，报告原文作请求体
	 */
	public void sendPreviousReportsToServer() {
		// The list is read on the caller's thread, so only files present now are sent. Reports
		// written later wait for the next call.
		final File[] reports = reportDir().listFiles();
		if (null == reports || 0 == reports.length) {
			return;
		}
		// The URL is resolved once before the thread starts. It comes from stored config and falls
		// back to the resource string.
		final String url = SpUtils.getInstance(context).getString("crashUrl",
				context.getString(R.string.crash_url));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reports are sent one at a time. An IOException on one report is logged, and the
				// loop moves on to the next.
				for (File report : reports) {
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						// setDoOutput makes the connection send a body, which turns the default
						// GET into a POST.
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
						OutputStream out = conn.getOutputStream();
						InputStream in = new FileInputStream(report);
						byte[] buf = new byte[8192];
						// Copies in 8 KB chunks until read returns -1 at end of file.
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						in.close();
						out.close();
						// getResponseCode finishes the exchange. Only a 200 deletes the file, so
						// any other code keeps the report for another attempt.
						if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
							report.delete();
						}
						conn.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
