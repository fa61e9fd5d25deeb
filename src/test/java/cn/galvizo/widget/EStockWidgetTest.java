package cn.galvizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.ByteWriter;
import cn.galvizo.DbSession;

import com.tencent.emoney.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.QuoteServer;

/**
 * The home-screen widget: without a sign-in it offers one; signed in, it shows the stand-in's quotes of the watchlist,
 * a row opens its stock, and the page and refresh buttons re-ask the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EStockWidgetTest.LauncherWidgets.class)
public class EStockWidgetTest {
	/** As a launcher does, an update addressed to the provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class LauncherWidgets extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private QuoteServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	private static void write(DbSession session, String key, ByteWriter writer) throws Exception {
		writer.stream.close();
		session.getStore().write(key, writer.stream.toByteArray());
	}

	private ShadowAppWidgetManager widgets;
	private int id;

	/** The hosts saved as after a sign-in, the watchlist (codes and names), then the widget put on the home screen. */
	private UpdateService widgetWith(Object... watchlist) throws Exception {
		server = QuoteServer.start(new File("stubs/server/data/standin.txt"), 0);
		Context context = RuntimeEnvironment.getApplication();
		DbSession session = new DbSession(context, "emstock.db", "estock");
		ByteWriter w = new ByteWriter();
		w.writeString("Setting");
		w.writeInt(w.getBytes().length + 4);
		w.writeString("x");
		w.writeInt(1); w.writeInt(2); w.writeString(""); w.writeString(""); w.writeInt(20);
		w.writeInt(0); w.writeInt(0); w.writeString("dev"); w.writeInt(0); w.writeString("dev");
		w.writeInt(0); w.writeString(""); w.writeString(""); w.writeInt(0); w.writeInt(1);
		w.writeString(""); w.writeInt(0); w.writeString("");
		w.writeInt(1);
		w.writeString("127.0.0.1:" + server.port());
		w.writeInt(0);
		write(session, "Setting", w);
		session.close();
		saveWatchlist(watchlist);

		widgets = shadowOf(AppWidgetManager.getInstance(context));
		id = widgets.createWidget(EStockWidget.class, R.layout.app_widget_provider_login);
		EStockWidget provider = (EStockWidget) widgets.getAppWidgetProviderFor(id);
		provider.onEnabled(context);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
		provider.onReceive(context, update);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
	}

	/** The watchlist record as the app keeps it (read back newest first). */
	private static void saveWatchlist(Object... watchlist) throws Exception {
		DbSession session = new DbSession(RuntimeEnvironment.getApplication(), "emstock.db", "estock");
		ByteWriter w = new ByteWriter();
		w.writeString("ZXGNAME");
		w.writeInt(w.getBytes().length + 4);
		w.writeInt(-1);
		w.writeInt(watchlist.length / 2);
		for (int i = 0; i < watchlist.length; i += 2) {
			w.writeInt((Integer) watchlist[i]); w.writeString((String) watchlist[i + 1]);
		}
		write(session, "ZXGNAME", w);
		session.close();
	}

	/** With no sign-in (no hosts), an update shows the sign-in layout and starts no quote service. */
	@Test
	public void withoutSignInShowsLoginLayout() {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings.primaryHosts.clear();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(EStockWidget.class, R.layout.app_widget_provider);
		View view = widgets.getViewFor(id);
		TextView text = (TextView) ((ViewGroup) view).getChildAt(0);
		assertEquals(context.getString(R.string.widget_login), text.getText().toString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** A tap on a row opens that stock through CDaoActivity. */
	@Test
	public void aRowOpensItsStock() throws Exception {
		UpdateService service = widgetWith(1000001, "平安银行", 600000, "浦发银行");
		waitFor(widgets, id, "浦发银行 8.21", "1/1");

		View view = widgets.getViewFor(id);
		int[][] cells = UpdateService.widgetTextIds;
		for (int r = 0; r < cells.length; r++) {
			if ("浦发银行".contentEquals(((TextView) view.findViewById(cells[r][0])).getText())) {
				view.findViewById(cells[r][1]).performClick();
				break;
			}
		}
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("cn.galvizo.level2.CDaoActivity", tap.getComponent().getClassName());
		assertEquals(600000, tap.getBundleExtra("params").getInt("goodsid"));
		service.onDestroy();
	}

	@Test
	public void pageButtonsMoveThroughTheWatchlist() throws Exception {
		UpdateService service = widgetWith(1000001, "平安银行", 600001, "S1", 600002, "S2", 600003, "S3", 600004, "S4",
				600005, "S5", 600006, "S6", 600007, "S7", 600036, "招商银行");
		waitFor(widgets, id, "招商银行 11.36", "1/2");

		tap(widgets, id, R.id.widget_bottom_2, service); // next page
		String second = waitFor(widgets, id, "平安银行 15.33", "2/2");
		assertFalse(second, second.contains("招商银行"));
		tap(widgets, id, R.id.widget_bottom_1, service); // previous page
		waitFor(widgets, id, "招商银行 11.36", "1/2");
		service.onDestroy();
	}

	/** The refresh button reads the watchlist again and asks the stand-in for its quotes. */
	@Test
	public void theRefreshButtonShowsTheChangedWatchlist() throws Exception {
		UpdateService service = widgetWith(1000001, "平安银行");
		waitFor(widgets, id, "平安银行 15.33", "1/1");
		saveWatchlist(1000001, "平安银行", 600000, "浦发银行");

		tap(widgets, id, R.id.widget_bottom_4, service);

		waitFor(widgets, id, "浦发银行 8.21", "1/1");
		service.onDestroy();
	}

	/** A tap on a widget button: its pending intent reaches the service. */
	private static void tap(ShadowAppWidgetManager widgets, int id, int button, UpdateService service) {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
			; // the service's own earlier starts
		widgets.getViewFor(id).findViewById(button).performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service.onStartCommand(sent, 0, 2);
	}

	/** Waits until the widget shows the row on the page named; returns what it shows. */
	private static String waitFor(ShadowAppWidgetManager widgets, int id, String row, String page) throws Exception {
		int[][] cells = UpdateService.widgetTextIds;
		String shown = "";
		for (int i = 0; i < 100 && !(shown.contains(";" + row) && shown.endsWith("|" + page)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			View view = widgets.getViewFor(id);
			StringBuilder rows = new StringBuilder();
			for (int r = 0; view != null && r < cells.length; r++) {
				TextView name = (TextView) view.findViewById(cells[r][0]);
				TextView last = (TextView) view.findViewById(cells[r][1]);
				if (name != null && last != null)
					rows.append(';').append(name.getText()).append(' ').append(last.getText());
			}
			if (view != null)
				rows.append('|').append(((TextView) view.findViewById(R.id.widget_bottom_5)).getText());
			shown = rows.toString();
		}
		assertTrue(shown, shown.contains(";" + row) && shown.endsWith("|" + page));
		return shown;
	}
}
