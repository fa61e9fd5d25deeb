/*
 * On click, moves the owner's view pager back one page; from page 0 it stays on page 0.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsPrevClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsPrevClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.viewPager
				.setCurrentItem(owner.viewPager.getCurrentItem() - 1 < 0 ? 0 : owner.viewPager.getCurrentItem() - 1);
	}
}
