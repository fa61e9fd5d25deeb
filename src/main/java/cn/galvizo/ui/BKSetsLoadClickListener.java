/*
 * On click, shows the owner's settings popup; the listener keeps no state beyond its owner.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsLoadClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsLoadClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showSettingsPopup();
	}
}
