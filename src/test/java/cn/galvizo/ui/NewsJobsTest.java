package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.NewsItem;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news screens and web pages from the app's start, against the stand-ins and their data file (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Rule
	public StandIns standIns = new StandIns();

	private CStock stock;

	@Before
	public void start() throws Exception {
		AppSettings.sessionCache.clear();
		stock = StandIns.secondStart(); // disclaimer confirmed, signed in: the watchlist
	}

	/** 资讯 from the menu bar: each tab lists its column of the data file; 要闻 shows its picture headline in the image header. */
	@Test
	public void newsScreenListsTheHeadlinesOfEachTab() throws Exception {
		CBlockInfo info = openNews();
		ViewFlipper tabs = (ViewFlipper) info.findViewById(R.id.e_flipper);
		CBlockImageInfo important = (CBlockImageInfo) tabs.getChildAt(0);
		assertEquals(1, important.listView.getHeaderViewsCount() - 1); // the pull header, then the image header
		assertTrue(important.listView.getAdapter().getItem(1) == null);
		assertEquals(Arrays.asList("两市收盘小幅上涨"), headlines(important));

		((LinearLayout) info.findViewById(R.id.e_infobtnsubtitle)).getChildAt(3).performClick();
		final CBlockImageInfo research = (CBlockImageInfo) tabs.getChildAt(3);
		waitFor(() -> research.listView != null && research.listView.getAdapter() != null);
		assertEquals(3, tabs.getDisplayedChild());
		assertEquals(Arrays.asList("银行板块午后走强"), headlines(research));
	}

	/** Pulling the list reloads the column; "more" adds the column's next page under the first. */
	@Test
	public void pullingRefreshesAndMoreAddsTheNextPage() throws Exception {
		final CBlockImageInfo important = (CBlockImageInfo) ((ViewFlipper) openNews().findViewById(R.id.e_flipper)).getChildAt(0);
		final PullToRefreshListView list = (PullToRefreshListView) important.listView;
		final ListAdapter shown = list.getAdapter();
		AppSettings.sessionCache.clear(); // nothing to show before the stand-in answers
		list.prepareForRefresh();
		list.onRefresh();
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(Arrays.asList("两市收盘小幅上涨"), headlines(important));

		important.footerView.performClick();
		waitFor(() -> headlines(important).size() == 2);
		assertEquals(Arrays.asList("两市收盘小幅上涨", "午盘综述"), headlines(important));
	}

	/** A headline opens its article, the page the web stand-in serves for it. */
	@Test
	public void aHeadlineOpensItsArticle() throws Exception {
		CBlockImageInfo important = (CBlockImageInfo) ((ViewFlipper) openNews().findViewById(R.id.e_flipper)).getChildAt(0);
		important.listView.performItemClick(important.listView.getChildAt(2), 2, 0);
		idle();
		CBlockInfoText article = (CBlockInfoText) BlockNavigator.instance.currentBlock;
		String url = shadowOf(article.webView).getLastLoadedUrl();
		assertEquals(standIns.web.url() + "/html/SinglePage/10004.html", url);
		assertTrue(fetch(url).contains("沪指收涨0.45%，银行板块领涨。"));
	}

	/** The stock's 资讯 tab lists its news newest first; a row opens the article, whose font buttons change the text size. */
	@Test
	public void aStocksNewsTabListsAndOpensItsNews() throws Exception {
		BlockNavigator.instance.currentBlock.openGoodSets(new StockInfo[] { new StockInfo(600000, "浦发银行") }, 0, "自选");
		CBlockGoodSets sets = (CBlockGoodSets) BlockNavigator.instance.currentBlock;
		final CBlockTXInfoList news = (CBlockTXInfoList) sets.contentBlocks.get(1).findViewById(R.id.gg_down_txinfo);
		waitFor(() -> news.items.size() > 0);
		assertEquals("银行板块午后走强", ((NewsItem) news.items.get(0)).title);
		assertEquals("浦发银行发布公告", ((NewsItem) news.items.get(1)).title);

		news.listView.getChildAt(2).performClick(); // rows and dividers alternate
		idle();
		final CBlockTXInfoText article = (CBlockTXInfoText) BlockNavigator.instance.currentBlock;
		waitFor(() -> shadowOf(article.webView).getLastLoadDataWithBaseURL() != null);
		assertEquals("浦发银行发布公告", ((TextView) article.findViewById(R.id.e_infotitle)).getText().toString());
		assertTrue(shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains("公司董事会审议通过了年度经营计划。"));
		int size = article.webView.getSettings().getTextZoom();
		article.findViewById(R.id.font_zoomout).performClick();
		idle();
		assertTrue(article.webView.getSettings().getTextZoom() > size);
		article.findViewById(R.id.font_zoomin).performClick();
		article.findViewById(R.id.font_zoomin).performClick();
		idle();
		assertTrue(article.webView.getSettings().getTextZoom() < size);
	}

	/** Each web page, opened as the app opens it, loads its page from the web stand-in. */
	@Test
	public void eachWebPageLoadsFromTheStandIn() throws Exception {
		assertTrue(fetch(((CBlockBaseWebPage) open(R.layout.cstock_diagnose)).webView).contains("股票医生"));
		assertTrue(fetch(((CBlockBaseWebPage) open(R.layout.cstock_center_products)).webView).contains("推荐"));
		CBlockBaseWebPage partners = new cn.galvizo.ui.system.CBlockPartnerList(stock);
		partners.initViews(); // no screen opens it
		partners.showLoading();
		assertTrue(fetch(partners.webView).contains("推荐"));
		assertTrue(fetch(((CBlockNbs) open(R.layout.cstock_nbsweb)).webView).contains("培训"));
		CTencentBlockWeibo weibo = (CTencentBlockWeibo) open(R.layout.cstock_weibo);
		assertTrue(fetch(weibo.webViews[0]).contains("股市微博"));
		CBlock.openSpecial();
		CBlockSpecial special = (CBlockSpecial) BlockNavigator.instance.currentBlock;
		special.showLoading();
		assertTrue(fetch(special.webView).contains("特色功能"));
	}

	/** As the menu opens a page: inflated, set as the content, then loaded. */
	private static CBlock open(int layout) {
		CBlock page = (CBlock) CBlock.inflateBlock(layout);
		page.parentBlock = BlockNavigator.instance.currentBlock;
		BlockNavigator.instance.setContent(page);
		page.showLoading();
		idle();
		return page;
	}

	/** The page a web view last loaded, fetched from where it points. */
	private String fetch(android.webkit.WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		assertTrue(url, url.startsWith(standIns.web.url() + "/"));
		return fetch(url);
	}

	private CBlockInfo openNews() throws Exception {
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(3).performClick();
		waitFor(() -> BlockNavigator.instance.currentBlock instanceof CBlockInfo);
		CBlockInfo info = (CBlockInfo) BlockNavigator.instance.currentBlock;
		final CBlockImageInfo first = (CBlockImageInfo) ((ViewFlipper) info.findViewById(R.id.e_flipper)).getChildAt(0);
		waitFor(() -> first.listView != null && first.listView.getAdapter() != null);
		return info;
	}

	/** The headlines a news list shows, top down. */
	private static List<String> headlines(CBlockImageInfo block) {
		List<String> titles = new ArrayList<String>();
		ListAdapter rows = block.listView.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof HashMap)
				titles.add((String) ((HashMap) rows.getItem(i)).get("r_row1"));
		return titles;
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			assertEquals(200, connection.getResponseCode());
			return new String(IOUtils.toByteArray(connection.getInputStream()), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
