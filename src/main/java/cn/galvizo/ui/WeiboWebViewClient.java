/*
 * Tracks page loads for the owner's WebView. It toggles the progress bar, saves a sid value from
 * login-jump URLs into AppSettings.deviceId, and routes every link through AppSettings.localUrl.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

public final class WeiboWebViewClient extends WebViewClient {
	final CTencentBlockWeibo weibo;
	
	protected WeiboWebViewClient(final CTencentBlockWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		if (this.weibo.progressBar != null) {
			this.weibo.progressBar.setVisibility(8);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// 登录跳转页面的地址中带有sid参数，取出保存
		if ((url != null) && (url.contains("aid=loginjump")))
		{
		  // Splits on & and keeps the text after sid= in each part. For example,
		  // aid=loginjump&sid=abc stores abc, and a later match overwrites an earlier one.
		  String[] parts = url.split("&");
		  for (int i = 0; i < parts.length; i++)
		  {
		    int index = parts[i].indexOf("sid=");
		    if (index >= 0)
		      AppSettings.deviceId = parts[i].substring(index + "sid=".length());
		  }
		}
		super.onPageStarted(view, url, favicon);
		if (this.weibo.progressBar != null)
			this.weibo.progressBar.setVisibility(0); 
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each link is rewritten by localUrl and loaded in this same view; returning true stops
		// WebView from loading the original URL itself.
		view.loadUrl(AppSettings.localUrl(url));
		return true;
	}
}
