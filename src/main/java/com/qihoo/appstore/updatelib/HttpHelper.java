/*
 * Blocking HttpURLConnection GET requests for the update library. fetchUpdateInfo reads the whole
 * reply as UTF-8 text, and downloadFile streams the body into a file while reporting progress.
 * Both go through copy, which reads in 8 KB chunks and closes the input stream. Each connection is
 * disconnected in finally.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	/** GET 更新查询地址，返回应答正文；不是 200 时返回 null */
	static String fetchUpdateInfo(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A non-200 status returns null rather than throwing; network errors still throw
			// IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out, null, 0);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** 下载地址里的文件名 */
	static String resolveFileName(Context context, String url) {
		// Uses only the last path segment and ignores the query; the result is null for a URL with
		// no path.
		return Uri.parse(url).getLastPathSegment();
	}

	/** GET url 存进 file，返回实际存放的路径 */
	static String downloadFile(Context context, String url, File file, DownloadProgressListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (OutputStream out = new FileOutputStream(file)) {
			// getContentLength is -1 when the server sends no length, which the listener then
			// reports as 0%.
			copy(conn.getInputStream(), out, listener, conn.getContentLength());
			return file.getPath();
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out, DownloadProgressListener listener, long max) throws IOException {
		// try-with-resources on the existing variable closes in even when an error is thrown; out
		// is closed by the caller.
		try (in) {
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (listener != null) {
					listener.onProgress(done, max);
				}
			}
		}
	}
}
