/*
 * On click, tries CBlock.dispatchZxgEditKey with key 4 and calls openMore only when that returns
 * false.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockClickListener implements View.OnClickListener {
	final CBlock block;

	BlockClickListener(CBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View v) {
		if (!CBlock.dispatchZxgEditKey(block, 4))
			block.openMore();
	}
}
