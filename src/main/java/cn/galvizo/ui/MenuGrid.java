/*
 * CBlockGrid subclass that pushes its stock list into the owning CBlockMenu3 and also records that
 * list as the menu's marketItems.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.StockInfo;

final class MenuGrid extends CBlockGrid {

   final CBlockMenu3 menu;


   MenuGrid(CBlockMenu3 menu, Context context) {
      super(context);
      this.menu = menu;
   }

   @Override
   public final void onStocksChanged(StockInfo[] items) {
      this.menu.setItems(items);
      this.menu.marketItems = items;
   }

   @Override
   protected final void showData(boolean enabled) {
      // When disabled, the menu gets the list through the two-argument setItems with false instead
      // of through onStocksChanged; marketItems is updated on both paths.
      if(!enabled) {
         this.menu.setItems(this.stocks, false);
         this.menu.marketItems = this.stocks;
      } else {
         this.onStocksChanged(this.stocks);
      }

   }
}
