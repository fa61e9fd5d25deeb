/*
 * WebChromeClient for a CBlockBaseWebPage that replaces JavaScript alert and confirm with native
 * dialogs on the page's activity. It also drives the page's progress bar from load progress and
 * copies each received title to the activity. Both dialogs are not cancelable, so the JsResult is
 * resolved only through their buttons.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebPageChromeClient extends WebChromeClient {
	final CBlockBaseWebPage page;
	public WebPageChromeClient(CBlockBaseWebPage homePage)
	{
		this.page = homePage;
	}

	@Override
	public final boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.page.getStockActivity());
		localBuilder.setTitle("提示对话框");
		localBuilder.setMessage(paramString2);
		// This single button is the only way to leave the alert, and its listener confirms the
		// result.
		localBuilder.setPositiveButton(17039370, new JsAlertOkListener(this, paramJsResult));
		localBuilder.setCancelable(false);
		localBuilder.create();
		localBuilder.show();
		// Returning true tells the WebView that the dialog is handled here, so the script waits
		// until the JsResult is resolved.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.page.getStockActivity());
		localBuilder.setTitle("带选择的对话框");
		localBuilder.setMessage(paramString2);
		localBuilder.setPositiveButton(17039370, new JsConfirmOkListener(this, paramJsResult));
		// The second button cancels the result, which makes the script's confirm() return false.
		localBuilder.setNeutralButton(17039360, new JsConfirmCancelListener(this, paramJsResult));
		localBuilder.setCancelable(false);
		localBuilder.create();
		localBuilder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt)
	{
		if (this.page.progressBar != null)
		{
			// Below 100, visibility is set to 0 before the progress is applied; at 100 or more, it
			// is set to 8 after the superclass runs. For example, 40 sets visibility 0 and
			// progress 40, while 100 sets progress 100 and then visibility 8.
			if (paramInt < 100)
				this.page.progressBar.setVisibility(0);
			this.page.progressBar.setProgress(paramInt);
		}
		super.onProgressChanged(paramWebView, paramInt);
		if ((this.page.progressBar != null) && (paramInt >= 100))
			this.page.progressBar.setVisibility(8);
	}

	@Override
	public final void onReceivedTitle(WebView paramWebView, String paramString)
	{
		// The activity title follows the most recent title the WebView reports.
		this.page.getStockActivity().setTitle(paramString);
		super.onReceivedTitle(paramWebView, paramString);
	}
}
