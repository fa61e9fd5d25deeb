/*
 * When one popup closes, also closes the owner's popup if one is set.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class BKUPDismissListener implements PopupWindow.OnDismissListener {
	final CBlockBKUP owner;

	BKUPDismissListener(CBlockBKUP owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (owner.popup != null)
			owner.popup.dismiss();
	}
}
