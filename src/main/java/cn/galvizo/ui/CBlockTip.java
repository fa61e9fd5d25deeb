/*
 * Shows a per-stock panel of tips for one chart period (daily, weekly, monthly or a minute
 * interval), drawn as a header line per section followed by wrapped text lines. writeState sends
 * the stock code and period. readResponse checks that the reply echoes both, rebuilds items7 from
 * up to two dated sections and posts a refresh task. showLoading can skip the request when the
 * cache holds tips for the same stock and period. The same items7 list feeds two outputs:
 * onLoadData builds one TextView per visible row, and onDrawContent paints the rows with header
 * bars.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.CacheStore;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestParams;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockTip extends CBlockGoods {
    protected static int[] tipState = new int[1];
    protected static int[] tipFlags = {1};
    /**
     * Index in items7 of the first row shown; it is reset to 0 whenever the source or the data
     * changes.
     */
    private int scrollOffset = 0;
    /**
     * Chart period code, going by the labels chosen in onLoadData and readResponse: 0 daily, 1
     * weekly, 2 monthly, 100 to 103 for 5, 15, 30 and 60 minute lines. Values below 100 get a
     * day-only time format, and the code also keys the layout id, page name and cache entry.
     */
    short period = 0;
    /**
     * TipInfo rows in display order. Each row's count field holds its text color, and rows whose
     * color equals AppSettings.ma5Color act as section headers.
     */
    Vector items7 = new Vector<>();
    // The block's quote under this panel's name; it follows stockInfo in onDataChanged.
    protected StockInfo goods = stockInfo;

    @Override
    public final int getPageType() {
        return 6;
    }

    public CBlockTip(Context ct) {
        super(ct);
        // The listener and detector are created only when both are still null, so a block that
        // already has either one keeps it.
        if (gestureDetector == null && goodsListener == null) {
            goodsListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(goodsListener);
        }
        setFocusable(true);
        setDataSource(MemoryCache.getInstance());
    }

    public CBlockTip(Context ct, AttributeSet attrs) {
        super(ct, attrs);
        if (gestureDetector == null && goodsListener == null) {
            goodsListener = new GoodsGestureListener(this);
            gestureDetector = new GestureDetector(goodsListener);
        }
        setDataSource(MemoryCache.getInstance());
    }

    @Override
    public final short getLoginType() {
        // Reports 805 until a response or a cache hit has marked the block loaded, then 0.
        return isLoaded ? (short) 0 : (short) 805;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int maxWidth = 320;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. An exact spec takes
        // the parent's width, at-most caps it at 320, and unspecified uses 320.
        if (widthMode == 1073741824) {
            width = widthSize;
        } else if (widthMode == Integer.MIN_VALUE) {
            width = Math.min(maxWidth, widthSize);
        } else {
            width = maxWidth;
        }
        // The measured width is always 5 pixels narrower than the width chosen above.
        int width2 = width - 5;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int lineHeight = (int) (-paint.ascent());
        if (heightMode == 1073741824) {
            height = heightSize;
        } else {
            // Asks for room for every row plus seven extra lines. For example, 3 items, lineHeight
            // 20, columnCount 0 and no padding give 0 + 10*20 + 0 + 10 = 210.
            height = (AppSettings.columnCount + ((items7.size() + 7) * lineHeight) + getPaddingTop() + getPaddingBottom()) + 10;
            if (heightMode == Integer.MIN_VALUE) {
                height = Math.min(height, heightSize);
            }
        }
        // This runs after the mode check, so even an exact height grows by a sixth when
        // orientation is 1 on a screen under 480 pixels tall; 210 becomes 245.
        if (getStockActivity().getScreenOrientation() == 1 && AppSettings.getScreenHeight() < 480) {
            height += height / 6;
        }
        setMeasuredDimension(width2, height);
    }

    @Override
    public final void onLoadData() {
        // Children are rebuilt from scratch as a vertical list, so calling this again does not
        // duplicate rows.
        removeAllViews();
        setOrientation(1);
        int c = items7.size();
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        textView.setTextSize(AppSettings.lineHeight);
        String flag = "日线";
        if (period == 1) {
            flag = "周线";
        }
        if (period == 2) {
            flag = "月线";
        }
        if (period == 100) {
            flag = "5分钟线";
        }
        if (period == 101) {
            flag = "15分钟线";
        }
        if (period == 102) {
            flag = "30分钟线";
        }
        if (period == 103) {
            flag = "60分钟线";
        }
        // With no name yet, the title falls back to the stock code formatted through a
        // CellPainter.
        if (goods.name.length() != 0) {
            textView.setText(String.valueOf(goods.name) + " - " + flag);
        } else {
            CellPainter cp = new CellPainter(paint);
            cp.market = goods.code;
            cp.type = -2;
            cp.value = goods.code;
            textView.setText(String.valueOf(cp.getText()) + " - " + flag);
        }
        addView(textView);
        // Shows at most AppSettings.getMaxItems() rows starting at scrollOffset. For example, 12
        // items, offset 4 and a limit of 5 show items 4 to 8.
        for (int j = 0; j < AppSettings.getMaxItems(); j++) {
            int i = scrollOffset + j;
            // Stops at the end of the list, so fewer than AppSettings.getMaxItems() lines may be added.
            if (i >= c) {
                return;
            }
            TextView textView2 = new TextView(getContext());
            textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            textView2.setTextSize(AppSettings.lineHeight);
            TipInfo tipInfo = (TipInfo) items7.elementAt(i);
            // TipInfo.count holds the color, so headers and body lines keep the colors set in
            // readResponse.
            textView2.setTextColor(tipInfo.count);
            textView2.setText(tipInfo.label);
            addView(textView2);
        }
    }

    @Override
    protected final void onDataChanged() {
        // Drops every row, the error flag and the loaded mark, so tips for the previous stock are
        // neither shown nor matched against the new code.
        goods = stockInfo;
        hasMessage = false;
        isLoaded = false;
        items7.removeAllElements();
        scrollOffset = 0;
    }

    @Override
    public final int getLayoutId() {
        // Gives each period its own layout id: period 101 yields 101001, and daily yields 1.
        return (period * 1000) + 1;
    }

    @Override
    public final void showLoading() {
        // Follows the period picked in AppSettings.selectedIndex. A change clears isLoaded, so the
        // new period is read from the cache or loaded again.
        if (AppSettings.selectedIndex != period) {
            isLoaded = false;
            period = (short) AppSettings.selectedIndex;
        }
        boolean shown = false;
        CacheStore cache = getCacheStore();
        if (cache != null) {
            // The cache key includes the period through getPageName, and the stored stock and
            // period are checked again before the tips are used.
            String cacheName = getPageName();
            Object cachedObject = cache.get(cacheName, ObjectSerializer.getInstance());
            RequestParams cachedData = cachedObject instanceof RequestParams ? (RequestParams) cachedObject : null;
            if (cachedData != null) {
                StockInfo stk = cachedData.getStock();
                // If either the code or the period differs, shown stays false and the base class
                // loading runs instead.
                if (stk != null && stk.code == goods.code && period == cachedData.period) {
                    items7 = cachedData.getTips();
                    onLoadData();
                    requestLayout();
                    invalidate();
                    shown = true;
                }
            }
        }
        if (!shown) {
            super.showLoading();
        }
    }

    @Override
    protected final void onDrawContent(Canvas canvas) {
        // The first baseline sits one ascent below the top padding, so the text clears the
        // padding.
        float y = getPaddingTop() - paint.ascent();
        int c = items7.size();
        int minBar = getWidth();
        // Body text is indented by 1.2 times 6% of the width. For example, a width of 320 gives
        // 19, then 22.8 pixels.
        int padding = (int) (getWidth() * 0.06d);
        // Extra vertical gap: 10 pixels for each header drawn so far.
        int paddingInc = 0;
        for (int j = 0; j < AppSettings.getMaxItems(); j++) {
            int i = scrollOffset + j;
            if (i >= c) {
                return;
            }
            // Row j sits rowHeight*j below the first baseline, plus 5 and the gaps so far. With
            // one header at row 0, row 1 lands at y + rowHeight + 15.
            float y2 = y + (rowHeight * j) + 5.0f + paddingInc;
            TipInfo t = (TipInfo) items7.elementAt(i);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            // Header rows get a background bar across the full width and bold yellow text at size
            // 16.9. Afterwards the size goes back to 13 and the gap grows by 10.
            if (t.count == AppSettings.ma5Color) {
                applyTextSize(paint, 16.9f);
                paint.setColor(-12303292);
                // Both the bar and the header text add paddingInc on top of y2, which already
                // includes it.
                canvas.drawRect(0.0f, (y2 - paint.getTextSize()) + paddingInc, minBar, y2 + 3.0f + paddingInc, paint);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(AppSettings.yellowColor);
                canvas.drawText(t.label, 2.0f, y2 + paddingInc, paint);
                paint.setColor(t.count);
                applyTextSize(paint, 13.0f);
                paddingInc += 10;
            } else {
                // Once two headers have been drawn, body rows move down another 10 pixels, for 30
                // pixels of extra offset in total.
                if (paddingInc == 20) {
                    y2 += 10.0f;
                }
                paint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(t.label, (float) (padding * 1.2d), y2, paint);
                // Draws a separator across the full width, a quarter of an ascent below the
                // baseline.
                AppSettings.drawColoredLine(canvas, 0.0f, y2 - (paint.ascent() / 4.0f), getWidth(), y2 - (paint.ascent() / 4.0f), AppSettings.textGrayColor, paint);
                AppSettings.drawAlignedText(canvas, t.label, (float) (padding * 1.2d), y2, Paint.Align.LEFT, t.count, 13.0f, paint);
            }
        }
    }

    /**
     * Points the block at its parent and period and flags it for refresh; the title becomes
     * "明日提示".
     */
    protected final void setSource(CBlock block, short mode) {
        parentBlock = block;
        period = mode;
        scrollOffset = 0;
        needsRefresh = true;
        titleName = "明日提示";
    }

    @Override
    public final void writeState(DataOutputStream out) {
        try {
            // Request body is the stock code as an int, then the period as a short; write errors
            // are swallowed.
            hasMessage = false;
            out.writeInt(goods.code);
            out.writeShort(period);
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean inheritFrom(CBlock renderer) {
        boolean result = false;
        // Only another CBlockTip that the base class accepts is copied. Its parent and period are
        // taken over, the scroll resets, and the source block rebuilds its own rows.
        if ((renderer instanceof CBlockTip) && super.inheritFrom(renderer)) {
            CBlockTip renderer2 = (CBlockTip) renderer;
            setSource(renderer2.parentBlock, renderer2.period);
            renderer2.onLoadData();
            result = true;
        }
        return result;
    }

    @Override
    public final boolean readResponse(DataInputStream in, RequestThread data) {
        try {
            int code = in.readInt();
            int period0 = in.readShort();
            // Replies for another stock or period leave the rows untouched, but they still reach
            // the refresh post at the end.
            if (code == goods.code && period0 == period) {
                short currentPeriod = period;
                int flag = in.readByte();
                // Bit 128 marks an error reply, followed by a return code and two strings. The
                // block is marked loaded and the request stopped, and a dismiss task is posted
                // instead of the refresh.
                if ((flag & 128) != 0) {
                    hasMessage = true;
                    short returnCode = in.readShort();
                    String errText = AppSettings.readString(in);
                    lastError = AppSettings.readString(in);
                    isLoaded = true;
                    data.stopped = true;
                    handler.post(new TipDismissTask(this, returnCode, errText));
                    return true;
                }
                // Bit 1 carries data: the name, then two sections, each read as an int time and a
                // text. A section whose time is 0 or below, or whose text is empty, is still read
                // but adds no rows.
                if ((flag & 1) != 0) {
                    goods.name = AppSettings.readString(in);
                    AppSettings.recordStockHistory(goods.code, goods.name);
                    // Old rows are cleared only inside this branch, so a reply without bit 1 keeps
                    // the previous rows.
                    items7.removeAllElements();
                    int time1 = in.readInt();
                    String time1Str = AppSettings.readString(in);
                    if (time1 > 0 && time1Str.length() > 0) {
                        String time1Display;
                        // Periods under 100 show two parts: 50612 gives 612, then "6/12". Minute
                        // periods show three parts: 1231045 gives "23/10:45". Every part after the
                        // first goes through padLeft with width 2.
                        if (currentPeriod < 100) {
                            time1Display = String.valueOf(time1 % 10000 / 100) + '/' + AppSettings.padLeft(time1 % 100, 2);
                        } else {
                            time1Display = String.valueOf(time1 % 1000000 / 10000) + '/' + AppSettings.padLeft(time1 % 10000 / 100, 2) + ':' + AppSettings.padLeft(time1 % 100, 2);
                        }
                        String peroidName = "日线";
                        if (period == 1) {
                            peroidName = "周线";
                        }
                        if (period == 2) {
                            peroidName = "月线";
                        }
                        if (period == 100) {
                            peroidName = "5分钟线";
                        }
                        if (period == 101) {
                            peroidName = "15分钟线";
                        }
                        if (period == 102) {
                            peroidName = "30分钟线";
                        }
                        if (period == 103) {
                            peroidName = "60分钟线";
                        }
                        // Header text joins the time, a full-width space, the period name and
                        // "提示".
                        String label = String.valueOf(time1Display) + "　" + peroidName + "提示";
                        // Coloring the header with ma5Color is what makes onDrawContent treat it
                        // as a header.
                        TipInfo tip0 = new TipInfo(this, AppSettings.ma5Color, label);
                        items7.addElement(tip0);
                        Vector tips0 = new Vector();
                        // Splits the section text into display lines, and each line is added as a
                        // flatColor body row after its header.
                        layoutLinesDefault(time1Str, tips0);
                        for (int i = 0; i < tips0.size(); i++) {
                            TipInfo tip = new TipInfo(this, AppSettings.flatColor, (String) tips0.elementAt(i));
                            items7.addElement(tip);
                        }
                    }
                    // The second section uses the first one's format and is appended after it.
                    int time2 = in.readInt();
                    String time2Str = AppSettings.readString(in);
                    if (time2 > 0 && time2Str.length() > 0) {
                        String time2Display;
                        if (currentPeriod < 100) {
                            time2Display = String.valueOf(time2 % 10000 / 100) + '/' + AppSettings.padLeft(time2 % 100, 2);
                        } else {
                            time2Display = String.valueOf(time2 % 1000000 / 10000) + '/' + AppSettings.padLeft(time2 % 10000 / 100, 2) + ':' + AppSettings.padLeft(time2 % 100, 2);
                        }
                        String peroidName2 = "日线";
                        if (period == 1) {
                            peroidName2 = "周线";
                        }
                        if (period == 2) {
                            peroidName2 = "月线";
                        }
                        if (period == 100) {
                            peroidName2 = "5分钟线";
                        }
                        if (period == 101) {
                            peroidName2 = "15分钟线";
                        }
                        if (period == 102) {
                            peroidName2 = "30分钟线";
                        }
                        if (period == 103) {
                            peroidName2 = "60分钟线";
                        }
                        String label2 = String.valueOf(time2Display) + "　" + peroidName2 + "提示";
                        TipInfo tip2 = new TipInfo(this, AppSettings.ma5Color, label2);
                        items7.addElement(tip2);
                        Vector tips1 = new Vector();
                        layoutLinesDefault(time2Str, tips1);
                        for (int i2 = 0; i2 < tips1.size(); i2++) {
                            TipInfo tip3 = new TipInfo(this, AppSettings.flatColor, (String) tips1.elementAt(i2));
                            items7.addElement(tip3);
                        }
                    }
                    // Only replies with bit 1 mark the block loaded and stop the request; a reply
                    // with neither bit leaves both as they were.
                    isLoaded = true;
                    data.stopped = true;
                }
            }
        } catch (Exception e) {
        }
        // Reached after a full parse, a mismatch or a caught read error, so the view refreshes
        // with whatever rows items7 holds.
        handler.post(new TipRefreshTask(this));
        return true;
    }

    @Override
    public final String getPageName() {
        // Appends the period to the base name, so each period has its own cache key; for example,
        // base "X" with period 2 becomes "X2".
        return String.valueOf(super.getPageName()) + ((int) period);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
