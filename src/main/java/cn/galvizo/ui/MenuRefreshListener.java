/*
 * Click handler that calls the menu's onDataChanged on every tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuRefreshListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuRefreshListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      this.menu.onDataChanged();
   }
}
