/*
 * Tests CSubTitleBar in two layouts. In the column layout every item is a direct child and a click
 * selects one. In the paged tab layout arrow views at both ends shift a window of items. setUp
 * gives each test a fresh Activity whose content view is the bar. addTabs adds TextViews whose
 * listeners route clicks back into the bar, so selection is always decided by the bar itself.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSubTitleBarTest {
	private Activity activity;
	private CSubTitleBar bar;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bar = new CSubTitleBar(activity);
		activity.setContentView(bar);
	}

	/** Items added the way the blocks add them: each tab's listener selects the clicked view. */
	private TextView[] addTabs(int n) {
		TextView[] tabs = new TextView[n];
		for (int i = 0; i < n; i++) {
			tabs[i] = new TextView(activity);
			tabs[i].setText("tab" + i);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Selection goes through the bar, which must also clear the other items; the
					// asserts check both sides.
					bar.selectItem(v);
				}
			});
			bar.addItem(tabs[i]);
		}
		return tabs;
	}

	@Test
	public void clickingAnItemMovesTheSelectionToIt() {
		// Four columns for three items, so all fit and no arrow views are added, leaving exactly
		// three children.
		bar.setColumnCount(4);
		TextView[] tabs = addTabs(3);
		bar.layoutItems();
		bar.selectIndex(0);
		assertEquals(3, bar.getChildCount());
		assertSame(tabs[2], bar.getChildAt(2));

		tabs[2].performClick();

		assertTrue(tabs[2].isSelected());
		assertFalse(tabs[0].isSelected());
		assertFalse(tabs[1].isSelected());
	}

	@Test
	public void arrowsPageThroughItemsThatDoNotFit() {
		// A window of three over five items, so arrows are needed and the window can start at item
		// 0, 1 or 2.
		bar.setTabCount(3);
		TextView[] tabs = addTabs(5);
		bar.layoutTabs();
		// prev arrow, three items, next arrow
		assertEquals(5, bar.getChildCount());
		View prev = bar.getChildAt(0);
		View next = bar.getChildAt(4);
		assertSame(tabs[0], bar.getChildAt(1));
		assertEquals(View.INVISIBLE, prev.getVisibility());

		// Only two steps are possible (start 0 to 2), so the third click must leave the window
		// where it is.
		next.performClick();
		next.performClick();
		next.performClick();

		// stops with the last item in view
		assertSame(tabs[2], bar.getChildAt(1));
		assertSame(tabs[4], bar.getChildAt(3));
		assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, bar.getChildAt(4).getVisibility());

		// The now visible previous arrow moves the window back one item, from tabs[2] to tabs[1]
		// at position 1.
		bar.getChildAt(0).performClick();
		assertSame(tabs[1], bar.getChildAt(1));

		// selecting an item out of view scrolls it in
		bar.selectTab(0);
		assertSame(tabs[0], bar.getChildAt(1));
		assertTrue(tabs[0].isSelected());
	}
}
