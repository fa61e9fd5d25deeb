/*
 * Web view client for the registration page that handles every navigation itself and hides the
 * progress bar when a page finishes loading.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

public final class RegisterWebViewClient extends WebViewClient
{
    final CBlockTencentRegister register;
    
    protected RegisterWebViewClient(final CBlockTencentRegister register) {
        super();
        this.register = register;
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        if (this.register.progressBar != null) {
            this.register.progressBar.setVisibility(8);
        }
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        if (url.startsWith("tel:")) {
            // For "tel:12345" the split yields "12345", which opens the dialer without placing a
            // call; a bare "tel:" splits into one part and does nothing.
            final String[] split = url.split(":");
            if (split.length > 1 && split[1].length() > 0) {
                this.register.getStockActivity().startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + split[1])));
            }
        }
        else {
            // Other URLs pass through AppSettings.localUrl and load in this view; returning true
            // stops the WebView's default load.
            webView.loadUrl(AppSettings.localUrl(url));
        }
        return true;
    }
}
