/*
 * Tests the watchlist kept on the device when userId is empty; the list is
 * AppSettings.stockNameCache, which setUp seeds with one stock. Adding goes through the static
 * addResultItem with a row position into add.items. Editing uses the inflated edit layout, moving
 * rows through ZXGEditMoveListener and deleting through removeAt.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.Vector;

/**
 * Without a signed-in account the watchlist is kept on the device: a stock added from the search results
 * joins it, and the edit screen reorders and deletes its stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistEditTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		AppSettings.userId = "";
		// The cache is a static field shared by all tests, so each test starts from a fresh
		// Vector.
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600000, "浦发银行"));
	}

	@Test
	public void aStockAddedFromTheSearchResultsJoinsTheWatchlist() {
		CBlockZXGAdd add = new CBlockZXGAdd(activity);
		add.items = new Vector();
		add.items.add(new StockItem(600036, "招商银行"));

		// Position 0 picks the first entry of add.items; no row view is needed. The stock is
		// appended after the seeded one, at index 1.
		CBlockZXGAdd.addResultItem(add, null, 0);

		assertEquals(2, AppSettings.stockNameCache.size());
		assertEquals(600036, ((StockItem) AppSettings.stockNameCache.get(1)).id);
		assertEquals("\"招商银行\" 自选添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEditScreenReordersAndDeletesWatchlistStocks() {
		AppSettings.stockNameCache.add(new StockItem(1000001, "平安银行"));
		CBlockZXGEdit edit = (CBlockZXGEdit) LayoutInflater.from(activity).inflate(R.layout.cstock_zxg_eidt, null);
		edit.initViews();

		// Dragging the first row below the second.
		new ZXGEditMoveListener(edit).onPositionChanged(0, 1);
		// Moving row 0 to position 1 swaps the two stocks and switches the screen into editing
		// mode.
		assertEquals(1000001, ((StockItem) AppSettings.stockNameCache.get(0)).id);
		assertEquals(600000, ((StockItem) AppSettings.stockNameCache.get(1)).id);
		assertTrue(edit.editing);

		// Index 0 now holds 1000001, so removing it leaves only 600000.
		edit.removeAt(0);
		assertEquals(1, AppSettings.stockNameCache.size());
		assertEquals(600000, ((StockItem) AppSettings.stockNameCache.get(0)).id);
	}
}
