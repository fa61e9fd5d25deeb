/*
 * Compares each StyleableAttrs array, element by element and in order, with the R.attr ids the
 * resource build assigns. A missing, extra, reordered or changed id fails that array's assertion.
 * Order is checked because positions in such an array are the indexes a TypedArray from
 * obtainStyledAttributes is read at.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertArrayEquals;

import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * StyleableAttrs holds literal attribute ids; they must stay the ids aapt gives the attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleableIdsTest {
	@Test
	public void literalIdsAreTheResourceIds() {
		assertArrayEquals(new int[] { R.attr.priceTextSize, R.attr.changeTextSize, R.attr.priceSpacing }, StyleableAttrs.priceArea);
		assertArrayEquals(new int[] { R.attr.diffTextSize, R.attr.diffLineSpacing }, StyleableAttrs.priceDiffArea);
		assertArrayEquals(new int[] { R.attr.rowHeight, R.attr.leftWidth }, StyleableAttrs.tableViewAttrs);
		assertArrayEquals(new int[] { R.attr.galleryItemStyle }, StyleableAttrs.galleryAttrs);
		assertArrayEquals(new int[] { R.attr.normal_height, R.attr.expanded_height, R.attr.grabber,
				R.attr.dragndrop_background, R.attr.remove_mode }, StyleableAttrs.dragListView);
		// Seven ids; index 6 in a TypedArray built from this array must be normalDrawable.
		assertArrayEquals(new int[] { R.attr.barColor, R.attr.highlightColor, R.attr.fadeDelay, R.attr.fadeDuration,
				R.attr.roundRectRadius, R.attr.selectedDrawable, R.attr.normalDrawable }, StyleableAttrs.PagerControl);
		assertArrayEquals(new int[] { R.attr.centered, R.attr.fillColor, R.attr.radius, R.attr.snap,
				R.attr.strokeColor, R.attr.strokeWidth }, StyleableAttrs.circlePageIndicator);
	}
}
