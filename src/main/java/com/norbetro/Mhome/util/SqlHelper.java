/*
 * Turns one server table change (TableJson) into a single SQL statement string. tableName maps
 * fTabID to a table name, fType picks INSERT OR REPLACE, UPDATE or DELETE, and value renders each
 * field as a SQL literal. Unknown table ids or operation types throw the module's own exceptions.
 */
package com.norbetro.Mhome.util;

import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.exception.FIDNotFoundException;
import com.norbetro.Mhome.exception.TableNameNotFoundException;
import com.norbetro.Mhome.exception.TableOperateTypeNotFoundException;

import java.util.Map;

/**
 * 服务器下发的表数据转本地SQL
 */
public class SqlHelper {

	/**
	 * fType 1插入（主键已有则替换）、2按fID更新、4按fID删除；值写成字面量，字符串中的'写成''
	 */
	public static String jsonValue2SqlString(TableJson t) {
		String table = tableName(t.getfTabID());
		int type = t.getfType();
		// The type is checked before the fID lookup, so an unknown type is reported even when fID
		// is also missing.
		if (1 != type && 2 != type && 4 != type) {
			throw new TableOperateTypeNotFoundException("fType:" + type);
		}
		Map<String, Object> data = t.getfData();
		Object fID = data.get("fID");
		// Update and delete need fID for their WHERE clause; an insert may omit it.
		if (1 != type && null == fID) {
			throw new FIDNotFoundException(table);
		}
		if (4 == type) {
			return "DELETE FROM " + table + " WHERE fID = " + value(fID);
		}
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		// Column order follows the map's iteration order. Columns and values are appended in the
		// same pass, so they stay aligned.
		for (Map.Entry<String, Object> e : data.entrySet()) {
			if (1 == type) {
				cols.append(cols.length() == 0 ? "" : ",").append(e.getKey());
				vals.append(vals.length() == 0 ? "" : ",").append(value(e.getValue()));
			} else if (!"fID".equals(e.getKey())) {
				cols.append(cols.length() == 0 ? "" : ",").append(e.getKey())
						.append(" = ").append(value(e.getValue()));
			}
		}
		if (1 == type) {
			return "INSERT OR REPLACE INTO " + table + " (" + cols + ") VALUES (" + vals + ")";
		}
		return "UPDATE " + table + " SET " + cols + " WHERE fID = " + value(fID);
	}

	private static String tableName(int fTabID) {
		switch (fTabID) {
		case 2:
			return "tbAccountInfo";
		case 7:
			return "tbHouseAccount";
		case 8:
			return "tbHouseInfo";
		case 14:
			return "tbRoomDevice";
		case 15:
			return "tbRoomInfo";
		case 16:
			return "tbScene";
		case 17:
			return "tbSceneStatus";
		// 联动各表和网关设备表，本地不存，执行时出错被忽略
		case 19:
			return "tbSetAuto";
		case 20:
			return "tbSetAutoDay";
		case 21:
			return "tbAutoCondition";
		case 23:
			return "tbAutoExecuteDevice";
		case 24:
			return "tbAutoConditionTime";
		case 25:
			return "tbAutoExecuteScene";
		case 26:
			return "tbGatewayDevice";
		default:
			throw new TableNameNotFoundException("fTabID:" + fTabID);
		}
	}

	/**
	 * gson把数字读成Double，整数写成整数
	 */
	private static String value(Object v) {
		if (null == v) {
			return "NULL";
		}
		// Booleans are stored as the integers 1 and 0.
		if (v instanceof Boolean) {
			return (Boolean) v ? "1" : "0";
		}
		// A whole-valued Double such as 3.0 becomes "3", while 2.5 falls through to the Number
		// branch and becomes "2.5".
		if (v instanceof Double && (Double) v == Math.floor((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		if (v instanceof Number) {
			return v.toString();
		}
		// Any other object becomes quoted text with each quote doubled, so it's becomes 'it''s'.
		return "'" + v.toString().replace("'", "''") + "'";
	}

}
