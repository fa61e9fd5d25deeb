/*
 * Drives PullToRefreshListView by clicking its header row. One tap starts a refresh and shows the
 * refreshing label, taps are ignored until onRefreshComplete restores the tap label, and the next
 * tap refreshes again.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	/**
	 * Counts listener calls across the taps, so each assertion sees the running total.
	 */
	private int refreshes;

	@Test
	public void tappingTheHeaderRefreshesOnceUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		list.setOnRefreshListener(new RefreshCallback() {
			public void onRefresh() {
				refreshes++;
			}
		});
		View header = list.findViewById(R.id.pull_to_refresh_text);
		// The header row is taken as two levels above the label view, so this depends on the
		// header layout's nesting.
		View headerRow = (View) header.getParent().getParent();

		headerRow.performClick();
		assertEquals(1, refreshes);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), ((TextView) header).getText().toString());

		// still refreshing: a second tap starts nothing
		headerRow.performClick();
		assertEquals(1, refreshes);

		// Ends the refresh; the label must return to the tap text and the lock must lift for the
		// next click.
		list.onRefreshComplete();
		assertEquals(activity.getString(R.string.pull_to_refresh_tap_label), ((TextView) header).getText().toString());
		headerRow.performClick();
		assertEquals(2, refreshes);
	}
}
