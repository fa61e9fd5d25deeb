/*
 * A web page block whose reload and loadPage both load url, resolved through AppSettings.localUrl,
 * into webView; nothing happens while webView is null.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.AppSettings;

public class CBlobkWebView extends CBlockBaseWebPage {
	public String url;

	public CBlobkWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlobkWebView(Context context) {
		super(context);
	}

	@Override
	public final void reload() {
		loadPage();
	}

	@Override
	public final void loadPage() {
		if (webView != null) {
			webView.loadUrl(AppSettings.localUrl(url));
		}
	}
}
