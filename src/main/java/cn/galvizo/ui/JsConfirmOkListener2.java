/*
 * Positive-button handler for BlockNewChromeClient's confirm dialog: it confirms the held
 * JsResult, so the page's confirm call returns true; the client isn't read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener2 implements android.content.DialogInterface.OnClickListener {

    final BlockNewChromeClient client;

    private final JsResult result;

    JsConfirmOkListener2(BlockNewChromeClient blocknewchromeclient, JsResult jsresult)
    {
        client = blocknewchromeclient;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        result.confirm();
    }
}
