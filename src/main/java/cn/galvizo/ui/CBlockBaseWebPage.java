package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.galvizo.AppSettings;

/**
 * 网页页面基类: a progress bar over a WebView that shows pageUrl under the title pageTitle.
 */
public class CBlockBaseWebPage extends CBlock {
	protected String pageUrl = "";
	protected WebView webView = null;
	public ProgressBar progressBar = null;
	/** The page last finished, set by WebPageViewClient. */
	public String url = "";

	public CBlockBaseWebPage(Context context) {
		super(context);
	}

	public CBlockBaseWebPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		super.initViews();
		setOrientation(LinearLayout.VERTICAL);
		if (webView == null) {
			progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			addView(progressBar, new LinearLayout.LayoutParams(-1, 6));
			webView = new WebView(getContext());
			addView(webView, new LinearLayout.LayoutParams(-1, -1));
			prepareLayout();
			configureWebView();
		}
		setTitleText(pageTitle);
	}

	/** Sets the page's clients; subclasses may set their own. */
	protected void prepareLayout() {
		webView.setWebChromeClient(new WebPageChromeClient(this));
		webView.setWebViewClient(new WebPageViewClient(this));
	}

	protected void configureWebView() {
	}

	protected void loadPage() {
		if (webView != null) {
			webView.loadUrl(AppSettings.localUrl(pageUrl));
		}
	}

	public void reload() {
		loadPage();
	}

	@Override
	public void showLoading() {
		loadPage();
	}
}
