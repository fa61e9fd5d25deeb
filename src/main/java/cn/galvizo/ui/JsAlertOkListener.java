/*
 * Dialog button listener that confirms the pending JavaScript alert's JsResult so the page's
 * script resumes. Which dialog or button fired is not read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	final WebPageChromeClient dialogOwner;
	private final JsResult result;

	JsAlertOkListener(WebPageChromeClient dialog, JsResult paramJsResult) {
		this.dialogOwner = dialog;
		this.result = paramJsResult;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.result.confirm();
	}
}
