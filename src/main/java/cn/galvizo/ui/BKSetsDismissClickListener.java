/*
 * On click, closes the owner's share popup and does nothing else.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsDismissClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsDismissClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sharePopup.dismiss();
	}
}
