// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
