/*
 * Neutral-button handler for JsWebChromeClient's confirm dialog; cancelling the JsResult makes the
 * page's confirm() call return false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener3
  implements DialogInterface.OnClickListener
{
  final JsWebChromeClient client;
  private final JsResult result;

  JsConfirmCancelListener3(JsWebChromeClient paramJsWebChromeClient, JsResult paramJsResult)
  {
    this.client = paramJsWebChromeClient;
    this.result = paramJsResult;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.result.cancel();
  }
}
