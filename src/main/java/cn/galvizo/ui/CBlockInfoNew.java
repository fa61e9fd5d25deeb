/*
 * Builds a six-tab information page that drives a CSubTitleBar of tab labels and a flipper, two of
 * whose tabs are backed by WebViews. On the first onLoadData call that finds a non-empty stock
 * name cache, one market-prefixed code per cached stock is appended to the watch-list URL at index
 * 2. onLoadData then builds the tab bar, sets the title and wires tab 5's WebView. showChild loads
 * that WebView's URL before switching to tab 5, and the back key first steps back through a
 * WebView's history.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

import java.util.Vector;

/** a new CBlockInfo page that uses flipper to switch content. */
public class CBlockInfoNew extends CBlockEFlipper {

    public ProgressBar progressBar;

    protected final String[] tabTitles = {"要闻" , "名家" , "自选" , "微博" , "研究" , "培训"};

    /**
     * Indexed like tabTitles. Only positions 2 and 5 are set by the initializer block, and the
     * others stay 0.
     */
    private final int[] webViewIds = new int[tabTitles.length];
    {
        webViewIds[2] = R.id.info_wb2;
        webViewIds[5] = R.id.info_wb5;
    }

    /**
     * Parallel to webViewIds: position i holds the progress bar id for tab i's WebView.
     */
    private final int[] progressIds = new int[tabTitles.length];
    {
        progressIds[2] = R.id.info_wbp2;
        progressIds[5] = R.id.info_wbp5;
    }

    // viewPager og listview id
    private int viewPagerId = R.id.info_VP;
    private int listViewId = R.id.info_LV;

    private WebView[] webViews = new WebView[tabTitles.length];
    private ProgressBar[] progressBars = new ProgressBar[tabTitles.length];

    /**
     * Appended after the last stock code when urls[2] is rebuilt.
     */
    private String urlSuffix = "&modid=1&n=100";
    /**
     * Index 2 is the prefix that onLoadData extends with stock codes. Index 5 is the page that
     * showChild loads into tab 5's WebView.
     */
    private String urls[] = new String[] {
            "",
            "",
            "http://news.gtimg.cn/index.php?q=",
            "",
            "",
            "http://mobile.example/nbs_android/nbs1_0.htm",
    };

    /**
     * Set to true before the URL is built, so urls[2] is rewritten at most once per instance. If
     * the cache is empty on the first call, a later call can still build it.
     */
    private boolean loaded = false;

    public CBlockInfoNew(Context context) {
        super(context);
        pageTitle = "资讯";
    }

    public CBlockInfoNew(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        pageTitle = "资讯";
    }

    @Override
    public final void onLoadData() {
        if (AppSettings.stockNameCache != null && AppSettings.stockNameCache.size() > 0 && !loaded) {
            loaded = true;
            StringBuilder sb = new StringBuilder(urls[2]);
            for (StockItem stock : (Vector<StockItem>) AppSettings.stockNameCache) {
                String entry;
                // The market comes from id / 1000000. For example, id 1000001 falls in case 1 and
                // 1000001 % 10000 = 1, which padLeft pads to width 6 after "sz". Market 0 keeps
                // the last six digits, while markets 1, 3 and 5 keep only the last four. Any other
                // market adds nothing.
                switch (stock.id / 1000000) {
                    case 0:
                        entry = "sh" + AppSettings.padLeft(stock.id % 1000000, 6) + ",";
                        break;
                    case 1:
                        entry = "sz" + AppSettings.padLeft(stock.id % 10000, 6) + ",";
                        break;
                    case 3:
                        entry = "H" + AppSettings.padLeft(stock.id % 10000, 6) + ",";
                        break;
                    case 5:
                        entry = "HK" + AppSettings.padLeft(stock.id % 10000, 6) + ",";
                        break;
                    default:
                        entry = "";
                        break;
                }
                sb.append(entry);
            }
            // Every entry ends in a comma, so the list ends with one just before urlSuffix.
            urls[2] = sb.toString() + urlSuffix;
        }
        super.onLoadData();
        // The tab bar is built after the base load, and then onShow sets the title.
        prepareView();
        this.onShow();

        // Only tab 5's WebView is looked up and configured here. progressBar is taken from tab 5's
        // progress id only when that WebView exists.
        for (int i = 0; i < webViewIds.length; ++i) {
            final int idx = i;
            if (idx == 5) {
                webViews[idx] = (WebView) findViewById(webViewIds[idx]);
                if (webViews[idx] != null) {
                    webViews[idx].getSettings().setJavaScriptEnabled(true); // 可用JS
                    // 设置可以支持缩放
                    webViews[idx].getSettings().setBuiltInZoomControls(true);
                    // 设置滚动条样式
                    webViews[idx]
                            .setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    // Both clients receive this page so that their callbacks can reach it, for
                    // example to reach progressBar.
                    webViews[idx].setWebChromeClient((new BlockNewChromeClient(this)));
                    webViews[idx].setWebViewClient(new BlockNewWebViewClient(this));
                    webViews[idx].requestFocus();
                    progressBar = (ProgressBar) findViewById(progressIds[idx]);
                }
            }
        }
    }

    @Override
    public final boolean inheritFrom(CBlock block) {
        // Only a CBlockInfo source is accepted. Any other type, including another CBlockInfoNew,
        // returns false.
        if (block instanceof CBlockInfo) {
            if (super.inheritFrom(block)) {
                pageTitle = "资讯";
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void setTitleIndex(int i) {
        super.setTitleIndex(i);
    }

    @Override
    protected final void prepareView() {
        if (titleBar == null) {
            titleBar = (CSubTitleBar) findViewSafe(R.id.e_infobtnsubtitle);
        }
        if (titleBar != null) {
            // Order matters: reset, declare the item count, add each label, and then updateLayout
            // to lay out the finished bar.
            titleBar.reset();
            titleBar.setItemCount(tabTitles.length);
            String[] tabs = tabTitles;
            for (int i = 0; i < tabs.length; ++i) {
                String tab = tabs[i];
                TextView tv = createSubTitle(tab, 1, 7, 1, 7, R.attr.subtitle_style_oneCBlockPager_field);
                // The click listener carries the tab index i, which matches the flipper child and
                // the urls entry for that tab.
                tv.setOnClickListener(new BlockNewClickListener(this, i));
                titleBar.addItem(tv);
            }
            titleBar.updateLayout();
            // The c_scroll view is hidden when it exists, and only after the bar has been rebuilt.
            View view = findViewById(R.id.c_scroll);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void loadContent() {
    }

    @Override
    protected final void initTitleBar2() {
    }

    @Override
    public final void onShow() {
        // Same rule as the other information page: "name-text" when the stock name is non-empty
        // and the code is positive, otherwise pageTitle. Nothing changes when stockInfo is null.
        if (stockInfo != null) {
            CellPainter cell = new CellPainter(paint);
            cell.fontSize = 0;
            cell.market = stockInfo.code;
            cell.threshold = stockInfo.threshold;
            cell.type = -2;
            cell.value = stockInfo.code;
            if (stockInfo.name != null && stockInfo.code > 0 && stockInfo.name.length() > 0)
                setTitleText(new StringBuilder().append(stockInfo.name).append("-").append(cell.getText()).toString());
            else
                setTitleText(pageTitle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only when the current child is a WebView with history. It then goes
        // back one page, and everything else goes to the base handler.
        if (getCurrentBlock() instanceof WebView) {
            WebView webView = (WebView) getCurrentBlock();
            // 返回上一页面
            if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void showChild(int child) {
        if (webViews == null) {
            updateFlipper();
        }
        // Selecting tab 5 reloads urls[5] through AppSettings.localUrl each time. If that WebView
        // was never found, the method returns without switching tabs.
        if (child == 5) {
            if (webViews[child] != null) {
                webViews[child].loadUrl(AppSettings.localUrl(urls[child]));
            }
            else {
                return;
            }
        }
        // The switch goes through the base selectChild, not the base showChild.
        super.selectChild(child);
    }

    @Override
    public final void selectChild(int i) {
        super.selectChild(i);
    }
}
