/*
 * WebView client for the products center page that keeps every link out of its own WebView. URLs
 * containing tel: go to AppSettings.dialPhone. Any other URL is opened with an ACTION_VIEW intent
 * from the products block's context.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.WebPageViewClient;

final class ProductsCenterWebClient extends WebPageViewClient
{
	final CBlockProductsCenter productsBlock;

	ProductsCenterWebClient(CBlockProductsCenter cblockproductscenter, CBlockBaseWebPage cblockbasewebpage)
	{
		super(cblockbasewebpage);
		productsBlock = cblockproductscenter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		// The check ignores case and matches tel: anywhere in the URL.
		if(s.toLowerCase().contains("tel:"))
		{
			webview.stopLoading();
			AppSettings.dialPhone(s);
		}else
		{
			// Links leave the app for the activity that handles them. If none exists,
			// startActivity throws ActivityNotFoundException.
			Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(s));
			Context context = productsBlock.getContext();
			context.startActivity(intent);
		}
		// Both branches report the URL as handled, so this WebView never loads a link itself.
		return true;
	}

}
