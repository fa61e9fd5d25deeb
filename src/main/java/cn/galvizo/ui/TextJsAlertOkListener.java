/*
 * Positive-button handler for BlockTextChromeClient's alert dialog: it confirms the held JsResult
 * so the page's blocked alert call can return; the client isn't read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class TextJsAlertOkListener implements android.content.DialogInterface.OnClickListener {

    final BlockTextChromeClient client;

    private final JsResult result;

    TextJsAlertOkListener(BlockTextChromeClient blocktextchromeclient, JsResult jsresult)
    {
        client = blocktextchromeclient;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        result.confirm();
    }
}
