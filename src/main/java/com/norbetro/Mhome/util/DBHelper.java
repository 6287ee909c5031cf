/*
 * Gives per-account data access over xUtils DbUtils, reopening on each call the database named
 * from the account ID in SpUtils, so results follow the current account. Device statuses are
 * matched to room devices by code and function, and list reads attach status, link state and click
 * time to each device. Triggers installed here cascade deletes from rooms, scenes and devices.
 * Database errors are printed and swallowed: list reads return null on failure, while the house
 * lookup returns an empty list.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.bean.DeviceStatus;
import com.norbetro.Mhome.bean.HouseAccount;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地数据库：每个账号一个库"Mhome_Db_"+accountId（HomeActivity同样打开）。
 * 设备状态表按子码和功能一行，fTime记录最近点击时间
 */
public class DBHelper {

	// assets中预置的功能类型库
	static final String FUNCTION_TYPE_DB = "FunctionType.db";

	/**
	 * The account ID is read on every call, so changing it switches databases on the next call.
	 */
	public static DbUtils getInstance(Context context) {
		return DbUtils.create(context, "Mhome_Db_"
				+ SpUtils.getInstance(context).getString("accountId", ""));
	}

	public static void createTableIfNotExist_DeviceStatus(Context context) throws DbException {
		getInstance(context).createTableIfNotExist(DeviceStatus.class);
	}

	/**
	 * 把assets中的功能类型库拷到数据库目录，overwrite为false时已有则不拷
	 */
	public static void copyDatabaseFile(Context context, boolean overwrite) {
		// getDatabasePath points into the app's database directory; mkdirs covers a first run
		// where that directory does not exist yet.
		File file = context.getDatabasePath(FUNCTION_TYPE_DB);
		if (!overwrite && file.exists()) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(FUNCTION_TYPE_DB);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除房间时其设备移到默认房间(0)
	 */
	public static void createRoomTriggerIfNotExists(DbUtils db) throws DbException {
		// IF NOT EXISTS lets these run repeatedly; devices of a deleted room move to room 0.
		db.execNonQuery("CREATE TRIGGER IF NOT EXISTS trRoomInfoDelete AFTER DELETE ON tbRoomInfo"
				+ " BEGIN UPDATE tbRoomDevice SET fRoomID = 0 WHERE fRoomID = old.fID; END");
	}

	/**
	 * 删除场景时删除其场景状态
	 */
	public static void createSceneTriggerIfNotExists(DbUtils db) throws DbException {
		db.execNonQuery("CREATE TRIGGER IF NOT EXISTS trSceneDelete AFTER DELETE ON tbScene"
				+ " BEGIN DELETE FROM tbSceneStatus WHERE fSceneID = old.fID; END");
	}

	/**
	 * 删除设备时删除引用它的场景状态
	 */
	public static void createRoomDeviceTriggerIfNotExists(DbUtils db) throws DbException {
		db.execNonQuery("CREATE TRIGGER IF NOT EXISTS trRoomDeviceDelete AFTER DELETE ON tbRoomDevice"
				+ " BEGIN DELETE FROM tbSceneStatus WHERE fRoomDeviceID = old.fID; END");
	}

	/**
	 * 保存设备状态，不改动fTime（新行为0）。fStatus为null时是链路状态，更新该子码的各行；
	 * 否则只更新同子码同功能一行的状态内容，链路状态不变（新行沿用该子码已知的链路状态）
	 */
	public static void addOrUpdateDeviceStatusWithoutTime(Context context, DeviceStatus ds) {
		DbUtils db = getInstance(context);
		// A null fStatus marks a link-state update.
		boolean linkOnly = null == ds.getfStatus();
		try {
			List<DeviceStatus> rows = db.findAll(Selector.from(DeviceStatus.class)
					.where("fCodeID", "=", ds.getfCodeID()));
			boolean found = false;
			for (DeviceStatus row : rows) {
				// Example: with rows for code X and functions 1 and 2, a link update changes both,
				// while a status for function 2 changes only that row; their fTime values stay as
				// stored.
				if (linkOnly || row.getfFunction() == ds.getfFunction()) {
					found = true;
					if (linkOnly) {
						row.setfLinkStatus(ds.getfLinkStatus());
					} else {
						row.setfStatus(ds.getfStatus());
					}
					db.saveOrUpdate(row);
				}
			}
			// With no match, ds itself is inserted, so the caller's object takes the link state of
			// the first existing row for the code and an fTime of 0.
			if (!found) {
				if (!rows.isEmpty()) {
					ds.setfLinkStatus(rows.get(0).getfLinkStatus());
				}
				ds.setfTime(0);
				db.saveOrUpdate(ds);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录设备的点击时间，用于最近使用排序
	 */
	public static void updateDeviceClickTime(Context context, RoomDevice device) {
		DbUtils db = getInstance(context);
		try {
			// Creates the row on first click, keyed by code and function.
			DeviceStatus ds = findStatus(db, device);
			if (null == ds) {
				ds = new DeviceStatus();
				ds.setfCodeID(device.getfCodeID());
				ds.setfFunction(device.getfFunction());
			}
			ds.setfTime(System.currentTimeMillis());
			db.saveOrUpdate(ds);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一个中控的所有设备，最近点击的在前
	 */
	public static List<RoomDeviceWithStatus> getRoomDeviceWithStatus(Context context, int ccId) {
		List<RoomDeviceWithStatus> list = withStatus(context,
				Selector.from(RoomDevice.class).where("fHouseID", "=", ccId));
		if (null != list) {
			Collections.sort(list, new Comparator<RoomDeviceWithStatus>() {
				@Override
				public int compare(RoomDeviceWithStatus a, RoomDeviceWithStatus b) {
					// Sorts in descending order, so times 9 and 5 put 9 first; Collections.sort is
					// stable, so equal times keep fID order.
					return Long.valueOf(b.getfTime()).compareTo(a.getfTime());
				}
			});
		}
		return list;
	}

	/**
	 * 一个中控中一个房间的设备
	 */
	public static List<RoomDeviceWithStatus> getRoomDeviceWithStatus(Context context, int ccId,
			int roomId) {
		// Not sorted by click time; rows stay in fID order.
		return withStatus(context, Selector.from(RoomDevice.class).where("fHouseID", "=", ccId)
				.and("fRoomID", "=", roomId));
	}

	/**
	 * 账号关联的中控
	 */
	public static List<HouseInfo> getHouseInfoFromUsername(Context context, String username) {
		DbUtils db = getInstance(context);
		List<HouseInfo> list = new ArrayList<HouseInfo>();
		try {
			// Maps the username to an account row, then follows HouseAccount links to houses,
			// skipping links whose house row is missing.
			AccountInfo ai = db.findFirst(Selector.from(AccountInfo.class)
					.where("fAccountID", "=", username));
			if (null != ai) {
				List<HouseAccount> has = db.findAll(Selector.from(HouseAccount.class)
						.where("fAccountInfoID", "=", ai.getfID()));
				for (HouseAccount ha : has) {
					HouseInfo h = db.findById(HouseInfo.class, ha.getfHouseID());
					if (null != h) {
						list.add(h);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询出错时为null
	 */
	private static List<RoomDeviceWithStatus> withStatus(Context context, Selector selector) {
		DbUtils db = getInstance(context);
		Gson gson = new Gson();
		List<RoomDeviceWithStatus> list = new ArrayList<RoomDeviceWithStatus>();
		try {
			// Ordered by fID, followed by one status query per device.
			List<RoomDevice> ds = db.findAll(selector.orderBy("fID"));
			for (RoomDevice d : ds) {
				// A Gson round trip copies the RoomDevice fields into a RoomDeviceWithStatus by
				// matching JSON names.
				RoomDeviceWithStatus rd = gson.fromJson(gson.toJson(d), RoomDeviceWithStatus.class);
				DeviceStatus s = findStatus(db, d);
				// Devices with no status row keep the wrapper's default status fields.
				if (null != s) {
					rd.setfStatus(s.getfStatus());
					rd.setfLinkStatus(s.getfLinkStatus());
					rd.setfTime(s.getfTime());
				}
				list.add(rd);
			}
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	private static DeviceStatus findStatus(DbUtils db, RoomDevice d) throws DbException {
		return db.findFirst(Selector.from(DeviceStatus.class).where("fCodeID", "=", d.getfCodeID())
				.and("fFunction", "=", d.getfFunction()));
	}

}
