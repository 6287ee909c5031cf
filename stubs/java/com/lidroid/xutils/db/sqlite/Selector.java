// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/** 查询条件：列可写表达式（原样进 SQL），值作为参数绑定 */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<>();
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		return add(" WHERE ", column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		return add(" AND ", column, op, value);
	}

	private Selector add(String join, String column, String op, Object value) {
		where.append(join).append(column).append(' ').append(op).append(" ?");
		args.add(value);
		return this;
	}

	public Selector orderBy(String column) {
		// Each call replaces the previous ordering and always sorts ascending; xUtils 2 keeps
		// every ordering given and takes a descending flag.
		orderBy = " ORDER BY " + column;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public List<Object> getArgs() {
		return args;
	}

	/** SELECT 语句，参数见 getArgs() */
	@Override
	public String toString() {
		return "SELECT * FROM " + entityType.getAnnotation(Table.class).name() + where + orderBy;
	}
}
