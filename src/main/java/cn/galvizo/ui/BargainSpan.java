/*
 * Inline span that draws the given icon on the text baseline. The icon is size pixels wide and 90
 * percent of that high, so size 20 gives bounds of 20 by 18.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

final class BargainSpan extends DynamicDrawableSpan {
	final CBlockBargain owner;
	private final Drawable icon;
	private final int size;

	BargainSpan(CBlockBargain owner, Drawable drawable, int size) {
		super(DynamicDrawableSpan.ALIGN_BASELINE);
		this.owner = owner;
		icon = drawable;
		this.size = size;
	}

	@Override
	public final Drawable getDrawable() {
		icon.setBounds(0, 0, size, (int) (size * 0.9));
		return icon;
	}
}
