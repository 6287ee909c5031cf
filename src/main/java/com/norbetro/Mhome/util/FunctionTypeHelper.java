/*
 * Looks up a function type record by its numeric code in the preset function-type database, using
 * a DbUtils query on the fCode column.
 */
package com.norbetro.Mhome.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norbetro.Mhome.bean.FunctionType;

/**
 * 功能类型，取自预置的功能类型库（见DBHelper.copyDatabaseFile）
 */
public class FunctionTypeHelper {

	/**
	 * 没有该功能码时为null
	 */
	public static FunctionType getFunctionTypeFromCode(Context context, int code) {
		try {
			// findFirst returns only the first matching row, so any duplicate codes after it are
			// ignored.
			return DbUtils.create(context, DBHelper.FUNCTION_TYPE_DB).findFirst(
					Selector.from(FunctionType.class).where("fCode", "=", code));
		} catch (DbException e) {
			// A database error is logged and returned as null, the same result as a missing code,
			// so callers cannot tell the two apart.
			e.printStackTrace();
			return null;
		}
	}

}
