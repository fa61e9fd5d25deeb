/*
 * Dialog button listener that cancels the pending JsResult, so the page's confirm() call returns
 * false to its script.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final WebPageChromeClient dialogOwner;
	private final JsResult result;

	JsConfirmCancelListener(WebPageChromeClient owner,JsResult result) {
		this.dialogOwner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.cancel();
	}
}
