/*
 * Listener for the second button of script confirm dialogs built by WeiboChromeClient; clicking it
 * cancels the stored JsResult, so the page's confirm() call returns false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener6 implements DialogInterface.OnClickListener {
	private final JsResult result;	
    final WeiboChromeClient chromeClient;
	
    JsConfirmCancelListener6(WeiboChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;

    }

    @Override
    public final void onClick( DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
