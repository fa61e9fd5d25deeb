package cn.galvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	/** Watchlist removal finds the entry by code, whatever name the caller holds. */
	@Test
	public void watchlistRemovesByCode() {
		Vector list = new Vector();
		AppSettings.resetIndexList(list);
		list.addElement(new StockItem(600000, "浦发银行"));
		assertTrue(list.remove(new StockItem(Integer.valueOf(1399001), "")));
		assertEquals(2, list.size());
		assertFalse(list.contains(new StockItem(600001, "浦发银行")));
		assertEquals(1, AppSettings.indexOfId(list, 600000));
	}

	/** A value posted as a form is encoded once: "中 x" goes out as %E4%B8%AD+x. */
	@Test
	public void formValuesAreEncodedOnce() throws Exception {
		QueryParams params = new QueryParams();
		params.addParam("q", "中 x").addParam("n", Integer.valueOf(5));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new UrlEncodedFormEntity(params.toNameValuePairs(), "UTF-8").writeTo(out);
		assertEquals("n=5&q=%E4%B8%AD+x", out.toString("UTF-8"));
	}

	/** Codes carry the market: 1 is the Shanghai index, 1399001 the Shenzhen one, 3xxxxxx/5xxxxxx Hong Kong. */
	@Test
	public void codesAreClassifiedByMarket() {
		assertTrue(StockInfo.isIndex(1));
		assertTrue(StockInfo.isIndex(1399001));
		assertFalse(StockInfo.isIndex(600000));
		assertFalse(StockInfo.isIndex(1000001));
		assertTrue(StockInfo.isFund(510050));
		assertTrue(StockInfo.isHongKong(5000700));
		assertTrue(new StockInfo(2000123, "板块").isBlock());
		assertEquals(123, new StockInfo(2000123, "板块").getBlockId());
		assertTrue(StockInfo.isExcluded(1));
		assertFalse(StockInfo.isExcluded(600000));
		assertEquals("sz000001", StockInfo.getCode(new StockItem(1000001, "")));
		assertEquals("hk00700", StockInfo.getCode(new StockItem(5000700, "")));
	}

	/** Pinyin initials give every reading of a polyphone, so "银行" matches YH and YX. */
	@Test
	public void initialsCoverEveryReading() {
		Vector all = new Vector();
		for (String s : PinyinInitials.toInitials("银行A")) {
			all.add(s);
		}
		assertTrue(all.contains("YHA"));
		assertTrue(all.contains("YXA"));
	}

	/** Prices are in thousandths: stocks show two decimals, funds three. */
	@Test
	public void pricesFormatByKind() {
		assertEquals("12.35", MarketUtil.formatPrice(12345, 600000));
		assertEquals("1.234", MarketUtil.formatPrice(1234, 510050));
		assertEquals("-0.05", MarketUtil.formatDecimal(-50, 600000));
		assertEquals("--", MarketUtil.formatPrice(0, 600000));
	}

	/** The news feed becomes the "title" entries and the next-page marker. */
	@Test
	public void newsFeedParses() throws Exception {
		java.util.TreeMap map = JsonParser.parse("{\"isHaveNextPage\":\"http://h/1.json\",\"title\":[{\"id\":\"7\",\"url\":\"http://h/a.html\",\"title\":\"T\",\"time\":\"09:30\",\"img\":\"http://h/a.png\"}]}");
		Vector titles = (Vector) map.get("title");
		BlockStockEntry e = (BlockStockEntry) titles.get(0);
		assertEquals("http://h/1.json", map.get("isHaveNextPage"));
		assertEquals("7", e.getId());
		assertEquals("http://h/a.html", e.getUrl());
		assertEquals("http://h/a.png", e.getImageUrl());
		assertEquals("09:30", e.getTime());
	}
}
