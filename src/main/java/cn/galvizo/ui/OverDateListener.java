/*
 * Click handler that calls CBlockOverDate.sendSms with the stored block on every tap.
 */
package cn.galvizo.ui;

import android.view.View;

final class OverDateListener implements View.OnClickListener {

   final CBlockOverDate date;

   OverDateListener(CBlockOverDate date) {
      this.date = date;
   }

   @Override
   public final void onClick(View view) {
      CBlockOverDate.sendSms(this.date);
   }
}
