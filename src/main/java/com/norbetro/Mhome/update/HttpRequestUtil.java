/*
 * Sends a blocking form-encoded POST and returns the response body as a string, or null on
 * failure. Map entries become UTF-8 form parameters, a fixed proxy on port 80 is set when the
 * reported network type is CMWAP, and the connection and socket timeouts are both 6 seconds. A
 * non-200 status or any exception yields null, with the exception only printed.
 */
package com.norbetro.Mhome.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestUtil {
	/**
	 * 发送post请求返还数据
	 * 
	 * @param url
	 *             请求路径
	 * @param map
	 *             请求的参数
	 * @param mContext
	 *             用于判断网络类型
	 * @return 请求结果，失败时为null
	 */
	public static String getSourceResult(String url, Map<String, String> map, Context mContext) {
		// Stays null unless the body of a 200 response is read.
		String Result = null;
		HttpPost httpPostRequest = null;
		HttpEntity httpentity = null;
		try {
			// 新建HttpPost对象
			httpPostRequest = new HttpPost(url);
			// 设置HTTP POST请求参数必须用NameValuePair对象
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// With a null or empty map the POST is sent with no body.
			if (map != null && !map.isEmpty()) {
				Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					params.add(new BasicNameValuePair(entry.getKey(),
							entry.getValue()));
				}
				// 设置请求参数
				httpPostRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			// 新建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// Exceptions from any step in the try, including this lookup, end in the catch below
			// and a null result.
			if (IntentUtil.getNetType(mContext).equals("CMWAP")) {
				// 设置代理
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// 连接超时
			httpClient.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 6000);
			// 套接字超时
			httpClient.getParams().setParameter(
					HttpConnectionParams.SO_TIMEOUT, 6000);
			HttpResponse httpResponse = httpClient.execute(httpPostRequest);
			// 取得返回的字符串
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得请求结果
				httpentity = httpResponse.getEntity();
				// EntityUtils.toString decodes with the entity's declared charset, falling back to
				// ISO-8859-1 when none is given.
				Result = EntityUtils.toString(httpentity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
}
