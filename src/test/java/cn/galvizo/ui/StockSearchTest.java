/*
 * Tests stock search end to end. QuoteServer is started on a free port (port 0) from the data
 * file, and AppSettings is set as for a signed-in session whose first host is that server. search
 * gives a CBlockSearch a main-looper Handler and the keyword bytes, then starts the request. It
 * polls until isDataSent and items are both set, and finally idles the main looper so the result
 * list is filled before the assertions.
 */
package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.level2.CStock;

import java.io.File;

import standin.QuoteServer;

/**
 * Stock search (command 25003) against the quote stand-in on 127.0.0.1: a code prefix and a name's pinyin
 * initials list the matching stocks of its data file, and a listed stock opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

	private QuoteServer quotes;
	private CStock activity;

	@Before
	public void setUp() throws Exception {
		quotes = QuoteServer.start(new File("stubs/server/data/standin.txt"), 0);
		activity = StandIns.screen();
		AppSettings.initIndicators();
		// Signed in: the requests go to the first host the sign-in reply named, here the stand-in.
		AppSettings.isSubscribed = true;
		AppSettings.serverMode = 1;
		AppSettings.primaryHosts.clear();
		AppSettings.primaryHosts.add("127.0.0.1:" + quotes.port());
		AppSettings.loginRetries = 0;
	}

	@After
	public void stopServer() {
		quotes.stop();
	}

	private CBlockSearch search(String keyword) throws InterruptedException {
		final CBlockSearch search = new CBlockSearch(activity);
		search.handler = new Handler(Looper.getMainLooper());
		search.keyword = keyword.getBytes();
		search.startRequest();
		waitFor(() -> search.isDataSent && search.items != null);
		shadowOf(Looper.getMainLooper()).idle();
		return search;
	}

	@Test
	public void aCodePrefixListsTheMatchingStocksAndOneOpens() throws Exception {
		CBlockSearch search = search("600");

		assertEquals(2, search.items.length);
		assertEquals(600000, search.items[0].id);
		assertEquals("招商银行", search.items[1].name);

		// getView builds the row for position 1, the second result, so the click handler receives
		// a real row for the stock it opens. The opened set becomes the current block.
		View row = search.listView.getAdapter().getView(1, null, search.listView);
		new SearchItemClickListener(search).onItemClick(search.listView, row, 1, 1);
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockGoodSets);
	}

	@Test
	public void aNamesPinyinInitialsFindTheStock() throws Exception {
		CBlockSearch search = search("ZSYH");

		assertNotNull(search.items);
		// Among the data file's stocks, the initials match exactly one stock, 600036.
		assertEquals(1, search.items.length);
		assertEquals(600036, search.items[0].id);
	}
}
