// Server stand-in for the app's tests and start command: the HTTP side (lmAPI, weather, updates, crash reports), own code.
package mhome.stub;

import static mhome.stub.MhomeServer.num;
import static mhome.stub.MhomeServer.obj;
import static mhome.stub.MhomeServer.str;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的 URL 不改，运行时用 http.proxyHost/http.proxyPort 指到这里，所以请求行是绝对地址：只按路径分派。
 * 回包是 BaseHttpJson 的 {code, message}，code 0 为成功。
 */
class MhomeHttp {
	private final MhomeServer s;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();

	MhomeHttp(MhomeServer s, int port) throws IOException {
		this.s = s;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	int getPort() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> p = form(x.getRequestURI().getRawQuery());
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (x.getRequestHeaders().getFirst("Content-Type") != null
					&& x.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"))
				p.putAll(form(body));
			if (path.startsWith("/download/")) {
				reply(x, 200, "application/vnd.android.package-archive", apk());
				return;
			}
			JsonObject r;
			synchronized (s) {
				r = route(x, path, p, body);
			}
			if (null == r)
				reply(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				reply(x, 200, "application/json;charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			reply(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject route(HttpExchange x, String path, Map<String, String> p, String body) {
		String account = p.get("fAccountID");
		String[] pending = null == account ? null : s.checkCodes.get(account);
		switch (path) {
		case "/lmAPI/AccountCheck":
			if (empty(account))
				return fail(1, "账号不能为空");
			return s.passwords.containsKey(account) ? fail(2, "该账号已被注册") : ok("账号可以注册");
		case "/lmAPI/CreateCheckCode":
			if (empty(account))
				return fail(1, "账号不能为空");
			String no = String.valueOf(100000000 + random.nextInt(900000000));
			String code = String.format("%06d", random.nextInt(1000000));
			s.checkCodes.put(account, new String[] { no, code });
			System.out.println("SMS to " + account + ": " + code);
			return ok(no);// message 为本次验证的编号 fCheckNo
		case "/lmAPI/AccreditCheckCode":
			if (null == pending || !pending[0].equals(p.get("fCheckNo")))
				return fail(1, "验证码已失效，请重新获取");
			if (!pending[1].equals(p.get("fCheck")))
				return fail(2, "验证码错误");
			s.checkCodes.remove(account);
			String token = Long.toHexString(random.nextLong());
			s.tokens.put(account, token);
			return ok(token);// message 为令牌，供注册或重置密码
		case "/lmAPI/AccountReg":
		case "/lmAPI/InitPass":
			boolean reg = path.endsWith("AccountReg");
			String pass = p.get(reg ? "fPass" : "fNewPass");
			if (null == s.tokens.get(account) || !s.tokens.get(account).equals(p.get("token")))
				return fail(1, "验证已过期，请重新验证");
			if (reg == s.passwords.containsKey(account))
				return fail(2, reg ? "该账号已被注册" : "账号不存在");
			if (empty(pass))
				return fail(3, "密码不能为空");
			s.tokens.remove(account);
			if (reg) {
				JsonObject a = obj("fID", s.nextId(2), "fTypeID", 0, "fAccountID", account, "fName", account,
						account.contains("@") ? "fEmail" : "fMobile", account, "fGender", 1);
				s.rows.add(new MhomeServer.Row(2, a, System.currentTimeMillis()));
			}
			s.passwords.put(account, pass);
			return ok(reg ? "注册成功" : "密码重置成功");
		case "/lmAPI/SetPass":
			if (!s.passwords.containsKey(account) || !s.passwords.get(account).equals(p.get("fOldPass")))
				return fail(1, "原密码错误");
			if (empty(p.get("fNewPass")))
				return fail(2, "新密码不能为空");
			s.passwords.put(account, p.get("fNewPass"));
			return ok("密码修改成功");
		case "/lmAPI/GetAsk":
			return s.answers.containsKey(account) ? ok("已设置") : fail(1, "未设置安全问题");
		case "/lmAPI/SetAnswer":
			if (!s.passwords.containsKey(account) || !s.passwords.get(account).equals(p.get("fPass")))
				return fail(1, "密码错误");
			String[] qa = { p.get("fAsk1ID"), p.get("fAnswer1"), p.get("fAsk2ID"), p.get("fAnswer2"), p.get("fAsk3ID"), p.get("fAnswer3") };
			for (int i = 0; i < 6; i += 2) {
				if (empty(qa[i]) || empty(qa[i + 1]) || qa[i].startsWith("-"))
					return fail(3, "请选择问题并填写答案");
				for (int j = 0; j < i; j += 2)
					if (qa[i].equals(qa[j]))
						return fail(2, "安全问题不能重复");
			}
			s.answers.put(account, qa);
			return ok("安全问题设置成功");
		case "/lmAPI/Opinion":
			if (empty(p.get("fContent")))
				return fail(1, "意见反馈内容不能为空");
			s.feedback.add(p.get("fContent"));
			return ok("感谢您的反馈");
		case "/lmAPI/AddCentral":
			return addCentral(account, p);
		case "/lmAPI/AppVersion":
			long have = num(obj("v", p.get("versionCode")), "v");
			if (num(s.app, "versionCode") <= have)
				return fail(1, "当前版本是最新版");
			JsonObject v = s.app.deepCopy();
			v.addProperty("code", 0);
			v.addProperty("message", "有新版本");
			v.addProperty("fileInfo", apkUrl());
			return v;
		case "/microservice/weather":
			return weather(p.get("cityname"));
		case "/checkupdate":
			return storeUpdate(p);
		case "/lmAPI/CrashReport":
		case "/crash":
			s.crashReports.add(body);
			return ok("已收到");
		}
		return null;
	}

	/** 给账号添加控制器：验证账号密码和控制器编码、密码；重复添加回 -2（应用显示“请不要重复添加”） */
	private JsonObject addCentral(String account, Map<String, String> p) {
		if (!s.passwords.containsKey(account) || !s.passwords.get(account).equals(p.get("fPass")))
			return fail(1, "账号或密码错误");
		JsonObject cc = s.controller(p.get("codeID"));
		if (null == cc)
			return fail(-1, "控制器不存在");
		if (!str(cc, "password").equals(p.get("centralPass")))
			return fail(-3, "控制器密码错误");
		int acc = s.accountId(account), house = (int) num(cc, "house");
		if (null != s.link(acc, house))
			return fail(-2, "该控制器已添加");
		s.rows.add(new MhomeServer.Row(7, obj("fID", s.nextId(7), "fHouseID", house, "fAccountInfoID", acc), System.currentTimeMillis()));
		return ok("添加成功");
	}

	/** 天气：按城市的最低、最高温度和当前钟点算当前温度（14 点最高） */
	private JsonObject weather(String city) {
		JsonObject w = null == city ? null : s.weather.getAsJsonObject(city);
		if (null == w)
			return obj("errNum", -1, "errMsg", "没有该城市的天气：" + city);
		long lo = num(w, "l_tmp"), hi = num(w, "h_tmp");
		Date now = new Date();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		long temp = lo + Math.round((hi - lo) * Math.max(0, 1 - Math.abs(hour - 14) / 12.0));
		return obj("errNum", 0, "errMsg", "success", "retData", obj("city", city, "date", new SimpleDateFormat("yy-MM-dd").format(now),
				"time", new SimpleDateFormat("HH:mm").format(now), "weather", w.get("weather"), "temp", temp, "l_tmp", lo, "h_tmp", hi,
				"WD", w.get("WD"), "WS", w.get("WS")));
	}

	/** 应用市场的更新查询：GET /checkupdate?pname=包名&vc=当前版本号 */
	private JsonObject storeUpdate(Map<String, String> p) {
		long have = num(obj("v", p.get("vc")), "v");
		if (num(s.app, "versionCode") <= have)
			return obj("hasUpdate", false, "packageName", p.get("pname"));
		return obj("hasUpdate", true, "packageName", p.get("pname"), "appName", s.app.get("appName"), "versionName",
				s.app.get("versionName"), "versionCode", s.app.get("versionCode"), "description", s.app.get("character"),
				"apkSize", apk().length, "downloadUrl", apkUrl(), "hasPatch", false, "patchSize", 0, "hasGift", false,
				"showAppStore", false);
	}

	private String apkUrl() {
		return "http://127.0.0.1:" + getPort() + "/download/Mhome-" + str(s.app, "versionName") + ".apk";
	}

	/** 生成的安装包字节（内容由版本号决定） */
	private byte[] apk() {
		byte[] b = new byte[64 * 1024];
		long seed = num(s.app, "versionCode");
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (i * 31 + seed);
		b[0] = 'P';
		b[1] = 'K';
		return b;
	}

	private static JsonObject ok(String message) {
		return obj("code", 0, "message", message);
	}

	private static JsonObject fail(int code, String message) {
		return obj("code", code, "message", message);
	}

	private static boolean empty(String v) {
		return null == v || v.isEmpty();
	}

	/** a=1&b=2 形式，UTF-8 百分号编码 */
	private static Map<String, String> form(String q) {
		Map<String, String> m = new HashMap<String, String>();
		if (null == q || q.isEmpty())
			return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void reply(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
		x.close();
	}
}
