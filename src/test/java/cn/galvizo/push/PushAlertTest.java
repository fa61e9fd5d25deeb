/*
 * Checks that one poll by PushService2 against a local WebServer ends in a posted notification.
 * The test points AppSettings.webBase at the server and seeds the service's preferences. It starts
 * the service with its reconnect action, then pumps the main looper until NotificationManager
 * holds notification 0. Finally it reads the PendingIntent behind the notification and the time
 * the service stored under nLastTime.
 */
package cn.galvizo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.galvizo.AppSettings;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebServer;

/** A pending alert on the stand-in becomes a notification whose tap opens that stock. */
@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {
	private WebServer server;

	/**
	 * The null check lets tearDown run even when WebServer.start threw before server was assigned.
	 */
	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	@Test
	public void pendingAlertBecomesNotification() throws Exception {
		server = WebServer.start(new File("stubs/server/data/standin.txt"), 0);
		// The app reads its web base from this static field, so the service talks to whatever
		// address the server actually bound.
		AppSettings.webBase = server.url();
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so pushIdx is stored before the service is built and
		// started below.
		context.getSharedPreferences("PushService2", 0).edit().putString("pushIdx", "9001").commit();
		Intent poll = new Intent(context, PushService2.class).setAction("EMONEY.PUSHSERVICE2.RECONNECT");
		Robolectric.buildService(PushService2.class, poll).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = null;
		// Waits up to 100 rounds of 100 ms, about ten seconds. Each round runs the work posted to
		// the main looper, then sleeps to give background threads time.
		for (int i = 0; i < 100 && n == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			n = shadowOf(nm).getNotification(0);
		}
		assertNotNull(n);
		// getSavedIntent gives the Intent wrapped in the notification's contentIntent, which is
		// what a tap would launch.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("cn.galvizo.level2.CDaoActivity", tap.getComponent().getClassName());
		assertEquals(600000, tap.getBundleExtra("params").getInt("goodsid"));
		assertEquals("2012-12-14 10:31:40", context.getSharedPreferences("PushService2", 0).getString("nLastTime", ""));
	}
}
