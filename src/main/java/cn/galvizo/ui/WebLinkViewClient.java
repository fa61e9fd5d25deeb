/*
 * Keeps every link inside the same WebView, after passing its URL through AppSettings.localUrl.
 */
package cn.galvizo.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

final class WebLinkViewClient extends WebViewClient
{
  final CBlockListInfo info;

  private WebLinkViewClient(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  WebLinkViewClient(CBlockListInfo paramCBlockListInfo, byte paramByte)
  {
    this(paramCBlockListInfo);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(AppSettings.localUrl(paramString));
    // Returning true tells the WebView that the app has handled the URL itself.
    return true;
  }
}
