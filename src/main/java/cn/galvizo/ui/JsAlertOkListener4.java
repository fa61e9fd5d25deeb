/*
 * OK-button handler for the JavaScript alert dialog built by NbsChromeClient; confirming the
 * JsResult lets the page's waiting alert call return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener4 implements DialogInterface.OnClickListener {

   final NbsChromeClient chrome;
   private final JsResult result;


   JsAlertOkListener4(NbsChromeClient chrome, JsResult result) {
      this.chrome = chrome;
      this.result = result;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.result.confirm();
   }
}
