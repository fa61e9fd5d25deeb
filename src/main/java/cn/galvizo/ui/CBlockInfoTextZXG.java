/*
 * Shows one watch-list news article in a WebView, with left and right arrows that step through the
 * article list. The list is read from AppSettings.sessionCache under the current block's name, key
 * "title". showPreviousNews and showNextNews pick the neighbouring entry with wraparound and call
 * showLoading, which queues a CachedRequest on ThrottledExecutor. On success the template's
 * placeholders are filled with the escaped title, time and body, and the result is loaded into the
 * WebView. setActive rebuilds the layout and title row and posts a template-loading runnable.
 * onStringRequestSuccess relies on newsView from setActive and on currentNews from setCurrentNews
 * or inheritFrom.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.CachedRequest;
import cn.galvizo.FileCache;
import cn.galvizo.JsonParser;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.TreeMap;
import java.util.Vector;

public class CBlockInfoTextZXG extends CBlock {

    protected String title = null, subtitle = null;
    protected TextView headerView = null;
    protected TextView detailView = null;
    protected TextView countView = null;

    protected int position = 0;

    protected TextView leftTitle = null;
    protected TextView rightTitle = null;

    protected ProgressBar loadingBar = null;

    protected WebChromeClient chromeClient = null;
    protected WebViewClient viewClient = null;

    private WebView newsView;

    /**
     * onStringRequestSuccess replaces ymTitle, ymTime and ymContent in this string. While it is
     * still empty, the loaded page is empty too.
     */
    String htmlTemplate = ""; //空的个股资讯模板
    private String defaultTitle = "自选";

    /**
     * The neighbour lookups find this object in the cached list by identity, so it must be the
     * same instance that the list holds.
     */
    BlockStockEntry currentNews;
    BlockItem currentBlock;

    public CBlockInfoTextZXG(Context context) {
        super(context);
    }

    public CBlockInfoTextZXG(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    // 切换到上一条资讯, 到头时回到最后一条
    static void showPreviousNews(CBlockInfoTextZXG block) {
        // Only runs when a current article is set and the session cache has a map for the block's
        // name.
        if (block.currentNews != null) {
            TreeMap map = (TreeMap) AppSettings.sessionCache.get(block.currentBlock.getName());
            if (map != null) {
                Vector list = (Vector) map.get("title");
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    // The comparison is by reference (==), not equals, so only the exact cached
                    // instance matches.
                    if (list.get(i) == block.currentNews) {
                        index = i;
                        break;
                    }
                }
                // Wraps to the end: with 5 items, index 0 goes to 4. An entry that is not found
                // (-1) also lands on the last item.
                if (index - 1 < 0) {
                    index = list.size() - 1;
                } else {
                    index--;
                }
                block.currentNews = (BlockStockEntry) list.get(index);
                block.showLoading();
                // Redraws after queuing the load. The next-article path does not do this.
                block.invalidate();
            }
        }
    }

    // 切换到下一条资讯, 到尾时回到第一条
    static void showNextNews(CBlockInfoTextZXG block) {
        if (block.currentNews != null && block.currentBlock != null) {
            TreeMap map = (TreeMap) AppSettings.sessionCache.get(block.currentBlock.getName());
            if (map != null) {
                Vector list = (Vector) map.get("title");
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == block.currentNews) {
                        index = i;
                        break;
                    }
                }
                // Wraps to the start: with 5 items, index 4 goes to 0. An entry that is not found
                // (-1) becomes index 0.
                block.currentNews = (BlockStockEntry) list.get(index + 1 <= list.size() - 1 ? index + 1 : 0);
                block.showLoading();
            }
        }
    }

    private void loadNews(final BlockStockEntry s) {
        if (s != null) {
            CachedRequest request = new CachedRequest();
            // The article's own URL is appended to the query as it is, and the reply is requested
            // as JSON.
            request.setUrl("http://bj.stockapp.finance.qq.com/emoX/?_c=news&_a=getNewsByUrl&q=" + s.getUrl() + "&fmt=json");
            request.disableTimeKey();
            request.setOnSuccess(this, "onStringRequestSuccess");
            // The file cache gets the SD-card state only when the context is a CStock.
            if (getContext() instanceof CStock) {
                request.setCallback(new FileCache(getContext(), "info", CStock.isSdCardMounted()));
            } else {
                request.setCallback(new FileCache(getContext(), "info"));
            }
            request.disableRetry();
            request.setOnSuccess(this, "onStringRequestSuccess");
            // Callbacks are registered by method name as strings, so renaming
            // onStringRequestStart, onStringRequestSuccess or onStringRequestError must also be
            // done in these calls.
            request.setOnStart(this, "onStringRequestStart");
            request.setOnFailure(this, "onStringRequestError");
            ThrottledExecutor.getInstance().enqueue(request);
        }
    }


    /**
     * Every exception here is swallowed, so a bad reply or a missing view leaves the page as it
     * was.
     */
    private void onStringRequestSuccess(CachedRequest request) {
        try {
            initTitleBar();
            String resp = (String) request.getResult();
            if (resp != null) {
                JsonParser.getInstance();
                // The extracted body is turned from HTML into plain text and then HTML-encoded
                // again below, so the article's own markup is shown as text.
                CharSequence content = Html.fromHtml(JsonParser.extractContent(resp)).toString();
                String html = htmlTemplate.replace("ymTitle", TextUtils.htmlEncode(this.currentNews.getTitle()))
                        .replace("ymTime", TextUtils.htmlEncode(this.currentNews.getTime()))
                        .replace("ymContent", TextUtils.htmlEncode(content.toString()));
                newsView.getSettings().setDefaultTextEncodingName("UTF-8");
                // % is escaped first so that the %-sequences added by the following replacements
                // are not escaped a second time. For example, "50%" becomes "50%25".
                html = html.replaceAll("%", "%25");
                html = html.replaceAll("#", "%23");
                html = html.replaceAll("\\\\", "%27");
                html = html.replaceAll("\\?", "%3f");
                newsView.loadData(html, "text/html", "utf-8");
            }
        } catch (Exception e) {
        }
    }

    public void onStringRequestError(CachedRequest request) {
        Context context = getContext();
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, "请稍候重试", 0).show();
    }

    public void onStringRequestStart(CachedRequest request) {
        showLoadingDialog();
    }

    @Override
    public final void onDataChanged() {
        // Whatever the data change was, the title is reset to the fixed default.
        setTitleText(defaultTitle);
    }

    @Override
    public final void showLoading() {
        // Does nothing until an article has been set.
        if (currentNews != null)
            loadNews(currentNews);
    }

    public final void setCurrentBlock(BlockItem b) {
        this.currentBlock = b;
    }

    public final void setCurrentNews(BlockStockEntry s) {
        this.currentNews = s;
    }

    @Override
    public final void setActive(boolean bool) {
        // The argument is ignored. The posted runnable runs only after this method returns, once
        // the layout below has been inflated.
        new Handler().post(new ZxgTemplateLoadRunnable(this));
        // The old content is cleared before inflating, so each call starts from a fresh layout.
        removeAllViews();
        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        layoutinflater.inflate(R.layout.cstock_info_zxg, this);
        newsView = (WebView) findViewById(R.id.infoZXGContent);
        if (newsView != null) {
            newsView.getSettings().setJavaScriptEnabled(true); // 可用JS
            newsView.setBackgroundColor(Color.argb(255, 0, 16, 32));
            // Cached pages are used when present, so a repeated article can load without the
            // network.
            newsView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        final int txtSizeHuge = AppSettings.lineHeight;
        // The title text size is 19 when the screen orientation is 1 and 17 otherwise.
        int txtSizeNormal = CStock.current.getScreenOrientation() == 1 ? 19 : 17;
        int fontSizeSmall = AppSettings.lineHeight;
        int fontSizeSmaller = AppSettings.lineHeight;

        // 添加两个标题行
        LinearLayout layoutTitleContent = ((LinearLayout) findViewSafe(R.id.title_content));
        // With three children, removing index 0 shifts the rest down, so the second removal at 1
        // takes what was index 2 and leaves only the original middle child.
        if (layoutTitleContent.getChildCount() == 3) {
            layoutTitleContent.removeViewAt(0);
            layoutTitleContent.removeViewAt(1);
        }
        LinearLayout leftlayout = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_left, null);
        layoutTitleContent.addView(leftlayout, 0);
        android.widget.LinearLayout.LayoutParams layoutparam1 = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The left and right title cells get equal weight, 1.5 each.
        layoutparam1.weight = 1.5f;
        leftlayout.setLayoutParams(layoutparam1);
        leftTitle = (TextView) leftlayout.findViewById(R.id.title_left);
        leftTitle.setTextSize(fontSizeSmall);

        LinearLayout rightlayout = (LinearLayout) CStock.current.getLayoutInflater().inflate(
                R.layout.title_right, null);
        layoutTitleContent.addView(rightlayout);
        android.widget.LinearLayout.LayoutParams layoutparam2 = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutparam2.weight = 1.5f;
        rightlayout.setLayoutParams(layoutparam2);
        rightTitle = (TextView) rightlayout.findViewById(R.id.title_right);
        rightTitle.setTextSize(fontSizeSmaller);

        if (leftTitle != null) {
            leftTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.left_move), null);
            // The left arrow goes to the previous article and the right arrow to the next, through
            // the listener classes that receive this block.
            leftTitle.setOnClickListener(new ZxgFirstActionListener(this));
        }
        if (rightTitle != null) {
            rightTitle.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.right_move), null, null, null);
            rightTitle.setOnClickListener(new ZxgSecondActionListener(this));
        }
        LinearLayout content = (LinearLayout) findViewSafe(R.id.title_textcontent);
        // 资讯标题
        titleView = (TextView) content.findViewById(R.id.title_text);
        if (titleView != null) {
            titleView.setTextSize(txtSizeNormal);
            titleView.setGravity(Gravity.CENTER);
            // The block name is shown only when both an article and a block are set. With an
            // article but no block the text is left as inflated, and with no article it shows
            // pageTitle.
            if (currentNews != null) {
                if (currentBlock != null) {
                    titleView.setText(currentBlock.getName());
                }
            } else {
                titleView.setText(pageTitle);
            }
        }

    }

    @Override
    public final boolean inheritFrom(CBlock b) {
        if (b instanceof CBlockInfoTextZXG) {
            CBlockInfoTextZXG other = (CBlockInfoTextZXG) b;
            if (super.inheritFrom(b)) {
                // The title, article and block are copied only after the base inheritance
                // succeeds.
                pageTitle = other.pageTitle;
                currentNews = other.currentNews;
                currentBlock = other.currentBlock;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void refreshData() {
        // Refreshing re-requests the current article, and the file cache may serve it.
        if (this.currentNews != null) {
            loadNews(currentNews);
        }
    }


    @Override
    public final void setTitleText(String s) {
        // The subtitle always shows defaultTitle in ma5Color, whatever s is. A null s leaves the
        // title text unchanged.
        if (subtitleView != null && defaultTitle != null) {
            subtitleView.setTextColor(AppSettings.ma5Color);
            subtitleView.setText(defaultTitle);
        }
        if (titleView != null && s != null)
            titleView.setText(s);
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        // Every data load rebuilds the whole layout through setActive.
        setActive(false);
    }

    @Override
    protected final void setupTitleBar() {
        // The logo is turned into a back button with its own click listener, and the two other
        // title buttons are hidden.
        TextView logo = (TextView) findViewSafe(R.id.title_logo);
        if (logo != null) {
            logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
            logo.setText("返回");
            logo.setVisibility(VISIBLE);
            logo.setOnClickListener(new ZxgClickListener(this));
        }
        cxgpButton = (ImageButton) findViewSafe(R.id.title_cxgp);
        if (cxgpButton != null) {
            cxgpButton.setVisibility(INVISIBLE);
        }
        freshButton = (ImageButton) findViewSafe(R.id.title_fresh);
        if (freshButton != null) {
            freshButton.setVisibility(INVISIBLE);
        }
    }
}
