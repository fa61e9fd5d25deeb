/*
 * Routes JavaScript alert and confirm calls from a web view into native dialogs built on the
 * CBlockInfoNew block's activity. It also mirrors page progress onto the block's progress bar and
 * the page title onto the activity. Each dialog button gets its own small listener that holds the
 * JsResult, so the page's script stays blocked until one of those listeners confirms or cancels
 * it. Both dialogs are made non-cancelable, so only the buttons close them.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BlockNewChromeClient extends WebChromeClient {

    final CBlockInfoNew block;

    public BlockNewChromeClient(CBlockInfoNew cblockinfonew)
    {
        block = cblockinfonew;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(block.getStockActivity());
        builder.setTitle("\u63D0\u793A\u5BF9\u8BDD\u6846");
        builder.setMessage(s1);
        builder.setPositiveButton(0x104000a, new JsAlertOkListener2(this, jsresult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells WebView the alert is handled here, so it shows no dialog of its own
        // and waits on the JsResult.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(block.getStockActivity());
        builder.setTitle("\u5E26\u9009\u62E9\u7684\u5BF9\u8BDD\u6846");
        builder.setMessage(s1);
        builder.setPositiveButton(0x104000a, new JsConfirmOkListener2(this, jsresult));
        // The second button sits in the neutral slot and cancels the JsResult, which makes the
        // page's confirm() return false.
        builder.setNeutralButton(0x1040000, new JsConfirmCancelListener2(this, jsresult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        // The bar is only touched when the block has one; progress 0–99 sets visibility 0 before
        // the value is applied.
        if(block.progressBar != null)
        {
            if(i < 100)
                block.progressBar.setVisibility(0);
            block.progressBar.setProgress(i);
        }
        super.onProgressChanged(webview, i);
        // Checked again after the superclass call; progress of 100 or more switches the bar's
        // visibility to 8.
        if(block.progressBar != null && i >= 100)
            block.progressBar.setVisibility(8);
    }

    @Override
    public final void onReceivedTitle(WebView webview, String s)
    {
        // Each title the page reports replaces the title of the block's activity before the
        // superclass is told.
        block.getStockActivity().setTitle(s);
        super.onReceivedTitle(webview, s);
    }
}
