/*
 * Click handler that calls the menu's openAddZXG on every tap, the same action as
 * MenuEditListener.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuSettingsListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuSettingsListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      this.menu.openAddZXG();
   }
}
