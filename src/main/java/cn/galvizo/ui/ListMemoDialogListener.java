/*
 * Dialog button handler that creates a CBlockMemo directly with the list's context and layout
 * params, sets it up with code 207 and shows its loading state, whichever button was pressed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ListMemoDialogListener implements DialogInterface.OnClickListener {
    final CBlockList list;

    ListMemoDialogListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlockMemo memo = new CBlockMemo(this.list.getContext());
        memo.setLayoutParams(this.list.getLayoutParams());
        memo.setupMemo(this.list, 207, 0, "");
        memo.showLoading();
    }
}
