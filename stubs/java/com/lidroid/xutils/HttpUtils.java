// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HttpURLConnection 在后台线程请求，回调发到主线程 */
public class HttpUtils {
	private int connTimeout;

	/**
	 * This constructor leaves connTimeout at 0, which HttpURLConnection treats as no timeout;
	 * xUtils 2 defaults to a 15-second connection timeout.
	 */
	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				String form = params.toString();
				boolean post = method == HttpRequest.HttpMethod.POST;
				String u = post || form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form;
				HttpURLConnection conn = (HttpURLConnection) new URL(new java.net.URI(u).toASCIIString()).openConnection();
				conn.setRequestMethod(method.name());
				conn.setConnectTimeout(connTimeout);
				if (post) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form.getBytes(StandardCharsets.UTF_8));
					}
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					String msg = conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(code + " " + msg), msg));
					return;
				}
				try (InputStream in = conn.getInputStream()) {
					String result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
				}
			} catch (Exception e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
			}
		}).start();
	}
}
