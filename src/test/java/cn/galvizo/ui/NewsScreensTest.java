package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.InfoItem;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.level2.CStock;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import standin.QuoteServer;
import standin.WebServer;

import com.tencent.emoney.R;

/** The news screens against the stand-ins: a headline's article text (binary) and a news column (JSON feed). */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private QuoteServer quotes;

	private WebServer web;

	private CStock activity;

	@After
	public void stopServers() {
		if (quotes != null)
			quotes.stop();
		if (web != null)
			web.stop();
	}

	private File data(String lines) throws Exception {
		File file = folder.newFile("standin.txt");
		Files.write(file.toPath(), lines.getBytes("UTF-8"));
		return file;
	}

	private void startApp() {
		activity = StandIns.screen();
	}

	/** The quote stand-in on these records and the app signed in to it. */
	private void startSignedIn(String records) throws Exception {
		quotes = QuoteServer.start(data(records), 0);
		startApp();
		signedInAt(quotes);
	}

	/** Signed in: the requests go to the first host the sign-in reply named, here the stand-in. */
	private static void signedInAt(QuoteServer server) {
		AppSettings.isSubscribed = true;
		AppSettings.serverMode = 1;
		AppSettings.primaryHosts.clear();
		AppSettings.primaryHosts.add("127.0.0.1:" + server.port());
		AppSettings.loginRetries = 0;
	}

	/** A headline without its title asks for title and text (command 1005); the reply fills both, and no second request follows. */
	@Test
	public void headlineOpensItsArticleText() throws Exception {
		startSignedIn("news|10001|600000|2012-12-14 09:30|浦发银行发布公告|公司董事会审议通过了年度经营计划。\n");

		final CBlockInfoText text = new CBlockInfoText(activity);
		text.handler = new Handler(Looper.getMainLooper());
		InfoItem item = new InfoItem((short) 909, 600000, 201212140930L, 10001, "", "");
		text.initWithItems(null, new InfoItem[] { item }, 0, "要闻");
		text.onDataChanged();
		assertEquals(1005, text.getLoginType());

		text.startRequest();
		waitFor(() -> text.contentText != null);

		assertEquals("公司董事会审议通过了年度经营计划。", text.contentText);
		assertEquals("浦发银行发布公告", item.title);
		assertEquals("2012-12-14 09:30", item.time);
		assertEquals(0, text.getLoginType());
	}

	/** A stock's notices tab (type 102) asks for the stock's headlines (command 909) and lists them newest first. */
	@Test
	public void stockNoticesListTheStocksHeadlines() throws Exception {
		startSignedIn("news|10001|600000|2012-12-14 09:30|浦发银行发布公告|公司董事会审议通过了年度经营计划。\n"
				+ "news|10002|600000|2012-12-14 13:05|银行板块午后走强|午后银行板块整体上涨，成交放大。\n"
				+ "news|10003|600036|2012-12-13 15:10|招商银行收盘小幅下跌|招商银行今日收盘下跌1.22%。\n");

		final CBlockInfoTitle title = titleList("公告", (short) 102);
		title.setStockInfo(new StockInfo(600000, "浦发银行"));
		assertEquals(909, title.getLoginType());

		request(title);
		waitFor(() -> title.listData.size() > 0);

		assertEquals(2, title.items.length);
		assertEquals("银行板块午后走强", ((HashMap) title.listData.get(0)).get("r_row1"));
		assertEquals("浦发银行发布公告", ((HashMap) title.listData.get(1)).get("r_row1"));
		assertEquals(0, title.getLoginType());
	}

	/** A title list as the info screens inflate it, showing titles only. */
	private CBlockInfoTitle titleList(String name, short type) {
		CBlockInfoTitle title = (CBlockInfoTitle) activity.getLayoutInflater().inflate(R.layout.cstock_infotitle, null);
		title.showExtraRows = false;
		title.initViews();
		title.setup(null, name, type);
		return title;
	}

	private static void request(CBlock block) {
		block.handler = new Handler(Looper.getMainLooper());
		RequestThread request = new RequestThread(AppSettings.permissionFlags, AppSettings.isSubscribed, CStock.isForeground);
		request.block = block;
		request.start();
	}

	/** The 操盘精灵 list (code 400) asks with command 2303 and lists the tips the reply carries. */
	@Test
	public void marketEliteListsItsTips() throws Exception {
		startSignedIn("topic|400|20101|0|2012-12-14 09:15|早盘提示|银行板块估值处于低位。\n"
				+ "topic|400|20102|0|2012-12-14 13:00|午后操作|建议控制仓位。\n");
		final CBlockInfoTitle title = titleList("操盘精灵", (short) 400);
		assertEquals(2303, title.getLoginType());

		request(title);
		waitFor(() -> title.listData.size() > 0);

		assertEquals(2, title.listData.size());
		assertEquals("早盘提示", ((HashMap) title.listData.get(0)).get("r_row1"));
		assertEquals("午后操作", ((HashMap) title.listData.get(1)).get("r_row1"));
	}

	/** The F10 tab of a stock asks for the first topic of its kind (公司概况, command 909 with code 601) and lists its texts. */
	@Test
	public void f10TabListsTheStocksTopicTexts() throws Exception {
		startSignedIn("topic|601|20001|600000|2012-12-14 08:00|公司概况|主营商业银行业务。\n"
				+ "topic|602|20002|600000|2012-12-14 08:00|财务指标|每股收益1.58元。\n"
				+ "topic|601|20003|600036|2012-12-14 08:00|招行概况|主营商业银行业务。\n");
		final CBlockGoodsInfo f10 = new CBlockGoodsInfo(activity);
		f10.setStockInfo(new StockInfo(600000, "浦发银行"));
		f10.selectCategory(0); // a stock, as the analysis group picks by market type
		assertEquals(909, f10.getLoginType());

		request(f10);
		waitFor(() -> f10.contentLayout2.getChildCount() > 0);

		assertEquals(1, f10.contentLayout2.getChildCount());
		assertEquals("公司概况", ((TextView) f10.contentLayout2.getChildAt(0)).getText().toString());
	}

	/** The 要闻 tab's feed is fetched as JSON and parsed into the list rows, in the feed's order. */
	@Test
	public void newsColumnListsTheFeedHeadlines() throws Exception {
		File file = data("news|10004|0|2012-12-14 15:05|两市收盘小幅上涨|沪指收涨0.45%，银行板块领涨。\n"
				+ "news|10005|0|2012-12-14 11:30|午盘综述|两市早盘震荡走高，成交温和放大。\n"
				+ "feed|-4|10004\nfeed|-4|10005\n");
		web = WebServer.start(file, 0);
		startApp();
		AppSettings.sessionCache.clear();
		// the setting that points the web hosts at the stand-in
		AppSettings.webBase = web.url();

		final CBlockImageInfo info = new CBlockImageInfo(activity);
		info.setInfo(new BlockItem("要 闻", new CBlockInfo(activity).urls[0]));
		info.showLoading();
		waitFor(() -> info.listView != null && info.listView.getAdapter() != null);

		ListAdapter rows = ((ListView) info.listView).getAdapter();
		assertNotNull(rows);
		assertTrue(rows.getCount() >= 2);
		assertEquals("两市收盘小幅上涨", ((HashMap) rows.getItem(rows.getCount() - 2 - footerCount(info))).get("r_row1"));
		assertEquals("午盘综述", ((HashMap) rows.getItem(rows.getCount() - 1 - footerCount(info))).get("r_row1"));
	}

	private static int footerCount(CBlockImageInfo info) {
		return info.listView.getFooterViewsCount();
	}
}
