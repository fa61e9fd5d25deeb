/*
 * Runnable that makes the given button invisible; unlike gone, it keeps the button's layout space,
 * so surrounding views do not shift.
 */
package cn.galvizo.ui;

import android.widget.Button;

final class MenuHideButtonRunnable implements Runnable {

   final CBlockMenu menu;
   private final Button button;


   MenuHideButtonRunnable(CBlockMenu menu, Button button) {
      this.menu = menu;
      this.button = button;
   }

   @Override
   public final void run() {
      this.button.setVisibility(4);
   }
}
