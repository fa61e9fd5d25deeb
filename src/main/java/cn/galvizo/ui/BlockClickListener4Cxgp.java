package cn.galvizo.ui;

import android.view.View;

/**
 * The title bar's stock search button opens the search page.
 */
final class BlockClickListener4Cxgp implements View.OnClickListener {
	final CBlock block;
	BlockClickListener4Cxgp(CBlock block) {
		this.block = block;
	}

	public final void onClick(View view) {
		block.openSearchPage();
	}
}
