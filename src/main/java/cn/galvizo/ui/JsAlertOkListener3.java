/*
 * OK-button handler for the alert dialog JsWebChromeClient shows; confirming the JsResult lets the
 * page's alert() call return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener3
  implements DialogInterface.OnClickListener
{
  final JsWebChromeClient client;
  private final JsResult result;

  JsAlertOkListener3(JsWebChromeClient paramJsWebChromeClient, JsResult paramJsResult)
  {
    this.client = paramJsWebChromeClient;
    this.result = paramJsResult;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.result.confirm();
  }
}
