/*
 * Click handler that dismisses the pager popup when one exists, then clears the tapped view's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerClickListener implements View.OnClickListener {

   final CBlockPager pager;

   PagerClickListener(CBlockPager pager) {
      this.pager = pager;
   }

   @Override
   public final void onClick(View view) {
      if(this.pager.popupWindow != null) {
         CBlockPager.dismissPopup();
      }

      view.setPressed(false);
   }
}
