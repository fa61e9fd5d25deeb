/*
 * Button listener for script alert dialogs built by WeiboChromeClient; clicking it confirms the
 * stored JsResult, which lets the page's waiting alert() call return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener6 implements DialogInterface.OnClickListener {
	private final JsResult result;
    final WeiboChromeClient chromeClient;

    JsAlertOkListener6(WeiboChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
