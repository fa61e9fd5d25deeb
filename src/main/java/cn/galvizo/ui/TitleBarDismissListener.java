package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.ctrl.CTitleBar;

/**
 * Dismiss listener that restores the title bar state whenever the dialog closes, in any way, as
 * long as the block has a title bar.
 */
final class TitleBarDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;
    
    TitleBarDismissListener(CBlock cblock)
    {
        this.block = cblock;
    }

	public final void onDismiss(DialogInterface dialogInterface) {
		if (block.titleBar != null) {
			CTitleBar ctitlebar = block.titleBar;
			CTitleBar.restoreState();
		}
	}
}
