/*
 * Runs after a memo request. It dismisses the progress dialog, then picks the follow-up from the
 * memo's mode, memoType, subId and extraCodeB: show a dialog, refresh the data, or dial the phone
 * number.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;

final class MemoRefreshRunnable implements Runnable {

   final CBlockMemo memo;

   MemoRefreshRunnable(CBlockMemo memo) {
      this.memo = memo;
   }

   @Override
   public final void run() {
      if(this.memo.progressDialog != null) {
         this.memo.progressDialog.dismiss();
      }

      // Mode 102 always shows the dialog, whatever the memoType.
      if(this.memo.mode == 102) {
         this.memo.showDialog(this.memo.mode, this.memo.message, this.memo.extraCodeA, this.memo.phoneNumber);
      } else if(this.memo.mode != 207 && this.memo.mode != 208) {
         // For memoType 209 to 223 inclusive, the dialog is shown only when sessionCode is
         // non-zero; otherwise nothing follows.
         if(this.memo.memoType >= 209 && this.memo.memoType <= 223) {
            if(AppSettings.sessionCode != 0) {
               this.memo.showDialog(this.memo.mode, this.memo.message, this.memo.extraCodeA, this.memo.phoneNumber);
            }
         } else if(this.memo.memoType == -1 && this.memo.subId == 201) {
            if(this.memo.extraCodeB == 0) {
               this.memo.refreshData();
            } else {
               this.memo.showDialog(this.memo.mode, this.memo.message, this.memo.extraCodeA, this.memo.phoneNumber);
            }
         } else {
            this.memo.refreshData();
         }
      } else if(this.memo.mode == 207) {
         CBlockMemo.dialPhone(this.memo.phoneNumber);
      } else {
         this.memo.showDialog(this.memo.mode, this.memo.message, (short)1, this.memo.phoneNumber);
         this.memo.refreshData();
      }

   }
}
