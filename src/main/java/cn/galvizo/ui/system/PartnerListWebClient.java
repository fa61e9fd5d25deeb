/*
 * WebView client for the partner list page that never lets the WebView navigate by itself. URLs
 * containing tel: go to AppSettings.dialPhone. Every other URL is opened with an ACTION_VIEW
 * intent started from the partner block's context.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.WebPageViewClient;

final class PartnerListWebClient extends WebPageViewClient
{
	final CBlockPartnerList partnerBlock;

	PartnerListWebClient(CBlockPartnerList cblockpartnerlist, CBlockBaseWebPage cblockbasewebpage)
	{
		super(cblockbasewebpage);
		partnerBlock = cblockpartnerlist;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		if(s.toLowerCase().contains("tel:"))
		{
			webview.stopLoading();
			AppSettings.dialPhone(s);
		}else
		{
			// A non-tel URL such as an http link leaves this WebView for whatever activity handles
			// it. If none does, startActivity throws ActivityNotFoundException.
			Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(s));
			Context context = partnerBlock.getContext();
			context.startActivity(intent);
		}
		// Returning true in both branches marks the URL as handled, so the WebView loads nothing
		// itself.
		return true;
	}
}
