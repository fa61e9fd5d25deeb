/*
 * Copies the WebView's loading progress to the owner's progress bar.
 */
package cn.galvizo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{
final CBlockSpecial owner;

ProgressWebChromeClient(CBlockSpecial owner)
{
  this.owner = owner;
}

@Override
public final void onProgressChanged(WebView view, int progress)
{
  super.onProgressChanged(view, progress);
  // A value of 100 is never written. TelSmsWebViewClient hides the bar when the page finishes
  // instead.
  if ((this.owner.progressBar != null) && (progress < 100))
    this.owner.progressBar.setProgress(progress);
}
}
