/*
 * On click, moves the owner's view pager one page forward, with the target held at or below
 * Integer.MAX_VALUE.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsNextClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsNextClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.viewPager
				.setCurrentItem(owner.viewPager.getCurrentItem() + 1 <= Integer.MAX_VALUE ? owner.viewPager
						.getCurrentItem() + 1 : Integer.MAX_VALUE);
	}
}
