/*
 * Checks the local stock table through PushManager. In one transaction, three stocks are added,
 * one is deleted and one is renamed. Queries by code and by pinyin initials must then find only
 * the stocks still there, under their current names. The stock list time must be set while the
 * block list time stays zero.
 */
package cn.galvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stock table the list sync fills and local search reads. */
@RunWith(RobolectricTestRunner.class)
public class StockListStoreTest {

	private static StockInfo2 stock(String code, String name) {
		StockInfo2 s = new StockInfo2();
		s.code = code;
		s.name = name;
		// Every reading's initials go in, separated by commas, so a name with a polyphone gives
		// several entries.
		StringBuilder py = new StringBuilder();
		for (String i : PinyinInitials.toInitials(name)) {
			py.append(py.length() > 0 ? "," : "").append(i);
		}
		s.initials = py.toString();
		return s;
	}

	private static Vector<String> codes(Cursor c) {
		Vector<String> v = new Vector<String>();
		while (c.moveToNext()) {
			v.add(c.getString(c.getColumnIndex("code")));
		}
		c.close();
		return v;
	}

	@Test
	public void syncedStocksAreFoundByCodeOrInitials() {
		PushManager pm = new PushManager(RuntimeEnvironment.getApplication());
		// A new table has no stock list time yet.
		assertEquals(0, pm.getStockListTime());
		Vector<StockInfo2> add = new Vector<StockInfo2>();
		add.add(stock("600000", "浦发银行"));
		add.add(stock("1000001", "平安银行"));
		add.add(stock("600036", "招商银行"));
		Vector<StockInfo2> del = new Vector<StockInfo2>();
		del.add(stock("600036", "招商银行"));
		Vector<StockInfo2> upd = new Vector<StockInfo2>();
		upd.add(stock("1000001", "平安"));
		SQLiteDatabase db = pm.getWritableDatabase();
		db.beginTransaction();
		pm.addStocks(db, add);
		pm.deleteStocks(db, del);
		pm.updateStocks(db, upd);
		db.setTransactionSuccessful();
		db.endTransaction();

		// The lower-case "pfyh" still finds 浦发银行, so matching on initials ignores case.
		assertEquals("[600000]", codes(pm.query("pfyh")).toString());
		assertEquals("[1000001]", codes(pm.query("000001")).toString());
		assertEquals("[1000001]", codes(pm.query("PA")).toString());
		// ZSYH finds nothing, because 600036 was deleted in the same transaction that added it.
		assertEquals(0, codes(pm.query("ZSYH")).size());
		// Only the stock list time moves after the sync; the block list time is checked to still
		// be 0.
		assertTrue(pm.getStockListTime() > 20000000);
		assertEquals(0, pm.getBkListTime());
		pm.close();
	}
}
