// Server stand-in for the app's tests and start command: the Mhome cloud on loopback (WebSocket + HTTP), own code.
package mhome.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Mhome 云端替身：只听 127.0.0.1，端口默认 0（随机），start() 后可读。
 * 表数据在内存里，启动时从 classpath 的 mhome-seed.json 载入；每个回答都由请求和表算出。
 */
public class MhomeServer {
	static final int MAGIC = 141115;
	static final List<Integer> TABLES = Arrays.asList(2, 7, 8, 14, 15, 16, 17, 19, 20, 21, 23, 24, 25, 26);
	static final List<Integer> HOUSE_TABLES = Arrays.asList(14, 15, 16, 19, 26);
	// 删除时连带删除的子表：父表 -> {子表, 外键}
	static final int[][] CASCADE = { { 14, 17 }, { 16, 17 }, { 16, 25 }, { 19, 20 }, { 19, 21 }, { 19, 23 }, { 19, 25 }, { 21, 24 } };
	static final String[] CASCADE_KEY = { "fRoomDeviceID", "fSceneID", "fSceneID", "fSetAutoID", "fSetAutoID", "fSetAutoID", "fSetAutoID", "fAutoConditionID" };
	// 同步时父表在前
	static final List<Integer> SYNC_ORDER = Arrays.asList(2, 8, 7, 15, 14, 16, 17);

	/** 一行数据；删除后留作墓碑，供增量同步下发 fType 4 */
	static class Row {
		final int tab;
		final JsonObject d;
		long created, time;
		boolean deleted;

		Row(int tab, JsonObject d, long time) {
			this.tab = tab;
			this.d = d;
			this.created = this.time = time;
		}
	}

	/** 一条 WebSocket 连接登录后的状态 */
	static class Session {
		String account;
		int house;
		long controller;
		boolean mirror;
		java.util.concurrent.Future<?> pairing;
	}

	/** 表操作失败，code 即回包的 result */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	final List<Row> rows = new ArrayList<Row>();
	final Map<String, String> passwords = new HashMap<String, String>();
	final Map<String, String[]> answers = new HashMap<String, String[]>();
	final List<JsonObject> controllers = new ArrayList<JsonObject>();
	final Map<String, JsonObject> hardware = new LinkedHashMap<String, JsonObject>();
	final Map<String, String[]> checkCodes = new HashMap<String, String[]>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, Integer> lastSyncHouse = new HashMap<String, Integer>();
	final List<String> feedback = new ArrayList<String>();
	final List<String> crashReports = new ArrayList<String>();
	JsonObject firmware, app, weather;
	String firmwareFailure;

	private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<WebSocket, Session>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "mhome-stub-timer");
		t.setDaemon(true);
		return t;
	});
	private final int wsPortWanted, httpPortWanted;
	private Ws ws;
	private MhomeHttp http;

	public MhomeServer() {
		this(0, 0);
	}

	public MhomeServer(int wsPort, int httpPort) {
		wsPortWanted = wsPort;
		httpPortWanted = httpPort;
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				MhomeServer.class.getResourceAsStream("/mhome-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tables").entrySet())
			for (JsonElement r : t.getValue().getAsJsonArray())
				rows.add(new Row(Integer.parseInt(t.getKey()), r.getAsJsonObject(), now));
		for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("passwords").entrySet())
			passwords.put(p.getKey(), p.getValue().getAsString());
		for (JsonElement c : seed.getAsJsonArray("controllers"))
			controllers.add(c.getAsJsonObject());
		for (JsonElement h : seed.getAsJsonArray("hardware")) {
			JsonObject o = h.getAsJsonObject();
			o.addProperty("fTime", now);
			hardware.put(num(o, "fCodeID") + ":" + num(o, "fFunction"), o);
		}
		firmware = seed.getAsJsonObject("firmware");
		app = seed.getAsJsonObject("app");
		weather = seed.getAsJsonObject("weather");
	}

	// ---------------------------------------------------------------- lifecycle

	public void start() throws Exception {
		ws = new Ws(new InetSocketAddress("127.0.0.1", wsPortWanted));
		ws.start();
		for (int i = 0; i < 500 && ws.getPort() <= 0; i++)
			Thread.sleep(10);
		http = new MhomeHttp(this, httpPortWanted);
		// Java-WebSocket 1.3.0's server can drop a write demand when another thread queues a frame
		// while the selector thread clears write interest, leaving the frame queued: re-arm it.
		timer.scheduleWithFixedDelay(() -> {
			List<WebSocket> cs;
			synchronized (ws.connections()) {
				cs = new ArrayList<WebSocket>(ws.connections());
			}
			for (WebSocket c : cs)
				if (!((WebSocketImpl) c).outQueue.isEmpty())
					ws.onWriteDemand(c);
		}, 100, 100, TimeUnit.MILLISECONDS);
	}

	public void stop() throws Exception {
		timer.shutdownNow();
		if (null != http)
			http.stop();
		if (null != ws) {
			for (WebSocket c : sessions.keySet())
				c.closeConnection(1001, "server stopped");
			ws.stop();
		}
	}

	public int getWsPort() {
		return ws.getPort();
	}

	public int getHttpPort() {
		return http.getPort();
	}

	public static void main(String[] args) throws Exception {
		MhomeServer s = new MhomeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		s.start();
		System.out.println("Mhome stand-in: ws://127.0.0.1:" + s.getWsPort() + "  http (proxy) 127.0.0.1:" + s.getHttpPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- operator (for tests)

	/** 模拟按下设备的配对键：登记该设备并向所有已登录控制器的连接推送 8 */
	public synchronized void pairDevice(int codeId, int function, int functionCode, String status) {
		JsonObject hw = obj("fCodeID", codeId, "fFunction", function, "fFunctionCode", functionCode, "fStatus", status,
				"fLinkStatus", 1, "fTime", System.currentTimeMillis());
		hardware.put(codeId + ":" + function, hw);
		pushStatus(8, hw, 0);
	}

	/** 设备自己上报状态（如传感器读数、调光等级）：改状态并推送 16 */
	public synchronized void reportStatus(int codeId, int function, String status) {
		JsonObject hw = hardware.get(codeId + ":" + function);
		hw.addProperty("fStatus", status);
		hw.addProperty("fTime", System.currentTimeMillis());
		pushStatus(16, hw, 0);
	}

	/** 最近一次为该账号生成的短信验证码 */
	public synchronized String getCheckCode(String account) {
		String[] c = checkCodes.get(account);
		return null == c ? null : c[1];
	}

	public synchronized List<String> getFeedback() {
		return new ArrayList<String>(feedback);
	}

	public synchronized int getCrashReportCount() {
		return crashReports.size();
	}

	/** 下一次固件升级在 30% 后以该原因失败 */
	public synchronized void failNextFirmwareUpdate(String reason) {
		firmwareFailure = reason;
	}

	public synchronized void setNewestFirmware(String version, String info) {
		firmware = obj("fNewVersion", version, "fInfo", info);
	}

	public synchronized void setNewestApp(int versionCode, String versionName) {
		app.addProperty("versionCode", versionCode);
		app.addProperty("versionName", versionName);
	}

	// ---------------------------------------------------------------- WebSocket

	class Ws extends WebSocketServer {
		Ws(InetSocketAddress a) {
			super(a);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake hs) {
			Session s = new Session();
			String p = hs.getFieldValue("Sec-WebSocket-Protocol");
			s.mirror = (null != p && p.contains("mirror")) || hs.getResourceDescriptor().startsWith("/mirror");
			sessions.put(conn, s);
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			sessions.remove(conn);
		}

		@Override
		public void onMessage(WebSocket conn, String text) {
			Session s = sessions.get(conn);
			if (null == s)
				return;
			if (s.mirror) {// 镜像：原样发给所有镜像连接
				for (Map.Entry<WebSocket, Session> e : sessions.entrySet())
					if (e.getValue().mirror)
						e.getKey().send(text);
				return;
			}
			try {
				handle(conn, s, JsonParser.parseString(text).getAsJsonObject());
			} catch (Exception e) {
				System.out.println("mhome stand-in: bad message " + text);
				e.printStackTrace(System.out);
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

	synchronized void handle(WebSocket c, Session s, JsonObject m) {
		int type = (int) num(m, "msgType");
		JsonElement ve = m.get("value");
		// value 为数组或数字时当作 fID（如要查询的设备 fID 列表）
		JsonObject v = null == ve || ve.isJsonNull() ? new JsonObject() : ve.isJsonObject() ? ve.getAsJsonObject() : obj("fID", ve);
		if (type != 0 && type != 2 && null == s.account) {
			send(c, type, 2, obj("result", 1, "reason", "请先登录", "msgNo", v.get("msgNo")));
			return;
		}
		switch (type) {
		case 0:
			send(c, 0, 2, login(s, str(v, "fAccountID"), str(v, "fPass")));
			break;
		case 1:
			send(c, 1, 2, loginController(s, str(v, "fAccountID"), str(v, "fPass")));
			break;
		case 2:
			send(c, 2, 2, obj("heartbeat", 0));
			break;
		case 3:
		case 4:
		case 5:
		case 9:
			sync(c, s, type, num(v, "fTime"));
			break;
		case 6:
			command(s, v);
			break;
		case 11:
		case 12:
		case 13:
			JsonObject r = edit(s, v);
			send(c, type, 2, r);
			if (11 == type && 0 == num(r, "result") && 0 != s.house)// 同一房子的其他连接收到推送14
				for (Map.Entry<WebSocket, Session> e : sessions.entrySet())
					if (e.getKey() != c && e.getValue().house == s.house)
						send(e.getKey(), 14, 3, r.get("datas"));
			break;
		case 15:
			send(c, 15, 2, changeControllerPassword(v));
			break;
		case 18:
			send(c, 18, 2, firmwareInfo(s));
			break;
		case 19:
			firmwareUpdate(c, s, str(v, "fNewVersion"));
			break;
		case 20:
		case 231:
			gatewayPairing(c, s, v);
			break;
		default:// 查询 {msgNo, datas}：datas 为参数对象，或设备 fID 数组
			JsonElement p = v.get("datas");
			JsonElement answer = query(s, (int) num(m, "fcc"), null == p || p.isJsonNull() ? new JsonObject()
					: p.isJsonObject() ? p.getAsJsonObject() : obj("fID", p));
			if (null == answer) {
				System.out.println("mhome stand-in: unhandled message " + m);
				return;
			}
			JsonObject e = envelope(type, 2, answer);
			e.addProperty("fcc", num(m, "fcc"));
			e.add("msgNo", v.get("msgNo"));
			c.send(e.toString());
		}
	}

	static JsonObject envelope(int type, int direct, JsonElement value) {
		JsonObject e = obj("magic", MAGIC, "from", 0, "msgType", type, "fcc", 255, "direct", direct);
		e.add("value", null == value ? JsonNull.INSTANCE : value);
		return e;
	}

	void send(WebSocket c, int type, int direct, JsonElement value) {
		if (c.isOpen())
			c.send(envelope(type, direct, value).toString());
	}

	/** 向登录在 house（0 为任意控制器）上的连接推送一个设备状态（8 或 16） */
	void pushStatus(int type, JsonObject hw, int house) {
		JsonArray a = new JsonArray();
		a.add(obj("fCodeID", String.format("%08X", num(hw, "fCodeID")), "fFunction", num(hw, "fFunction"),
				"fStatus", hw.get("fStatus")));
		for (Map.Entry<WebSocket, Session> e : sessions.entrySet())
			if (e.getValue().house != 0 && (house == 0 || e.getValue().house == house))
				send(e.getKey(), type, 3, a);
	}

	// ---------------------------------------------------------------- login

	JsonObject login(Session s, String account, String pass) {
		if (null == account || !passwords.containsKey(account) || !passwords.get(account).equals(pass))
			return obj("result", 1, "reason", "用户名或密码错误");
		s.account = account;
		s.house = 0;
		return obj("result", 0, "reason", "登录成功");
	}

	JsonObject loginController(Session s, String code, String pass) {
		JsonObject cc = controller(code);
		if (null == cc)
			return obj("result", 1, "reason", "控制器不存在");
		if (!str(cc, "password").equals(pass))
			return obj("result", 2, "reason", "控制器密码错误");
		int house = (int) num(cc, "house");
		if (null == link(accountId(s.account), house))
			return obj("result", 3, "reason", "该控制器未添加到此账号");
		s.house = house;
		s.controller = num(cc, "code");
		return obj("result", 0, "reason", "连接控制器成功");
	}

	JsonObject changeControllerPassword(JsonObject v) {
		JsonObject cc = controller(str(v, "centralID"));
		JsonObject r;
		if (null == cc)
			r = obj("result", 1, "reason", "控制器不存在");
		else if (!str(cc, "password").equals(str(v, "oldPass")))
			r = obj("result", 2, "reason", "原密码错误");
		else if (null == str(v, "newPass") || str(v, "newPass").isEmpty())
			r = obj("result", 3, "reason", "新密码不能为空");
		else {
			cc.addProperty("password", str(v, "newPass"));
			r = obj("result", 0, "reason", "密码修改成功");
		}
		r.add("msgNo", v.get("msgNo"));
		return r;
	}

	JsonObject controller(String code) {
		for (JsonObject c : controllers)
			if (String.valueOf(num(c, "code")).equals(code))
				return c;
		return null;
	}

	int accountId(String account) {
		for (Row r : rows)
			if (r.tab == 2 && !r.deleted && account.equals(str(r.d, "fAccountID")))
				return (int) num(r.d, "fID");
		return 0;
	}

	/** 房子（表 8）对该账号可见的起点，即关联它的时间；别的行为 0 */
	long linkedAt(Row r, Session s) {
		Row link = r.tab == 8 ? link(accountId(s.account), (int) num(r.d, "fID")) : null;
		return null == link ? 0 : link.created;
	}

	Row link(int accountFid, int house) {
		for (Row r : rows)
			if (r.tab == 7 && !r.deleted && num(r.d, "fAccountInfoID") == accountFid && num(r.d, "fHouseID") == house)
				return r;
		return null;
	}

	// ---------------------------------------------------------------- sync 3/4/5/9

	/**
	 * fTime 为 0（或该账号上次同步的是别的房子）时全量：分页 T1 再总数 T9 {num,fTime}；
	 * 否则只下发 fTime 之后的变化，一条 T2；没有数据时回 T0 {result 0}。T 为 3/4/5/9。
	 */
	void sync(WebSocket c, Session s, int type, long since) {
		if (type != 3 && 0 == s.house) {
			send(c, type * 10, 2, obj("result", 1, "reason", "请先连接控制器"));
			return;
		}
		String key = s.account + "/" + type;
		boolean full = 0 == since || !Integer.valueOf(s.house).equals(lastSyncHouse.get(key));
		lastSyncHouse.put(key, s.house);
		List<JsonObject> out = new ArrayList<JsonObject>();
		long max = 0;
		if (type == 9) {
			for (JsonObject hw : houseHardware(s.house))
				if (full || num(hw, "fTime") > since) {
					out.add(obj("fCodeID", num(hw, "fCodeID"), "fFunction", num(hw, "fFunction"), "fStatus", hw.get("fStatus"),
							"fLinkStatus", num(hw, "fLinkStatus")));
					max = Math.max(max, num(hw, "fTime"));
				}
		} else {
			List<Row> list = new ArrayList<Row>();
			for (Row r : rows)
				if (inScope(r, type, s) && (full ? !r.deleted : r.time > since || linkedAt(r, s) > since))
					list.add(r);
			list.sort((a, b) -> SYNC_ORDER.indexOf(a.tab) - SYNC_ORDER.indexOf(b.tab));
			for (Row r : list) {
				int op = r.deleted ? 4 : full || Math.max(r.created, linkedAt(r, s)) > since ? 1 : 2;
				out.add(table(r.tab, op, r.deleted ? obj("fID", num(r.d, "fID")) : r.d, r.time));
				max = Math.max(max, r.time);
			}
		}
		if (out.isEmpty()) {
			send(c, type * 10, 2, obj("result", 0, "reason", "已是最新数据"));
		} else if (full || type == 9) {
			int pages = (out.size() + 19) / 20;
			for (int p = 0; p < pages; p++) {
				JsonArray a = new JsonArray();
				for (JsonObject o : out.subList(p * 20, Math.min(out.size(), p * 20 + 20)))
					a.add(o);
				send(c, type * 10 + 1, 2, a);
			}
			// 客户端并发处理各页；总数稍后再发，免得先于分页到达
			final JsonObject total = obj("num", pages, "fTime", max);
			timer.schedule(() -> send(c, type * 10 + 9, 2, total), 100, TimeUnit.MILLISECONDS);
		} else {
			JsonArray a = new JsonArray();
			for (JsonObject o : out)
				a.add(o);
			send(c, type * 10 + 2, 2, a);
		}
	}

	boolean inScope(Row r, int type, Session s) {
		switch (type) {
		case 3:
			int acc = accountId(s.account);
			return r.tab == 2 && s.account.equals(str(r.d, "fAccountID"))
					|| r.tab == 7 && num(r.d, "fAccountInfoID") == acc
					|| r.tab == 8 && null != link(acc, (int) num(r.d, "fID"));
		case 4:
			return (r.tab == 14 || r.tab == 15) && num(r.d, "fHouseID") == s.house;
		case 5:
			if (r.tab == 16)
				return num(r.d, "fHouseID") == s.house;
			Row scene = r.tab == 17 ? find(16, num(r.d, "fSceneID"), true) : null;
			return null != scene && num(scene.d, "fHouseID") == s.house;
		}
		return false;
	}

	/** 房子里的设备（表 14）用到的硬件状态 */
	List<JsonObject> houseHardware(int house) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Row r : rows)
			if (r.tab == 14 && !r.deleted && num(r.d, "fHouseID") == house) {
				JsonObject hw = hardware.get(num(r.d, "fCodeID") + ":" + num(r.d, "fFunction"));
				if (null != hw && !out.contains(hw))
					out.add(hw);
			}
		return out;
	}

	static JsonObject table(int tab, int type, JsonObject data, long time) {
		JsonObject t = obj("fTabID", tab, "fType", type, "fTime", time);
		t.add("fData", data.deepCopy());
		return t;
	}

	// ---------------------------------------------------------------- device command 6

	void command(Session s, JsonObject v) {
		long code;
		try {
			code = Long.parseLong(str(v, "fCodeID"), 16);
		} catch (Exception e) {
			return;
		}
		JsonObject hw = hardware.get(code + ":" + num(v, "fFunction"));
		if (null == hw || 0 == num(hw, "fLinkStatus") || 0 == s.house)
			return;// 设备不在线：控制器收不到，也就没有状态回报
		hw.add("fStatus", v.get("fStatus"));
		hw.addProperty("fTime", System.currentTimeMillis());
		pushStatus(16, hw, s.house);
	}

	// ---------------------------------------------------------------- table edits 11/12/13

	/** 请求 {msgNo, datas:[{fTabID,fType,fData}]}；回包 {result, reason, msgNo, datas:[生效后的行]} */
	JsonObject edit(Session s, JsonObject v) {
		JsonArray done = new JsonArray();
		JsonObject r = obj("result", 0, "reason", "操作成功");
		try {
			JsonElement datas = v.get("datas");
			if (null != datas && datas.isJsonArray())
				for (JsonElement e : datas.getAsJsonArray()) {
					JsonObject t = e.getAsJsonObject();
					int tab = (int) num(t, "fTabID");
					JsonObject d = t.has("fData") && t.get("fData").isJsonObject() ? t.getAsJsonObject("fData") : new JsonObject();
					if (!TABLES.contains(tab))
						throw new Fail(2, "未知的数据表：" + tab);
					switch ((int) num(t, "fType")) {
					case 1:
						done.add(insert(s, tab, d));
						break;
					case 2:
						done.add(update(tab, d));
						break;
					case 4:
						delete(tab, num(d, "fID"), done);
						break;
					default:
						throw new Fail(3, "未知的操作类型");
					}
				}
		} catch (Fail f) {
			r = obj("result", f.code, "reason", f.getMessage());
		}
		r.add("msgNo", v.get("msgNo"));
		r.add("datas", done);
		return r;
	}

	JsonObject insert(Session s, int tab, JsonObject d) {
		JsonObject r = new JsonObject();
		r.addProperty("fID", nextId(tab));
		for (Map.Entry<String, JsonElement> e : d.entrySet())
			if (!e.getKey().equals("fID"))
				r.add(e.getKey(), e.getValue());
		if (HOUSE_TABLES.contains(tab) && 0 == num(r, "fHouseID"))
			r.addProperty("fHouseID", s.house);
		switch (tab) {
		case 14:
			if (0 == num(r, "fCodeID"))
				throw new Fail(3, "设备编码不能为空");
			for (Row o : live(14))
				if (num(o.d, "fHouseID") == num(r, "fHouseID") && num(o.d, "fCodeID") == num(r, "fCodeID")
						&& num(o.d, "fFunction") == num(r, "fFunction"))
					throw new Fail(1, "设备已存在");
			JsonObject hw = hardware.get(num(r, "fCodeID") + ":" + num(r, "fFunction"));
			if (!r.has("fFunctionCode"))
				r.addProperty("fFunctionCode", null == hw ? 0 : num(hw, "fFunctionCode"));
			if (!r.has("fRoomID"))
				r.addProperty("fRoomID", 0);
			r.addProperty("fUseStatus", 1);
			break;
		case 15:
		case 16:
		case 19:
			if (null == str(r, "fName") || str(r, "fName").isEmpty())
				throw new Fail(3, "名称不能为空");
			break;
		case 17:
			need(16, num(r, "fSceneID"), "情景不存在");
			break;
		case 21:
		case 23:
		case 25:
			need(19, num(r, "fSetAutoID"), "联动不存在");
			for (Row o : live(tab))
				if (tab != 21 && num(o.d, "fSetAutoID") == num(r, "fSetAutoID") && num(o.d, "fSceneID") == num(r, "fSceneID")
						&& num(o.d, "fCodeID") == num(r, "fCodeID") && num(o.d, "fFunction") == num(r, "fFunction"))
					throw new Fail(1, "请不要重复添加");
			break;
		case 24:
			need(21, num(r, "fAutoConditionID"), "联动条件不存在");
			break;
		case 26:
			for (Row o : live(26))
				if (num(o.d, "fHouseID") == num(r, "fHouseID") && num(o.d, "fCodeID") == num(r, "fCodeID"))
					throw new Fail(1, "设备已存在");
			r.addProperty("fMateStatus", 0);
			break;
		}
		if ((tab == 16 || tab == 17 || tab == 19 || tab == 21) && !r.has("fUseStatus"))// 房间表没有这一列
			r.addProperty("fUseStatus", 1);
		Row row = new Row(tab, r, System.currentTimeMillis());
		rows.add(row);
		return table(tab, 1, r, row.time);
	}

	JsonObject update(int tab, JsonObject d) {
		Row row;
		if (tab == 20) {// 星期表按 fSetAutoID 找，没有就建
			need(19, num(d, "fSetAutoID"), "联动不存在");
			row = null;
			for (Row o : live(20))
				if (num(o.d, "fSetAutoID") == num(d, "fSetAutoID"))
					row = o;
			if (null == row) {
				JsonObject w = obj("fID", nextId(20), "fSetAutoID", num(d, "fSetAutoID"));
				for (int i = 1; i <= 7; i++)
					w.addProperty("fDay" + i, 0);
				rows.add(row = new Row(20, w, System.currentTimeMillis()));
			}
		} else {
			row = need(tab, num(d, "fID"), "记录不存在");
		}
		for (Map.Entry<String, JsonElement> e : d.entrySet())
			if (!e.getKey().equals("fID"))
				row.d.add(e.getKey(), e.getValue());
		row.time = System.currentTimeMillis();
		return table(tab, 2, row.d, row.time);
	}

	void delete(int tab, long id, JsonArray done) {
		Row row = need(tab, id, "记录不存在");
		row.deleted = true;
		row.time = System.currentTimeMillis();
		done.add(table(tab, 4, obj("fID", id), row.time));
		if (tab == 15)// 房间删除后其设备回到“默认”
			for (Row o : live(14))
				if (num(o.d, "fRoomID") == id) {
					o.d.addProperty("fRoomID", 0);
					o.time = row.time;
					done.add(table(14, 2, o.d, o.time));
				}
		for (int i = 0; i < CASCADE.length; i++)
			if (CASCADE[i][0] == tab)
				for (Row o : live(CASCADE[i][1]))
					if (num(o.d, CASCADE_KEY[i]) == id)
						delete(o.tab, num(o.d, "fID"), done);
	}

	List<Row> live(int tab) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows)
			if (r.tab == tab && !r.deleted)
				out.add(r);
		return out;
	}

	Row find(int tab, long id, boolean withDeleted) {
		for (Row r : rows)
			if (r.tab == tab && num(r.d, "fID") == id && (withDeleted || !r.deleted))
				return r;
		return null;
	}

	Row need(int tab, long id, String reason) {
		Row r = find(tab, id, false);
		if (null == r)
			throw new Fail(4, reason);
		return r;
	}

	int nextId(int tab) {
		long max = 0;
		for (Row r : rows)
			if (r.tab == tab)
				max = Math.max(max, num(r.d, "fID"));
		return (int) max + 1;
	}

	// ---------------------------------------------------------------- firmware 18/19, gateway 20

	JsonObject firmwareInfo(Session s) {
		JsonObject cc = controller(String.valueOf(s.controller));
		if (null == cc)
			return null;
		JsonObject r = obj("fNewVersion", firmware.get("fNewVersion"), "fInfo", firmware.get("fInfo"));
		for (String k : new String[] { "fSoftwareV", "fUpdateTimeS", "fHardwareV", "fUpdateTimeH" })
			r.add(k, cc.get(k));
		return r;
	}

	/** 依次推送 19 {result 0, reason 进度}，到 "100" 为止，并把控制器的版本改为新版本 */
	void firmwareUpdate(WebSocket c, Session s, String version) {
		final JsonObject cc = controller(String.valueOf(s.controller));
		if (null == cc || !str(firmware, "fNewVersion").equals(version)) {
			send(c, 19, 3, obj("result", 1, "reason", null == cc ? "请先连接控制器" : "没有这个固件版本"));
			return;
		}
		final String failure = firmwareFailure;
		firmwareFailure = null;
		int[] steps = null == failure ? new int[] { 10, 30, 60, 80, 100 } : new int[] { 10, 30 };
		for (int i = 0; i < steps.length; i++) {
			final int p = steps[i];
			timer.schedule(() -> {
				synchronized (MhomeServer.this) {
					if (p == 100) {
						cc.addProperty("fSoftwareV", version);
						cc.addProperty("fUpdateTimeS", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					}
					send(c, 19, 3, obj("result", 0, "reason", String.valueOf(p)));
				}
			}, 150L * (i + 1), TimeUnit.MILLISECONDS);
		}
		if (null != failure)
			timer.schedule(() -> send(c, 19, 3, obj("result", 1, "reason", failure)), 150L * (steps.length + 1),
					TimeUnit.MILLISECONDS);
	}

	/**
	 * 网关设备配对 {msgNo, fType, fCodeIDs:[设备编码]}：消息 20 fType 1 开始，1.5 秒后配好并回 20 {result 0}；
	 * 设备不在当前房子时回 20 {result 3}；fType 0 取消，回 20 {result 10}。
	 * 消息 231（fType 2）查询，回 231 [{fCodeID 十六进制, fStatusLink, fMateStatus}]。
	 */
	void gatewayPairing(WebSocket c, Session s, JsonObject v) {
		JsonElement msgNo = v.get("msgNo");
		if (0 == num(v, "fType")) {
			if (null != s.pairing)
				s.pairing.cancel(false);
			send(c, 20, 2, obj("result", 10, "reason", "已取消配对", "msgNo", msgNo));
			return;
		}
		final List<Row> devices = new ArrayList<Row>();
		JsonArray links = new JsonArray();
		JsonElement codes = v.get("fCodeIDs");
		for (JsonElement code : null != codes && codes.isJsonArray() ? codes.getAsJsonArray() : new JsonArray()) {
			long id = code.getAsJsonPrimitive().isNumber() ? code.getAsLong() : Long.parseLong(code.getAsString(), 16);
			Row found = null;
			for (Row o : live(26))
				if (num(o.d, "fHouseID") == s.house && num(o.d, "fCodeID") == id)
					found = o;
			if (null == found) {
				send(c, 20, 2, obj("result", 3, "reason", "设备不存在：" + code.getAsString(), "msgNo", msgNo));
				return;
			}
			devices.add(found);
			links.add(obj("fCodeID", String.format("%08X", id), "fStatusLink", true, "fMateStatus", truthy(found.d.get("fMateStatus"))));
		}
		if (2 == num(v, "fType")) {
			send(c, 231, 3, links);
			return;
		}
		s.pairing = timer.schedule(() -> {
			synchronized (MhomeServer.this) {
				for (Row o : devices) {
					o.d.addProperty("fMateStatus", 1);
					o.time = System.currentTimeMillis();
				}
				send(c, 20, 2, obj("result", 0, "reason", "配对成功", "msgNo", msgNo));
			}
		}, 1500, TimeUnit.MILLISECONDS);
	}

	// ---------------------------------------------------------------- queries (LiandongUtils / DeviceStatusUtils)

	/**
	 * LiandongUtils / DeviceStatusUtils 的查询按 fcc 区分（msgType、fcc、msgNo 原样回送，value 即结果）：
	 * 0xC9 全部条件、0xCA 全部设备状态、0xCB 指定设备状态（datas 为设备 fID 数组）、0xCC 设备链路、
	 * 0xCD 房间设备状态 {fRoomID，缺省为全部}、0xD0 全部执行项、0xD1 全部执行场景 {fSetAutoID}、
	 * 0xDC 全部联动、0xDD 单个联动 {fID}、0xDE 联动星期 {fSetAutoID}。
	 * 房子取连接登录的控制器，未登录控制器时取参数的 fHouseID。
	 */
	JsonElement query(Session s, int fcc, JsonObject v) {
		int house = 0 != s.house ? s.house : (int) num(v, "fHouseID");
		long auto = v.has("fSetAutoID") ? num(v, "fSetAutoID") : num(v, "fID");
		switch (fcc) {
		case 201:
			return byRoom(house, true, 0);
		case 202:
		case 203:
		case 205:
			JsonArray out = new JsonArray();
			JsonArray ids = v.has("fID") && v.get("fID").isJsonArray() ? v.getAsJsonArray("fID") : null;
			for (Row d : live(14))
				if (num(d.d, "fHouseID") == house && (fcc != 203 || null != ids && ids.contains(new JsonPrimitive(num(d.d, "fID"))))
						&& (fcc != 205 || !v.has("fRoomID") || num(v, "fRoomID") == num(d.d, "fRoomID")))
					out.add(deviceStatus(d));
			return out;
		case 204:
			JsonArray links = new JsonArray();
			for (JsonObject hw : houseHardware(house))
				links.add(obj("fCodeID", num(hw, "fCodeID"), "fLinkStatus", 0 != num(hw, "fLinkStatus"), "fDTime", time(num(hw, "fTime"))));
			return links;
		case 208:
			return byRoom(house, false, auto);
		case 209:
			JsonArray scenes = new JsonArray();
			for (Row sc : live(16))
				if (num(sc.d, "fHouseID") == house) {
					Row a = action(25, auto, "fSceneID", num(sc.d, "fID"));
					scenes.add(obj("fID", null == a ? 0 : num(a.d, "fID"), "fSceneID", num(sc.d, "fID"), "fName", sc.d.get("fName"),
							"fPhotoA", sc.d.get("fPhotoA"), "fTurnType", 1, "fFrequency", 0, "fUseStatus", null != a && truthy(a.d.get("fUseStatus"))));
				}
			return scenes;
		case 220:
			JsonArray autos = new JsonArray();
			for (Row a : live(19))
				if (num(a.d, "fHouseID") == house)
					autos.add(autoInfo(a));
			return autos;
		case 221:
			Row a = find(19, auto, false);
			return null == a ? JsonNull.INSTANCE : oneAuto(a);
		case 222:
			JsonArray days = new JsonArray();
			int bits = 0;
			Row w = null;
			for (Row o : live(20))
				if (num(o.d, "fSetAutoID") == auto)
					w = o;
			for (int i = 1; i <= 7; i++) {
				boolean on = null != w && truthy(w.d.get("fDay" + i));
				days.add(on);
				bits |= on ? 1 << (i - 1) : 0;
			}
			return obj("dayStatus", days, "dayCode", bits);
		}
		return null;
	}

	JsonObject deviceStatus(Row d) {
		JsonObject hw = hardware.get(num(d.d, "fCodeID") + ":" + num(d.d, "fFunction"));
		return obj("fID", num(d.d, "fID"), "fCodeID", num(d.d, "fCodeID"), "fFunction", num(d.d, "fFunction"), "fRoomID",
				num(d.d, "fRoomID"), "fName", d.d.get("fName"), "fStatus", null == hw ? null : hw.get("fStatus"),
				"fLinkStatus", null != hw && 0 != num(hw, "fLinkStatus"), "fDTime", null == hw ? "" : time(num(hw, "fTime")));
	}

	/** 按房间（“默认”在前）分组的传感器（条件，fFunctionCode 104xxxx）或其它设备（联动 auto 的执行项） */
	JsonArray byRoom(int house, boolean sensors, long auto) {
		JsonArray out = new JsonArray();
		List<Row> rooms = new ArrayList<Row>();
		rooms.add(null);
		for (Row r : live(15))
			if (num(r.d, "fHouseID") == house)
				rooms.add(r);
		for (Row room : rooms) {
			JsonArray items = new JsonArray();
			for (Row d : live(14)) {
				long fc = num(d.d, "fFunctionCode");
				if (num(d.d, "fHouseID") != house || num(d.d, "fRoomID") != (null == room ? 0 : num(room.d, "fID"))
						|| sensors != (fc / 10000 == 104))
					continue;
				JsonObject hw = hardware.get(num(d.d, "fCodeID") + ":" + num(d.d, "fFunction"));
				JsonElement status = null == hw ? null : hw.get("fStatus");
				JsonObject it = obj("fCodeID", num(d.d, "fCodeID"), "fFunction", num(d.d, "fFunction"), "fName", d.d.get("fName"),
						"fFunctionCode", fc, "fPhotoA", d.d.get("fPhotoA"));
				if (sensors) {
					it.addProperty("fID", num(d.d, "fID"));
					it.addProperty("fCondition", "数值");
					it.add("fValue", status);
				} else {
					Row a = action(23, auto, "fCodeID", num(d.d, "fCodeID"));
					if (null != a && num(a.d, "fFunction") != num(d.d, "fFunction"))
						a = null;
					it.addProperty("fID", null == a ? 0 : num(a.d, "fID"));
					it.add("fStatus", null == a ? status : a.d.get("fStatus"));
					it.addProperty("fTurnType", 0);
					it.addProperty("fFrequency", 0);
					it.addProperty("fUseStatus", null != a && truthy(a.d.get("fUseStatus")));
				}
				items.add(it);
			}
			if (items.size() > 0)
				out.add(obj("fRoomName", null == room ? "默认" : room.d.get("fName"), "item", items));
		}
		return out;
	}

	Row action(int tab, long auto, String key, long value) {
		for (Row o : live(tab))
			if (num(o.d, "fSetAutoID") == auto && num(o.d, key) == value)
				return o;
		return null;
	}

	JsonObject autoInfo(Row a) {
		return obj("fID", num(a.d, "fID"), "fName", a.d.get("fName"), "fUseStatus", truthy(a.d.get("fUseStatus")), "fPhoto",
				a.d.get("fPhoto"), "fTurnType", num(a.d, "fTurnType"));
	}

	JsonObject oneAuto(Row a) {
		long id = num(a.d, "fID");
		JsonObject r = autoInfo(a);
		JsonArray conds = new JsonArray();
		for (Row g : live(21))
			if (num(g.d, "fSetAutoID") == id) {
				JsonArray times = new JsonArray();
				for (Row t : live(24))
					if (num(t.d, "fAutoConditionID") == num(g.d, "fID"))
						times.add(obj("fCondition", t.d.get("fCondition"), "fValue", t.d.get("fValue")));
				conds.add(obj("fID", num(g.d, "fID"), "fUseStatus", truthy(g.d.get("fUseStatus")), "item", new JsonArray(), "time", times));
			}
		JsonArray items = new JsonArray(), scenes = new JsonArray();
		for (Row x : live(23))
			if (num(x.d, "fSetAutoID") == id) {
				Row d = device(num(x.d, "fCodeID"), num(x.d, "fFunction"));
				items.add(obj("fID", num(x.d, "fID"), "fRoomName", roomName(d), "fName", null == d ? null : d.d.get("fName"),
						"fStatus", x.d.get("fStatus"), "fTurnType", 0, "fFrequency", 1, "fUseStatus", truthy(x.d.get("fUseStatus"))));
			}
		for (Row x : live(25))
			if (num(x.d, "fSetAutoID") == id) {
				Row sc = find(16, num(x.d, "fSceneID"), false);
				scenes.add(obj("fName", null == sc ? null : sc.d.get("fName"), "fTurnType", 1, "fFrequency", 1, "fUseStatus",
						truthy(x.d.get("fUseStatus"))));
			}
		r.add("condition", conds);
		r.add("execute", obj("item", items, "scene", scenes));
		return r;
	}

	Row device(long code, long function) {
		for (Row d : live(14))
			if (num(d.d, "fCodeID") == code && num(d.d, "fFunction") == function)
				return d;
		return null;
	}

	String roomName(Row d) {
		Row room = null == d ? null : find(15, num(d.d, "fRoomID"), false);
		return null == room ? "默认" : str(room.d, "fName");
	}

	// ---------------------------------------------------------------- JSON helpers

	/** 键值对建 JSON 对象；值可为 Number、String、Boolean、JsonElement 或 null */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v instanceof JsonElement)
				o.add(k, (JsonElement) v);
			else if (v instanceof Number)
				o.addProperty(k, (Number) v);
			else if (v instanceof Boolean)
				o.addProperty(k, (Boolean) v);
			else if (null != v)
				o.addProperty(k, v.toString());
		}
		return o;
	}

	/** 数字或数字字符串取整；缺省、null 或非数字为 0 */
	static long num(JsonObject o, String k) {
		JsonElement e = null == o ? null : o.get(k);
		if (null == e || !e.isJsonPrimitive())
			return 0;
		try {
			return new BigDecimal(e.getAsString().trim()).longValue();
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	static String str(JsonObject o, String k) {
		JsonElement e = null == o ? null : o.get(k);
		return null == e || e.isJsonNull() ? null : e.getAsString();
	}

	static boolean truthy(JsonElement e) {
		if (null == e || !e.isJsonPrimitive())
			return false;
		JsonPrimitive p = e.getAsJsonPrimitive();
		return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : "true".equals(p.getAsString()) || "1".equals(p.getAsString());
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}
}
