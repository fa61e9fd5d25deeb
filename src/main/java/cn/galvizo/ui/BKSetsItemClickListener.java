/*
 * On click, shares the image chosen by the clicked view's id, then closes the share popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsItemClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsItemClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.shareImage(v.getId());
		owner.sharePopup.dismiss();
	}
}
