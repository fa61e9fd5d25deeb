/*
 * Web page block that opens a fixed page titled "股票医生". Before the base layout runs, it hides the
 * activity's c_scroll view, and it configures its WebView for cache-first loading, JavaScript and
 * built-in zoom.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.tencent.emoney.R;

/**
 * 股票医生
 */
public class CBlockDiagnose extends CBlockBaseWebPage {

	public CBlockDiagnose(Context context, AttributeSet attrs) {
		super(context, attrs);

		pageTitle = "股票医生";
		pageUrl = "http://m.stockapp.example/sd/index.html";
	}

	public CBlockDiagnose(Context context) {
		super(context);

		pageTitle = "股票医生";
		pageUrl = "http://m.stockapp.example/sd/index.html";
	}

	@Override
	protected final void prepareLayout() {
		// The scroll view is looked up inside the activity's frame, and each step checks for null,
		// so a layout without either view is left as it is.
		ViewGroup parent = (ViewGroup) getStockActivity().findViewById(
				R.id.frame);
		if (parent != null) {
			View hv = parent.findViewById(R.id.c_scroll);
			if (hv != null)
				hv.setVisibility(View.GONE);
		}

		super.prepareLayout();
	}

	@Override
	protected final void loadPage() {
		super.loadPage();
	}

	@Override
	protected final void configureWebView() {
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and uses the
		// network only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}

}
