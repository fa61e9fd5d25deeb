/*
 * Shows four web pages in a flipper, one per tab, using tabTitles and tabUrls matched by index.
 * prepareView builds a tab bar of equal-width containers once and performs a click on the first
 * tab's container. loadContent binds and configures the WebViews once. loadTab loads a tab's URL,
 * adding the device id as sid when one exists, and switches the flipper to that child. selectTab
 * highlights the chosen tab. Back first steps back through the current page's history before the
 * base class handles it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

public class CTencentBlockWeibo extends CBlockEFlipper
{
	protected ProgressBar progressBar = null;
	protected WebView[] webViews = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;
	protected LinearLayout tabBar = null;
	/**
	 * tabTitles, tabUrls and the four WebView ids in loadContent are matched by index, so they
	 * must keep the same length and order.
	 */
	protected final String[] tabTitles = new String[] { "解盘", "高手", "操盘手", "机构" };
	protected final String[] tabUrls = new String[] {
			"http://ti.3g.qq.com/g/s?aid=st&ac=81&tpid=-233985257460771846&bid=sm%23%E6%AF%8F%E6%97%A5%E8%82%A1%E5%B8%82%E8%A7%A3%E7%9B%98%E7%9B%B4%E6%92%AD%231%230",
			"http://ti.3g.qq.com/g/s?aid=nf3g&clid=104",
			"http://ti.3g.qq.com/g/s?aid=h&u=demo_user",
			"http://ti.3g.qq.com/g/s?aid=st&ac=81&tpid=-8302031703309315374&bid=sm%23%E6%9C%BA%E6%9E%84%E8%A7%A3%E7%9B%98%E7%AD%94%E7%96%91%231%230" };

	public CTencentBlockWeibo(Context context)
	{
		super(context);
		pageTitle = "腾讯微博";
	}

	public CTencentBlockWeibo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageTitle = "腾讯微博";
	}

	@Override
	protected final void prepareView()
	{
		TextView tab0 = null;
		// The bar is built only once; on later calls tab0 stays null, so no click is performed
		// again.
		if (tabBar == null)
		{
			tabBar = (LinearLayout) findViewSafe(R.id.weibo_subtitle);
			if (tabBar != null)
			{
				tabBar.removeAllViews();
				for (int i = 0; i < tabTitles.length; i++)
				{
					LinearLayout parent = new LinearLayout(getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					// Weight 1 on every container makes the four tabs share the bar width equally.
					lp.weight = 1.0f;
					parent.setLayoutParams(lp);
					parent.setGravity(Gravity.CENTER);

					TextView tab = new TextView(getContext());
					tab.setTextSize(15.0f);
					tab.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					tab.setGravity(Gravity.CENTER);
					tab.setText(" " + tabTitles[i] + " ");
					tab.setTextColor(getResources().getColor(
							R.color.info_subtitle_item_text_color));

					if (i == 0)
						tab0 = tab;
					// The listener sits on the container rather than the text, so selectTab
					// compares containers and styles each container's first child.
					parent.setOnClickListener(new IndexClickListener(this, i));
					parent.addView(tab);
					tabBar.addView(parent);
				}
			}
		}
		if (tab0 != null)
			((View) tab0.getParent()).performClick(); // the first tab's listener sits on its parent
	}

	@Override
	protected final void loadContent()
	{
		if (webViews == null)
		{
			// The array is sized by tabTitles and filled from res by the same index; an id not
			// found leaves its slot null, and loadTab then skips that tab.
			webViews = new WebView[tabTitles.length];
			int[] res = new int[] { R.id.weiboweb_show0, R.id.weiboweb_show1,
					R.id.weiboweb_show2, R.id.weiboweb_show3 };
			for (int i = 0; i < res.length; i++)
			{
				webViews[i] = (WebView) findViewSafe(res[i]);
				if (webViews[i] != null)
				{
					webViews[i].getSettings().setJavaScriptEnabled(true);
					webViews[i].getSettings().setBuiltInZoomControls(true);
					webViews[i].setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					webViews[i].setWebChromeClient(new WeiboChromeClient(this));
					webViews[i].setWebViewClient(new WeiboWebViewClient(this));
					webViews[i].requestFocus();
				}
			}
		}
	}

	public final void selectTab(View tab)
	{
		// tab must be one of the containers added in prepareView; the match gets the highlight
		// drawable and every other tab's text loses its background.
		for (int i = 0; i < tabBar.getChildCount(); i++)
		{
			ViewGroup parent = (ViewGroup) tabBar.getChildAt(i);
			if (parent.equals(tab))
				parent.getChildAt(0).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.zdpm_field));
			else
				parent.getChildAt(0).setBackgroundDrawable(null);
		}
	}

	protected final void loadTab(int tabIndex)
	{
		// WebViews are bound here as well, in case a tab is loaded before loadContent has run;
		// updateFlipper is called first.
		if (webViews == null)
		{
			updateFlipper();
			loadContent();
		}
		boolean hasId = false;
		String sid = AppSettings.deviceId;
		// A non-empty deviceId is appended as &sid= before AppSettings.localUrl; e.g. id abc turns
		// a tab URL into that URL followed by &sid=abc.
		if (sid != null && sid.length() > 0)
			hasId = true;
		if (hasId)
		{
			// A missing WebView skips both the load and the child switch.
			if (webViews[tabIndex] != null)
			{
				webViews[tabIndex].loadUrl(AppSettings.localUrl(tabUrls[tabIndex] + "&sid=" + sid));
				selectChild(tabIndex);
			}
		}
		else
		{
			if (webViews[tabIndex] != null)
			{
				webViews[tabIndex].loadUrl(AppSettings.localUrl(tabUrls[tabIndex]));
				selectChild(tabIndex);
			}
		}
	}

	@Override
	public final void showLoading()
	{

	}

	@Override
	public final boolean canRefresh()
	{
		return false;
	}

	@Override
	public final void onShow()
	{
		// Without stockInfo the title is left unchanged.
		if (stockInfo != null)
		{
			CellPainter pc = new CellPainter(paint);
			pc.fontSize = 0;
			pc.market = stockInfo.code;
			pc.threshold = stockInfo.threshold;
			pc.type = -2;
			pc.value = stockInfo.code;
			// The title becomes name-code only when the name is non-empty and the code is
			// positive; otherwise pageTitle is shown.
			if (stockInfo.name != null && stockInfo.code > 0 && stockInfo.name.length() > 0)
				setTitleText(new StringBuilder(String.valueOf(stockInfo.name)).append("-")
						.append(pc.getText()).toString());
			else
				setTitleText(pageTitle);
		}
	}

	@Override
	public final void initViews()
	{
		progressBar = (ProgressBar) findViewSafe(R.id.webview_progress);

		super.initViews();
		onShow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean flag = false;
		// The current block is cast to WebView; Back goes back in its history when possible, and
		// otherwise the base class handles the key.
		WebView web = (WebView) getCurrentBlock();
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack())
		{
			web.goBack();
			flag = true;
		}
		else
			flag = super.onKeyDown(keyCode, msg);
		return flag;
	}

	@Override
	public final boolean initMenuBar()
	{
		return super.initMenuBar();
	}
}
