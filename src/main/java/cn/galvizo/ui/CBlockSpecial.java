/*
 * Shows a web page inside a block. initViews hides the menu bar and scroll area, sets up the
 * WebView for cache-first loading, JavaScript and zoom, and exposes a BlockTradeHelper to page
 * scripts under the name "goods". showLoading then calls onLoadData, which picks one of two pages
 * by account type and passes it through AppSettings.localUrl.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.galvizo.AppSettings;
import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

public class CBlockSpecial extends CBlock {

	public WebView webView;
	ProgressBar progressBar;

	public CBlockSpecial(Context c) {
		super(c);
	}

	public CBlockSpecial(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	@Override
	protected final boolean initMenuBar() {
		return super.initMenuBar();
	}

	@Override
	public final void showLoading() {
		onLoadData();
	}

	@Override
	public final void onLoadData() {
		String url = "http://m.stockapp.example/ts/index.html";
		// Premium accounts get the second page.
		if (AppSettings.isPremiumAccount()) {
			url = "http://m.stockapp.example/ts/index2.html";
		}
		webView.loadUrl(AppSettings.localUrl(url));
	}

	@Override
	public final void initViews() {
		super.initViews();

		View navi = findViewSafe(R.id.c_menubar);
		View menu = findViewSafe(R.id.c_scroll);
		if (navi != null) {
			navi.setVisibility(View.GONE);
			menu.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) findViewById(R.id.webview_progress);

		webView = (WebView) findViewById(R.id.weiboweb_show0);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new TelSmsWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		if (webView != null) {
			webView.addJavascriptInterface(new BlockTradeHelper(this), "goods");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Any key, not only back, first steps back through web history while there is history to
		// go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			return super.onKeyDown(keyCode, e);
		}
		return true;
	}

}
