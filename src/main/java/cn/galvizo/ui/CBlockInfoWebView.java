/*
 * Shows a single news item in a WebView block and lets the user step through a list of items. A
 * request carries the item's key: type, market, timestamp and id. writeState writes that key and
 * readResponse reads it back. The reply is applied only when the echoed key still matches the
 * current item. Either initViews or setActive(false) builds the views, then calls onLoadData and
 * refresh, and starts a download behind a progress dialog while hasData is false. readResponse
 * fills itemContent or lastError and sets hasData. It then posts a WebViewStopper through the
 * handler. previousItem and nextItem move itemIndex around itemList, or around itemArray when the
 * list is null, and renew the category title.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.InfoItem;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockInfoWebView extends CBlock {

    /**
     * The item on screen. Its type, market, timestamp and id form the request key, and
     * readResponse compares all four against the reply.
     */
    protected InfoItem item;
    /**
     * Category name for the title bar. previousItem and nextItem replace it when the neighbouring
     * item has a different type.
     */
    protected String currentTitle;
    protected String itemTitle;
    /**
     * Article body from the last matching reply. onDataChanged sets hasData from whether this is
     * non-null.
     */
    protected String itemContent;
    protected TextView infoTitleView;
    protected TextView secondaryView;
    protected TextView timeView;
    protected TextView footerView;
    protected TextView bodyView;
    protected TextView headerTitleView;
    protected TextView titleTextView;
    /**
     * Set by onDataChanged: a stock-quote label when the item has a positive market, otherwise
     * empty.
     */
    protected String backTitle = "";
    protected WebView webView;
    /**
     * Navigation sources for previousItem and nextItem. When itemList is non-null it takes
     * precedence over itemArray, and itemIndex is the position in whichever one is used.
     */
    protected InfoItem[] itemArray;
    protected Vector itemList;
    protected int itemIndex;

    private TextView rightLabel;
    private TextView leftLabel;
    private RelativeLayout webContainer;
    private LinearLayout scrollContainer;
    protected TextView titleLeftView = null;
    protected TextView titleRightView = null;
    private TextView leftMoveView;
    private TextView rightMoveView;
    private LinearLayout leftMoveLayout;
    private LinearLayout rightMoveLayout;
    private TextView zoomOutView;
    private TextView zoomInView;
    private TextView shareIconView;

    /**
     * Added to AppSettings.lineHeight when onLoadData sizes the titles, so 0 keeps the base size.
     */
    float textSizeOffset;

    /**
     * Every view and state field starts as null or zero. The lazy lookups in bindZoomButtons and
     * initViews test for these values to decide whether to find or create a view.
     */
    public CBlockInfoWebView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        currentTitle = null;
        itemTitle = null;
        itemContent = null;
        infoTitleView = null;
        secondaryView = null;
        timeView = null;
        footerView = null;
        bodyView = null;
        headerTitleView = null;
        webView = null;
        itemArray = null;
        itemList = null;
        itemIndex = 0;
        titleLeftView = null;
        titleRightView = null;
        textSizeOffset = 0.0F;
    }

    /**
     * Looks up each zoom view only if it is not cached yet, then attaches a decrease or increase
     * listener that holds this block. A view missing from the layout is skipped. Repeated calls
     * just replace the listeners.
     */
    private void bindZoomButtons() {
        if (zoomOutView == null) {
            zoomOutView = (TextView) findViewSafe(R.id.font_zoomout);
        }
        if (zoomInView == null) {
            zoomInView = (TextView) findViewSafe(R.id.font_zoomin);
        }
        if (zoomOutView != null) {
            zoomOutView.setOnClickListener(new WebViewDecreaseListener(this));
        }
        if (zoomInView != null) {
            zoomInView.setOnClickListener(new WebViewIncreaseListener(this));
        }
    }

    private void initInfoViews() {
        infoTitleView = (TextView) findViewSafe(R.id.e_infotitle);
        if (infoTitleView != null) {
            infoTitleView.setTextSize(AppSettings.lineHeight);
            infoTitleView.setTextColor(AppSettings.ma5Color);
        }
        timeView = (TextView) findViewSafe(R.id.e_infotime);
        if (timeView != null) {
            // Gravity 5 is Gravity.RIGHT, so the time sits at the right edge.
            timeView.setGravity(5);
            timeView.setTextColor(AppSettings.ma5Color);
        }
        // An item with a time gets line height minus 5 (for example 20 gives 15). Otherwise size 2
        // shrinks the empty line to almost nothing.
        if ((item != null) && (item.time.length() > 0)) {
            if (timeView != null) {
                timeView.setTextSize(AppSettings.lineHeight - 5);
            }
        }
        else if (timeView != null) {
            timeView.setTextSize(2.0F);
        }
        if (timeView != null) {
            timeView.setTextColor(AppSettings.backgroundColor);
        }
        shareIconView = (TextView) findViewSafe(R.id.share2WeiboIcon);
        if (shareIconView != null) {
            shareIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadData() {
        if (item != null)
            itemTitle = item.title;
        if (headerTitleView != null) {
            headerTitleView.setText(itemTitle);
            headerTitleView.setTextSize(AppSettings.lineHeight + textSizeOffset);
        }
        if (infoTitleView != null) {
            infoTitleView.setText(itemTitle);
            infoTitleView.setTextSize(AppSettings.lineHeight + textSizeOffset);
        }
        if (timeView != null) {

            String time = "";
            if (item != null && item.time != null) {
                time = item.time;
            }

            if ((item != null) && (item.time.length() > 0)) {
                timeView.setTextSize(AppSettings.lineHeight - 5 + textSizeOffset);
            }
            else
                timeView.setTextSize(2.0F);
            timeView.setText(time);
            timeView.setTextSize(13);
        }

        if (webView != null) {
            showLoading();
        }
    }

    @Override
    public final int getPageType() {
        return 19;
    }

    @Override
    public final short getLoginType() {
        if (hasData) {
            return 0;
        }
        return AppSettings.priceBase;
    }

    @Override
    protected final void onDataChanged() {
        hasMessage = false;
        if (itemContent != null)
            hasData = true;
        else
            hasData = false;
        if (item != null && item.market > 0)
            backTitle = "个股行情";
        else
            backTitle = "";
    }

    @Override
    public final void showLoading() {
        if (webView != null) {

            webView.loadUrl(AppSettings.localUrl("http://wap2.info-portal.example/spread/android.aspx?t=" + "2"));
        }
    }

    @Override
    public final void writeState(DataOutputStream paramDataOutputStream) {
        try {
            hasMessage = false;
            paramDataOutputStream.writeShort(item.type);
            paramDataOutputStream.writeInt(item.market);
            paramDataOutputStream.writeLong(item.timestamp);
            // readResponse reads back these four fields in the same order. The flag byte below
            // pairs with readResponse, which reads a title and time only while item.title is still
            // empty.
            paramDataOutputStream.writeInt(item.id);
            // ask the server to also send title and time when they are not known yet
            if ((item != null) && (item.title.length() == 0))
                paramDataOutputStream.writeByte(1);
            else
                paramDataOutputStream.writeByte(0);
            return;
        } catch (Exception localException) {
        }
    }

    @Override
    public final void setActive(boolean paramBoolean) {
        if (!paramBoolean) {
            boolean bool = hasTitleBar;
            initInfoViews();

            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams.addRule(14); // RelativeLayout.CENTER_HORIZONTAL
            localLayoutParams.addRule(12); // RelativeLayout.ALIGN_PARENT_BOTTOM=12
            // The container and a fresh WebView are created only when either one is missing, so
            // repeated calls reuse them.
            if ((scrollContainer == null) || (webView == null)) {
                scrollContainer = ((LinearLayout) ((Activity) getContext())
                        .getLayoutInflater().inflate(
                                R.layout.format_textview, null));
                RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
                        -1, -1);
                localLayoutParams1.addRule(14); // RelativeLayout.CENTER_HORIZONTAL
                scrollContainer.setLayoutParams(localLayoutParams1);
                webView = new WebView(getContext());
            }

            if (webContainer == null) {
                webContainer = new RelativeLayout(getContext());
                LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
                        -1, -1);
                webContainer.setLayoutParams(localLayoutParams2);
            }
            // Removing before adding keeps each child attached once. ViewGroup.addView throws if
            // the child already has a parent.
            webContainer.removeView(scrollContainer);
            webContainer.addView(scrollContainer);
            removeView(webContainer);
            addView(webContainer);
            // The order matters: titles are filled first, then refresh runs, and only then does
            // the request start if there is no data.
            onLoadData();
            refresh();
            if (!hasData) {
                // The dialog is created on first use. It shows the "downloading info" message
                // before startRequest begins the fetch.
                if (progressDialog == null) {
                    createProgressDialog();
                }
                progressDialog.setMessage("正在下载资讯...");
                progressDialog.show();
                ProgressDialog dialog = progressDialog;
                startRequest();
            }

            // Each move view gets its arrow drawable, and the matching layout gets a navigation
            // listener. leftMoveLayout must be non-null whenever rightMoveView is, and
            // rightMoveLayout whenever leftMoveView is.
            if (rightMoveView!=null)
            {
                rightMoveView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.left_move), null);
                leftMoveLayout.setOnClickListener(new WebViewFirstNavListener(this));
            }


            if (leftMoveView != null) {
                leftMoveView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move), null, null, null);
                rightMoveLayout.setOnClickListener(new WebViewSecondNavListener(this));
            }


            // With a real stock code, the title text view is looked up again so that onShow can
            // write the category and stock title into it.
            if ((stockInfo != null) && (stockInfo.code != 0))
            {
                LinearLayout localLinearLayout = (LinearLayout)findViewSafe(R.id.title_textcontent);
                titleTextView = ((TextView)localLinearLayout.findViewById(R.id.title_text));
                onShow();
            }
            CScrollTextView textView = this.scrollText;
            bindZoomButtons();
            requestLayout();
        } else {
            initViews();
        }
    }

    @Override
    public final boolean inheritFrom(CBlock paramCBlock) {
        boolean bool = false;
        if ((paramCBlock instanceof CBlockInfoWebView)) {
            bool = super.inheritFrom(paramCBlock);
            if (bool) {
                CBlockInfoWebView localCBlockInfoWeb = (CBlockInfoWebView)paramCBlock;
                item = localCBlockInfoWeb.item;
                itemArray = localCBlockInfoWeb.itemArray;
                itemList = localCBlockInfoWeb.itemList;
                itemIndex = localCBlockInfoWeb.itemIndex;
                itemTitle = localCBlockInfoWeb.itemTitle;
                currentTitle = localCBlockInfoWeb.currentTitle;
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public final boolean readResponse(DataInputStream paramDataInputStream,
                                        RequestThread paramRequestThread) {
        boolean bool = true;
        try {
            int category = paramDataInputStream.readShort();
            int stockCode = paramDataInputStream.readInt();
            long infoId = paramDataInputStream.readLong();
            int serial = paramDataInputStream.readInt();

            // only accept the answer that belongs to the current item
            if ((item.type == category) && (item.market == stockCode) && (item.timestamp == infoId)
                    && (item.id == serial)) {

                int flags = paramDataInputStream.readByte();

                // high bit set: the server sent an error message instead of the content
                if ((flags & 0x80) != 0) {
                    hasMessage = true;
                    // An error reply stores its text in lastError and still sets hasData, so
                    // getLoginType returns 0. Stopping the thread ends the request.
                    lastError = AppSettings.readString(paramDataInputStream);
                    hasData = true;
                    paramRequestThread.stopped = true;

                    return bool;
                }

                // Title and time come only when writeState sent flag 1, which is exactly when
                // item.title was empty.
                if (item.title.length() == 0) {
                    item.title = AppSettings.readString(paramDataInputStream)
                            .trim();
                    item.time = AppSettings.readString(paramDataInputStream)
                            .trim();
                }
                // This string is the article body. After cleanup it becomes itemContent.
                String title = AppSettings.readString(paramDataInputStream)
                        .trim();
                // an extra string follows that is skipped
                if (paramDataInputStream.readInt() == 3) {
                    AppSettings.readString(paramDataInputStream);
                }
                hasData = true;
                // Removes carriage returns so lines end in a bare newline, e.g. "a\r\nb" becomes
                // "a\nb".
                itemContent = title.replace("\r", "");
                paramRequestThread.stopped = true;
            }

        } catch (Exception localException) {

        }
        // Reached on every path that does not return early: after a matching reply, after a
        // mismatched key, and after an exception.
        handler.post(new WebViewStopper(this));
        return bool;
    }

    /**
     * Steps itemIndex back by one and wraps below zero to count minus 1. It returns the item there
     * but does not set item, so the caller must. Returns null when there is no source or the index
     * did not change. Only the array branch clears itemContent.
     */
    protected final InfoItem previousItem() {
        InfoItem item2 = null;

        if ((itemList != null) || (itemArray != null)) {

            int oldIndex = itemIndex;
            int count = 0;
            if (itemList != null)
                count = itemList.size();
            else if (itemArray != null)
                count = itemArray.length;

            // Example: with 5 items, index 0 becomes -1 and wraps to 4.
            itemIndex -= 1;
            if (itemIndex < 0) {
                itemIndex = (-1 + count);
            }
            // With a single item the index goes 0, then -1, then back to 0, so nothing is
            // returned.
            if (oldIndex != itemIndex) {
                if (itemList != null) {
                    item2 = (InfoItem) itemList.elementAt(itemIndex);
                } else {
                    item2 = itemArray[itemIndex];
                    itemContent = null;
                }
            }
            // The category title changes only when the new item's type differs from the current
            // item's type.
            if ((item2 != null) && (item != null) && (item2.type != item.type)) {
                currentTitle = CBlockListInfo.nameForCode(item2.type);
                if (titleTextView != null) {
                    titleTextView.setText(currentTitle);

                }
            }

        }

        return item2;
    }

    /**
     * Mirror of previousItem going forward: the index steps up by one and wraps past the last
     * position to 0. Example: with 5 items, index 4 becomes 5, which is greater than 4, so it
     * wraps to 0.
     */
    protected final InfoItem nextItem() {
        InfoItem item2 = null;

        if ((itemList != null) || (itemArray != null)) {

            int oldIndex = itemIndex;
            int count = 0;
            if (itemList != null)
                count = itemList.size();
            else if (itemArray != null)
                count = itemArray.length;

            itemIndex += 1;
            if (itemIndex > (-1 + count)) {
                itemIndex = 0;
            }
            if (oldIndex != itemIndex) {
                if (itemList != null) {
                    item2 = (InfoItem) itemList.elementAt(itemIndex);
                } else {
                    item2 = itemArray[itemIndex];
                    itemContent = null;
                }
            }
            if ((item2 != null) && (item != null) && (item2.type != item.type)) {
                currentTitle = CBlockListInfo.nameForCode(item2.type);
                if (titleTextView != null) {
                    titleTextView.setText(currentTitle);

                }
            }
        }

        return item2;
    }

    @Override
    public final void setTitleText(String text) {

        if (titleSubView != null) {
            int k = text.indexOf("-");
            if (titleTextView != null) {
                if (k > 0) {
                    titleTextView.setText(text.substring(0, k));
                    if ((titleSubView != null) && (k < text.length())) {
                        titleSubView.setTextColor(AppSettings.ma5Color);
                        titleSubView.setText(text.substring(k + 1, text.length()));
                    }
                } else {
                    titleTextView.setText(text);
                }
            }
        } else {
            super.setTitleText(text);
        }

    }

    @Override
    public final void initViews() {
        super.initViews();
        boolean bool = hasTitleBar;
        initInfoViews();
        scrollContainer = (LinearLayout) findViewSafe(R.id.e_infoscorll);
        scrollContainer.removeAllViews();
        webView = new WebView(getContext());
        scrollContainer.addView(webView);
        bindZoomButtons();
        onLoadData();
        refresh();
        if (!hasData) {
            if (progressDialog == null) {
                createProgressDialog();
            }
            progressDialog.setMessage("正在下载资讯...");
            progressDialog.show();
            ProgressDialog dialog = progressDialog;
            startRequest();
        }

        int textSize = AppSettings.lineHeight;
        int textSizeLarge = AppSettings.lineHeight;
        // The title size is 19 when getScreenOrientation returns 1, otherwise 17.
        if (CStock.current.getScreenOrientation() == 1) {
            textSize = 19;
        } else {
            textSize = 17;
        }
        if (titleLeftView == null) {
            titleLeftView = (TextView) findViewSafe(R.id.title_left);
        }
        // When the layout has no left title view, one is inflated and inserted first in
        // title_content with weight 1.5. The right view below is appended last instead.
        if (titleLeftView == null) {
            LinearLayout localLinearLayout1 = (LinearLayout) CStock.current
                    .getLayoutInflater().inflate(R.layout.title_left, null);
            ((LinearLayout) findViewSafe(R.id.title_content)).addView(localLinearLayout1, 0);

            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            localLayoutParams.weight = 1.5F;
            localLinearLayout1.setLayoutParams(localLayoutParams);

            titleLeftView = (TextView) localLinearLayout1
                    .findViewById(R.id.title_left);
            titleLeftView.setTextSize(textSize);
        }
        if (titleRightView == null) {
            titleRightView = (TextView) findViewSafe(R.id.title_right);
        }
        if (titleRightView == null) {
            LinearLayout localLinearLayout1 = (LinearLayout) CStock.current
                    .getLayoutInflater().inflate(R.layout.title_right, null);
            ((LinearLayout) findViewSafe(R.id.title_content)).addView(localLinearLayout1);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            localLayoutParams.weight = 1.5F;
            localLinearLayout1.setLayoutParams(localLayoutParams);

            titleRightView = (TextView) localLinearLayout1
                    .findViewById(R.id.title_right);
            titleRightView.setTextSize(textSizeLarge);
        }

        // The left title shows the left arrow at its end, the right title shows the right arrow at
        // its start, and each gets its own navigation listener.
        if (titleLeftView != null) {
            titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.left_move), null);
            titleLeftView.setOnClickListener(new WebViewThirdNavListener(this));


        }
        if (titleRightView != null) {
            titleRightView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move), null, null, null);

            titleRightView.setOnClickListener(new WebViewFourthNavListener(this));

        }
        if ((stockInfo != null) && (stockInfo.code != 0))
        {
            LinearLayout localLinearLayout1 = (LinearLayout)findViewSafe(R.id.title_textcontent);
            titleTextView = ((TextView)localLinearLayout1.findViewById(R.id.title_text));
            if (titleTextView != null)
            {
                titleTextView.setTextSize(textSize);
                titleTextView.setGravity(17);
            }
            // The sub view is detached from any earlier parent so it can be reused here. addView
            // would throw if it still had a parent.
            if ((titleSubView != null) && (titleSubView.getParent() != null)) {
                ((ViewGroup)titleSubView.getParent()).removeView(titleSubView);
            }

            // Created only once, with weight 1 and the base line height. Later calls reuse it.
            if (titleSubView == null) {
                titleSubView = new TextView(getContext());
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                localLayoutParams.weight = 1.0F;
                titleSubView.setLayoutParams(localLayoutParams);
                titleSubView.setTextSize(textSizeLarge);
                titleSubView.setTextColor(-1052673);

            }
            titleSubView.setGravity(17);
            // Orientation 1 is LinearLayout.VERTICAL and 0 is HORIZONTAL, so the title and sub
            // title stack or sit side by side depending on the screen orientation value.
            if (CStock.current.getScreenOrientation() == 1) {
                localLinearLayout1.setOrientation(1);
            } else {
                localLinearLayout1.setOrientation(0);
            }
            localLinearLayout1.removeView(titleSubView);
            localLinearLayout1.addView(titleSubView);
            localLinearLayout1.requestLayout();
            onShow();

        }
        else
        {
            // Without a stock, only the category title is shown, centered with gravity 17
            // (Gravity.CENTER).
            titleTextView = (TextView)((LinearLayout)findViewSafe(R.id.title_textcontent)).findViewById(R.id.title_text);
            if (titleTextView != null) {
                titleTextView.setTextSize(textSize);
                titleTextView.setGravity(17);
                titleTextView.setText(currentTitle);


            }
        }
    }

    @Override
    public final void onShow() {
        if (stockInfo != null) {
            CellPainter localCellPainter = new CellPainter(paint);
            localCellPainter.fontSize = 0;
            localCellPainter.market = stockInfo.code;
            localCellPainter.threshold = stockInfo.threshold;
            localCellPainter.type = -2;
            localCellPainter.value = stockInfo.code;
            if ((stockInfo.name != null) && (leftLabel != null) && (leftLabel != null)
                    && (stockInfo.code > 0) && (stockInfo.name.length() > 0)) {
                setTitleText(currentTitle + "-" + stockInfo.name);
                if (leftLabel != null)
                    leftLabel.setText(currentTitle);

                if (rightLabel != null)
                    rightLabel.setText(stockInfo.name);
            } else {
                if ((currentTitle != null) && (currentTitle.length() > 0)) {
                    setTitleText(currentTitle + "-" + localCellPainter.getText());
                }
                else {
                    setTitleText(localCellPainter.getText() + "-"
                            + localCellPainter.getText());
                }

                if (leftLabel != null)
                    leftLabel.setText(localCellPainter.getText());

                if (rightLabel != null)
                    rightLabel.setText(localCellPainter.getText());
            }
        }
    }


}
