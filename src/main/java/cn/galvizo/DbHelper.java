/*
 * Thin key-value wrapper over one SQLite table with columns name and data. open creates the
 * folder, database and table as needed, after which read, write and delete work by key.
 */
package cn.galvizo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库中的一张键值表：每条记录以关键字存一段字节。
 */
public class DbHelper {
	private final SQLiteDatabase db;
	private final String table;

	private DbHelper(SQLiteDatabase db, String table) {
		this.db = db;
		this.table = table;
		// Runs on every open; IF NOT EXISTS keeps existing rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (name TEXT PRIMARY KEY, data BLOB)");
	}

	public static DbHelper open(Context context, String dbName, String table) {
		// The database folder may not exist on first run, and openOrCreateDatabase needs it.
		context.getDatabasePath(dbName).getParentFile().mkdirs();
		return new DbHelper(SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbName), null), table);
	}

	/** 没有界面时（小部件的表格）context 为 null，视为没有数据库 */
	public static boolean exists(Context context, String dbName) {
		return context != null && context.getDatabasePath(dbName).exists();
	}

	/** 关键字对应的字节，没有时为 null */
	public byte[] read(String key) {
		Cursor c = db.query(table, new String[] { "data" }, "name=?", new String[] { key }, null, null, null);
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			// The cursor is closed even if getBlob throws.
			c.close();
		}
	}

	public void write(String key, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("data", data);
		// replace removes any row with the same name before inserting, so a write overwrites the
		// old bytes.
		db.replace(table, null, values);
	}

	public void delete(String key) {
		db.delete(table, "name=?", new String[] { key });
	}

	public void close() {
		db.close();
	}
}
