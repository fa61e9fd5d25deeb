/*
 * Handles script dialogs, load progress and page titles for the owner's WebView. Alerts and
 * confirms become non-cancelable AlertDialogs, and their buttons resolve the JsResult through
 * small listener classes. Load progress drives the owner's progress bar, which WeiboWebViewClient
 * also toggles on page start and finish.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WeiboChromeClient extends WebChromeClient {
    final CTencentBlockWeibo weibo;

    public WeiboChromeClient(CTencentBlockWeibo weibo) {
        this.weibo = weibo;

    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.weibo.getStockActivity());
        builder.setTitle("提示对话框");
        builder.setMessage(message);
        builder.setPositiveButton(17039370, new JsAlertOkListener6(this, result));
        // Not cancelable, so the dialog can only close through a button that resolves the JsResult
        // the waiting script depends on.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells WebView that this client handles the alert and resolves the result
        // itself.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.weibo.getStockActivity());
        builder.setTitle("带选择的对话框");
        builder.setMessage(message);
        builder.setPositiveButton(17039370, new JsConfirmOkListener6(this, result));
        // The second button is added as neutral and calls cancel, so the script's confirm() gets
        // false; the positive button confirms, giving true.
        builder.setNeutralButton(17039360, new JsConfirmCancelListener6(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (this.weibo.progressBar != null) {
            // Below 100, the bar's visibility is set to 0 before the value is updated. At 100 or
            // more, the value is set, and after super the visibility becomes 8. Example: progress
            // 40 sets visibility 0 and progress 40.
            if (progress < 100) {
                this.weibo.progressBar.setVisibility(0);
            }

            this.weibo.progressBar.setProgress(progress);
        }

        super.onProgressChanged(view, progress);
        if (this.weibo.progressBar != null && progress >= 100) {
            this.weibo.progressBar.setVisibility(8);
        }

    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The page title replaces the title of the owner's activity.
        this.weibo.getStockActivity().setTitle(title);
        super.onReceivedTitle(view, title);
    }
}
