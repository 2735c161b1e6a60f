/*
 * Maps plain classes to SQLite tables by reflection. A class-level Table annotation gives the
 * table name, and every public field that carries a Column annotation becomes a column named after
 * the field in snake case. getDDL builds the CREATE TABLE statement. One mapping overload fills a
 * bean from the current cursor row, and the other copies a bean into ContentValues for writing.
 * All of them walk getFields() and share getColumnName, so a field has the same column name in the
 * schema, in reads and in writes.
 */
package com.belroria.source.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.belroria.source.common.annotation.Column;
import com.belroria.source.common.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersistenceHelper {
	private final static String TAG = PersistenceHelper.class.getSimpleName();
	
	/**
	 * Throws IllegalStateException when the class lacks the Table annotation, which also stops
	 * getDDL before any text is built.
	 */
	public static String getTableName(Class<?> clz)
	{
		Table table = clz.getAnnotation(Table.class);
		if (table==null)
			throw new IllegalStateException("Need Table Annotation!");
		return table.value();
	}
	
	/**
	 * Only public fields are seen, inherited ones included, since getFields() is used. The order
	 * follows getFields(), which Java does not specify, so callers should look columns up by name
	 * rather than by position.
	 */
	public static String[] getColumnNames(Class<?> clz)
	{
		List<String> columns = new ArrayList<String>();
		for (Field field : clz.getFields())
		{
			Column column = field.getAnnotation(Column.class);
			if (column!=null)
			{
				columns.add(getColumnName(field.getName()));
			}
		}
		
		return columns.toArray(new String[columns.size()]);
	}

	/**
	 * Puts an underscore before each uppercase letter and lowercases it. For example, createTime
	 * gives create_time, userID gives user_i_d, and a leading capital as in Name gives _name.
	 */
	private static String getColumnName(String fieldname) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fieldname.length(); i++) {
			char ch = fieldname.charAt(i);
			if (Character.isUpperCase(ch))
				sb.append('_');
			sb.append(Character.toLowerCase(ch));
		}
		return sb.toString();
	}

	public static String getDDL(Class<?> clz)
	{
		StringBuffer ddl = new StringBuffer();
		ddl.append(String.format("CREATE TABLE IF NOT EXISTS  %s (", getTableName(clz)));
		boolean first=true;
		for (Field field : clz.getFields())
		{
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				// A comma goes before every column except the first, so the list never ends in a
				// comma.
				if (first) first=false; else ddl.append(",");

				// The key is matched by field name, not type, so a field called identity becomes
				// the autoincrement primary key whatever its Java type.
				if (field.getName().equals("identity")) {
					ddl.append("identity INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					// Any field type not listed below reaches assert(false). When assertions are
					// off, the column is written with its name and no type.
					Class<?> type = field.getType();
					String tableColumnName = getColumnName(field.getName());

					ddl.append(tableColumnName);
					// boolean, Calendar and Date also use INTEGER, because the mapping methods
					// store booleans as 1 or 0 and dates as epoch milliseconds.
					if (type.equals(int.class) || type.equals(long.class)) {
						ddl.append(" INTEGER");
					} else if (type.equals(boolean.class)) {
						ddl.append(" INTEGER");
					} else if (type.equals(Calendar.class)) {
						ddl.append(" INTEGER");
					} else if (type.equals(Date.class)) {
						ddl.append(" INTEGER");
					} else if (type.equals(String.class)) {
						ddl.append(" TEXT");
					} else if (type.equals(float.class)) {
						ddl.append(" REAL");
					} else
						assert (false);
				}
			}
		}
		
		ddl.append(");");
		return ddl.toString();
	}
	
	/**
	 * Reads the cursor's current row, so the caller positions the cursor first. Each field sits in
	 * its own try, so one failing field is logged and the rest still load.
	 */
	public static <T> void mapping(T bean, Cursor cursor)
	{
		for (Field field : bean.getClass().getFields())
		{
			Column column = field.getAnnotation(Column.class);
			if (column!=null)
			{
				Class<?> type = field.getType();
				String tableColumnName = getColumnName(field.getName());
				// getColumnIndex returns -1 when the cursor has no such column, for instance when
				// the query selected fewer columns.
				int columnIndex = cursor.getColumnIndex(tableColumnName);

				try {
					if (type.equals(Calendar.class)) {
						Calendar c = Calendar.getInstance();
						long value = cursor.getLong(columnIndex);
						c.setTimeInMillis(value);
						field.set(bean, c);
					} else if (type.equals(Date.class)) {
						long value = cursor.getLong(columnIndex);
						field.set(bean, new Date(value));
					}  else if (type.equals(int.class)) {
						field.setInt(bean, cursor.getInt(columnIndex));
					} else if (type.equals(long.class)) {
						field.setLong(bean, cursor.getLong(columnIndex));
					} else if (type.equals(boolean.class)) {
						// Only a stored 1 reads back as true; any other integer gives false.
						field.setBoolean(bean, cursor.getInt(columnIndex)==1);
					} else if (type.equals(float.class)) {
						field.setFloat(bean, cursor.getFloat(columnIndex));
					} else if (type.equals(String.class)) {
						String value = cursor.getString(columnIndex);
						// A NULL column becomes an empty string, so String fields read
						// successfully are never null.
						if (value==null) value="";
						field.set(bean, value);
					}
				} catch (Exception e) {
					Log.e(TAG, "RO-Mapping failed.", e);
				}
			}
		}
	}

	/**
	 * The identity field is skipped so that SQLite assigns it on insert and an update never
	 * rewrites the key.
	 */
	public static <T> void mapping(T bean, ContentValues values)
	{
		for (Field field : bean.getClass().getFields())
		{
			Column column = field.getAnnotation(Column.class);
			String fieldName = field.getName();
			if (column!=null && !fieldName.equals("identity"))
			{
				String tableColumnName = getColumnName(fieldName);
				Class<?> type = field.getType();
				try {
					if (type.equals(int.class)) {
						values.put(tableColumnName, field.getInt(bean));
					} else if (type.equals(long.class)) {
						values.put(tableColumnName, field.getLong(bean));
					} else if (type.equals(boolean.class)) {
						// Android binds a Boolean as 1 or 0, which matches the ==1 test in the
						// cursor mapping.
						values.put(tableColumnName, field.getBoolean(bean));
					} else if (type.equals(float.class)) {
						values.put(tableColumnName, field.getFloat(bean));
					} else if (type.equals(String.class)) {
						values.put(tableColumnName, (String) field.get(bean));
					} else if (type.equals(Calendar.class)) {
						Calendar c = (Calendar) field.get(bean);
						// A null Calendar or Date leaves the column out of values, so an insert
						// gets the column default and an update keeps the stored value. A null
						// String, by contrast, is put as an explicit null.
						if (c != null) {
							values.put(tableColumnName, c.getTimeInMillis());
						}
					} else if (type.equals(Date.class)) {
						Date date = (Date) field.get(bean);
						if (date != null) {
							values.put(tableColumnName, date.getTime());
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "OR-Mapping failed.", e);
				}
			}
		}
	}
}
