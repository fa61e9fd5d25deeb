/*
 * Shows an online payment page in a WebView, with refresh turned off. initWebView removes the menu
 * bar and scroll views from the activity's frame. On its first call with webView unset, it also
 * sets up the web view with JavaScript, zoom and this class's own clients. showLoading then loads
 * the payment page with AppSettings.inputText as the phone value.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockNbs;
import cn.galvizo.ui.NbsChromeClient;

import com.tencent.emoney.R;

/**
 * 在线支付类
 * 
 */
public class CBlockOnlineCharge extends CBlockNbs
{
	/**
	 * 构造函数
	 * @param context 上下文引用
	 */
	public CBlockOnlineCharge(Context context)
	{
		super(context);
		pageTitle = "在线支付";
	}

	/**
	 * 构造函数
	 * @param context 上下文引用
	 * @param attrs 层属性引用
	 */
	public CBlockOnlineCharge(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "在线支付";
	}

	/**
	 * 获取是否刷新，该页面不需要刷新功能，所以直接返回false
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
			// The address goes through AppSettings.localUrl before loading; nothing is loaded
			// while webView is null.
			webView.loadUrl(AppSettings.localUrl("http://m.vendor.example/pay/index.aspx?phone=" + AppSettings.inputText));
		}
	}

	/**
	 * 初始化在线支付页面
	 */
	@Override
	protected final void initWebView()
	{
		ViewGroup fl = (ViewGroup)getStockActivity().findViewById(R.id.frame);
		if (fl != null)
		{
			ViewGroup vg = (ViewGroup)fl.findViewById(R.id.c_menubar);
			if (vg != null)
			{
				fl.removeView(vg);
			}
			View sl = fl.findViewById(R.id.c_scroll);
			if (sl != null)
			{
				fl.removeView(sl);
			}
		}
		if (webView == null)
		{
			webView = (WebView)findViewSafe(R.id.weiboweb_show0);
			if(webView != null)
			{
				//设置背景
				webView.setBackgroundColor(0xff000000);
				// 注册javascript调用接口
				webView.addJavascriptInterface(new OnlineChargeHolder(this), "goods");
				// Page scripts reach OnlineChargeHolder under the name goods, registered on the
				// line above.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new NbsChromeClient(this));
				webView.setWebViewClient(new OnlineChargeWebClient(this));
				webView.requestFocus();
			}
		}
	}
}
