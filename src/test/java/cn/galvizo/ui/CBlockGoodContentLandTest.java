package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/**
 * The landscape stock page: its period tabs switch between the intraday and K-line charts.
 */
@RunWith(RobolectricTestRunner.class)
public class CBlockGoodContentLandTest {

	@Test
	public void periodTabShowsTheChartOfThatPeriod() {
		CStock activity = Robolectric.buildActivity(CStock.class).get();
		CStock.current = activity;
		AppSettings.initIndicators(); // as CStock does on start; the K-line pages read them
		CBlockGoodContentLand land = (CBlockGoodContentLand) LayoutInflater.from(activity)
				.inflate(R.layout.cstock_goods_group_land, null);
		land.setActive(false); // builds the period tabs and binds the charts

		land.onPeriodSelected(null, 2); // 周K

		CBlockPicHis week = (CBlockPicHis) land.findViewById(R.id.gg_up_kLine_cycle_week);
		assertSame(week, land.getCurrentBlock());
		assertEquals(1, week.cycleType);
	}
}
