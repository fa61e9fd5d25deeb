/*
 * Shows the partner recommendation web page in a WebView on a black background, with refresh
 * turned off. configureWebView sets cache-first loading, JavaScript and zoom. prepareLayout sets
 * the scroll bars and the clients, with PartnerListWebClient given this block twice. showLoading
 * loads the page through AppSettings.localUrl.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.WebPageChromeClient;

/**
 * 合作推荐类
 * 
 */
public class CBlockPartnerList extends CBlockBaseWebPage
{
	/**
	 * 构造函数
	 * @param context 上下文引用
	 * @param attrs 层属性引用
	 */
	public CBlockPartnerList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "合作推荐";
	}

	public CBlockPartnerList(Context context)
	{
		super(context);
		pageTitle = "合作推荐";
	}

	/**
	 * 返回刷新
	 */
	@Override
	public final boolean canRefresh()
	{
		return false;
	}

	/**
	 * 加载数据
	 */
	@Override
	public final void showLoading()
	{
		if(webView != null)
		{
			// Only the t query value differs from the products center page: this one uses 2 and
			// that one uses 1. Nothing loads while webView is null.
			webView.loadUrl(AppSettings.localUrl("http://wap2.vendor.example/spread/android.aspx?t=2"));
		}
	}

	/**
	 * 初始化合作列表视图容器
	 */
	@Override
	protected final void prepareLayout()
	{
		// Unlike showLoading, this does not check webView, so it must already be set.
		webView.setBackgroundColor(0xff000000);
		//设置滚动条样式
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new WebPageChromeClient(this));
		webView.setWebViewClient(new PartnerListWebClient(this, this));
		webView.requestFocus();
	}

	/**
	 * 合作推荐页面需要支持JavaScript
	 */
	@Override
	protected final void configureWebView()
	{
		//加载网页时优先使用缓存
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//能被JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		//设置内置缩放支持
		webView.getSettings().setBuiltInZoomControls(true);
	}
}
