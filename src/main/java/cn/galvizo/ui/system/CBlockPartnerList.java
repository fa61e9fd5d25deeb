package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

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
		blockTitle = "合作推荐";
	}

	public CBlockPartnerList(Context context)
	{
		super(context);
		blockTitle = "合作推荐";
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
		if(webPageView != null)
		{
			webPageView.loadUrl("http://wap2.vendor.example/spread/android.aspx?t=2");
		}
	}

	/**
	 * 初始化合作列表视图容器
	 */
	@Override
	protected final void setupWebView()
	{
		webPageView.setBackgroundColor(0xff000000);
		//设置滚动条样式
		webPageView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webPageView.setWebChromeClient(new WebPageChromeClient(this));
		webPageView.setWebViewClient(new PartnerListWebClient(this, this));
		webPageView.requestFocus();
	}

	/**
	 * 合作推荐页面需要支持JavaScript
	 */
	@Override
	protected final void setupWebSettings()
	{
		//加载网页时优先使用缓存
		webPageView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//能被JavaScript支持
		webPageView.getSettings().setJavaScriptEnabled(true);
		//设置内置缩放支持
		webPageView.getSettings().setBuiltInZoomControls(true);
	}
}
