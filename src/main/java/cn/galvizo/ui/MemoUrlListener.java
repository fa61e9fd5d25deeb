/*
 * Click handler that, only in memo mode 102, opens AppSettings.updateUrl with a view intent
 * started from the current CStock activity. Any exception from parsing the URL or starting the
 * activity is swallowed, so the tap then has no effect.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

public final class MemoUrlListener implements View.OnClickListener {

   final CBlockMemo memo;


   protected MemoUrlListener(CBlockMemo memo) {
      this.memo = memo;
   }

   @Override
   public final void onClick(View view) {
      if(this.memo.mode == 102) {
         try {
            Uri uri = Uri.parse(AppSettings.updateUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            if(CStock.current != null) {
               CStock.current.startActivity(intent);
            }
         } catch (Exception e) {}
      }

   }
}
