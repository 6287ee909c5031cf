/*
 * Checks the app's link to a test server. It confirms that pushed statuses, table messages the app
 * sends and table changes made by a second websocket client all reach the local xUtils database,
 * and that a later login drops a house removed elsewhere. It also drives the heartbeat on the
 * Robolectric main looper to see a closed link replaced. Further checks cover the SQL text
 * SqlHelper builds from table messages and the exception it throws for each kind of bad message,
 * and how a link-status write merges with a status row. The server, wsService and helpers such as
 * openHouse, login and waitFor are inherited from MhomeTestBase.
 */
package com.norbetro.Mhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.exception.FIDNotFoundException;
import com.norbetro.Mhome.exception.TableNameNotFoundException;
import com.norbetro.Mhome.exception.TableOperateTypeNotFoundException;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.service.WsNetClient;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.HeartbeatUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.SqlHelper;

import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

public class ProtocolTest extends MhomeTestBase {

	/**
	 * Builds a table message for table id tab and operation type. kv alternates keys and values,
	 * and the LinkedHashMap keeps them in the given order, which the exact SQL strings in the
	 * SqlHelper test depend on. An odd-length kv throws ArrayIndexOutOfBoundsException on its last
	 * key, and a non-String key throws ClassCastException.
	 */
	private static TableJson table(int tab, int type, Object... kv) {
		Map<String, Object> data = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			data.put((String) kv[i], kv[i + 1]);
		}
		TableJson t = new TableJson();
		t.setfTabID(tab);
		t.setfType(type);
		t.setfData(data);
		return t;
	}

	/**
	 * Wraps findFirst so it can be called inside waitFor lambdas, which cannot throw the checked
	 * DbException; callers treat a null result as no matching row yet.
	 */
	private static Object first(DbUtils db, Selector s) {
		try {
			return db.findFirst(s);
		} catch (DbException e) {
			throw new RuntimeException(e);
		}
	}

	/** Another phone of the account: once connected it sends each message (its msgType and value) and keeps the replies. */
	private WebSocketClient otherPhone(List<String> replies, String... messages) throws Exception {
		// Each message is the text that follows msgType in a fixed envelope, so callers pass the
		// type number, a comma and the value field.
		WebSocketClient other = new WebSocketClient(new URI("ws://127.0.0.1:" + server.getWsPort()), new Draft_17()) {
			// Every message goes out at once on open, in order, without waiting for any reply, so
			// later messages rely on the server handling them in the order received.
			public void onOpen(ServerHandshake h) {
				for (String m : messages)
					send("{\"magic\":141115,\"from\":3,\"direct\":0,\"fcc\":255,\"msgType\":" + m + "}");
			}

			// Runs on the websocket client's own thread, which is why callers pass a
			// CopyOnWriteArrayList that the test thread can poll.
			public void onMessage(String m) {
				replies.add(m);
			}

			public void onClose(int c, String r, boolean remote) {
			}

			public void onError(Exception e) {
			}
		};
		// connect returns before the handshake; the messages are sent from onOpen, so callers wait
		// on the database or on the reply count rather than on this call.
		other.connect();
		return other;
	}

	@Test
	public void syncPagesPushesAndTableRepliesReachTheLocalDatabase() throws Exception {
		openHouse();
		DbUtils db = DBHelper.getInstance(app());
		assertEquals(12, db.count(Selector.from(RoomDevice.class).where("fHouseID", "=", 1)));

		// The app handles a push asynchronously, so the test polls the DeviceStatus row for code
		// 1179649 and function 1 until its status string matches the pushed one.
		server.reportStatus(1179649, 1, "010100");
		waitFor("the pushed status", () -> {
			DeviceStatus ds = (DeviceStatus) first(db, Selector.from(DeviceStatus.class)
					.where("fCodeID", "=", 1179649).and("fFunction", "=", 1));
			return ds != null && "010100".equals(ds.getfStatus());
		});

		// Message type 11 with one type 1 change to table 15, the table that SqlHelper maps to
		// tbRoomInfo; the room appears locally only once the server's reply has been applied.
		TableMsgNoJson edit = new TableMsgNoJson();
		edit.setMsgNo(7);
		edit.setDatas(Collections.singletonList(table(15, 1, "fHouseID", 1, "fName", "阳台", "fPhoto", "yangtai")));
		SocketHelper.sendRequest(wsService, 11, edit);
		waitFor("the new room", () -> first(db, Selector.from(RoomInfo.class).where("fName", "=", "阳台")) != null);

		// another phone of the account adds a room: the server pushes 14
		WebSocketClient other = otherPhone(new CopyOnWriteArrayList<>(),
				"0,\"value\":{\"fAccountID\":\"13800138000\",\"fPass\":\"123456\"}",
				"1,\"value\":{\"fAccountID\":\"20150001\",\"fPass\":\"888888\"}",
				"11,\"value\":{\"msgNo\":1,\"datas\":[{\"fTabID\":15,\"fType\":1,"
						+ "\"fData\":{\"fHouseID\":1,\"fName\":\"车库\",\"fPhoto\":\"keting\"}}]}");
		// The second client sends types 0 and 1 before its type 11 edit; the new room reaches this
		// app's database only through the server's push, so polling for it checks that path.
		waitFor("the pushed room", () -> first(db, Selector.from(RoomInfo.class).where("fName", "=", "车库")) != null);
		other.close();
	}

	@Test
	public void aLaterLoginFetchesOnlyTheChangesAndDropsARemovedHouse() throws Exception {
		// The first login stores the account's single house locally.
		login();
		assertEquals(1, DBHelper.getHouseInfoFromUsername(app(), "13800138000").size());
		// another phone of the account removes the house from it
		List<String> replies = new CopyOnWriteArrayList<>();
		WebSocketClient other = otherPhone(replies,
				"0,\"value\":{\"fAccountID\":\"13800138000\",\"fPass\":\"123456\"}",
				"11,\"value\":{\"msgNo\":1,\"datas\":[{\"fTabID\":7,\"fType\":4,\"fData\":{\"fID\":1}}]}");
		// Two replies, one for the type 0 message and one for the table edit, show that the server
		// processed the removal before the client is closed.
		waitFor("the removal", () -> replies.size() == 2);
		other.close();

		// The second login must carry the removal of house 1 (table 7, type 4) into the local
		// store, so the account's house list goes from one to zero.
		login();
		assertEquals(0, DBHelper.getHouseInfoFromUsername(app(), "13800138000").size());
	}

	@Test
	public void heartbeatsKeepTheLinkAndADeadOneIsReconnected() {
		login();
		// Heartbeats are scheduled on the main looper, so advancing the Robolectric looper by 21
		// seconds fires any heartbeat due in that span without waiting in real time.
		HeartbeatUtils.start(app());
		WsNetClient first = wsService.getClient_net();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		waitFor("the heartbeat reply", () -> first.heartbeartTime > 0);
		// Closing the first client stands for a dead link; after another 21 looper seconds the
		// service must hold a different, open client, which the test checks by identity against
		// the old one.
		first.close();
		waitFor("the closed link", () -> !wsService.isOpen());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		waitFor("a new link", () -> wsService.getClient_net() != first && wsService.isOpen());
	}

	@Test
	public void sqlHelperBuildsEachOperationAndRefusesBadRows() {
		// Type 1 becomes INSERT OR REPLACE: the double 3.0 is written as 3 and the quote in O'Neil
		// is doubled.
		assertEquals("INSERT OR REPLACE INTO tbRoomInfo (fID,fName) VALUES (3,'O''Neil')",
				SqlHelper.jsonValue2SqlString(table(15, 1, "fID", 3.0, "fName", "O'Neil")));
		// Type 2 becomes an UPDATE keyed on fID, with fID left out of the SET list and true
		// written as 1.
		assertEquals("UPDATE tbScene SET fName = 'a',fUseStatus = 1 WHERE fID = 2",
				SqlHelper.jsonValue2SqlString(table(16, 2, "fID", 2.0, "fName", "a", "fUseStatus", true)));
		assertEquals("DELETE FROM tbRoomDevice WHERE fID = 5",
				SqlHelper.jsonValue2SqlString(table(14, 4, "fID", 5.0)));
		// Table id 99, operation type 3 and a delete without fID each raise their own exception
		// instead of returning SQL.
		try {
			SqlHelper.jsonValue2SqlString(table(99, 1, "fID", 1.0));
			fail();
		} catch (TableNameNotFoundException expected) {
		}
		try {
			SqlHelper.jsonValue2SqlString(table(15, 3, "fID", 1.0));
			fail();
		} catch (TableOperateTypeNotFoundException expected) {
		}
		try {
			SqlHelper.jsonValue2SqlString(table(15, 4, "fName", "x"));
			fail();
		} catch (FIDNotFoundException expected) {
		}
	}

	@Test
	public void linkStatusIsKeptApartFromStatusAndATapTogglesTheData() throws Exception {
		app().getSharedPreferences("Mhome", 0).edit().putString("accountId", "u").commit();
		DeviceStatus status = new DeviceStatus();
		status.setfCodeID(0x120001);
		status.setfFunction(1);
		status.setfStatus("030301");
		// Two writes for the same code id, one with a status and one with only a link status; the
		// single row read back holds both, so a link-status write must not blank the stored
		// status.
		DBHelper.addOrUpdateDeviceStatusWithoutTime(app(), status);
		DeviceStatus link = new DeviceStatus();
		link.setfCodeID(0x120001);
		link.setfLinkStatus((byte) 2);
		DBHelper.addOrUpdateDeviceStatusWithoutTime(app(), link);
		DeviceStatus row = (DeviceStatus) first(DBHelper.getInstance(app()), Selector.from(DeviceStatus.class)
				.where("fCodeID", "=", 0x120001));
		assertEquals("030301", row.getfStatus());
		assertEquals(2, row.getfLinkStatus());

		// Flipping the command's data between 0 and 1 changes only the end of the string (030301
		// becomes 030300); an empty string yields a Cmd whose data is null.
		Cmd cmd = CmdUtils.toCmd(row.getfStatus());
		cmd.setData(cmd.getData() == 0 ? 1 : 0);
		assertEquals("030300", CmdUtils.fromCmd(cmd));
		assertNull(CmdUtils.toCmd("").getData());
	}
}
