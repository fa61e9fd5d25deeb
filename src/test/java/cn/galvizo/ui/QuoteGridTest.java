package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.RequestThread;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The quote grids send their list request (type, sort key, page) and read the quote stand-in's reply
 * computed from its data file: the watchlist shows its stocks with prices and a row opens its stock, the
 * rank list sorts by the tapped column both ways and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteGridTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		AppSettings.initIndicators(); // as CStock does on start; a stock's page reads them
	}

	/** Sends the grid's request body to the stand-in's grid answers and reads the reply as RequestThread does. */
	private static void exchange(CBlockGrid grid) throws IOException {
		grid.readResponse(new DataInputStream(new ByteArrayInputStream(StandIns.answer(grid))), new RequestThread());
	}

	@Test
	public void watchlistGridShowsTheWatchlistStocksWithTheirPricesAndARowOpensItsStock() throws IOException {
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600000, ""));
		AppSettings.stockNameCache.add(new StockItem(1000001, ""));
		CBlockGrid grid = new CBlockGrid(activity);
		grid.setBlock(null, "我的自选", (short) 12, "", (short) 0, CBlockGrid.MODE_MARKET);

		exchange(grid);

		assertEquals(2, grid.itemCount);
		assertEquals("浦发银行", grid.stocks[0].name);
		assertEquals(8210, grid.stocks[0].price);
		assertEquals(8100, grid.stocks[0].preClose);
		assertEquals("平安银行", grid.stocks[1].name);
		assertEquals(15330, grid.stocks[1].price);
		// The names read fill the watchlist's empty names.
		assertEquals("浦发银行", ((StockItem) AppSettings.stockNameCache.get(0)).name);

		ShadowLooper.idleMainLooper(); // the rows are laid out
		((ListView) grid.tableView.findViewById(R.id.leftpartlist)).performItemClick(null, 1, 1);
		CBlockGoodSets sets = (CBlockGoodSets) BlockNavigator.instance.currentBlock;
		assertEquals(1, sets.index);
		assertTrue(((TextView) activity.findViewById(R.id.title_text)).getText().toString().startsWith("平安银行\n"));
	}

	@Test
	public void rankGridSortsByTheTappedColumnBothWaysAndPages() throws IOException {
		CBlockGrid grid = new CBlockGrid(activity);
		grid.setBlock(null, "排名", (short) 0, "", (short) 42, CBlockGrid.MODE_MARKET);
		grid.pageSize = 2;

		exchange(grid);
		// Change, largest first: 平安银行 +2.06%, 浦发银行 +1.36%; 招商银行 -1.22% is on the next page.
		assertEquals(3, grid.rowCount);
		assertEquals(2, grid.itemCount);
		assertEquals("平安银行", grid.stocks[0].name);
		assertEquals("浦发银行", grid.stocks[1].name);

		// Tapping the change column again sorts the other way round, from the first page.
		grid.selectSortColumn(1);
		assertEquals(-42, grid.sortKey);
		exchange(grid);
		assertEquals("招商银行", grid.stocks[0].name);
		assertEquals("浦发银行", grid.stocks[1].name);

		// The second page holds the remaining stock.
		grid.offset = 2;
		grid.refreshData();
		exchange(grid);
		assertEquals(1, grid.itemCount);
		assertEquals("平安银行", grid.stocks[0].name);
	}
}
