// Stand-in for LitePal's model base (org.litepal.crud.DataSupport), written for this app on Android's SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the classes kept in the app's database. Each model class gets a table of its own name,
 * with a column for each of its instance fields (String as TEXT, whole numbers and booleans as
 * INTEGER, float and double as REAL); an int or long field named "id" is the row id. Conditions
 * are given as a where clause with ? marks followed by their values, which go to SQLite as
 * parameters.
 */
public class DataSupport {

	/**
	 * This stub uses one fixed database name, unlike LitePal, which takes the name, version and
	 * model classes from litepal.xml.
	 */
	private static final String DB_NAME = "datasupport.db";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	private static final Set<String> tables = new HashSet<String>();

	/** Stores this object as a new row, or over its row if its id is already set; sets the id. */
	public boolean save() {
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				if ("id".equals(f.getName())) {
					idField = f;
					if (((Number) v).longValue() == 0) {
						continue;
					}
				}
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			long rowId = db(getClass()).insertWithOnConflict(getClass().getSimpleName(), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (rowId == -1) {
				return false;
			}
			if (idField != null) {
				if (idField.getType() == long.class) {
					idField.setLong(this, rowId);
				} else {
					idField.setInt(this, (int) rowId);
				}
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the given values on every row of the class's table that meets the conditions. */
	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return db(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
	}

	public static Query where(String... conditions) {
		return new Query(conditions);
	}

	/** Rows of a model class that meet the conditions given to where. */
	public static class Query {
		private final String[] conditions;

		Query(String[] conditions) {
			this.conditions = conditions;
		}

		public int count(Class<?> modelClass) {
			String clause = clause(conditions);
			Cursor c = db(modelClass).rawQuery("select count(*) from " + modelClass.getSimpleName()
					+ (clause == null ? "" : " where " + clause), args(conditions));
			try {
				return c.moveToFirst() ? c.getInt(0) : 0;
			} finally {
				c.close();
			}
		}
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The database, with the class's table made on first use. */
	private static synchronized SQLiteDatabase db(Class<?> modelClass) {
		Context context = appContext();
		if (helper == null || helperContext != context) {
			helperContext = context;
			tables.clear();
			helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = modelClass.getSimpleName();
		if (!tables.contains(table)) {
			// Each table is made once, from the fields of its class, and never altered here, so a
			// field added later gets no column; LitePal adds columns when the version is raised.
			StringBuilder sql = new StringBuilder("create table if not exists " + table + " (");
			boolean hasId = false;
			for (Field f : columns(modelClass)) {
				Class<?> t = f.getType();
				if ("id".equals(f.getName()) && (t == int.class || t == long.class)) {
					hasId = true;
					sql.append("id integer primary key autoincrement, ");
				} else {
					String type = t == String.class ? "text"
							: t == float.class || t == double.class ? "real" : "integer";
					sql.append(f.getName()).append(' ').append(type).append(", ");
				}
			}
			if (!hasId) {
				sql.append("id integer primary key autoincrement, ");
			}
			sql.setLength(sql.length() - 2);
			db.execSQL(sql.append(')').toString());
			tables.add(table);
		}
		return db;
	}

	/** The app opens no database itself, so the application is asked of the framework. */
	private static Context appContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application to open the database with", e);
		}
	}
}
