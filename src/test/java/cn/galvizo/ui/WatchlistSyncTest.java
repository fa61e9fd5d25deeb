/*
 * Runs whole CStock activities. The StandIns rule provides a web server at standIns.web. One test
 * adds a stock, exits, clears the static state a new process would not have, and starts a fresh
 * activity that must load the stock from storage. The sync tests first call signedIn, which points
 * webBase at the rule's server and runs StockBKUpdateService to fill the local stock table. They
 * then drive CZXGOperator and poll the cache size with waitFor.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watchlist is kept on the device across a restart, and the cloud sync sends it up and brings it back. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistSyncTest {

	@Rule
	public StandIns standIns = new StandIns();

	@Test
	public void aStockAddedBeforeExitIsInTheWatchlistAfterTheNextStart() {
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		AppSettings.userId = "";
		CBlockZXGAdd add = new CBlockZXGAdd(stock);
		add.items = new Vector();
		add.items.add(new StockItem(600036, "招商银行"));
		CBlockZXGAdd.addResultItem(add, null, 0);
		// exitApp is the step that must persist the watchlist; nothing after it writes to storage.
		CStock.exitApp();

		// These statics outlive an activity within the same JVM. Resetting them makes the second
		// setup rebuild its state from storage rather than reuse memory.
		AppSettings.stockNameCache = new Vector();
		AppSettings.isSubscribed = false;
		CStock.initialized = false;
		CStock.navigator = null;
		BlockNavigator.instance = null;
		Robolectric.buildActivity(CStock.class).setup();

		assertTrue(AppSettings.indexOfId(AppSettings.stockNameCache, 600036) >= 0);
	}

	@Test
	public void syncSendsTheWatchlistToTheCloudAndBringsItBack() throws Exception {
		CStock stock = signedIn("20002", "skey=x");
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600036, "招商银行"));
		AppSettings.stockNameCache.add(new StockItem(600000, "浦发银行"));

		// Operation 2 sends the two-stock list in its current order, 600036 first and 600000
		// second.
		new CZXGOperator(stock).operate(2, (StockItem[]) AppSettings.stockNameCache.toArray(new StockItem[0]));
		// A size of -1 is never reached, so this call waits the full 100 rounds of 50 ms, about 5
		// s, which gives the upload reply time to arrive.
		waitFor(-1); // the upload's reply
		AppSettings.stockNameCache = new Vector();
		// The cache is emptied first, so after operation 3 any entries can only have come back
		// from the cloud. waitFor(2) stops as soon as both stocks are back.
		new CZXGOperator(stock).operateWithoutItems(3);
		waitFor(2);

		assertEquals(600036, ((StockItem) AppSettings.stockNameCache.get(0)).id);
		assertEquals(600000, ((StockItem) AppSettings.stockNameCache.get(1)).id);
		// The name is filled from the local stock table that signedIn loaded.
		assertEquals("浦发银行", ((StockItem) AppSettings.stockNameCache.get(1)).name);
	}

	@Test
	public void theEditScreenSyncBringsTheSignedInUsersCloudListIntoTheWatchlist() throws Exception {
		CStock stock = signedIn("10001", "10001");
		AppSettings.stockNameCache = new Vector();
		CZXGOperator.zxgDataChanged = false;
		CBlockZXGEdit edit = (CBlockZXGEdit) CBlock.inflateBlock(com.tencent.emoney.R.layout.cstock_zxg_eidt);
		BlockNavigator.instance.setContent(edit);
		edit.beginOperation();
		// Polls for up to 100 rounds of 50 ms, idling the main looper each time, until 600000
		// appears. The account's cloud list also holds 1000001.
		for (int i = 0; i < 100 && AppSettings.indexOfId(AppSettings.stockNameCache, 600000) < 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertTrue(AppSettings.indexOfId(AppSettings.stockNameCache, 600000) >= 0);
		assertTrue(AppSettings.indexOfId(AppSettings.stockNameCache, 1000001) >= 0);
	}

	/** The app started and signed in to the cloud as the account, with the local stock table filled (the names come from it). */
	private CStock signedIn(String account, String userId) throws InterruptedException {
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		CStock.current = stock;
		AppSettings.webBase = standIns.web.url();
		AppSettings.accountName = account;
		AppSettings.userId = userId;
		cn.galvizo.search.service.StockBKUpdateService names = Robolectric.buildService(
				cn.galvizo.search.service.StockBKUpdateService.class).create().get();
		// Waits up to 100 rounds of 100 ms, about 10 s, for the service to stop itself once the
		// table is filled; onDestroy is then called directly.
		for (int i = 0; i < 100 && !shadowOf(names).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		names.onDestroy();
		return stock;
	}

	/**
	 * Returns as soon as the cache reaches the given size, or after 100 rounds of 50 ms.
	 */
	private static void waitFor(int size) throws InterruptedException {
		for (int i = 0; i < 100 && AppSettings.stockNameCache.size() != size; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle runs any work still posted, even when the size was already reached.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
