/*
 * On click, opens the ZXG add screen of the owning CBlockBKSets, passing true.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.openZXGAdd(true);
	}
}
