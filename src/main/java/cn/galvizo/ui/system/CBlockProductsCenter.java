/*
 * Shows the products center web page in a WebView on a white background, with refresh turned off.
 * configureWebView sets cache-first loading, JavaScript and zoom. prepareLayout sets the scroll
 * bars and the clients, with ProductsCenterWebClient given this block twice. showLoading loads the
 * page through AppSettings.localUrl.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.WebPageChromeClient;

/**
 * 产品中心类
 * 
 */
public class CBlockProductsCenter extends CBlockBaseWebPage
{
	/**
	 * 构造函数
	 * @param context 上下文引用
	 * @param attrs 层属性引用
	 */
	public CBlockProductsCenter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "产品中心";
	}

	public CBlockProductsCenter(Context context)
	{
		super(context);
		pageTitle = "产品中心";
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
			// The t query value is 1 here, where the partner page uses 2; nothing loads while
			// webView is null.
			webView.loadUrl(AppSettings.localUrl("http://wap2.vendor.example/spread/android.aspx?t=1"));
		}
	}

	/**
	 * 初始化产品中心视图容器
	 */
	@Override
	protected final void prepareLayout()
	{
		//白色背景
		webView.setBackgroundColor(0xffffffff);
		//设置滚动条样式
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// prepareLayout dereferences webView without a check, so it must already be set when this
		// runs.
		webView.setWebChromeClient(new WebPageChromeClient(this));
		webView.setWebViewClient(new ProductsCenterWebClient(this, this));
		webView.requestFocus();
	}

	/**
	 * 产品中心需要支持JavaScript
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
