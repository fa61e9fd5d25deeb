// Test helper: the quote and web stand-ins (stubs/server) started on the data file for one test, with the app's
// settings pointing at them; the quote stand-in's answer to a block's request; the app's screen and the waits the
// tests share.
package cn.galvizo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;

import standin.QuoteServer;
import standin.StandInData;
import standin.WebServer;

public class StandIns extends ExternalResource {

	public static final File DATA = new File("stubs/server/data/standin.txt");

	public QuoteServer quotes;
	public WebServer web;

	@Override
	protected void before() throws IOException {
		quotes = QuoteServer.start(DATA, 0);
		web = WebServer.start(DATA, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
				.putString("serverUrl", quotes.url()).putString("webBase", web.url()).commit();
	}

	@Override
	protected void after() {
		quotes.stop();
		web.stop();
	}

	/** The app's activity as its blocks use it (current, in the foreground, with a navigator), not started. */
	public static CStock screen() {
		CStock activity = Robolectric.buildActivity(CStock.class).get();
		CStock.current = activity;
		CStock.isForeground = true;
		new BlockNavigator(activity);
		return activity;
	}

	/** The quote stand-in's reply, from the data file, to the block's own request (command getLoginType, body writeState). */
	public static byte[] answer(CBlock block) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		block.writeState(new DataOutputStream(request));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		assertTrue(new QuoteServer(new StandInData(DATA)).answer(block.getLoginType(),
				new DataInputStream(new ByteArrayInputStream(request.toByteArray())), new DataOutputStream(reply)));
		return reply.toByteArray();
	}

	/** A second start of the app with the disclaimer confirmed: it signs in and shows the watchlist. */
	public static CStock secondStart() throws InterruptedException {
		Robolectric.buildActivity(CStock.class).setup().pause().stop().destroy();
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> BlockNavigator.instance.currentBlock instanceof CBlockGrid);
		return stock;
	}

	/** Runs the main looper while the app's threads work, until done holds; fails after about 15 seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
