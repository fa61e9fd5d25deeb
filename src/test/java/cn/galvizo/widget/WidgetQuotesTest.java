package cn.galvizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

/** Signed in (hosts saved) with a watchlist, the widget shows the stand-in's quotes for those stocks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetQuotesTest.LauncherWidgets.class)
public class WidgetQuotesTest {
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

	@Test
	public void widgetShowsWatchlistQuotes() throws Exception {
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
		w = new ByteWriter();
		w.writeString("ZXGNAME");
		w.writeInt(w.getBytes().length + 4);
		w.writeInt(-1);
		w.writeInt(2);
		w.writeInt(1000001); w.writeString("平安银行");
		w.writeInt(600000); w.writeString("浦发银行");
		write(session, "ZXGNAME", w);
		session.close();

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(EStockWidget.class, R.layout.app_widget_provider_login);
		EStockWidget provider = (EStockWidget) widgets.getAppWidgetProviderFor(id);
		provider.onEnabled(context);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
		provider.onReceive(context, update);

		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("cn.galvizo.widget.IMM_UPDATE_SERVICE", start.getAction());
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		int[][] cells = UpdateService.widgetTextIds;
		String shown = "";
		for (int i = 0; i < 100 && !(shown.contains("平安银行 15.33") && shown.contains("浦发银行 8.21")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			View view = widgets.getViewFor(id);
			StringBuilder rows = new StringBuilder();
			for (int r = 0; view != null && r < cells.length; r++) {
				TextView name = (TextView) view.findViewById(cells[r][0]);
				TextView last = (TextView) view.findViewById(cells[r][1]);
				if (name != null && last != null)
					rows.append(name.getText()).append(' ').append(last.getText()).append(';');
			}
			shown = rows.toString();
		}
		assertTrue(shown, shown.contains("平安银行 15.33") && shown.contains("浦发银行 8.21"));
		// A tap on a row opens that stock through CDaoActivity
		View view = widgets.getViewFor(id);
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
}
