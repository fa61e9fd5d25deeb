/*
 * Web view client for CBlockInfoNew that sets the block's progress bar visibility to 0 when a page
 * starts and 8 when it finishes. It picks a sid value out of login-jump URLs into
 * AppSettings.deviceId. Every link the page follows is passed through AppSettings.localUrl and
 * loaded in the same view.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;
import cn.galvizo.AppSettings;

public final class BlockNewWebViewClient extends WebViewClient
{

    final CBlockInfoNew block;

    protected BlockNewWebViewClient(CBlockInfoNew cblockinfonew)
    {
        block = cblockinfonew;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        if(block.progressBar != null)
            block.progressBar.setVisibility(8);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        // For a URL containing aid=loginjump, each &-separated part holding sid= yields the text
        // after it, so "x?aid=loginjump&sid=abc" sets deviceId to "abc"; if several parts match,
        // the last one wins.
        if(s != null && s.contains("aid=loginjump"))
        {
            String as[] = s.split("&");
            for(int i = 0; i < as.length; i++)
                if(as[i].indexOf("sid=") >= 0)
                    AppSettings.deviceId = as[i].substring(4 + as[i].indexOf("sid="));

        }
        super.onPageStarted(webview, s, bitmap);
        if(block.progressBar != null)
            block.progressBar.setVisibility(0);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Returning true after loading the rewritten URL keeps every navigation inside this
        // WebView and under the app's URL mapping.
        webview.loadUrl(AppSettings.localUrl(s));
        return true;
    }
}
