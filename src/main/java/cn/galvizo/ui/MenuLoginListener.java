package cn.galvizo.ui;

import android.view.View;

/**
 * The home title's login button: opens the QQ login page.
 */
final class MenuLoginListener implements View.OnClickListener {
   final CBlockMenu menu;
   MenuLoginListener(CBlockMenu menu) {
      this.menu = menu;
   }
   @Override
   public final void onClick(View view) {
      this.menu.openTencentLogin();
   }
}
