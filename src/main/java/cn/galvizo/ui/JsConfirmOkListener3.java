/*
 * OK-button handler for JsWebChromeClient's confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener3
  implements DialogInterface.OnClickListener
{
  final JsWebChromeClient client;
  private final JsResult result;

  JsConfirmOkListener3(JsWebChromeClient paramJsWebChromeClient, JsResult paramJsResult)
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
