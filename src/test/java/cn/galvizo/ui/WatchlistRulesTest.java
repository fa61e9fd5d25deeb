package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Rules of the watchlist and stock-picking screens: a failed cloud sync keeps the local watchlist, the
 * cloud's 60-stock limit is told to the user, stock picking stays closed to an unpaid account, and an
 * empty grid has no next or previous stock.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRulesTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600000, "浦发银行"));
		AppSettings.stockNameCache.add(new StockItem(600036, "招商银行"));
	}

	/** An operator in the middle of operation op, as operate(op) leaves it while the reply is awaited. */
	private CZXGOperator operatorDoing(int op) throws Exception {
		CZXGOperator operator = new CZXGOperator(activity);
		Field type = CZXGOperator.class.getDeclaredField("operateType");
		type.setAccessible(true);
		type.setInt(operator, op);
		return operator;
	}

	@Test
	public void anEmptySyncReplyKeepsTheLocalWatchlist() throws Exception {
		operatorDoing(3).handleResponse("");

		assertEquals(2, AppSettings.stockNameCache.size());
		assertEquals(600036, ((StockItem) AppSettings.stockNameCache.get(1)).id);
	}

	@Test
	public void theCloudsSixtyStockLimitIsToldToTheUser() throws Exception {
		operatorDoing(0).handleResponse("{\"code\":\"6\",\"msg\":\"\"}");

		assertEquals("你已定制了60条自选股不能再添加", ShadowToast.getTextOfLatestToast());
		assertEquals(2, AppSettings.stockNameCache.size());
	}

	@Test
	public void stockPickingOpensTheExpiryPageForAnUnpaidAccount() {
		CBlockChooseStock choose = new CBlockChooseStock(activity);
		BlockNavigator.instance.currentBlock = choose;
		assertFalse(AppSettings.hasFlagBits());

		new ChooseStockBPointClickListener(choose).onClick(null);

		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockOverDate);
		assertSame(choose, BlockNavigator.instance.currentBlock.parentBlock);
	}

	@Test
	public void anEmptyGridHasNoNextOrPreviousStock() {
		CBlockGrid grid = new CBlockGrid(activity);

		assertNull(grid.nextStock());
		assertNull(grid.previousStock());
	}
}
