package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.StandIns;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/**
 * The three home screens the home-page setting offers build their content: the nine-grid of functions
 * (without the premium entry for an unpaid account), the standard home with the watchlist grid and the
 * function row, and the market home with its index trend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() {
		CStock activity = StandIns.screen();
	}

	@Test
	public void eachHomeScreenTheSettingOffersShowsItsContent() {
		CBlockMenu2 nineGrid = (CBlockMenu2) CBlock.findViewInRegistry(R.layout.cstock_gridmain);
		nineGrid.onLoadData();
		assertEquals(15, ((GridView) nineGrid.findViewById(R.id.e_maingrid)).getAdapter().getCount());

		CBlockMenu standard = (CBlockMenu) CBlock.findViewInRegistry(R.layout.cstock_main);
		standard.onLoadData();
		assertNotNull(standard.stockGrid);
		assertEquals(12, standard.stockGrid.blockType);
		assertTrue(((LinearLayout) standard.findViewById(R.id.c_gellryChannelContent)).getChildCount() > 0);

		CBlockMenu3 market = (CBlockMenu3) CBlock.findViewInRegistry(R.layout.cstock_home3);
		market.onLoadData();
		assertNotNull(market.trendChart);
		assertNotNull(market.marketTab);
	}
}
