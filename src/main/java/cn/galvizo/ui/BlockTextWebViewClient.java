/*
 * Web view client for CBlockInfoText that rebuilds the block's title bar when a page finishes. On
 * every page start it publishes the block's current info as AppSettings.defaultConfig. It handles
 * tel: links separately from other URLs.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

final class BlockTextWebViewClient extends WebViewClient {

    final CBlockInfoText block;

    BlockTextWebViewClient(CBlockInfoText blockinfotext)
    {
        block = blockinfotext;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        block.initTitleBar();
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        // defaultConfig is set for every start; currentConfig is cleared and the superclass
        // notified only for URLs without tel:.
        AppSettings.defaultConfig = block.currentInfo;
        if(s.toLowerCase().contains("tel:"));
        else
        {
            AppSettings.currentConfig = null;
            super.onPageStarted(webview, s, bitmap);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(s.toLowerCase().startsWith("tel:"))
        {
            // The extracted part keeps the colon, so "tel:12345" gives ":12345" of length 6;
            // lengths 6 or 7 return false and leave the link to the WebView, other lengths stop
            // loading and hand the URL to CBlockInfoText.openLink.
            String s1 = s.substring(s.indexOf(":"));
            if(s1.length() == 6 || s1.length() == 7)
            {
                return false;
            } else
            {
                webview.stopLoading();
                CBlockInfoText.openLink(block, s);
            }
        }
        // URLs that are not tel: also return true, so the WebView does not load them itself.
        return true;
    }
}
