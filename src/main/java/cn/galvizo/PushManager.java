/*
 * Keeps the stock and board lists in a local SQLite file so search works offline. Writers take a
 * database from the caller, apply each row, then stamp today's date in synctime for that table,
 * while readers open their own readable database. getStockListTime and getBkListTime return that
 * stamp, or 0 before the first sync.
 */
package cn.galvizo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地股票表与板块表，供代码、拼音首字母查询；记录各表最后一次更新的日期。
 */
public class PushManager extends SQLiteOpenHelper {

	public PushManager(Context context) {
		super(context, "stocklist.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE stock (code TEXT PRIMARY KEY, name TEXT, initials TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE bk (code TEXT PRIMARY KEY, name TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE synctime (name TEXT PRIMARY KEY, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 按代码或拼音首字母查询股票，列 code、name */
	public Cursor query(String s) {
		// The text is upper-cased and wrapped in %, so it matches anywhere in the code or in the
		// stored initials: "yh" matches any initials containing YH.
		String like = "%" + s.toUpperCase() + "%";
		return getReadableDatabase().rawQuery("SELECT code, name FROM stock WHERE code LIKE ? OR initials LIKE ? ORDER BY code",
				new String[] { like, like });
	}

	public int getStockListTime() {
		return getTime("stock");
	}

	public int getBkListTime() {
		return getTime("bk");
	}

	private int getTime(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT time FROM synctime WHERE name=?", new String[] { name });
		try {
			// No row means the table was never synced, reported as 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private void setTime(SQLiteDatabase db, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Stored as an eight-digit yyyyMMdd integer taken from the device clock.
		values.put("time", Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		db.replace("synctime", null, values);
	}

	public void addStocks(SQLiteDatabase db, Vector<StockInfo2> stocks) {
		for (StockInfo2 s : stocks) {
			// replace inserts new codes and overwrites rows whose code already exists.
			db.replace("stock", null, stockValues(s));
		}
		// The stamp is written even when the list is empty.
		setTime(db, "stock");
	}

	public void updateStocks(SQLiteDatabase db, Vector<StockInfo2> stocks) {
		for (StockInfo2 s : stocks) {
			// update touches only codes already present; unknown codes are ignored, not inserted.
			db.update("stock", stockValues(s), "code=?", new String[] { s.code });
		}
		setTime(db, "stock");
	}

	public void deleteStocks(SQLiteDatabase db, Vector<StockInfo2> stocks) {
		for (StockInfo2 s : stocks) {
			db.delete("stock", "code=?", new String[] { s.code });
		}
		setTime(db, "stock");
	}

	public void addBks(SQLiteDatabase db, Vector<BkInfo> bks) {
		for (BkInfo b : bks) {
			ContentValues values = new ContentValues();
			values.put("code", b.code);
			values.put("name", b.name);
			values.put("type", b.type);
			db.replace("bk", null, values);
		}
		setTime(db, "bk");
	}

	public void deleteBks(SQLiteDatabase db, Vector<BkInfo> bks) {
		for (BkInfo b : bks) {
			db.delete("bk", "code=?", new String[] { b.code });
		}
		setTime(db, "bk");
	}

	/**
	 * Column mapping shared by addStocks and updateStocks.
	 */
	private static ContentValues stockValues(StockInfo2 s) {
		ContentValues values = new ContentValues();
		values.put("code", s.code);
		values.put("name", s.name);
		values.put("initials", s.initials);
		values.put("type", s.type);
		return values;
	}
}
