/*
 * Dialog button handler for a JavaScript alert shown by RegisterWebChromeClient; confirming the
 * JsResult releases the page, which waits on the alert until confirm or cancel is called.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener5 implements DialogInterface.OnClickListener
{
    final RegisterWebChromeClient chromeClient;
    private final JsResult result;
    
    JsAlertOkListener5(final RegisterWebChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.result.confirm();
    }
}
