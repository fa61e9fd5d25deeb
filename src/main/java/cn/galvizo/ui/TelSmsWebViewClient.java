/*
 * Web view client for the special block. It sends tel: links to the dialer and sms: links to the
 * messaging app instead of loading them, and hides the progress bar when a page finishes. The same
 * check runs both when a page starts and when a URL is about to load, so either path catches these
 * schemes.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TelSmsWebViewClient extends WebViewClient
{
final CBlockSpecial owner;

TelSmsWebViewClient(CBlockSpecial owner)
{
  this.owner = owner;
}

// Opens tel: and sms: links in the dialer or messaging app; returns true only for those
private boolean handleSpecialUrl(String url)
{
  boolean handled = false;

  if (url.contains(":")) {
    // "tel:123" splits into ["tel", "123"]. Only the part before the first colon selects the
    // scheme.
    String[] parts = url.split(":");
    Intent intent;
    // A url with nothing after the colon starts no intent and is not handled.
    if (parts.length > 1) {
      if (parts[0].equals("tel")) {
        // DIAL only opens the dialer with the number filled in, and the full original URL is
        // passed unchanged.
        intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
        this.owner.getContext().startActivity(intent);
        handled = true;
      }
      else if (parts[0].equals("sms")) {
        // Only the second part is kept, so "sms:123" becomes "smsto:123". The message body is
        // preset to "A".
        Uri uri = Uri.parse("smsto:" + parts[1]);
        intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", "A");
        this.owner.getContext().startActivity(intent);
        handled = true;
      }
    }
  }

  return handled;
}

@Override
public final void onPageFinished(WebView view, String url)
{
  super.onPageFinished(view, url);
  // 8 is View.GONE. The bar is hidden rather than set to 100.
  if (this.owner.progressBar != null)
    this.owner.progressBar.setVisibility(8);
}

@Override
public final void onPageStarted(WebView view, String url, Bitmap favicon)
{
  // For a handled link, super.onPageStarted is skipped.
  if (!handleSpecialUrl(url))
    super.onPageStarted(view, url, favicon);
}

@Override
public final boolean shouldOverrideUrlLoading(WebView view, String url)
{
  // Returning true tells the WebView the URL was handled, so it does not load it.
  return !handleSpecialUrl(url) ? super.shouldOverrideUrlLoading(view, url) : true;
}
}
