/*
 * Click handler that dials the memo's phone number when the memo mode is 1, 207, 3 or 208; any
 * other mode ignores the tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoActionListener implements View.OnClickListener {

   final CBlockMemo memo;

   MemoActionListener(CBlockMemo memo) {
      this.memo = memo;
   }

   @Override
   public final void onClick(View view) {
      if(this.memo.mode == 1 || this.memo.mode == 207) {
         CBlockMemo.dialPhone(this.memo.phoneNumber);
      } else if(this.memo.mode == 3 || this.memo.mode == 208) {
         CBlockMemo.dialPhone(this.memo.phoneNumber);
      }

   }
}
