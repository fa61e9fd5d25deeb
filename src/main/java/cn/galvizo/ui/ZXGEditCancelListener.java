/*
 * Click handler that calls the edit block's openZXGAdd with false, ignoring the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * The "+" button: opens the add-to-watchlist page.
 */
final class ZXGEditCancelListener implements View.OnClickListener {
	final CBlockZXGEdit block;

	ZXGEditCancelListener(CBlockZXGEdit block1) {
		block = block1;
	}

	public final void onClick(View view) {
		block.openZXGAdd(false);
	}
}
