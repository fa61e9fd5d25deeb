/*
 * WebViewClient for a CBlockBaseWebPage that hands tel: links to the dialer and sms: links to a
 * messaging composer. Every other link loads in the same WebView through AppSettings.localUrl.
 * When a page finishes, the client records its URL, rebuilds the title bar and sets the progress
 * bar's visibility to 8.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

public class WebPageViewClient extends WebViewClient {
	final CBlockBaseWebPage page;

	protected WebPageViewClient(CBlockBaseWebPage owner) {
		this.page = owner;
	}

	// Opens the dialer or SMS composer for tel: and sms: links; returns true if handled.
	private boolean handleSpecialScheme(String paramString) {
		boolean bool = false;
		// The scheme is the text before the first colon and is matched case-sensitively. For
		// example, "tel:123" splits into "tel" and "123", while "tel:" alone splits into one part
		// and is not handled.
		if (paramString.contains(":")) {
			String[] ss = paramString.split(":");
			if ((ss.length > 1) && ((ss[0].equals("tel"))
					|| (ss[0].equals("sms")))) {

				if (ss[0].equals("tel")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(paramString));
					page.getContext().startActivity(intent);
				} else if (ss[0].equals("sms")) {
					// Only the text between the first and second colon becomes the smsto: target,
					// so "sms:555:x" targets 555.
					Uri uri = Uri.parse("smsto:" + ss[1]);
					Intent localIntent = new Intent(Intent.ACTION_SENDTO, uri);
					localIntent.putExtra("sms_body", "A");
					page.getContext().startActivity(localIntent);
				}
				bool = true;
			}

		}

		return bool;
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString) {
		page.url= paramString;
		page.initTitleBar();
		super.onPageFinished(paramWebView, paramString);
		if (page.progressBar != null)
			page.progressBar.setVisibility(8);
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		// A special-scheme URL starts its external app here and skips the superclass call.
		if (!handleSpecialScheme(paramString)) {
			super.onPageStarted(paramWebView, paramString, paramBitmap);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		if (!handleSpecialScheme(paramString))
			paramWebView.loadUrl(AppSettings.localUrl(paramString));
		// Non-special URLs are loaded into this same WebView instead of leaving it; true, as that
		// load has already been started.
		return true;
	}
}
