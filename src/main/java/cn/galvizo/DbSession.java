/*
 * Opens a DbHelper at construction and passes reads and close through to it; callers must call
 * close when done.
 */
package cn.galvizo;

import android.content.Context;

/**
 * 打开的本地存储：一张键值表。
 */
public class DbSession {
	private final DbHelper store;

	public DbSession(Context context, String dbName, String table) {
		store = DbHelper.open(context, dbName, table);
	}

	public DbHelper getStore() {
		return store;
	}

	public byte[] readBlob(String key) {
		return store.read(key);
	}

	public void close() {
		store.close();
	}
}
