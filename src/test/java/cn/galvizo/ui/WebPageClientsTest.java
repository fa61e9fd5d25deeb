package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.galvizo.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageClientsTest {
	private Activity activity;

	@Before
	public void setUp() {
		AppSettings.webBase = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A web page link is loaded by the client itself and reported as handled, so the WebView does not load it a second time. */
	@Test
	public void webPageLinkLoadsOnce() {
		CBlobkWebView page = new CBlobkWebView(activity);
		WebView web = new WebView(activity);
		WebPageViewClient client = new WebPageViewClient(page);
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/page2.html"));
		assertEquals("http://127.0.0.1/page2.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	/** tel: opens the dialer and is handled; an http: link is left to the WebView (the slip swallowed every link with ':'). */
	@Test
	public void telSmsClientHandlesOnlyTelAndSms() {
		CBlockSpecial owner = new CBlockSpecial(activity);
		TelSmsWebViewClient client = new TelSmsWebViewClient(owner);
		WebView web = new WebView(activity);
		assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/special.html"));
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:5550100"));
		Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:5550199"));
		Intent sms = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("smsto:5550199", sms.getDataString());
		assertEquals("A", sms.getStringExtra("sms_body"));
	}
}
