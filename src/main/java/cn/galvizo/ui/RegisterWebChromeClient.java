/*
 * Chrome client for the registration web view. It replaces JavaScript alert and confirm with
 * native dialogs on the register block's activity, drives the block's progress bar, and copies
 * page titles into the activity title. Each dialog is non-cancelable, so the only way out is a
 * button whose listener settles the JsResult.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class RegisterWebChromeClient extends WebChromeClient
{
    final CBlockTencentRegister register;
    
    public RegisterWebChromeClient(final CBlockTencentRegister register) {
        super();
        this.register = register;
    }
    
    @Override
    public final boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult jsResult) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.register.getStockActivity());
        builder.setTitle((CharSequence)"提示对话框");
        builder.setMessage((CharSequence)message);
        builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener5(this, jsResult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView that the dialog is handled here, so the page waits
        // until the listener confirms.
        return true;
    }
    
    @Override
    public final boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult jsResult) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.register.getStockActivity());
        builder.setTitle((CharSequence)"带选择的对话框");
        builder.setMessage((CharSequence)message);
        builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener5(this, jsResult));
        // Cancel sits on the neutral button; because the dialog is not cancelable, back cannot
        // dismiss it without settling the result.
        builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener5(this, jsResult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }
    
    @Override
    public final void onProgressChanged(final WebView webView, final int progress) {
        if (this.register.progressBar != null) {
            // The bar is shown while progress is below 100. It is hidden with GONE once progress
            // reaches 100, after the base class has run.
            if (progress < 100) {
                this.register.progressBar.setVisibility(0);
            }
            this.register.progressBar.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
        if (this.register.progressBar != null && progress >= 100) {
            this.register.progressBar.setVisibility(8);
        }
    }
    
    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        // Every title the page reports replaces the activity title.
        this.register.getStockActivity().setTitle((CharSequence)title);
        super.onReceivedTitle(webView, title);
    }
}
