/*
 * Item-click handler for the menu grid that passes the clicked view's id to handleMenuClick;
 * MenuGridAdapter sets that id to the item's drawable id. A null view falls back to the wdzx
 * drawable id.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

public final class MenuItemSelectListener implements AdapterView.OnItemClickListener {

   final CBlockMenu2 menu;


   protected MenuItemSelectListener(CBlockMenu2 menu) {
      this.menu = menu;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int itemId;
      if(view != null) {
         itemId = view.getId();
      } else {
         itemId = R.drawable.wdzx;
      }

      this.menu.handleMenuClick(itemId);
   }
}
