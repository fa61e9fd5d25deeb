package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tencent.emoney.R;
import com.tencent.emoney.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The activities that only hand on to CStock or answer WeChat (issue 15's relays). */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {

	/** A widget tap: CDaoActivity hands its "params" to CStock, which takes the stock and the block. */
	@Test
	public void widgetTapReachesCStockWithTheStockAndTheBlock() {
		Bundle params = new Bundle();
		params.putInt("blockid", R.layout.cstock_addzxg);
		params.putInt("goodsid", 600000);
		params.putString("goodsname", "\u6d66\u53d1\u94f6\u884c");
		params.putString("name", "stockwidget://goodsid=600000");
		Intent tap = new Intent("stockwidget://goodsid=600000");
		tap.putExtra("params", params);

		CDaoActivity dao = Robolectric.buildActivity(CDaoActivity.class, tap).create().get();
		Intent next = shadowOf(dao).getNextStartedActivity();
		assertEquals(CStock.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(dao.isFinishing());

		CStock stock = Robolectric.buildActivity(CStock.class, next).create().get();
		assertTrue(stock.fromWidget);
		assertEquals(600000, stock.goodsId);
		assertEquals("\u6d66\u53d1\u94f6\u884c", stock.goodsName);
		// the watchlist settings the widget asked for, not another page
		assertEquals(R.layout.cstock_addzxg, CStock.currentLayout);
	}

	/** A tapped alert row opens its article through CDaoActivity. */
	@Test
	public void notifyRowOpensItsArticle() {
		YMNotifyInfoList list = Robolectric.buildActivity(YMNotifyInfoList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.info_list_content);
		rows.performItemClick(rows, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(CDaoActivity.class.getName(), next.getComponent().getClassName());
		Bundle params = next.getBundleExtra("params");
		assertEquals(R.layout.cstock_infotext_net, params.getInt("blockid"));
		assertEquals("http://m.news.example/html/SinglePage/123930.html", params.getString("infourl"));
	}

	/** WeChat's answer to a share becomes a notice, and the callback activity closes. */
	@Test
	public void wechatShareAnswerIsShown() {
		Intent answer = new Intent();
		answer.putExtra("_wxapi_baseresp_errcode", -2);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		assertEquals("\u5206\u4eab\u5df2\u53d6\u6d88\uff01", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
