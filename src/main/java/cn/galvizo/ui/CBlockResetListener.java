/*
 * Click handler that tears down the on-screen keyboard, clears the pressed state and then runs the
 * block's optional blockAction.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockResetListener implements View.OnClickListener {
	final CBlock block;
	CBlockResetListener(CBlock block) {
		this.block = block;
	}


	public final void onClick(View view) {
		block.keyboardFrame.removeAllViewsInLayout();
		// Clearing keyBox keeps it from pointing at a view that was just removed from
		// keyboardFrame.
		block.keyBox = null;
		block.keyboardFrame.requestLayout();
		view.setPressed(false);
		if (block.blockAction != null) {
			block.blockAction.execute();
		}

	}
}
