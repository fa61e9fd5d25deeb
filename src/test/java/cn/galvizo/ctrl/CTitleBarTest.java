/*
 * Checks that inflating cstock_title a second time replaces the bar's only child, that the title
 * set on it is shown, and that the static CTitleBar.updateProgress and restoreState calls disable
 * and then re-enable the title_fresh view.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTitleBarTest {
	@Test
	public void titleBarShowsItsTitleAndLocksRefreshWhileLoading() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CTitleBar bar = new CTitleBar(activity);
		activity.setContentView(bar);
		// what CBlock.setupTitleBar does, twice: the layout is replaced, not added again
		bar.inflateLayout(R.layout.cstock_title);
		bar.inflateLayout(R.layout.cstock_title);
		assertEquals(1, bar.getChildCount());
		// Found through the activity, which works because the bar is the activity's content view.
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		title.setText("我的自选");
		bar.show();
		assertTrue(title.isShown());
		assertEquals("我的自选", title.getText().toString());

		// Static calls, not made on bar; the effect is read back through the activity's view tree.
		CTitleBar.updateProgress();
		assertFalse(activity.findViewById(R.id.title_fresh).isEnabled());
		CTitleBar.restoreState();
		assertTrue(activity.findViewById(R.id.title_fresh).isEnabled());
	}
}
