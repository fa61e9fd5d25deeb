/*
 * Sets up the registry's market grid in market mode and checks the blockType and subTitle its
 * controls set. The sub-title tabs set blockType 18, 11 and 0 for positions 2, 0 and 1. The market
 * popup listener at position 1 sets blockType 1 and the subtitle "上证Ａ股".
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/** The market grid's sub-tabs and its market popup switch the list it shows. */
@RunWith(RobolectricTestRunner.class)
public class GridSwitchTest {

	private CBlockGrid grid;

	@Before
	public void setUp() {
		CStock activity = StandIns.screen();
		// The switches send their list requests; no server listens here.
		AppSettings.mobileServerUrl = "http://127.0.0.1:9";
		grid = (CBlockGrid) CBlock.findViewInRegistry(R.layout.cstock_grid);
		// setBlock is called before initViews, so the views are built for market mode.
		grid.setBlock(null, "排名", (short) 0, "", (short) 42, CBlockGrid.MODE_MARKET);
		grid.initViews();
	}

	@Test
	public void theSubTabsSwitchBetweenIndexesRanksAndBlocks() {
		CSubTitleBar tabs = (CSubTitleBar) grid.findViewById(R.id.cstock_subtitle);

		// Tabs are clicked in the order 2, 0, 1, so each click changes blockType from the value
		// the previous one left.
		tabs.getItem(2).performClick();
		assertEquals(18, grid.blockType);
		tabs.getItem(0).performClick();
		assertEquals(11, grid.blockType);
		tabs.getItem(1).performClick();
		assertEquals(0, grid.blockType);
	}

	@Test
	public void theMarketPopupSwitchesToTheChosenMarket() {
		// Position 1 with id 1 is the entry that gives blockType 1.
		new GridSelectionItemClickListener(grid).onItemClick(null, null, 1, 1);

		assertEquals(1, grid.blockType);
		assertEquals("上证Ａ股", grid.subTitle);
	}
}
