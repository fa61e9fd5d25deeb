/*
 * Click handler that closes the pager popup if it is showing, then rebuilds the menu bar, redraws
 * the pager and shows the block detail, in that order.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerRefreshListener implements View.OnClickListener {

   final CBlockPager pager;

   PagerRefreshListener(CBlockPager pager) {
      this.pager = pager;
   }

   @Override
   public final void onClick(View view) {
      if(this.pager.popupWindow != null && this.pager.popupWindow.isShowing()) {
         CBlockPager.dismissPopup();
      }

      this.pager.initMenuBar();
      this.pager.invalidate();
      CBlockPager.showBlockDetail(this.pager);
   }
}
