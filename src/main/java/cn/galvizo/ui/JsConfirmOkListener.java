/*
 * Dialog button listener that confirms the pending JsResult, so the page's confirm() call returns
 * true to its script.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final WebPageChromeClient dialogOwner;
	private final JsResult result;

	 JsConfirmOkListener(WebPageChromeClient dialogOwner,JsResult result) {
		this.dialogOwner = dialogOwner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
		this.result.confirm();
	}
}
