package cn.galvizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class EStockWidgetTest {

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
}
