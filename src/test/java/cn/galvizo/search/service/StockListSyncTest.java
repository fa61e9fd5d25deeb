/*
 * Runs StockBKUpdateService against a local WebServer until the service stops itself. It then
 * checks the stock table through the service's pushManager. A second run against the same server
 * must also end in stopSelf.
 */
package cn.galvizo.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import cn.galvizo.AppSettings;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServer;

/** The list sync fills the local stock table from the stand-in's getstock.aspx and then stops itself. */
@RunWith(RobolectricTestRunner.class)
public class StockListSyncTest {
	private WebServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/**
	 * Builds and creates a fresh service, then waits up to about ten seconds for it to call
	 * stopSelf. The looper is idled each round so posted work runs. It fails if the service never
	 * stopped, and returns the service so the caller can query its pushManager.
	 */
	private static StockBKUpdateService syncOnce() throws Exception {
		StockBKUpdateService service = Robolectric.buildService(StockBKUpdateService.class).create().get();
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	/** A second sync finds nothing newer (empty replies) and must still stop. */
	@Test
	public void syncFillsTableThenStops() throws Exception {
		server = WebServer.start(new File("stubs/server/data/standin.txt"), 0);
		AppSettings.webBase = server.url();
		StockBKUpdateService service = syncOnce();
		// The query is by the key "PFYH", and the first matching row's code column must be 600000.
		Cursor c = service.pushManager.query("PFYH");
		assertTrue(c.moveToFirst());
		assertEquals("600000", c.getString(c.getColumnIndex("code")));
		c.close();
		assertTrue(service.pushManager.getStockListTime() > 20121201);
		// The service is destroyed by hand before the second run, since syncOnce only creates it.
		service.onDestroy();
		syncOnce().onDestroy();
	}
}
