/*
 * Runs the list-sync service against a local WebServer fed from a data file and waits until the
 * service stops itself. It then builds the main activity, inflates the add-to-watchlist view and
 * types initials into its search box. The check reads the first item of the view's result list.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.search.service.StockBKUpdateService;

import com.tencent.emoney.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServer;

/** The add-to-watchlist search finds a stock by its initials in the table the list sync filled. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
	private WebServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void initialsFindAStockFromTheSyncedTable() throws Exception {
		server = WebServer.start(new File("stubs/server/data/standin.txt"), 0);
		// Points the app's web base at the running server, so the sync service fetches its table
		// from it.
		AppSettings.webBase = server.url();
		StockBKUpdateService sync = Robolectric.buildService(StockBKUpdateService.class).create().get();
		// Polls at most 100 rounds of 100 ms, about ten seconds, draining the main looper each
		// round so posted work runs. If the service never calls stopSelf, the loop simply ends and
		// the assertion below fails.
		for (int i = 0; i < 100 && !shadowOf(sync).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// The service was built by Robolectric and is never destroyed through its controller, so
		// onDestroy is called directly.
		sync.onDestroy();
		CStock activity = Robolectric.buildActivity(CStock.class).get();
		CStock.current = activity;
		// The constructed navigator is discarded, so only its constructor's side effects matter
		// here.
		new BlockNavigator(activity);
		activity.pushManager = new cn.galvizo.PushManager(activity);
		CBlockZXGAdd add = (CBlockZXGAdd) LayoutInflater.from(activity).inflate(R.layout.cstock_zxg_add, null);
		add.initViews();

		// Setting the text starts the search, and the looper idle lets any posted filtering finish
		// before the list is read.
		add.searchEdit.setText("PFYH");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(600000, ((StockItem) add.items.get(0)).id);
	}
}
