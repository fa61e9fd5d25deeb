package cn.galvizo.ui;

import android.view.View;

final class BKSetsToggleClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsToggleClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Delegates to the owner's toggle routine.
		CBlockBKSets.toggleSharePopup(owner);
	}
}
