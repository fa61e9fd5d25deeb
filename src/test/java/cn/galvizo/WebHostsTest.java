package cn.galvizo;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import cn.galvizo.level2.CStock;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebServer;

/** The start's update check and index request, sent to the stand-in web server through the "webBase" setting. */
@RunWith(RobolectricTestRunner.class)
public class WebHostsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WebServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Starts the stand-in on a free port with these data lines and puts its address in the app's setting. */
	private void startServer(String data) throws Exception {
		File file = folder.newFile("standin.txt");
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		server = WebServer.start(file, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
				.putString("webBase", server.url()).commit();
	}

	/** Starts the server, then the app, which reads the setting as it starts. */
	private void startApp(String data) throws Exception {
		startServer(data);
		Robolectric.buildActivity(CStock.class).setup();
	}

	@Test
	public void updateCheckOffersTheNewerClientTheFileNames() throws Exception {
		startApp("update|2|1|0|/l2/client210.apk\n");
		AppSettings.isMarketOpen = true;

		BlockNavigator.requestUpdate();
		waitFor(() -> !AppSettings.isMarketOpen);

		assertFalse(AppSettings.isMarketOpen);
		assertEquals(server.url() + "/l2/client210.apk", AppSettings.updateUrl);
	}

	@Test
	public void indexRequestLoadsTheListsTheFileHolds() throws Exception {
		startApp("index|listType|要闻|/QQInfo/-4/0.json|0\nindex|listType|行情精灵|/returnJson/roll.aspx|1\n");
		AppSettings.dataCallback = null;

		BlockNavigator.requestIndex();
		waitFor(() -> AppSettings.dataCallback != null);

		Vector list = (Vector) AppSettings.dataCallback.getMap().get("listType");
		assertEquals(2, list.size());
		assertEquals("要闻", ((BlockItem) list.get(0)).getName());
		assertEquals("行情精灵", ((BlockItem) list.get(1)).getName());
	}
}
