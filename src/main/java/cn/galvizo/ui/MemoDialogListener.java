/*
 * Dialog button handler that creates a CBlockMemo from the given CBlock's context and layout
 * params, sets it up with code 207 and shows its loading state, whichever button was pressed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    MemoDialogListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlockMemo memo = new CBlockMemo(this.block.getContext());
        memo.setLayoutParams(this.block.getLayoutParams());
        memo.setupMemo(this.block, 207, 0, "");
        memo.showLoading();
    }
}
