/*
 * Click handler that calls CBlockOverDate.dialPhone with the stored block on every tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class OverDateCancelListener implements View.OnClickListener {

   final CBlockOverDate date;

   OverDateCancelListener(CBlockOverDate date) {
      this.date = date;
   }

   @Override
   public final void onClick(View view) {
      CBlockOverDate.dialPhone(this.date);
   }
}
