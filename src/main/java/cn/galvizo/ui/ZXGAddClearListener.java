/*
 * Empties the search field; the text watcher then runs a search with the empty string.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZXGAddClearListener implements View.OnClickListener {
	final CBlockZXGAdd block;

	ZXGAddClearListener(CBlockZXGAdd block1) {
		block = block1;
	}

	public final void onClick(View view) {
		block.searchEdit.setText("");
	}
}
