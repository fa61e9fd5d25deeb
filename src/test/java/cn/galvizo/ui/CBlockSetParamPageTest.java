/*
 * Edits one indicator's parameters through CBlockSetParamPage and checks the change reaches the
 * chart side. The page is bound to entry 2 of AppSettings.indicatorList, which this test handles
 * as the MACD entry. Its first input is changed to 15 and saved, and both the PacketData and a
 * newly built MacdIndicator must then report 15.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/**
 * Indicator parameters as the settings page edits them and the K-line asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class CBlockSetParamPageTest {
	private CStock activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(CStock.class).get();
		CStock.current = activity;
		// indicatorList is filled here, and the test reads element 2 from it.
		AppSettings.initIndicators();
	}

	@Test
	public void changedParameterIsKeptAndUsedByTheChart() {
		CBlockSetParamPage page = (CBlockSetParamPage) LayoutInflater.from(activity)
				.inflate(R.layout.cstock_setparampage, null);
		PacketData macd = (PacketData) AppSettings.indicatorList.elementAt(2);
		page.setIndicator(macd);
		// With setActive(false), the page builds periodInputs with one EditText per value of the
		// bound PacketData.
		page.setActive(false); // builds one input row per parameter

		assertEquals(macd.getLength(), page.periodInputs.size());
		((EditText) page.periodInputs.elementAt(0)).setText("15");
		page.saveParams();

		assertEquals(15, macd.getValues()[0]);
		// The MacdIndicator is built after saving, so its short values come from the stored
		// parameters rather than from the page.
		assertEquals(15, new MacdIndicator(new CBlockPicHis(activity)).getShortValues()[0]);
	}
}
