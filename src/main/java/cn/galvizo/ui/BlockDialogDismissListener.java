/*
 * Dialog button handler that asks the owning block's stock activity to check for an update, then
 * closes the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDialogDismissListener implements DialogInterface.OnClickListener {

   final CBlock block;

   BlockDialogDismissListener(CBlock block) {
      this.block = block;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.block.getStockActivity().checkForUpdate();
      dialog.dismiss();
   }
}
