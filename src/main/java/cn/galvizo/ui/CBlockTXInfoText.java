/*
 * Shows the full text of one news item chosen from a list. setData or inheritFrom supplies the
 * list and a starting index. startRequest takes the item at newsIndex and queues an API request,
 * and onInfoTextSuccess fills the title, the time and a WebView with the body as white plain text.
 * The static helpers move newsIndex backward or forward with wrap-around and restart the request.
 * fontSizeLevel is the shared state that onLoadData reads to size the title and the WebView text.
 * initViews must run before a response arrives, because the success callback writes to titleView,
 * timeView and webView without null checks.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ApiRequest;
import cn.galvizo.AppSettings;
import cn.galvizo.NewsItem;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A block page that keeps a list of NewsItem entries and shows one of them at a time, fetching its
 * body on demand.
 */
public class CBlockTXInfoText extends CBlock {
    protected TextView titleView = null;

    protected TextView timeView = null;

    protected TextView extraView = null;

    protected TextView footerView = null;

    protected WebView webView = null;

    /**
     * Offset added to the base title size and halved to choose the WebView text step; see
     * onLoadData.
     */
    int fontSizeLevel = 0;

    /**
     * Holds NewsItem objects. inheritFrom shares this same list object with the source block
     * instead of building a new one.
     */
    List newsList = new ArrayList();

    /**
     * Position in newsList. It must be a valid index whenever setData or startRequest calls get,
     * or the call throws.
     */
    int newsIndex = 0;

    /**
     * The item at newsIndex as of the last setData or startRequest. A successful response writes
     * the fetched title and content back into it.
     */
    private NewsItem currentItem = null;

    /**
     * Null until initViews creates the WebView, so onLoadData skips the text-size mapping before
     * then.
     */
    private WebSettings webSettings = null;

    protected TextView leftTitleView = null;

    protected TextView rightTitleView = null;

    /**
     * When true and the layout has no title_left view, initViews inflates one; showRightTitle does
     * the same for the right side.
     */
    protected boolean showLeftTitle = true;

    protected boolean showRightTitle = true;

    private TextView shareIcon;

    private TextView zoomOutButton;

    private TextView zoomInButton;

    public CBlockTXInfoText(Context paramContext) {
        super(paramContext);
        pageTitle = "资讯";
    }

    public CBlockTXInfoText(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        pageTitle = "资讯";
    }

    public CBlockTXInfoText(Context paramContext, CBlock paramCBlock) {
        super(paramContext, paramCBlock);
        pageTitle = "资讯";
    }

    /**
     * Clears any old drawables first. When true, left_move goes in the right-hand slot; when
     * false, right_move goes in the left-hand slot.
     */
    private void setCompoundArrow(TextView paramBTextView, boolean paramBoolean) {
        paramBTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (paramBoolean)
            paramBTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.left_move), null);
        else
            paramBTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move), null, null, null);
    }

    // Steps to the previous item, wrapping around to the last one.
    static void showPreviousNews(CBlockTXInfoText text) {
        // Wraps below zero to the last index: with 3 items, 0 becomes -1 and then 2. The list must
        // not be empty, since size()-1 would then be -1 and startRequest's get would throw.
        text.newsIndex--;
        if (text.newsIndex < 0) {
            text.newsIndex = text.newsList.size() - 1;
        }
        text.startRequest();
    }

    // Steps to the next item, wrapping around to the first one.
    static void showNextNews(CBlockTXInfoText text) {
        // Wraps past the end to zero: with 3 items, 2 becomes 3, which is greater than 2, so the
        // index resets to 0.
        text.newsIndex++;
        if (text.newsIndex > text.newsList.size() - 1) {
            text.newsIndex = 0;
        }
        text.startRequest();
    }

    @Override
    public final void onLoadData() {
        // currentItem must be set before this runs whenever the views exist, because its fields
        // are read without a null check.
        if (this.titleView != null) {
            this.titleView.setText(this.currentItem.title);
            // The title grows by one unit per font level. If lineHeight were 16, level 2 would
            // give 18 and level -1 would give 15.
            this.titleView.setTextSize(AppSettings.lineHeight + this.fontSizeLevel);
        }
        if (this.timeView != null) {
            this.timeView.setText(this.currentItem.time);
            this.timeView.setTextSize(13.0F);
        }
        int step;
        if (this.webSettings != null) {
            // Integer division truncates toward zero, so two font levels make one WebView step.
            // Levels 2 and 3 give 1 (LARGER), -3 gives -1 (SMALLER), 4 or more gives LARGEST and
            // -4 or less gives SMALLEST.
            step = this.fontSizeLevel / 2;
            if (step >= 2)
                this.webSettings.setTextSize(WebSettings.TextSize.LARGEST);
            else if (step <= -2)
                this.webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
            else
                switch (step) {
                    case 0:
                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;

                    case 1:
                        webSettings.setTextSize(WebSettings.TextSize.LARGER);
                        break;

                    case -1:
                        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                }

        }
    }

    @Override
    public final void showLoading() {
        // Showing this page only restarts the fetch for the current item.
        startRequest();
    }

    /**
     * Copies the caller's entries into newsList through clear and addAll. After inheritFrom the
     * list may be shared with another block, so the clear empties it for that block too. paramInt
     * must be a valid index into paramList.
     */
    public final void setData(CBlock paramCStock, List paramList, int paramInt) {
        this.parentBlock = paramCStock;
        this.newsIndex = paramInt;
        this.newsList.clear();
        this.newsList.addAll(paramList);
        this.currentItem = ((NewsItem) this.newsList.get(this.newsIndex));
    }

    @Override
    public final boolean inheritFrom(CBlock paramCBlock) {
        // Copies only from another block of this type, and only when the base class accepts the
        // inheritance. The list and the current item are shared, not copied.
        boolean bool = false;
        if ((paramCBlock instanceof CBlockTXInfoText)) {
            if (super.inheritFrom(paramCBlock)) {
                CBlockTXInfoText localCStockInfoText = (CBlockTXInfoText) paramCBlock;
                this.fontSizeLevel = localCStockInfoText.fontSizeLevel;
                this.newsList = localCStockInfoText.newsList;
                this.newsIndex = localCStockInfoText.newsIndex;
                this.currentItem = localCStockInfoText.currentItem;
                this.showLeftTitle = localCStockInfoText.showLeftTitle;
                this.showRightTitle = localCStockInfoText.showRightTitle;
                this.pageTitle = localCStockInfoText.pageTitle;
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public final void startRequest() {
        // Re-reads the item from newsIndex so that a change made by the navigation helpers takes
        // effect before the item URL is sent as q.
        this.currentItem = (NewsItem) this.newsList.get(this.newsIndex);
        ApiRequest localServiceRequest = new ApiRequest();
        localServiceRequest.configure("http://news.example/api/", "GBK");
        localServiceRequest.getParams().addParam("_c", "news");
        localServiceRequest.getParams().addParam("_a", "getNewsByUrl");
        localServiceRequest.getParams().addParam("q", this.currentItem.url);
        localServiceRequest.getParams().addParam("fmt", "json");
        // The callbacks are named by strings that match the public methods below, so a rename must
        // update both.
        localServiceRequest.setOnSuccess(this, "onInfoTextSuccess");
        localServiceRequest.setOnFailure(this, "onInfoTextError");
        // Queued on the single ThrottledExecutor instance. The outcome comes back only through the
        // two named callbacks.
        ThrottledExecutor.getInstance().enqueue(localServiceRequest);
    }

    @Override
    public final void initViews() {
        super.initViews();
        BlockViewUtil.hideMenuBar(this);
        // findViewSafe may return null for views missing from the layout, so each view is checked
        // before use.
        this.titleView = ((TextView) findViewSafe(R.id.e_infotitle));
        if (this.titleView != null) {
            this.titleView.setTextSize(AppSettings.lineHeight);
            this.titleView.setTextColor(AppSettings.ma5Color);
        }
        this.timeView = ((TextView) findViewSafe(R.id.e_infotime));
        if (this.timeView != null) {
            // Gravity value 5 is Gravity.RIGHT, which right-aligns the time.
            this.timeView.setGravity(5);
            this.timeView.setTextSize(AppSettings.lineHeight - 5);
            this.timeView.setTextColor(AppSettings.backgroundColor);
        }
        this.shareIcon = ((TextView) findViewSafe(R.id.share2WeiboIcon));
        if (this.shareIcon != null) {
            this.shareIcon.setVisibility(View.GONE);
        }

        // The zoom buttons are looked up only on the first call, but their click listeners are set
        // again on every call.
        if (this.zoomOutButton == null) {
            this.zoomOutButton = (TextView) findViewSafe(R.id.font_zoomout);
        }
        if (this.zoomInButton == null) {
            this.zoomInButton = (TextView) findViewSafe(R.id.font_zoomin);
        }
        if (this.zoomOutButton != null) {
            this.zoomOutButton.setOnClickListener(new IncreaseClickListener(this));
        }
        if (this.zoomInButton != null) {
            this.zoomInButton.setOnClickListener(new DecreaseClickListener(this));
        }
        LinearLayout localObject = (LinearLayout) findViewSafe(R.id.e_infoscorll);

        // A new WebView is created and appended to the e_infoscorll container on each call. The
        // settings object kept here is the one onLoadData later resizes.
        this.webView = new WebView(getContext());
        this.webView.setBackgroundColor(0xFF000000);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        ((LinearLayout) localObject).addView(this.webView, localLayoutParams);

        int i = AppSettings.lineHeight;
        int j = AppSettings.lineHeight;
        LinearLayout localLinearLayout;
        // Prefers a title_left view already in the layout and inflates one only when none exists
        // and showLeftTitle allows it.
        if (this.leftTitleView == null)
            this.leftTitleView = ((TextView) findViewSafe(R.id.title_left));
        localLinearLayout = (LinearLayout) findViewSafe(R.id.title_content);
        // 加载左边的标题
        if (this.leftTitleView == null && this.showLeftTitle) {
            LinearLayout localLinearLayout1 = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_left, null);
            // Index 0 puts the left title before the existing title content; the right title below
            // is appended at the end.
            localLinearLayout.addView(localLinearLayout1, 0);
            LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
            localLayoutParams1.weight = 1.5F;
            localLinearLayout1.setLayoutParams(localLayoutParams1);
            this.leftTitleView = ((TextView) localLinearLayout1.findViewById(R.id.title_left));
            this.leftTitleView.setTextSize(i);
        }
        // 加载右边的标题
        if (this.rightTitleView == null)
            this.rightTitleView = ((TextView) findViewSafe(R.id.title_right));
        if (this.rightTitleView == null && this.showRightTitle) {
            LinearLayout localLinearLayout2 = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_right, null);
            localLinearLayout.addView(localLinearLayout2);
            LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            localLayoutParams2.weight = 1.5F;
            localLinearLayout2.setLayoutParams(localLayoutParams2);
            this.rightTitleView = ((TextView) localLinearLayout2.findViewById(R.id.title_right));
            this.rightTitleView.setTextSize(j);
        }
        // Arrows and click handlers go on whichever title views exist, whether found in the layout
        // or inflated here.
        if (this.leftTitleView != null) {
            setCompoundArrow(this.leftTitleView, true);
            this.leftTitleView.setOnClickListener(new TXInfoPrimaryClickListener(this));
        }
        if (this.rightTitleView != null) {
            setCompoundArrow(this.rightTitleView, false);
            this.rightTitleView.setOnClickListener(new TXInfoSecondaryClickListener(this));
        }
        // Sets the page title text once the views are wired.
        onShow();
    }

    @Override
    protected final void setupTitleBar() {
        // Turns the logo slot into a back button and hides the two title-bar image buttons.
        TextView localTextView = (TextView) findViewSafe(R.id.title_logo);
        if (localTextView != null) {
            localTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
            localTextView.setText("返回");
            localTextView.setVisibility(0);
            localTextView.setOnClickListener(new ServiceRetryClickListener(this));
        }
        this.cxgpButton = ((ImageButton) findViewSafe(R.id.title_cxgp));
        if (this.cxgpButton != null) {
            // Value 4 is View.INVISIBLE, so the button keeps its space in the layout.
            this.cxgpButton.setVisibility(4);
        }
        this.freshButton = ((ImageButton) findViewSafe(R.id.title_fresh));
        if (this.freshButton != null)
            this.freshButton.setVisibility(4);
    }

    public void onInfoTextError(ApiRequest paramServiceRequest) {
        Toast.makeText(getContext(), "请求个股资讯详情失败，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects the result to be a JSON string. Code "0" means success; any other code shows the
     * server's msg text as a toast.
     */
    public void onInfoTextSuccess(ApiRequest paramServiceRequest) {
        if ((paramServiceRequest != null) && (paramServiceRequest.getResult() != null)) {
            String str1 = (String) paramServiceRequest.getResult();
            try {
                JSONObject localJSONObject = new JSONObject(str1);
                String strCode = localJSONObject.getString("code");
                String strMessage = localJSONObject.getString("msg");
                if ("0".equals(strCode)) {
                    JSONObject localJObject = localJSONObject.getJSONObject("data");
                    // getString throws JSONException when a key is missing, so url, title and
                    // content must all be present or the parse-error toast is shown.
                    localJObject.getString("url");
                    String strTitle = localJObject.getString("title");
                    String strContent = localJObject.getString("content");
                    this.currentItem.content = strContent;
                    this.currentItem.title = strTitle;
                    this.titleView.setText(strTitle);
                    this.timeView.setText(this.currentItem.time);

                    // The content is lowercased, then Html.fromHtml(...).toString() strips the
                    // markup to plain text before it is wrapped in white font tags.
                    String htmlData = "<html><head></head><body>";
                    htmlData += "<font color='#FFFFFF'>" + Html.fromHtml(strContent.toLowerCase()).toString() + "</font></body></html>";
                    webView.loadDataWithBaseURL(null,htmlData, "text/html", "utf-8",null);
                    // Scrolls back to the top so each newly loaded item starts at its beginning.
                    webView.scrollTo(0, 0);
                } else {
                    Toast.makeText(getContext(), strMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException localJSONException) {
                Toast.makeText(getContext(), "解析个股资讯详情数据出错！", Toast.LENGTH_SHORT).show();
                localJSONException.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "返回个股资讯详情出错！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onShow() {
        setTitleText(this.pageTitle);
    }
}
