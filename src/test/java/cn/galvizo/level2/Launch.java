/*
 * Runs the app as a new user would, against a local quote server and web server built from one
 * data file. Their addresses go into the emoneySetting preferences before CStock starts. The first
 * start is followed into the intro activity it opens and then torn down. The second start is run
 * on a wall-clock loop, and its disclaimer is accepted if one is showing. The screens are printed
 * as indented lists of visible texts and app resource ids, and the last window is drawn to a PNG.
 * The static helpers run, print and shot are only called from start, in that order.
 */
package cn.galvizo.level2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.level2.whatsnew.WhatsNew;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.QuoteServer;
import standin.WebServer;

/**
 * The start command: runs the app as a new user would, with the stand-in servers on 127.0.0.1.
 * First start (intro pages), second start (disclaimer, welcome, sign-in, watchlist); prints what each
 * screen shows and writes the last window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Data file path from the standin.data system property, or the relative default when it is
		// not set.
		File data = new File(System.getProperty("standin.data", "stubs/server/data/standin.txt"));
		// Port 0 lets each server take a free port; url() then reports the address actually bound.
		QuoteServer quotes = QuoteServer.start(data, 0);
		WebServer web = WebServer.start(data, 0);
		try {
			Context app = RuntimeEnvironment.getApplication();
			// commit writes synchronously, so both addresses are stored before CStock reads them
			// while it starts.
			app.getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
					.putString("serverUrl", quotes.url()).putString("webBase", web.url()).commit();

			ActivityController<CStock> first = Robolectric.buildActivity(CStock.class).setup();
			Intent next = shadowOf(first.get()).getNextStartedActivity();
			System.out.println("== first start: opens " + (next == null ? "nothing" : next.getComponent().getClassName()));
			if (next != null) {
				print("intro pages", Robolectric.buildActivity(WhatsNew.class, next).setup().get());
			}
			// Destroying the first instance makes the next CStock a later start rather than a
			// first one.
			first.pause().stop().destroy();

			CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
			run(500);
			print("second start", stock);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Accepts the latest dialog only if it is a showing AlertDialog; otherwise the run
			// goes on unchanged.
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			run(500);
			print("the welcome", stock);
			// Six more seconds of looper and thread time before the final print and the
			// screenshot.
			run(6000);
			print("after the welcome", stock);
			shot(stock, new File("target/start.png"));
		} finally {
			quotes.stop();
			web.stop();
		}
	}

	/** Lets the main looper and the app's threads run for about ms milliseconds. */
	static void run(long ms) throws InterruptedException {
		// At least one round always runs: idle, then a 50 ms sleep for other threads to post work;
		// the final idle handles what arrived during the last sleep.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void print(String title, Activity activity) {
		System.out.println("== " + title + ":");
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
	}

	static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			System.out.println(indent + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	static void shot(Activity activity, File file) throws Exception {
		View v = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so an unlaid window still yields a 1
		// by 1 image.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Creates target/ if absent, since FileOutputStream does not create parent folders.
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("== window written to " + file);
	}
}
