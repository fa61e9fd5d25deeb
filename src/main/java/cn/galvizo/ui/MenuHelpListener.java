/*
 * Click handler that calls the static CBlockMenu.openSystemReg on every tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuHelpListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuHelpListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      CBlockMenu.openSystemReg();
   }
}
