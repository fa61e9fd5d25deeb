/*
 * Click handler that calls the owning menu's openAddZXG on every tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuEditListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuEditListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      this.menu.openAddZXG();
   }
}
