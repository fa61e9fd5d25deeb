/*
 * WebViewClient for CBlockNbs that hides the progress bar when a page finishes and handles every
 * navigation itself. tel: links open the dialer; any other URL is passed through
 * AppSettings.localUrl and loaded in the same WebView.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

public final class NbsWebViewClient extends WebViewClient {

   final CBlockNbs nbs;

   protected NbsWebViewClient(CBlockNbs nbs) {
      this.nbs = nbs;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if(this.nbs.progressBar != null) {
         this.nbs.progressBar.setVisibility(8);
      }

   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(url.startsWith("tel:")) {
         // Only the text between the first and second colon is kept; for tel:12345 the parts are
         // tel and 12345. An empty number does nothing.
         String[] parts = url.split(":");
         if(parts.length > 1 && parts[1].length() > 0) {
            Uri uri = Uri.parse("tel:" + parts[1]);
            Intent intent = new Intent("android.intent.action.DIAL", uri);
            this.nbs.getStockActivity().startActivity(intent);
         }
      } else {
         view.loadUrl(AppSettings.localUrl(url));
      }

      // Returning true means the WebView never loads the original URL on its own.
      return true;
   }
}
