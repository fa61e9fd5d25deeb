package cn.galvizo.level2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugStart {
	@Test
	public void debug() throws Exception {
		QuoteServer quotes = QuoteServer.start(new File("stubs/server/data/standin.txt"), 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
				.putString("serverUrl", quotes.url()).commit();
		Robolectric.buildActivity(CStock.class).setup().pause().stop().destroy();
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			CBlock b = BlockNavigator.instance.currentBlock;
			Object lt = get(b, "loadThread");
			System.out.println(i + " cur=" + (b == null ? null : b.getClass().getSimpleName()) + " started=" + get(b, "progressStarted")
					+ " lt=" + (lt == null ? null : get(lt, "seconds") + "/" + ((Thread) lt).isAlive()) + " init=" + CStock.initialized + " sub=" + AppSettings.isSubscribed);
			Thread.sleep(200);
		}
		quotes.stop();
	}

	static Object get(Object o, String name) {
		if (o == null) return null;
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (Exception e) {
			}
		}
		return "?";
	}
}
