/*
 * Click handler that removes the block's keyboard and then clears the pressed state of the clicked
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockClearPressListener implements View.OnClickListener {
	final CBlock block;
			CBlockClearPressListener(CBlock block) {
				this.block = block;
			}

			public final void onClick(View view) {
				block.removeKeyboard();
				view.setPressed(false);
			}
}
