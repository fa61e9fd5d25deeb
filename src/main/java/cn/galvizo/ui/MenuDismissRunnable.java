/*
 * Dismisses the menu's progress dialog. Then, if the market tab exists, it applies the enabled
 * state captured at construction and reloads the tab with the menu's current tabItems.
 */
package cn.galvizo.ui;

final class MenuDismissRunnable implements Runnable {

   final CBlockMenu3 menu;
   private final boolean enabled;


   MenuDismissRunnable(CBlockMenu3 menu, boolean enabled) {
      this.menu = menu;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      if(this.menu.progressDialog != null) {
         this.menu.progressDialog.dismiss();
      }

      if(this.menu.marketTab != null) {
         this.menu.marketTab.setEnabledState(this.enabled);
         this.menu.marketTab.setTabItems(this.menu.tabItems);
      }

   }
}
