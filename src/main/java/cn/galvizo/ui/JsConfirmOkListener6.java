/*
 * Listener for the positive button of script confirm dialogs built by WeiboChromeClient; clicking
 * it confirms the stored JsResult, so the page's confirm() call returns true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener6 implements DialogInterface.OnClickListener {
	private final JsResult result;
    final WeiboChromeClient chromeClient;

    JsConfirmOkListener6(WeiboChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
