/*
 * Key listener that forwards every key event to CBlock.handleKeyForEditBox together with the
 * block's current keyBox.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class CBlockKeyListener implements View.OnKeyListener {
	final CBlock block;
	CBlockKeyListener(CBlock block) {
		this.block = block;
	}


	/**
	 * Always returns true, so every key counts as consumed and no default key handling runs on the
	 * view.
	 */
	public final boolean onKey(View view, int i, KeyEvent keyEvent) {
		CBlock.handleKeyForEditBox(block.keyBox, i, keyEvent);
		return true;
	}
}
