/*
 * OK-button handler for the JavaScript confirm dialog built by NbsChromeClient; confirming the
 * JsResult makes the page's confirm() call return true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener4 implements DialogInterface.OnClickListener {

   final NbsChromeClient chrome;
   private final JsResult result;


   JsConfirmOkListener4(NbsChromeClient chrome, JsResult result) {
      this.chrome = chrome;
      this.result = result;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.result.confirm();
   }
}
