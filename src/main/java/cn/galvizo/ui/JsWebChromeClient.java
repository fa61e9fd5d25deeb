/*
 * Replaces the WebView's JavaScript alert and confirm prompts with native AlertDialogs whose
 * buttons resolve the page's JsResult through the listener classes. Page load progress and titles
 * are pushed to the hosting Activity's window. The info block's context must be an Activity, or
 * the progress and title callbacks throw ClassCastException.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class JsWebChromeClient extends WebChromeClient
{
  final CBlockListInfo info;

  public JsWebChromeClient(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.info.getContext());
    localBuilder.setTitle("提示对话框");
    localBuilder.setMessage(paramString2);
    localBuilder.setPositiveButton(android.R.string.ok, new JsAlertOkListener3(this, paramJsResult));
    // The dialog cannot be cancelled, so the JsResult is resolved only by the OK button and the
    // page stays blocked until it is pressed.
    localBuilder.setCancelable(false);
    localBuilder.create();
    localBuilder.show();
    // Returning true tells the WebView that this client handles the alert and will resolve the
    // JsResult itself.
    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.info.getContext());
    localBuilder.setTitle("带选择的对话框");
    localBuilder.setMessage(paramString2);
    localBuilder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener3(this, paramJsResult));
    // Cancel is placed on the neutral button; pressing it, like OK, resolves the JsResult and
    // unblocks the page.
    localBuilder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener3(this, paramJsResult));
    localBuilder.setCancelable(false);
    localBuilder.create();
    localBuilder.show();
    return true;
  }

  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    ((Activity)this.info.getContext()).getWindow().setFeatureInt(2, 100 * paramInt);
    // Feature 2 is Window.FEATURE_PROGRESS, whose range is 0–10000; page progress runs 0–100, so
    // 45 becomes 4500.
    super.onProgressChanged(paramWebView, paramInt);
  }

  @Override
  public final void onReceivedTitle(WebView paramWebView, String paramString)
  {
    ((Activity)this.info.getContext()).setTitle(paramString);
    super.onReceivedTitle(paramWebView, paramString);
  }
}
