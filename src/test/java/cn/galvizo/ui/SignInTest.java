package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.QuoteServer;

/** The sign-in (command 103) that the welcome block sends through RequestThread, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private QuoteServer server;

	private CStock activity;

	private CBlockWelcome welcome;

	@After
	public void stopServer() {
		if (welcome != null && welcome.refreshTask != null)
			welcome.refreshTask.stopped = true;
		if (server != null)
			server.stop();
	}

	/** Starts the stand-in on a free port with these data lines, points the app at it by its setting, starts the app. */
	private void startApp(String data) throws Exception {
		File file = folder.newFile("standin.txt");
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		server = QuoteServer.start(file, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
				.putString("serverUrl", server.url()).commit();
		activity = Robolectric.buildActivity(CStock.class).setup().get();
		CStock.initialized = false;
		activity.initialize();
		// an account that signed in before: phone, password, and the paid bits a stored record restores
		AppSettings.isSubscribed = false;
		AppSettings.inputText = "13800000000";
		AppSettings.stockCode = "123456";
		AppSettings.permissionFlags = 1563981589;
		activity.saveSetting();
		welcome = new CBlockWelcome(activity);
	}

	@Test
	public void signInLeavesTheAppSignedInAsUnpaid() throws Exception {
		startApp("signin|accept\nversion|2|0|4|1\n");

		welcome.startRequest();
		waitFor(() -> AppSettings.isSubscribed);

		assertTrue(AppSettings.isSubscribed);
		assertEquals(0, AppSettings.permissionFlags);
		assertFalse(AppSettings.hasFlagBits());
		assertFalse(AppSettings.isPremiumAccount());
		assertEquals("127.0.0.1:" + server.port(), AppSettings.primaryHosts.get(0));
		assertEquals("13800000000", AppSettings.inputText);
	}

	@Test
	public void refusedSignInClearsTheStoredPhoneAndPassword() throws Exception {
		startApp("signin|refuse|帐号或密码错误\n");

		welcome.startRequest();
		welcome.refreshTask.join(10000);

		assertFalse(AppSettings.isSubscribed);
		assertEquals("", AppSettings.inputText);
		assertEquals("", AppSettings.stockCode);
		// what is stored no longer holds the account either
		CStock.initialized = false;
		activity.initialize();
		assertNotEquals("13800000000", AppSettings.inputText);
		assertNotEquals("123456", AppSettings.stockCode);
	}
}
