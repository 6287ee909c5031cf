// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * SQLite 实体存取：表名 = @Table(name)，列 = 实体(含父类)的非 static、非 transient 字段，列名 = 字段名；
 * 主键 = @Id 字段（没有则取名为 id/_id 的字段），int/long 主键无 @NoAutoIncrement 时自增。
 * 读写前按需建表。
 */
public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final HashMap<String, DbUtils> DBS = new HashMap<>();
	private final SQLiteDatabase db;
	private final HashSet<Class<?>> tables = new HashSet<>();
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** 同一数据库文件共用一个实例 */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils d = DBS.get(path);
		if (d == null || !d.db.isOpen()) {
			d = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DBS.put(path, d);
		}
		return d;
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/** 为 true 时用 Log.d 输出执行的 SQL */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
		if (tables.contains(entityType))
			return;
		List<Field> cols = columns(entityType);
		Field key = key(cols);
		List<String> defs = new ArrayList<>();
		for (Field f : cols) {
			Class<?> t = f.getType();
			String def = f.getName() + (t == String.class ? " TEXT"
					: t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER");
			if (f == key)
				def += auto(key) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
			defs.add(def);
		}
		write("CREATE TABLE IF NOT EXISTS " + table(entityType) + " (" + TextUtils.join(",", defs) + ")",
				Collections.emptyList(), false);
		tables.add(entityType);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector.getEntityType(), selector.toString(), selector.getArgs());
	}

	/** 没有记录时返回 null */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> l = find(selector.getEntityType(), selector + " LIMIT 1", selector.getArgs());
		return l.isEmpty() ? null : l.get(0);
	}

	/** 没有记录时返回 null */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		List<T> l = find(entityType, "SELECT * FROM " + table(entityType) + " WHERE "
				+ key(columns(entityType)).getName() + " = ?", Collections.singletonList(idValue));
		return l.isEmpty() ? null : l.get(0);
	}

	public long count(Selector selector) throws DbException {
		createTableIfNotExist(selector.getEntityType());
		try (Cursor c = query("SELECT COUNT(*) FROM (" + selector + ")", selector.getArgs())) {
			c.moveToFirst();
			return c.getLong(0);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** 按主键更新，没有该行则插入；自增主键为 0/null 时直接插入并回填主键 */
	public void saveOrUpdate(Object entity) throws DbException {
		Class<?> c = entity.getClass();
		createTableIfNotExist(c);
		List<Field> cols = columns(c);
		Field key = key(cols);
		try {
			Object id = key.get(entity);
			boolean insertOnly = auto(key) && (id == null || ((Number) id).longValue() == 0);
			List<String> names = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			for (Field f : cols) {
				if (insertOnly && f == key)
					continue;
				Object v = f.get(entity);
				names.add(f.getName());
				values.add(v instanceof Date ? ((Date) v).getTime() : v);
			}
			if (!insertOnly) {
				List<Object> args = new ArrayList<>(values);
				args.add(id);
				if (write("UPDATE " + table(c) + " SET " + TextUtils.join(" = ?,", names) + " = ? WHERE "
						+ key.getName() + " = ?", args, false) > 0)
					return;
			}
			long rowId = write("INSERT INTO " + table(c) + " (" + TextUtils.join(",", names) + ") VALUES ("
					+ TextUtils.join(",", Collections.nCopies(names.size(), "?")) + ")", values, true);
			if (insertOnly)
				key.set(entity, key.getType() == int.class || key.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		write("DELETE FROM " + table(entityType), Collections.emptyList(), false);
	}

	public void execNonQuery(String sql) throws DbException {
		if (debug)
			Log.d(TAG, sql);
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> entityType) {
		// A class without @Table fails here with a NullPointerException; xUtils 2 falls back to
		// the class name with dots replaced by underscores.
		return entityType.getAnnotation(Table.class).name();
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> cols = new ArrayList<>();
		for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Every remaining field becomes a column named after the field; xUtils 2 also
				// reads @Column names and skips @Transient fields, annotations this stub does not
				// define.
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic())
					continue;
				f.setAccessible(true);
				cols.add(f);
			}
		return cols;
	}

	private static Field key(List<Field> cols) {
		for (Field f : cols)
			if (f.isAnnotationPresent(Id.class))
				return f;
		for (Field f : cols)
			if (f.getName().equals("id") || f.getName().equals("_id"))
				return f;
		return null;
	}

	private static boolean auto(Field key) {
		Class<?> t = key.getType();
		return !key.isAnnotationPresent(NoAutoIncrement.class)
				&& (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Class<?> entityType, String sql, List<Object> args) throws DbException {
		createTableIfNotExist(entityType);
		List<Field> cols = columns(entityType);
		List<T> list = new ArrayList<>();
		try (Cursor c = query(sql, args)) {
			while (c.moveToNext()) {
				Object o = entityType.getDeclaredConstructor().newInstance();
				for (Field f : cols) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i))
						continue;
					// Fields of types not listed below, such as short, char or byte[], stay unset
					// when read in this stub, while xUtils 2 has converters for them.
					Class<?> t = f.getType();
					if (t == String.class)
						f.set(o, c.getString(i));
					else if (t == int.class || t == Integer.class)
						f.set(o, c.getInt(i));
					else if (t == long.class || t == Long.class)
						f.set(o, c.getLong(i));
					else if (t == boolean.class || t == Boolean.class)
						f.set(o, c.getInt(i) != 0);
					else if (t == byte.class || t == Byte.class)
						f.set(o, (byte) c.getInt(i));
					else if (t == double.class || t == Double.class)
						f.set(o, c.getDouble(i));
					else if (t == float.class || t == Float.class)
						f.set(o, c.getFloat(i));
					else if (t == Date.class)
						f.set(o, new Date(c.getLong(i)));
				}
				list.add((T) o);
			}
		} catch (ReflectiveOperationException | SQLException e) {
			throw new DbException(e);
		}
		return list;
	}

	private Cursor query(String sql, List<Object> args) {
		if (debug)
			Log.d(TAG, sql + " " + args);
		return db.rawQueryWithFactory((database, driver, editTable, q) -> {
			for (int i = 0; i < args.size(); i++)
				DatabaseUtils.bindObjectToProgram(q, i + 1, args.get(i));
			return new SQLiteCursor(driver, editTable, q);
		}, sql, null, null);
	}

	/** insert 为 true 时返回新行 rowid，否则返回改动行数 */
	private long write(String sql, List<Object> args, boolean insert) throws DbException {
		if (debug)
			Log.d(TAG, sql + " " + args);
		try (SQLiteStatement s = db.compileStatement(sql)) {
			for (int i = 0; i < args.size(); i++)
				DatabaseUtils.bindObjectToProgram(s, i + 1, args.get(i));
			return insert ? s.executeInsert() : s.executeUpdateDelete();
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
