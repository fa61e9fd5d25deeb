/*
 * Runnable that cancels the web view block's progress dialog if present, then calls onLoadData on
 * that block.
 */
package cn.galvizo.ui;

final class WebViewStopper implements Runnable {
    final CBlockInfoWebView webView;

    WebViewStopper(CBlockInfoWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (this.webView.progressDialog != null) {
            this.webView.progressDialog.cancel();
        }
        this.webView.onLoadData();
    }
}
