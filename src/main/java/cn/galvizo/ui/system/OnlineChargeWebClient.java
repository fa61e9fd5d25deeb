/*
 * WebView client for the online charge page. URLs containing tel: are passed to
 * AppSettings.dialPhone instead of loading, and every finished page makes the block rebuild its
 * title bar.
 */
package cn.galvizo.ui.system;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.AppSettings;

final class OnlineChargeWebClient extends WebViewClient
{
	final CBlockOnlineCharge chargeBlock;

	OnlineChargeWebClient(CBlockOnlineCharge cblockonlinecharge)
	{
		super();
		chargeBlock = cblockonlinecharge;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		// The match ignores case and looks anywhere in the URL, so "TEL:123" also dials.
		if(s.toLowerCase().contains("tel:"))
		{
			webview.stopLoading();
			AppSettings.dialPhone(s);
			return true;
		}else
		{
			// Every other URL keeps the default WebViewClient handling.
			return super.shouldOverrideUrlLoading(webview, s);
		}
	}

	@Override
	public final void onPageFinished(WebView arg0, String arg1)
	{
		// The title bar is rebuilt before the superclass callback runs.
		chargeBlock.initTitleBar();
		super.onPageFinished(arg0, arg1);
	}

}
