/*
 * Negative-button handler for the logout confirmation dialog; it does nothing, so the dialog just
 * closes and the account data is kept.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {

   final LogoutClickListener clickListener;


   LogoutCancelListener(LogoutClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
