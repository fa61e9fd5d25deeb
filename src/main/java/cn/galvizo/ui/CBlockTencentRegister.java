/*
 * Shows a registration page in a WebView. initViews finds the progress bar and, on its first call,
 * sets up the web view with JavaScript, zoom controls and this block's chrome and view clients,
 * then loads the page through AppSettings.localUrl. showLoading loads the same page again. The
 * back key steps back through the web history before falling back to the base handling. onShow
 * hides the title bar's cxgp area and turns the logo into a back button that leads to login.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

public class CBlockTencentRegister extends CBlock
{
	protected ProgressBar progressBar = null;
	protected WebView webView = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;
	/**
	 * Passed through AppSettings.localUrl before each load.
	 */
	String registerUrl = "https://pt.3g.qq.com/reg";

	public CBlockTencentRegister(Context context)
	{
		super(context);
		pageTitle = "用户注册";
	}

	public CBlockTencentRegister(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "用户注册";
	}

	public CBlockTencentRegister(Context context, CBlock host)
	{
		super(context, host);
		pageTitle = "用户注册";
	}
	
	@Override
	public final void showLoading()
	{
		onShown();
	}

	/**
	 * 加载注册url
	 */
	public final void onShown()
	{
		// Does nothing until initViews has found the web view.
		if (webView != null)
			webView.loadUrl(AppSettings.localUrl(registerUrl));
	}
	
	@Override
	public final void initViews()
	{
		super.initViews();

		progressBar = (ProgressBar) findViewSafe(R.id.webview_progress);
		// The web view is configured only once; later calls reuse it but still reload the page.
		if (webView == null)
		{
			webView = (WebView) findViewSafe(R.id.webView);
			if (webView != null)
			{
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new RegisterWebChromeClient(this));
				webView.setWebViewClient(new RegisterWebViewClient(this));
				webView.requestFocus();
			}
			
		}
		onShown();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the key only while the web view has history to go back to.
		if (webView != null && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onShow()
	{
		View cxgpContent = findViewSafe(R.id.title_cxgpcontent);
		if (cxgpContent != null)
			cxgpContent.setVisibility(View.INVISIBLE);

		TextView tv = (TextView) findViewSafe(R.id.title_logo);
		if (tv != null)
		{
			tv.setBackgroundDrawable(getResources().getDrawable( R.drawable.title_back));
			tv.setText("登录");
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener( new RegisterServiceClickListener(this));
		}
	}
}
