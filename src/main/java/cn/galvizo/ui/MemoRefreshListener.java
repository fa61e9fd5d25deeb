/*
 * Click handler that asks the shared BlockNavigator to go back and refresh, and does nothing when
 * there is no navigator instance.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class MemoRefreshListener implements View.OnClickListener {

   final CBlockMemo memo;

   MemoRefreshListener(CBlockMemo memo) {
      this.memo = memo;
   }

   @Override
   public final void onClick(View view) {
      if(BlockNavigator.instance != null) {
         BlockNavigator.instance.backAndRefresh();
      }

   }
}
