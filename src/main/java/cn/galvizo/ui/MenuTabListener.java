package cn.galvizo.ui;

import android.view.View;

/**
 * Runs the ZXG operator.
 */
final class MenuTabListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuTabListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      this.menu.runZXGOperator();
   }
}
