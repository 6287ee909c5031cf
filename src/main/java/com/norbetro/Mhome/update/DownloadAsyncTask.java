/*
 * Streams the URL in params[0] into the file path in params[1] in 8 KB chunks on a background
 * thread, then reports percentages and finally success or failure to the callback on the main
 * thread.
 */
package com.norbetro.Mhome.update;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把参数0的地址下载到参数1的文件，进度和结果交给DownloadCallback
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private DownloadCallback callback;

	public DownloadAsyncTask(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(params[1]);
			byte[] buf = new byte[8192];
			int len, done = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				// getContentLength returns -1 when the size is unknown, and no progress is
				// published then; e.g. 50000 of 200000 bytes gives 25.
				if (total > 0) {
					publishProgress(done * 100 / total);
				}
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onCompleted(result);
	}
}
