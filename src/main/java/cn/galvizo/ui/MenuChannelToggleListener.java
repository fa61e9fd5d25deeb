/*
 * Toggles the channel content view between shown and gone on each tap, skipping the toggle if the
 * view is absent, then always asks the menu to add its category items.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class MenuChannelToggleListener implements View.OnClickListener {

   final CBlockMenu3 menu;

   MenuChannelToggleListener(CBlockMenu3 menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      View channelContent = this.menu.findViewById(R.id.c_gellryChannelContent);
      if(channelContent != null) {
         if(channelContent.isShown()) {
            channelContent.setVisibility(8);
         } else {
            channelContent.setVisibility(0);
         }
      }

      this.menu.addCategoryItems();
   }
}
