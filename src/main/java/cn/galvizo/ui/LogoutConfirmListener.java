/*
 * Positive-button handler for the logout dialog; it reaches the CBlockMore through the
 * LogoutClickListener that built the dialog and clears its account data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

   final LogoutClickListener clickListener;


   LogoutConfirmListener(LogoutClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.clickListener.more.clearAccountData();
   }
}
