/*
 * Click handler whose onClick does nothing; it only holds the memo reference.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoNoopListener implements View.OnClickListener {

   final CBlockMemo memo;

   MemoNoopListener(CBlockMemo memo) {
      this.memo = memo;
   }

   @Override
   public final void onClick(View view) {}
}
