package cn.galvizo.ui;

import android.view.View;

final class BKSetsViewClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsViewClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Passes the clicked view to the owner's handler.
		CBlockBKSets.toggleIndicatorList(owner, v);
	}
}
