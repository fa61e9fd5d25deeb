/*
 * LayoutCallback for CBlockMenu3's market tab. applyLayout fills a row of text views from a map
 * keyed by view id, and positionChild highlights the selected tab and switches the menu's trend
 * chart to that tab's goods. positionChild reads and writes the menu's currentTab, so the order in
 * which tabs are selected decides whether the chart is flagged for refresh.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.HashMap;

final class MenuTabBinder implements LayoutCallback {

   final CBlockMenu3 menu;

   MenuTabBinder(CBlockMenu3 menu) {
      this.menu = menu;
   }

   /**
    * Binds the smaller of ids.length and the map's key count. With 4 ids and 3 keys, only the
    * first three ids are filled, and the last-column colouring never runs because index stops at
    * 2.
    */
   @Override
   public final void applyLayout(View view, int[] ids, HashMap values) {
      if(view != null && ids != null && values != null) {
         int valueCount = values.keySet().size();
         int idCount = ids.length;
         int count;
         if(idCount > valueCount) {
            count = valueCount;
         } else {
            count = idCount;
         }

         for(int index = 0; index < count; ++index) {
            TextView textView = (TextView)view.findViewById(ids[index]);
            // A missing key gives null text, which empties the view and skips the sign colouring.
            String text = (String)values.get(Integer.valueOf(ids[index]));
            // the last column is coloured by its sign
            if(index == idCount - 1 && text != null) {
               if(text.startsWith("-")) {
                  textView.setTextColor(-16711936);
               } else {
                  textView.setTextColor(-565926);
               }
            }

            textView.setText(text);
         }
      }
   }

   /**
    * The neighbour is the tab to the left of the selection, or the one to its right when selected
    * is 0, so the group needs at least two children.
    */
   @Override
   public final void positionChild(ViewGroup group, int selected, int tabIndex) {
      int childCount = group.getChildCount();
      int neighbour;
      if(selected - 1 >= 0) {
         neighbour = selected - 1;
      } else {
         neighbour = selected + 1;
      }

      int textColor = ((TextView)group.getChildAt(selected).findViewById(R.id.text_tab_goodname)).getCurrentTextColor();
      int neighbourColor = ((TextView)group.getChildAt(neighbour).findViewById(R.id.text_tab_goodname)).getCurrentTextColor();
      // Tabs are repainted when the selected tab's colour differs from -1, or when it matches its
      // neighbour's. If the selection already shows -1 and the neighbour has another colour, no
      // child changes.
      if(textColor == neighbourColor || textColor != -1) {
         for(int index = 0; index < childCount; ++index) {
            View child = group.getChildAt(index);
            TextView textView = (TextView)child.findViewById(R.id.text_tab_goodname);
            if(index == selected) {
               textView.setTextColor(-1);
               child.setBackgroundResource(R.drawable.tx_markettab_item_select);
            } else {
               // Unselected tabs take the colour the selected tab had before the repaint.
               textView.setTextColor(textColor);
               child.setBackgroundResource(R.drawable.tx_markettab_item_default);
            }
         }
      }

      if(this.menu.trendChart != null && this.menu.tabItems != null && this.menu.tabItems.size() > 0) {
         // tabIndex, not selected, indexes tabItems, and each map stores the goods code under key
         // 1.
         int goodsId = ((Integer)((HashMap)this.menu.tabItems.get(tabIndex)).get(Integer.valueOf(1))).intValue();
         // The chart's stock type changes only when it has no goods or a different code.
         if(this.menu.trendChart.goods == null || this.menu.trendChart.goods.code != goodsId) {
            this.menu.trendChart.setStockType(goodsId);
         }

         // needsRefresh is set only when an earlier tab with a positive currentTab had a different
         // code; when currentTab is 0 or below it stays false.
         if(this.menu.currentTab > 0 && this.menu.currentTab != goodsId) {
            this.menu.trendChart.needsRefresh = true;
         } else {
            this.menu.trendChart.needsRefresh = false;
         }

         this.menu.currentTab = goodsId;
         // The chart refreshes at once only while the market tab is active.
         if(this.menu.marketTab.isActive()) {
            this.menu.trendChart.refresh();
         }
      }

   }
}
