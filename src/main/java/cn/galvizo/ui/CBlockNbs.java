/*
 * A web page block that shows a page in a WebView, titled with the current stock. initViews and
 * setActive both find the progress bar, set up the WebView once, and then refresh the title
 * through onShow. showLoading loads the current url through AppSettings.localUrl, and setUrl
 * changes which page the next showLoading loads. The back key walks the WebView history before the
 * parent block handles it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

public class CBlockNbs extends CBlock {
	protected ProgressBar progressBar = null;
	protected WebView webView = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient webViewClient = null;
	String url = "http://wap2.stockapp.example/nbs_android/nbs1_0.htm";

	public CBlockNbs(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageTitle = "培训";
	}

	public CBlockNbs(Context context) {
		super(context);
		pageTitle = "培训";
	}

	@Override
	public final boolean initMenuBar() {
		return super.initMenuBar();
	}

	@Override
	public final void setActive(boolean active) {
		// true runs the full initViews; false skips super.initViews and only finds the progress
		// bar, sets up the web view and updates the title.
		if (active)
			this.initViews();
		else {
			progressBar = (ProgressBar) findViewSafe(R.id.webview_progress);
			initWebView();
			this.onShow();
		}
	}

	/**
	 * Runs once: after webView is set, later calls do nothing. If the view is not found, the next
	 * call tries again. JavaScript and built-in zoom are enabled, and both clients get this block.
	 */
	protected void initWebView() {
		if (webView == null) 
		{
			webView = (WebView) findViewSafe(R.id.weiboweb_show0);
			if (webView != null) {
				WebSettings wbs = webView.getSettings();
				wbs.setJavaScriptEnabled(true);
				wbs.setBuiltInZoomControls(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new NbsChromeClient(this));
				webView.setWebViewClient(new NbsWebViewClient(this));
				webView.requestFocus();
			}
		}

	}

	@Override
	public final void initViews() {
		progressBar = (ProgressBar) findViewSafe(R.id.webview_progress);
		super.initViews();
		initWebView();
		this.onShow();
	}

	@Override
	public final void onShow() {
		if (this.stockInfo != null) {
			CellPainter cell = new CellPainter(paint);
			cell.fontSize = 0;
			cell.market = stockInfo.code;
			cell.threshold = stockInfo.threshold;
			// Type -2 with the stock code as its value makes getText format the code, so the title
			// reads name-code.
			cell.type = -2;
			cell.value = stockInfo.code;
			// The stock name is shown only for market > 0; otherwise the title falls back to
			// pageTitle. With no current stock the title is left unchanged.
			if (stockInfo.name != null && stockInfo.code > 0
					&& stockInfo.name.length() > 0) 
			{
				setTitleText(new StringBuilder(String.valueOf(stockInfo.name))
						.append("-").append(cell.getText()).toString());
			} else
				setTitleText(pageTitle);
		}
	}

	public final void setUrl(String str) {
		url = str;
	}

	@Override
	public void showLoading() {
		// Does nothing until initWebView has found the view.
		if (webView != null) webView.loadUrl(AppSettings.localUrl(url));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the back key was used for web history; any other key, or a page with
		// no history, goes to the parent.
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack())
			webView.goBack();
		else
			return super.onKeyDown(keyCode, event);

		return true;
	}

}
