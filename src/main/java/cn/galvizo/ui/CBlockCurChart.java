/*
 * Draws an intraday minute chart for one quote inside a block view and keeps its data current.
 * readResponse decodes a bit-packed reply into ChartPointKey points held in the entries Vector,
 * merging repeated minutes in place, then calls computeRanges to derive the price levels and the
 * bar and flow scales; loadFromCache can fill the same fields from a stored CurChartResponse
 * instead. prepareDraw splits the view into a header rectangle and stacked price, bar and flow
 * bands, drawItems paints the grid, axis labels and header text, and onDrawContent draws the
 * series followed by the time axis and the selection box. chartMode and drawEnabled are read by
 * all of these methods and choose the layout and whether the flow band exists.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import cn.galvizo.AppSettings;
import cn.galvizo.BitStreamReader;
import cn.galvizo.BlockNavigator;
import cn.galvizo.CacheStore;
import cn.galvizo.CurChartResponse;
import cn.galvizo.MemoryCache;
import cn.galvizo.InfoItem;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Chart geometry lives in inherited fields: prepareDraw sets boundsRect, clipRect and the band
 * edges minPrice/maxPrice (price), minLong/maxLong (bars) and cachedMin/cachedMax (flow), and
 * every drawing method maps values into them. Smaller y is higher on screen, so minPrice is the
 * top edge of the price band.
 */
public class CBlockCurChart extends CBlockPic
{
    /**
     * Static one-element arrays shared by every instance: readResponse posts the flow refresh only
     * while retryCount[0] is below retryLimit[0], which is 1, and increments it when it does, so
     * across all charts at most one such refresh is posted; nothing in this class lowers the
     * count, and resetStatics has an empty body.
     */
    protected static int[] retryCount = new int[1];
    protected static int[] retryLimit = { 1 };
    /**
     * Layout selector read by nearly every method. Value 1 gives the compact style: an area fill
     * under the price, no average line, no bars or position bars, and solid rather than dashed
     * guide lines. setBlockData sets it to 2 and inheritFrom copies it from the source chart.
     */
    public int chartMode = 2;
    /**
     * When false, showLoading never opens the progress dialog, even when neither the cache nor a
     * reply has supplied data.
     */
    public boolean promptEnabled = true;
    /**
     * When true, prepareDraw reserves clipRect for header text above the plot and drawItems fills
     * it; when false the plot starts at the top padding.
     */
    protected boolean showHeader = false;
    /**
     * Points in arrival order, one per minute stamp held in code. readResponse replaces an element
     * indexOf reports as equal and appends the rest; onDataChanged and onDestroy empty it;
     * inheritFrom and loadFromCache replace the reference, so after inheritFrom two charts hold
     * the same Vector.
     */
    Vector entries = new Vector();
    /**
     * One bit read from each reply. When nonzero, each point's volume is decoded as a signed
     * position value that onDrawContent draws as a bar around the middle of the price band;
     * drawOverlay adds its row only when the value is exactly 1.
     */
    private byte hasPosition = 0;
    /**
     * Set only in the showHeader layouts of prepareDraw, with its left edge at paddingLeft+width
     * and its right edge one less; boundsRect then ends at bottomRect.left-1. Example: padding 0
     * and width 480 give left 480, right 479 and a plot right edge of 479.
     */
    protected Rect bottomRect = new Rect();
    protected int gridStep = 1;

    /**
     * drawTimeAxis draws nothing while this is true; showTimeLabels clears it.
     */
    private boolean timeLabelsHidden = false;
    // The block's paint and quote under this chart's names; goods follows stockInfo in onDataChanged.
    protected Paint drawPaint = paint;
    protected StockInfo goods = stockInfo;
    /**
     * Mirrors flag bit 0x40 of the last reply; when set, the stream holds no flow section and
     * readResponse may post one refresh instead of decoding it.
     */
    private boolean noFlowData = false;
    /**
     * Set by onKeyDown when the action key arrives in chartMode 1.
     */
    private boolean keyHandled = false;
    /**
     * Optional view that onKeyDown clicks for the action key while drawEnabled is true; while it
     * is null and drawEnabled is false the key is consumed with no action.
     */
    protected View switchButton = null;

    /**
     * Both constructors point the block at the MemoryCache singleton after the superclass is
     * built, so every chart reads and writes the same cache object.
     */
    public CBlockCurChart(Context context)
    {
        super(context);
        setDataSource(MemoryCache.getInstance());
    }

    /**
     * Constructor used with layout attributes; same data source as the one above.
     */
    public CBlockCurChart(Context context, AttributeSet set)
    {
        super(context, set);
        setDataSource(MemoryCache.getInstance());
    }

    protected static void resetStatics()
    {
    }

    /**
     * Recomputes the axis scales from preClose, the quote's high and low and every entry: price
     * levels from the largest distance of an accepted price from preClose, the bar axis from the
     * largest bar value, and the flow scales from the largest absolute amount and extra values. It
     * also resets minValue, maxValue and lastIndex, which is why drawItems calls it at the start
     * of each paint and readResponse after each merge.
     */
    private void computeRanges()
    {
        long l = 0L;
        int i = stockInfo.preClose;
        int l1 = stockInfo.high;
        int m = stockInfo.low;
        long l2 = 0L;
        long l3 = 0L;
        long l4 = 0L;
        long l5 = 0L;
        int size = entries.size();
        int i1 = m;
        int i2 = l1;

        // One pass gathers all extremes: l is the largest bar value, i2/i1 the highest/lowest
        // price, l2/l3 the largest |amount| and lowest amount, l4/l5 the same for the four extra
        // series pooled together.
        for (int i3 = 0; i3 < size; i3++)
        {
            ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(i3);

            // The first point seeds the maximum; later points replace it only when larger.
            if (i3 == 0 || l < chartpointkey.time)
                l = chartpointkey.time;

            // Outside mode 1 the price scale follows the high field, drawn as the orange line; in
            // mode 1, where that line is not drawn, it follows open, the plotted price.
            if (chartMode != 1)
            {
                // Only values between one fifth of the low and five times the high can widen the
                // range, so a stray value cannot flatten the chart. Example: low 1000 and high
                // 1100 accept 200 to 5500; a point at 6000 is ignored.
                if (chartpointkey.high >= m / 5 && chartpointkey.high <= l1 * 5)
                {
                    if (i2 < chartpointkey.high)
                        i2 = chartpointkey.high;

                    if (i1 > chartpointkey.high)
                        i1 = chartpointkey.high;
                }
            }
            else if (chartpointkey.open >= m / 5 && chartpointkey.open <= l1 * 5)
            {
                if (i2 < chartpointkey.open)
                    i2 = chartpointkey.open;

                if (i1 > chartpointkey.open)
                    i1 = chartpointkey.open;
            }

            // l2 is the largest magnitude of amount and l3 the most negative amount; l3 starts at
            // 0, so it stays 0 when no amount is negative.
            if (l2 < AppSettings.absValue(chartpointkey.amount))
                l2 = AppSettings.absValue(chartpointkey.amount);

            if (l3 > chartpointkey.amount)
                l3 = chartpointkey.amount;

            // The four extra series share one magnitude l4 and one minimum l5, so the flow band
            // draws them against a common scale.
            if (l4 < AppSettings.absValue(chartpointkey.extra[0]))
                l4 = AppSettings.absValue(chartpointkey.extra[0]);

            if (l5 > chartpointkey.extra[0])
                l5 = chartpointkey.extra[0];

            if (l4 < AppSettings.absValue(chartpointkey.extra[1]))
                l4 = AppSettings.absValue(chartpointkey.extra[1]);

            if (l5 > chartpointkey.extra[1])
                l5 = chartpointkey.extra[1];

            if (l4 < AppSettings.absValue(chartpointkey.extra[2]))
                l4 = AppSettings.absValue(chartpointkey.extra[2]);

            if (l5 > chartpointkey.extra[2])
                l5 = chartpointkey.extra[2];

            if (l4 < AppSettings.absValue(chartpointkey.extra[3]))
                l4 = AppSettings.absValue(chartpointkey.extra[3]);

            if (l5 > chartpointkey.extra[3])
                l5 = chartpointkey.extra[3];
        }

        // half-height of the price axis, symmetric around the previous close
        int i3 = i2 - i;

        // The half-height is the larger of the distance from preClose up to the highest price and
        // down to the lowest, which keeps preClose on the middle line.
        if (i3 < i - i1)
            i3 = i - i1;

        // A floor of 20 price units keeps a quiet quote from being stretched, and odd half-heights
        // are made even. Example: preClose 1000, highest 1013, lowest 992 gives 13, floored to 20,
        // so levels 1020 and 980; highest 1035 gives 35, raised to 36, so levels 1036 and 964.
        if (i3 < 20)
            i3 = 20;
        else if (i3 % 2 != 0)
            i3++;

        // Top and bottom of the price axis, preClose plus and minus the half-height; drawItems
        // labels levelValues[0] at the top and levelValues[4] at the bottom.
        setLevels(i + i3, i - i3);
        // The bar axis runs from 0 to the largest bar value, raised to at least 2 so an empty or
        // all-zero list still gets a nonzero span.
        setBaseRange(l < 2L ? 2L : l, 0L);
        // onDrawContent uses savedRange[0] and savedDisplayRange[0] as the full-scale magnitudes
        // of the flow line and the extra series, checking each for 0 before dividing; drawItems
        // prints savedDisplayRange[0..2] as the flow band labels.
        savedRange = splitRange(l2, l3);
        savedDisplayRange = splitRange(l4, l5);

        if (getStockActivity().getScreenOrientation() != 1)
        {
            int mode = chartMode;
        }

        // minValue is the plot's left edge after room for the axis labels and maxValue its right
        // edge; drawItems shifts minValue in mode 1, and resetting it here keeps that shift from
        // piling up across paints. goods.time is read as HHMMSS elsewhere (hours are time/10000),
        // so /100 gives the HHMM form of entry codes: 143015 becomes 1430.
        minValue = measureLabelWidth();
        maxValue = boundsRect.right;
        lastIndex = goods.time / 100;
    }

    /**
     * Header text for the case drawItems hands off here: showHeader set and screen orientation
     * other than 1. Outside mode 1 it lays out name and code, the large price with change and
     * percent, and three columns of label/value rows; in mode 1 it stacks values centred in
     * clipRect. Both layouts describe the last entry, not the selected one.
     */
    private void drawInfoPanel(Canvas canvas)
    {
        if (chartMode != 1)
        {
            textLeft = 0;
            Rect rect = clipRect;
            // Column unit: the header width divided by 4.5. Rows sit at fixed multiples of it:
            // labels at 2.5f, 4f and 5.5f-10, values at 3f, 5f+10 and 6.5f.
            float f = rect.left + rect.width() / 4.5F;

            if (chartMode == 1)
                f = rect.left + rect.width() / 2;

            float f1 = rect.top + AppSettings.columnCount;
            float f2 = 80.0F;
            CellPainter cellpainter = new CellPainter(drawPaint);
            float f3 = 0.0F;
            float f4 = 0.0F;

            // Name and code take the left part of the header: f3 is the first baseline and f4 the
            // second, each offset by a third of what lowLimit leaves after two text ascents, and
            // f2, the end of the name plus 20, is where the price goes next to it.
            if (goods != null)
            {
                applyTextSize(drawPaint, 22.0F);
                float f5 = f1 - drawPaint.ascent();
                f3 = (lowLimit + 2.0F * drawPaint.ascent()) / 3.0F + f5;
                drawPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(goods.name, textLeft + 10, f3, drawPaint);
                float f6 = textLeft + 20;
                f2 = drawPaint.measureText(goods.name) + f6;
                cellpainter.market = goods.code;
                cellpainter.type = -2;
                cellpainter.value = goods.code;
                drawPaint.setColor(AppSettings.ma5Color);
                f4 = f3 - drawPaint.ascent() + (lowLimit + 2.0F * drawPaint.ascent()) / 3.0F;
                cellpainter.draw(canvas, textLeft + 10, f4, Paint.Align.LEFT);
            }

            float f5 = clipRect.top + AppSettings.columnCount;
            // Row gap: header height minus four text heights and the top margin, split four ways;
            // ascent() is negative, hence the double minus.
            float f6 = (rect.height() - -drawPaint.ascent() * 4.0F - AppSettings.columnCount) / 4.0F;

            if (chartMode == 1)
            {
                applyTextSize(drawPaint, AppSettings.lineHeight * 2);
                drawPaint.setAntiAlias(true);
                drawPaint.setTextAlign(Paint.Align.CENTER);
                drawPaint.setColor(AppSettings.flatColor);
                drawPaint.setTypeface(Typeface.DEFAULT_BOLD);

                if (goods.code == 1)
                    canvas.drawText("\u6caa", f / 2.0F, f5 + f6 + rect.height() / 2, drawPaint);
                else if (goods.code == 1399001 || goods.code == 399001)
                    canvas.drawText("\u6df1", f / 2.0F, f5 + f6 + rect.height() / 2, drawPaint);
            }

            drawPaint.setTypeface(Typeface.defaultFromStyle(0));
            drawPaint.setAntiAlias(true);
            applyTextSize(drawPaint, 13.0F);

            if (drawEnabled)
                f6 = (rect.height() - -drawPaint.ascent() * 4.0F - AppSettings.columnCount) / 4.0F;

            int size = this.entries.size();

            // Needs at least one entry and a selectedIndex no greater than the count; otherwise
            // only the name and code appear.
            if (size > 0 && selectedIndex <= size)
            {
                ChartPointKey chartpointkey = null;

                // Both branches take the last element, so the panel shows the newest minute
                // whatever selectedIndex holds.
                if (selectedIndex >= scrollStart && selectedIndex < size)
                {
                    Vector entries = this.entries;
                    size--;
                    chartpointkey = (ChartPointKey) entries.elementAt(size);
                }
                else if (size > 0)
                {
                    Vector entries = this.entries;
                    size--;
                    chartpointkey = (ChartPointKey) entries.elementAt(size);
                }

                cellpainter.fontSize = 13;
                applyTextSize(drawPaint, cellpainter.fontSize);
                cellpainter.market = goods.code;
                cellpainter.type = 0;
                cellpainter.threshold = stockInfo.preClose;

                // A point whose high is 0 or below counts as having no price yet: a blank
                // ChartPointKey is shown and threshold becomes 0, which sends the percent below to
                // its zero branch instead of dividing by zero.
                if (chartpointkey.high <= 0)
                {
                    chartpointkey = new ChartPointKey(this);
                    cellpainter.threshold = 0;
                }

                // Price in a 23-pixel bold face; f7 keeps that text height for rows placed under
                // it in mode 1.
                cellpainter.type = 2;
                cellpainter.value = chartpointkey.open;
                cellpainter.fontSize = 23;
                applyTextSize(drawPaint, cellpainter.fontSize);
                drawPaint.setTypeface(Typeface.defaultFromStyle(1));
                float f7 = -drawPaint.ascent();

                if (chartMode != 1)
                    cellpainter.draw(canvas, f2, f3, Paint.Align.LEFT);
                else
                    cellpainter.draw(canvas, f - 10.0F, f5 - drawPaint.ascent(), Paint.Align.CENTER);

                drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                cellpainter.type = 41;
                // Type 41 shows the absolute change from preClose, or from 0 when threshold was
                // cleared above.
                cellpainter.value = chartpointkey.open - cellpainter.threshold;
                cellpainter.fontSize = 13;
                float f8 = 0.0F;

                if (chartMode != 1)
                {
                    cellpainter.draw(canvas, f2, f4, Paint.Align.LEFT);
                    f8 = drawPaint.measureText(cellpainter.getText());
                }
                else
                {
                    cellpainter.draw(canvas, f - 20.0F, f7 + f5 + highLimit + 5.0F, Paint.Align.RIGHT);
                }

                cellpainter.type = 42;

                // Percent change as ratio times 10000, rounded half away from zero: the difference
                // is scaled by 100000, pushed 5 away from zero and divided by 10. Example: open
                // 1023 on preClose 1000 gives 2300+5, then 230; a rise of 2 on 3000 gives 66+5=71,
                // then 7, where plain truncation would give 6; a fall of 2 gives -7.
                if (cellpainter.threshold > 0)
                {
                    if (chartpointkey.open - cellpainter.threshold > 0)
                        cellpainter.value = (int) (100000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold + 5L) / 10;
                    else if (chartpointkey.open - cellpainter.threshold < 0)
                        cellpainter.value = (int) (100000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold - 5L) / 10;
                    else
                        cellpainter.value = (int) (10000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold);
                }
                else
                {
                    cellpainter.value = 0L;
                }

                // Outside mode 1 the percent follows the change on the same line, f8 (the change's
                // text width) plus 10 pixels further right.
                if (chartMode != 1)
                    cellpainter.draw(canvas, f8 + f2 + 10.0F, f4, Paint.Align.LEFT);
                else
                    cellpainter.draw(canvas, f - 10.0F, f5 + f7 + highLimit + 5.0F, Paint.Align.LEFT);

                // x of the first label column: 2.5f outside mode 1, 1.25f-10 in mode 1.
                float f9;

                if (chartMode != 1)
                    f9 = 2.0F * f + f / 2.0F;
                else
                    f9 = 5.0F * f / 4.0F - 10.0F;

                float f10 = f5 - drawPaint.ascent();

                if (chartMode == 1)
                    f10 = f5 - drawPaint.ascent() + f6;

                cellpainter.type = 5;
                cellpainter.value = chartpointkey.time;
                // Label then value; type 5 formats both this row, the point's bar value, and the
                // next row, the quote's total volume.
                AppSettings.drawAlignedText(canvas, "\u6210\u4ea4: ", f9, f10, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);

                if (chartMode != 1)
                    cellpainter.draw(canvas, 3.0F * f, f10, Paint.Align.LEFT);
                else
                    cellpainter.draw(canvas, f, f10, Paint.Align.RIGHT);

                float f11 = f10 - drawPaint.ascent() + f6;
                cellpainter.type = 5;
                AppSettings.drawAlignedText(canvas, "\u603b\u624b: ", f9, f11, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                cellpainter.value = goods.volume.toLong();

                if (chartMode != 1)
                    cellpainter.draw(canvas, 3.0F * f, f11, Paint.Align.LEFT);
                else
                    cellpainter.draw(canvas, 3.0F * f, f11, Paint.Align.RIGHT);

                float f12 = f11 - drawPaint.ascent() + f6;
                cellpainter.type = 91;
                AppSettings.drawAlignedText(canvas, "\u6362\u624b: ", f9, f12, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                // The value comes from goods.getValue with the painter's current type, so format
                // and field stay paired.
                cellpainter.value = goods.getValue(cellpainter.type);

                if (chartMode != 1)
                    cellpainter.draw(canvas, 3.0F * f, f12, Paint.Align.LEFT);
                else
                    cellpainter.draw(canvas, 3.0F * f, f12, Paint.Align.RIGHT);

                // With drawEnabled a fourth row shows the point's flow (amount) and the quote's
                // clock: goods.time 143015 prints as 14:30.
                if (drawEnabled)
                {
                    float f13 = f12 - drawPaint.ascent() + f6;
                    AppSettings.drawAlignedText(canvas, "\u8d44\u91d1\u51c0\u6d41:", f9, f13, Paint.Align.LEFT, AppSettings.highlightColor, -1.0F, drawPaint);
                    cellpainter.type = -105;
                    cellpainter.value = chartpointkey.amount;
                    cellpainter.draw(canvas, 3.0F * f + f / 2.0F, f13, Paint.Align.LEFT);
                    AppSettings.drawAlignedText(canvas, "\u65f6\u95f4: ", 5.0F * f + f / 2.0F - 10.0F, f13, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    AppSettings.drawAlignedText(canvas, new StringBuilder(String.valueOf(String.valueOf(goods.time / 10000))).append(':').append(AppSettings.padLeft(goods.time % 10000 / 100, 2)).toString(), f / 2.0F + 6.0F * f, f13, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                }

                // Second column: the point's high (the orange line), then quote fields 6 and 0,
                // right-aligned at 5f+10.
                if (chartMode != 1)
                {
                    float f13 = f * 4.0F;
                    float f14 = f5 - drawPaint.ascent();
                    cellpainter.type = 39;
                    AppSettings.drawAlignedText(canvas, "\u5747\u4ef7: ", f13, f14, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.value = chartpointkey.high;
                    cellpainter.draw(canvas, 5.0F * f + 10.0F, f14, Paint.Align.RIGHT);
                    float f15 = f14 - drawPaint.ascent() + f6;
                    AppSettings.drawAlignedText(canvas, "\u91d1\u989d: ", f13, f15, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.type = 6;
                    cellpainter.value = goods.getValue(cellpainter.type);
                    cellpainter.draw(canvas, 5.0F * f + 10.0F, f15, Paint.Align.RIGHT);
                    float f16 = f15 - drawPaint.ascent() + f6;
                    AppSettings.drawAlignedText(canvas, "\u6628\u6536: ", f13, f16, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.type = 0;
                    cellpainter.value = goods.getValue(cellpainter.type);
                    cellpainter.draw(canvas, 5.0F * f + 10.0F, f16, Paint.Align.RIGHT);
                }

                // Third column: quote fields 1, 3 and 4, right-aligned at 6.5f.
                if (chartMode != 1)
                {
                    float f13 = 5.0F * f + f / 2.0F - 10.0F;
                    float f14 = f5 - drawPaint.ascent();
                    cellpainter.type = 1;
                    AppSettings.drawAlignedText(canvas, "\u5f00\u76d8: ", f13, f14, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.value = goods.getValue(cellpainter.type);
                    cellpainter.draw(canvas, 6.0F * f + f / 2.0F, f14, Paint.Align.RIGHT);
                    float f15 = f14 - drawPaint.ascent() + f6;
                    cellpainter.type = 3;
                    AppSettings.drawAlignedText(canvas, "\u6700\u9ad8: ", f13, f15, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.value = goods.getValue(cellpainter.type);
                    cellpainter.draw(canvas, 6.0F * f + f / 2.0F, f15, Paint.Align.RIGHT);
                    float f16 = f15 - drawPaint.ascent() + f6;
                    cellpainter.type = 4;
                    AppSettings.drawAlignedText(canvas, "\u6700\u4f4e: ", f13, f16, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.value = goods.getValue(cellpainter.type);
                    cellpainter.draw(canvas, 6.0F * f + f / 2.0F, f16, Paint.Align.RIGHT);
                }
            }
        }
        else
        {
            // Mode 1 header: values centred horizontally in clipRect and stacked top to bottom.
            drawPaint.setAntiAlias(true);
            applyTextSize(drawPaint, 13.0F);
            Rect rect = clipRect;
            float f = rect.top + AppSettings.columnCount;

            // For the specific codes tested, a large bold glyph is drawn at the top and f moves
            // below it; other codes start the rows at the top margin.
            if (chartMode == 1)
            {
                applyTextSize(drawPaint, AppSettings.lineHeight * 2);
                drawPaint.setAntiAlias(true);
                drawPaint.setTextAlign(Paint.Align.CENTER);
                drawPaint.setColor(AppSettings.flatColor);
                drawPaint.setTypeface(Typeface.DEFAULT_BOLD);

                if (goods.code == 1)
                    canvas.drawText("\u6caa", rect.left + rect.width() / 2, f - drawPaint.ascent(), drawPaint);
                else if (goods.code == 1399001 || goods.code == 399001)
                    canvas.drawText("\u6df1", rect.left + rect.width() / 2, f - drawPaint.ascent(), drawPaint);

                f = f - drawPaint.ascent() + 10.0F;
            }

            drawPaint.setTypeface(Typeface.defaultFromStyle(0));
            drawPaint.setAntiAlias(true);
            applyTextSize(drawPaint, AppSettings.lineHeight);
            int size = this.entries.size();

            // Same guard and same last-element choice as the branch above.
            if (size > 0 && selectedIndex <= size)
            {
                ChartPointKey chartpointkey = null;

                if (selectedIndex >= scrollStart && selectedIndex < size)
                {
                    Vector entries = this.entries;
                    size--;
                    chartpointkey = (ChartPointKey) entries.elementAt(size);
                }
                else if (size > 0)
                {
                    Vector entries = this.entries;
                    size--;
                    chartpointkey = (ChartPointKey) entries.elementAt(size);
                }

                CellPainter cellpainter = new CellPainter(drawPaint);
                applyTextSize(drawPaint, cellpainter.fontSize);
                cellpainter.market = goods.code;
                cellpainter.type = 0;
                cellpainter.threshold = stockInfo.preClose;

                if (chartpointkey.high <= 0)
                {
                    chartpointkey = new ChartPointKey(this);
                    cellpainter.threshold = 0;
                }

                if (chartMode != 1 && goods != null)
                {
                    float f1 = f - drawPaint.ascent();
                    drawPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(goods.name, textLeft + drawPaint.measureText(goods.name), f1, drawPaint);
                    cellpainter.market = goods.code;
                    cellpainter.type = -2;
                    cellpainter.value = goods.code;
                    cellpainter.draw(canvas, textLeft, 0.0F, Paint.Align.LEFT);
                    drawPaint.setTextAlign(Paint.Align.LEFT);
                    drawPaint.setColor(AppSettings.ma5Color);
                    canvas.drawText(cellpainter.getText(), textLeft + drawPaint.measureText(goods.name), f1, drawPaint);
                    f = 10.0F + f1;
                }

                cellpainter.fontSize = 13;
                cellpainter.type = 2;
                cellpainter.value = chartpointkey.open;
                cellpainter.fontSize = 23;
                applyTextSize(drawPaint, cellpainter.fontSize);
                drawPaint.setTypeface(Typeface.defaultFromStyle(1));
                float f1 = -drawPaint.ascent();
                // Price centred horizontally; f1 keeps its height so the row spacing below
                // accounts for it.
                cellpainter.draw(canvas, rect.left + rect.width() / 2, f - drawPaint.ascent(), Paint.Align.CENTER);
                cellpainter.fontSize = 13;
                applyTextSize(drawPaint, cellpainter.fontSize);
                cellpainter.market = goods.code;
                cellpainter.type = 0;
                cellpainter.threshold = stockInfo.preClose;
                // Row gap: what is left after the price and five text rows (six with the flow
                // row), split into six (seven) equal spaces.
                float f2 = (rect.height() - f1 - -drawPaint.ascent() * 5.0F - AppSettings.columnCount) / 6.0F;

                if (drawEnabled)
                    f2 = (rect.height() - f1 - -drawPaint.ascent() * 6.0F - AppSettings.columnCount) / 7.0F;

                float f3 = f1 + f + f2 - drawPaint.ascent();
                drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                cellpainter.type = 41;
                cellpainter.value = chartpointkey.open - cellpainter.threshold;
                cellpainter.fontSize = 13;
                // The change ends 10 pixels left of centre and the percent starts 5 pixels right
                // of it, so the pair straddles the middle.
                cellpainter.draw(canvas, rect.left + rect.width() / 2 - 10, f3, Paint.Align.RIGHT);
                cellpainter.type = 42;

                if (cellpainter.threshold > 0)
                {
                    if (chartpointkey.open - cellpainter.threshold > 0)
                        cellpainter.value = (int) (100000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold + 5L) / 10;
                    else if (chartpointkey.open - cellpainter.threshold < 0)
                        cellpainter.value = (int) (100000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold - 5L) / 10;
                    else
                        cellpainter.value = (int) (10000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold);
                }
                else
                {
                    cellpainter.value = 0L;
                }

                cellpainter.draw(canvas, rect.left + rect.width() / 2 + 5, f3, Paint.Align.LEFT);

                if (chartMode == 0 || chartMode == 1 || chartMode == 2)
                {
                    // Labels end at centre-10 and their values start 5 pixels past that, forming
                    // two aligned columns.
                    float f4 = rect.left + rect.width() / 2 - 10;
                    float f5 = f3 - drawPaint.ascent() + f2;
                    cellpainter.type = 5;
                    cellpainter.value = chartpointkey.time;
                    AppSettings.drawAlignedText(canvas, "\u6210\u4ea4:", f4, f5, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.draw(canvas, 5.0F + f4, f5, Paint.Align.LEFT);
                    float f6 = f5 - drawPaint.ascent() + f2;
                    cellpainter.type = 5;
                    AppSettings.drawAlignedText(canvas, "\u603b\u624b:", f4, f6, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter.value = goods.volume.toLong();
                    cellpainter.draw(canvas, 5.0F + f4, f6, Paint.Align.LEFT);

                    if (chartMode != 1)
                    {
                        float f7 = f6 - drawPaint.ascent() + f2;
                        cellpainter.type = 39;
                        AppSettings.drawAlignedText(canvas, "\u5747\u4ef7:", f4, f7, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter.value = chartpointkey.high;
                        cellpainter.draw(canvas, 5.0F + f4, f7, Paint.Align.LEFT);
                        f6 = f7 - drawPaint.ascent() + f2;
                        AppSettings.drawAlignedText(canvas, "\u65f6\u95f4:", f4, f6, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        // code % 10000 keeps the last four digits before formatting, so code 1430
                        // prints as 14:30.
                        AppSettings.drawAlignedText(canvas, getLabel(chartpointkey.code % 10000), f4 + 5.0F, f6, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    }

                    if (drawEnabled)
                    {
                        float f7 = f6 - drawPaint.ascent() + f2;
                        AppSettings.drawAlignedText(canvas, "\u51c0\u6d41:", f4, f7, Paint.Align.RIGHT, AppSettings.highlightColor, -1.0F, drawPaint);
                        cellpainter.type = -105;
                        cellpainter.value = chartpointkey.amount;
                        cellpainter.draw(canvas, 5.0F + f4, f7, Paint.Align.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Time labels under the plot at baseline maxOffset-1-ascent; each middle label sits at the
     * share of trading minutes that come before it, so labels line up with the points.
     */
    private void drawTimeAxis(Canvas canvas)
    {
        int i = 0;

        if (!timeLabelsHidden)
        {
            applyTextSize(drawPaint, 13.0F);
            drawPaint.setColor(AppSettings.yellowColor);

            if (chartMode == 1)
                drawPaint.setColor(AppSettings.flatColor);

            drawPaint.setAntiAlias(true);
            drawPaint.setTextAlign(Paint.Align.CENTER);
            // f, the horizontal midpoint, is where the break label goes when both sessions have
            // the same length.
            float f = (minValue + maxValue) / 2.0F;
            float f1 = maxOffset - 1.0F - drawPaint.ascent();
            boolean flag = StockInfo.isHongKong((long) goods.code);
            boolean flag1 = StockInfo.isFutures((long) goods.code);
            float[] fs;
            String[] ss;

            if (flag)
            {
                // Three layouts picked by hkSession, each break placed at the morning's share of
                // the day: 9:30-12:00 plus 13:30-16:00 is 150+150 minutes, the middle; 9:30-12:00
                // plus 13:00-16:00 is 150 of 330, 5/11 across; 10:00-12:30 plus 14:30-16:00 is 150
                // of 240, 5/8 across.
                if (StockInfo.hkSession == 1)
                {
                    fs = new float[] { minValue, f, maxValue };
                    ss = new String[] { "9:30", "12:00 13:30", "16:00" };
                }
                else if (StockInfo.hkSession == 2)
                {
                    fs = new float[] { minValue, 6.0F * minValue / 11.0F + 5.0F * maxValue / 11.0F, maxValue };
                    ss = new String[] { "9:30", "12:00 13:00", "16:00" };
                }
                else
                {
                    fs = new float[] { minValue, minValue * 3.0F / 8.0F + 5.0F * maxValue / 8.0F, maxValue };
                    ss = new String[] { "10:00", "12:30 14:30", "16:00" };
                }
            }
            else if (!flag1)
            {
                // Default layout: 9:30-11:30 and 13:00-15:00 are 120 minutes each, so 10:30 and
                // 14:00 fall at one and three quarters of the width.
                fs = new float[] { minValue, (minValue * 3.0F + maxValue) / 4.0F, f, (minValue + maxValue * 3.0F) / 4.0F, maxValue };
                ss = new String[] { "9:30", "10:30", "11:30 13:00", "14:00", "15:00" };
                // Total width of the five labels; if it exceeds the plot width, or in mode 1,
                // three labels replace them.
                float f2 = 0.0F;

                for (int j = 0; j < ss.length; j++)
                    f2 += drawPaint.measureText(ss[j]);

                // fall back to three labels when five do not fit
                if (chartMode == 1 || f2 > width - minValue)
                {
                    fs = new float[] { minValue, f, maxValue };
                    ss = new String[] { "9:30", "11:30 13:00", "15:00" };
                }
            }
            else
            {
                // Remaining branch, codes isFutures accepts: 9:15-11:30 and 13:00-15:15 are 135
                // minutes each, so the break label sits in the middle.
                fs = new float[] { minValue, f, maxValue };
                ss = new String[] { "9:15", "11:30 13:00", "15:15" };
            }

            int length = fs.length;

            // The first label is left-aligned and the last right-aligned so neither spills past
            // the plot edges; the rest are centred on their positions.
            for (; i < length; i++)
            {
                if (ss[i] != null)
                {
                    if (i == 0)
                    {
                        drawPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(ss[i], fs[i], f1, drawPaint);
                    }
                    else if (i == length - 1)
                    {
                        drawPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(ss[i], fs[i], f1, drawPaint);
                    }
                    else
                    {
                        drawPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(ss[i], fs[i], f1, drawPaint);
                    }
                }
            }
        }
    }

    @Override
    public final boolean initMenuBar()
    {
        return super.initMenuBar();
    }

    @Override
    public final int getPageType()
    {
        return 28;
    }

    @Override
    public final short getLoginType()
    {
        return AppSettings.isSubscribed ? (short) 21305 : (short) 0;
    }

    /**
     * goods is realigned with stockInfo before the superclass runs, then the previous quote's
     * points and position flag are dropped so they cannot mix with the next reply. setBlockData,
     * and through it inheritFrom, reach this too.
     */
    @Override
    protected final void onDataChanged()
    {
        goods = stockInfo;
        super.onDataChanged();

        if (entries != null)
            entries.removeAllElements();

        hasPosition = 0;
    }

    @Override
    public final int getLayoutId()
    {
        return 3;
    }

    /**
     * Formats an HHMM integer as H:MM with minutes padded to two digits: 930 gives 9:30 and 1305
     * gives 13:05.
     */
    @Override
    protected final String getLabel(int i)
    {
        return new StringBuilder(String.valueOf(String.valueOf(i / 100))).append(':').append(AppSettings.padLeft(i % 100, 2)).toString();
    }

    /**
     * Tries the cache first so a stored chart shows at once. A request starts outside trading
     * time, during trading time when the cache was not usable, or when the cached copy is from
     * outside trading time; during trading time a usable cache taken in trading time is shown with
     * no request here. The progress dialog appears only when nothing is loaded, prompts are on and
     * the cache missed.
     */
    @Override
    public final void showLoading()
    {
        boolean flag = loadFromCache();
        titleName = "\u8d70\u52bf";

        if (isNotTradeTime(currentStamp) || isTradeTime(currentStamp) && !flag || isNotTradeTime(cacheTime))
            startRequest();

        if (!isLoaded && promptEnabled && !flag)
        {
            if (progressDialog == null)
                createProgressDialog();

            if (progressDialog != null)
            {
                progressDialog.setMessage(loadingMessage);
                progressDialog.show();
            }
        }
    }

    /**
     * Draws the series one entry per x slot, carrying the previous point between iterations: f1/f
     * for the price line, f2 the average, f3 the flow line, fs[] the four extra lines, i the
     * previous price and f4 the previous x. The loop stops early when goods is null or its
     * lastPrice is negative.
     */
    @Override
    protected final void onDrawContent(Canvas canvas)
    {
        super.onDrawContent(canvas);
        drawPaint.setStyle(Paint.Style.STROKE);
        float f = 0.0F;
        float f1 = 0.0F;
        float f2 = 0.0F;
        float f3 = 0.0F;
        float[] fs = new float[4];
        int i = 0;
        // The mode 1 gradient runs from the top price level's y down to the bottom of the price
        // band; with no levels it starts at maxPrice.
        float gradientTop = this.maxPrice;

        if (levelValues.length > 0)
            gradientTop = levelToPos(levelValues[0]);

        int size = entries.size();
        drawPaint.setAntiAlias(false);
        // Anti-aliased 2.5-pixel paint for the flow line, reused for every point.
        Paint paint = new Paint(1);
        paint.setStrokeWidth(2.5F);
        int j = 0;
        float f4 = 0.0F;

        while (j < size && goods != null && goods.lastPrice >= 0)
        {
            float x = indexToValue(j);

            // The first segment starts at its own x, so it has zero length.
            if (j == 0)
                f4 = x;

            ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(j);

            // Position bars hang from the band's midline: volume is read on a scale of -10000 to
            // 10000, where 10000 reaches minPrice (top) and -10000 maxPrice. Example: minPrice 10,
            // maxPrice 210, volume 5000 gives (10*15000+210*5000)/20000 = 60, halfway between the
            // midline 110 and the top.
            if (hasPosition != 0 && chartpointkey.volume != 0 && chartMode != 1)
            {
                if (chartpointkey.volume >= 0)
                    drawPaint.setColor(AppSettings.boardBgColor);
                else
                    drawPaint.setColor(AppSettings.lineColor);

                int k = chartpointkey.volume;
                float f5 = (int) (((long) minPrice * (k + 10000) + (long) this.maxPrice * (10000 - k)) / 20000L);
                canvas.drawLine(x, (minPrice + this.maxPrice) / 2.0F, x, f5, drawPaint);
            }

            float avgY;

            // Average line from the previous point's y to this one; at j == 0 it starts from its
            // own y, since f2 holds nothing yet.
            if (chartMode != 1)
            {
                drawPaint.setColor(AppSettings.orangeColor);
                avgY = levelToPos(chartpointkey.high);
                canvas.drawLine(f4, j == 0 ? avgY : f2, x, avgY, drawPaint);
            }
            else
            {
                // Mode 1 draws no average line and leaves f2 as it was.
                avgY = f2;
            }

            drawPaint.setColor(AppSettings.whiteColor);
            float y = levelToPos(chartpointkey.open);

            // Price line outside mode 1, with a new Paint each point.
            if (chartMode != 1)
            {
                Paint paint1 = new Paint(1);
                paint1.setAntiAlias(true);

                if (chartMode == 1)
                {
                    paint1.setColor(AppSettings.yellowColor);
                    paint1.setStrokeWidth(2.0F);
                }
                else
                {
                    paint1.setColor(AppSettings.flatColor);
                }

                paint1.setAntiAlias(false);

                // The first point has no predecessor, so its segment starts at itself.
                if (j == 0)
                {
                    f1 = x;
                    f = y;
                }

                canvas.drawLine(f1, f, x, y, paint1);
                paint1.setAntiAlias(true);
                f1 = x;
                f = y;
            }

            // Mode 1 fills a column from the previous x to this x, from the price down to the plot
            // bottom, with the vertical gradient; adjacent columns together form the area under
            // the price.
            if (chartMode == 1)
            {
                float[] fs1 = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
                int[] is = { -369072755, -369072755, -369072755, -2013182866, 124921941 };
                Paint paint1 = new Paint();
                float bottom = this.maxOffset;
                float gradientBottom = this.maxPrice;
                paint1.setShader(new LinearGradient(0.0F, gradientTop, 0.0F, gradientBottom, is, null, Shader.TileMode.CLAMP));
                canvas.drawRect(f4, y, x, bottom, paint1);
            }

            // Bars in the lower band for positive bar values outside mode 1; the colour compares
            // this price with the previous one, and for the first point with levelValues[2], the
            // middle level, so rising and falling minutes differ.
            if (chartpointkey.time > 0L && chartMode != 1)
            {
                int k = j == 0 ? levelValues[2] : i;

                if (chartpointkey.open >= k)
                    drawPaint.setColor(AppSettings.boardBgColor);
                else
                    drawPaint.setColor(AppSettings.lineColor);

                y = longToPos(chartpointkey.time);
                canvas.drawLine(x, maxLong, x, y, drawPaint);
            }

            // Kept for the next point's bar colour.
            i = chartpointkey.open;

            // Flow line, drawn inside the price band: its offset from the band middle is half the
            // band height times |amount| / savedRange[0], clamped to that half, and lies below the
            // middle for negative flow. Example: band 10..210, savedRange[0] 5000, amount -2500
            // gives offset 50 and y 160.
            if (drawEnabled)
            {
                paint.setColor(AppSettings.blueColor);
                long flow = chartpointkey.amount;
                long l = savedRange[0];
                float f6;

                // A zero scale puts the line on the middle instead of dividing by zero.
                if (l == 0L)
                {
                    f6 = this.maxPrice / 2.0F + minPrice / 2.0F;
                }
                else
                {
                    float f7 = (this.maxPrice - minPrice) / 2.0F * AppSettings.absValue(flow) / l;

                    if (f7 < 0.0F)
                        f7 = 0.0F;
                    else if (f7 > (this.maxPrice - minPrice) / 2.0F)
                        f7 = (this.maxPrice - minPrice) / 2.0F;

                    if (flow < 0L)
                        f6 = this.maxPrice / 2.0F + minPrice / 2.0F + f7;
                    else
                        f6 = this.maxPrice / 2.0F + minPrice / 2.0F - f7;
                }

                canvas.drawLine(f4, j == 0 ? f6 : f3, x, f6, paint);
                y = f6;

                // Same scaling for the four extra series against savedDisplayRange[0] in the
                // cachedMin..cachedMax band, each in its palette colour, with fs[k] holding series
                // k's previous y.
                for (int k = 0; k < 4; k++)
                {
                    drawPaint.setColor(AppSettings.chartPalette1[k]);
                    long l1 = chartpointkey.extra[k];
                    long l2 = savedDisplayRange[0];

                    if (l2 == 0L)
                    {
                        y = cachedMax / 2.0F + cachedMin / 2.0F;
                    }
                    else
                    {
                        // The cast to int makes this an integer division, so offsets come out in
                        // whole pixels.
                        float f7 = (int) ((cachedMax - cachedMin) * AppSettings.absValue(l1) / 2.0F) / l2;

                        if (f7 < 0.0F)
                            f7 = 0.0F;
                        else if (f7 > (cachedMax - cachedMin) / 2.0F)
                            f7 = (cachedMax - cachedMin) / 2.0F;

                        if (l1 < 0L)
                            y = cachedMax / 2.0F + cachedMin / 2.0F + f7;
                        else
                            y = cachedMax / 2.0F + cachedMin / 2.0F - f7;
                    }

                    if (j == 0)
                        fs[k] = y;

                    canvas.drawLine(f4, fs[k], x, y, drawPaint);
                    fs[k] = y;
                }

                f3 = f6;
            }

            // Points that carry an InfoItem get a star near the top of the plot, two text lines
            // below minOffset; onTouchPoint searches the same strip.
            if (chartpointkey.data != null)
            {
                float f5 = minOffset + highLimit * 2.0F;
                applyTextSize(drawPaint, 19.0F);
                drawPaint.setColor(AppSettings.yellowColor);
                drawPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("*", x, f5 - drawPaint.ascent(), drawPaint);
                applyTextSize(drawPaint, 13.0F);
            }

            // Mode 1 line from (f1, f) to (x, y), half a pixel left; y here is the price y, or the
            // last extra series' y when the flow block above ran.
            if (chartMode == 1)
            {
                Paint paint1 = new Paint(drawPaint);
                paint1.setAntiAlias(true);
                paint1.setColor(-348353);
                paint1.setStrokeWidth(1.5F);

                if (j == 0)
                {
                    f1 = x;
                    f = y;
                }

                canvas.drawLine(f1 - 0.5F, f, x - 0.5F, y, paint1);

                // From slot pageSize-1 on (239 after setBlockData), a dot marks the line's end.
                if (j >= pageSize - 1)
                {
                    paint1.setStrokeWidth(3.0F);
                    canvas.drawCircle(1.0F + x, y - 1.0F, 1.7F, paint1);
                }

                f1 = x;
            }
            else
            {
                // Outside mode 1 y is set back to the price y so f keeps it for the next segment.
                y = f;
            }

            // Carries this point's values into the next iteration.
            j++;
            f2 = avgY;
            f = y;
            f4 = x;
        }

        // Time axis and selection box come after the series so they sit on top.
        drawTimeAxis(canvas);
        drawOverlay(canvas);
    }

    /**
     * Attaches this chart under parentBlock and resets it: 240 slots, mode 2 and therefore a
     * defaultSize of 260, then onDataChanged clears any points. flag becomes drawEnabled, which
     * turns on the flow band and flow rows.
     */
    public final void setBlockData(CBlock cblock, boolean flag)
    {
        parentBlock = cblock;
        drawEnabled = flag;
        pressed = false;
        pageSize = 240;
        chartMode = 2;

        if (chartMode != 1)
            defaultSize = 260;
        else
            defaultSize = 120;

        onDataChanged();
    }

    /**
     * Writes a summary in fixed order: code, stateFlag, modeFlag, high, low, the raw bits of
     * volume and amount, flow cut to int and the point count as a short; the points themselves are
     * not written. Any exception, a null goods included, is swallowed and leaves a partial record.
     */
    @Override
    public final void writeState(DataOutputStream dataoutputstream)
    {
        try
        {
            dataoutputstream.writeInt(goods.code);
            dataoutputstream.writeByte(stateFlag);
            dataoutputstream.writeByte(modeFlag);
            dataoutputstream.writeInt(stockInfo.high);
            dataoutputstream.writeInt(stockInfo.low);
            dataoutputstream.writeInt(goods.volume.getBits());
            dataoutputstream.writeInt(goods.amount.getBits());
            dataoutputstream.writeInt((int) goods.flow);
            dataoutputstream.writeShort((short) entries.size());
        }
        catch (Exception exception) { }
    }

    /**
     * Reacts only in a strip four text lines tall at the top of the plot, where the stars are
     * drawn. The x becomes an entry index and slots from index-5 to index+5 are searched outward
     * for a point with an InfoItem; every path returns false.
     */
    @Override
    protected final boolean onTouchPoint(float f, float f1)
    {
        if (f1 > minOffset && f1 < minOffset + highLimit * 4.0F && entries != null)
        {
            // The slot offset from valueToX plus scrollStart gives the entry index.
            int i = (int) valueToX(f) + scrollStart;

            if (entries != null && i < entries.size() && i >= 0)
            {
                for (int k = 0; k < 6; k++)
                {
                    if (i + k < entries.size() && i + k >= 0)
                    {
                        ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(i + k);

                        if (chartpointkey.data != null)
                        {
                            InfoItem infoitem = chartpointkey.data;
                            return false;
                        }
                    }

                    if (i - k < entries.size() && i - k >= 0)
                    {
                        ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(i - k);

                        if (chartpointkey.data != null)
                        {
                            InfoItem infoitem = chartpointkey.data;
                            return false;
                        }
                    }
                }

                return false;
            }
        }
        else if (selectedIndex < 0)
        {
        }

        return false;
    }

    /**
     * Takes over another chart's state when it is also a CBlockCurChart and the superclass accepts
     * it. setBlockData runs first and clears this chart's own points, then the source's Vector is
     * adopted by reference, so both share it. chartMode is copied after setBlockData forced it to
     * 2, hence defaultSize is worked out again. A showing dialog on the source is dismissed and
     * dropped.
     */
    @Override
    public final boolean inheritFrom(CBlock cblock)
    {
        boolean flag = false;

        if (cblock instanceof CBlockCurChart && super.inheritFrom(cblock))
        {
            setBlockData(cblock.parentBlock, ((CBlockCurChart) cblock).drawEnabled);
            entries = ((CBlockCurChart) cblock).entries;
            selectedIndex = ((CBlockCurChart) cblock).selectedIndex;
            chartMode = ((CBlockCurChart) cblock).chartMode;

            if (chartMode != 1)
                defaultSize = 260;
            else
                defaultSize = 120;

            if (cblock.progressDialog != null && cblock.progressDialog.isShowing())
            {
                cblock.progressDialog.dismiss();
                cblock.progressDialog = null;
            }

            flag = true;
        }

        return flag;
    }

    /**
     * Parses one reply: the quote code (a mismatch skips the body), a flag byte, then for bit 4 an
     * optional preClose and name (bit 8), an optional info item (bit 0x20) and a bit stream of
     * price unit, high, low, volume, amount, points and, unless bit 0x40, flow points. Bits 0x10
     * and 2 then steer refreshing. Exceptions are swallowed, the update runnable is posted on
     * every path and the result is true.
     */
    @Override
    public final boolean readResponse(DataInputStream datainputstream, RequestThread requestthread)
    {
        // Handed to CurChartUpdateRunnable; stays 100000 unless flag bit 2 sets 190500.
        int i = 100000;

        try
        {
            if (datainputstream.readInt() == goods.code)
            {
                byte byte0 = datainputstream.readByte();

                if (byte0 != 0)
                {
                    // Bit 4: the reply carries chart data.
                    if ((byte0 & 4) != 0)
                    {
                        // Bit 8: a fresh preClose and name follow; stateFlag drops to 0 and the
                        // name is recorded in the stock history.
                        if ((byte0 & 8) != 0)
                        {
                            stateFlag = 0;
                            stockInfo.preClose = datainputstream.readInt();
                            goods.name = AppSettings.readString(datainputstream);
                            AppSettings.recordStockHistory(goods.code, goods.name);
                        }

                        int i1;

                        // Bit 0x20: an int and a long for one InfoItem; it replaces
                        // goods.infoItems only when both are nonzero, and i1 records whether
                        // points are matched against it further down.
                        if ((byte0 & 0x20) != 0)
                        {
                            int readInt = datainputstream.readInt();
                            long readLong = datainputstream.readLong();

                            if (goods != null && readLong != 0L && readInt != 0)
                            {
                                goods.infoItems = new InfoItem[1];
                                goods.infoItems[0] = new InfoItem(goods.code, readLong, readInt, "", "");
                                i1 = 1;
                            }
                            else
                            {
                                i1 = 0;
                            }
                        }
                        else
                        {
                            i1 = 0;
                        }

                        if ((byte0 & 0x40) != 0)
                            noFlowData = true;
                        else
                            noFlowData = false;

                        // The rest of the body is read bit by bit from the same stream.
                        BitStreamReader bitstreamreader = new BitStreamReader(datainputstream);

                        // One bit picks the price unit: wire prices count units of 1 or 10 and are
                        // multiplied back. With unit 10, a decoded 102 becomes 1020.
                        if ((byte) bitstreamreader.readBits(1, true) == 0)
                            stockInfo.priceUnit = 1;
                        else
                            stockInfo.priceUnit = 10;

                        // High and low are coded against preClose in wire units: preClose 1020
                        // with unit 10 gives a base of 102.
                        int i2 = stockInfo.preClose / stockInfo.priceUnit;

                        if ((byte) bitstreamreader.readBits(1, true) == 1)
                        {
                            int value = bitstreamreader.decodeValue(BitStreamReader.huffmanTable2, new Integer(i2), false);
                            stockInfo.high = value * stockInfo.priceUnit;
                        }

                        if ((byte) bitstreamreader.readBits(1, true) == 1)
                        {
                            int value = bitstreamreader.decodeValue(BitStreamReader.huffmanTable2, new Integer(i2), false);
                            stockInfo.low = value * stockInfo.priceUnit;
                        }

                        // A set bit means new volume and amount follow, each decoded against the
                        // quote's current value.
                        if ((byte) bitstreamreader.readBits(1, true) == 1)
                        {
                            goods.volume = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable5, goods.volume);
                            goods.amount = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable7, goods.amount);
                        }

                        // Number of price points, then the bit saying whether each point also
                        // carries a position value.
                        int count = bitstreamreader.decodeValue(BitStreamReader.huffmanTable13, null, false);
                        hasPosition = (byte) bitstreamreader.readBits(1, true);
                        short s1 = 0;
                        int i3 = 0;
                        int i4 = 0;
                        int i5 = 0;

                        // prices and positions are delta-coded against the previous point
                        for (int i6 = 0; i6 < count; i6++)
                        {
                            ChartPointKey chartpointkey = new ChartPointKey(this);
                            // Minute stamps are deltas: addTime adds the decoded step to the
                            // previous stamp, starting from 0.
                            chartpointkey.code = AppSettings.addTime(s1, (short) bitstreamreader.decodeValue(BitStreamReader.huffmanTable14, null, false));
                            s1 = chartpointkey.code;

                            // The first price is coded alone and the first average relative to it;
                            // after that each is relative to its own previous value.
                            if (i6 == 0)
                            {
                                i5 = bitstreamreader.decodeValue(BitStreamReader.huffmanTable15, null, false);
                                i4 = bitstreamreader.decodeValue(BitStreamReader.huffmanTable16, new Integer(i5), false);
                            }
                            else
                            {
                                i5 = bitstreamreader.decodeValue(BitStreamReader.huffmanTable16, new Integer(i5), false);
                                i4 = bitstreamreader.decodeValue(BitStreamReader.huffmanTable16, new Integer(i4), false);
                            }

                            // Back to real prices through the unit.
                            chartpointkey.open = stockInfo.priceUnit * i5;
                            chartpointkey.high = stockInfo.priceUnit * i4;
                            // The bar value is coded alone for every point, not as a delta.
                            chartpointkey.time = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable18, null).toLong();

                            if (hasPosition != 0)
                            {
                                // First position value coded alone, later ones relative to the
                                // previous value kept in i3.
                                if (i6 == 0)
                                    chartpointkey.volume = bitstreamreader.decodeValue(BitStreamReader.huffmanTable19, null, false);
                                else
                                    chartpointkey.volume = bitstreamreader.decodeValue(BitStreamReader.huffmanTable20, new Integer(i3), false);

                                i3 = chartpointkey.volume;
                            }

                            // A point equal to an existing one (per indexOf) replaces it in place,
                            // so a reply that repeats recent minutes overwrites them; new ones are
                            // appended.
                            int indexOf = entries.indexOf(chartpointkey);

                            if (indexOf >= 0)
                                entries.setElementAt(chartpointkey, indexOf);
                            else
                                entries.addElement(chartpointkey);
                        }

                        // When an info item came with this reply, each point takes the first item
                        // whose timestamp equals its code; the first point also takes one dated
                        // earlier and the last point one dated later, so out-of-range items land
                        // on the edges.
                        if (i1 > 0)
                        {
                            int size = entries.size();

                            for (int i6 = 0; i6 < size; i6++)
                            {
                                ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(i6);

                                if (goods.infoItems != null)
                                {
                                    for (int i7 = 0; i7 < goods.infoItems.length; i7++)
                                    {
                                        InfoItem infoitem = goods.infoItems[i7];

                                        if (infoitem.timestamp == chartpointkey.code || i6 == 0 && infoitem.timestamp < chartpointkey.code
                                                || i6 == size - 1 && infoitem.timestamp > chartpointkey.code)
                                        {
                                            chartpointkey.data = infoitem;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Flow section with its own count and stamp chain: the first amount and
                        // first value of each extra series are coded alone, later ones relative to
                        // the previous value of the same series.
                        if (!noFlowData)
                        {
                            PackedDecimal packeddecimal = new PackedDecimal();
                            PackedDecimal[] apackeddecimal = new PackedDecimal[4];
                            int count1 = bitstreamreader.decodeValue(BitStreamReader.huffmanTable13, null, false);
                            short s2 = 0;

                            for (int i6 = 0; i6 < count1; i6++)
                            {
                                ChartPointKey chartpointkey = new ChartPointKey(this);
                                chartpointkey.code = AppSettings.addTime(s2, (short) bitstreamreader.decodeValue(BitStreamReader.huffmanTable14, null, false));
                                s2 = chartpointkey.code;
                                new PackedDecimal();

                                if (i6 == 0)
                                    packeddecimal = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                                else
                                    packeddecimal = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable8, packeddecimal);

                                chartpointkey.amount = packeddecimal.toLong();

                                for (int i7 = 0; i7 < 4; i7++)
                                {
                                    new PackedDecimal();
                                    PackedDecimal packeddecimal1;

                                    if (i6 == 0)
                                    {
                                        packeddecimal1 = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                                        apackeddecimal[i7] = new PackedDecimal();
                                    }
                                    else
                                    {
                                        packeddecimal1 = bitstreamreader.decodeLogValue(BitStreamReader.huffmanTable8, apackeddecimal[i7]);
                                    }

                                    chartpointkey.extra[i7] = packeddecimal1.toLong();
                                    apackeddecimal[i7] = packeddecimal1;
                                }

                                int indexOf = entries.indexOf(chartpointkey);

                                // Flow for a minute already present updates only amount and
                                // extras, keeping its price fields; a new minute is appended with
                                // price fields as a fresh ChartPointKey has them.
                                if (indexOf >= 0)
                                {
                                    ChartPointKey chartpointkey1 = (ChartPointKey) entries.elementAt(indexOf);
                                    chartpointkey1.amount = chartpointkey.amount;

                                    for (int i7 = 0; i7 < 4; i7++)
                                        chartpointkey1.extra[i7] = chartpointkey.extra[i7];
                                }
                                else
                                {
                                    entries.addElement(chartpointkey);
                                }
                            }
                        }
                        else if (drawEnabled && stockInfo.enabled && retryCount[0] < retryLimit[0])
                        {
                            retryCount[0]++;
                            handler.post(new CurChartRefreshRunnable(this));
                        }

                        // Scales are recomputed only after both sections have been merged.
                        computeRanges();
                    }

                    // Bit 0x10 stops the refresh task with modeFlag 0; otherwise modeFlag is 1 and
                    // bit 2 asks for a retry and the larger value in i.
                    if ((byte0 & 0x10) != 0)
                    {
                        modeFlag = 0;
                        refreshTask.stopped = true;
                        i = 100000;
                    }
                    else
                    {
                        modeFlag = 1;

                        if ((byte0 & 2) != 0)
                        {
                            refreshTask.pendingRetry = true;
                            i = 190500;
                        }

                        // lastElement throws on an empty Vector; the catch below absorbs it and
                        // isLoaded is then left as it was.
                        ChartPointKey chartpointkey = (ChartPointKey) entries.lastElement();

                        if (chartpointkey != null)
                        {
                            // The newest point becomes the quote's last stamp, last price and
                            // flow.
                            lastIndex = chartpointkey.code;
                            goods.lastPrice = chartpointkey.open;
                            goods.flow = chartpointkey.amount;
                        }
                    }
                }

                // Reached only when the code matched and nothing threw.
                isLoaded = true;
            }
            else
            {
                i = 100000;
            }
        }
        catch (Exception exception) { }

        // Posted on every path, mismatch and exception included, with the value chosen above.
        handler.post(new CurChartUpdateRunnable(this, i));
        return true;
    }

    /**
     * Empties the Vector, which after inheritFrom is also the list of the chart it came from.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if (entries != null)
            entries.removeAllElements();
    }

    @Override
    protected final StockInfo previousGoods()
    {
        return findPreviousGoods();
    }

    /**
     * Selection box for selectedIndex: a vertical line through the price, bar and flow bands, and
     * a panel of time, price, percent, bar value and, when present, position and flow. Nothing is
     * drawn when selectedIndex is outside the list.
     */
    @Override
    protected final void drawOverlay(Canvas canvas)
    {
        int size = entries.size();

        if (selectedIndex >= 0 && selectedIndex < size)
        {
            ChartPointKey chartpointkey = (ChartPointKey) entries.elementAt(selectedIndex);
            float x = indexToValue(selectedIndex);
            drawPaint.setColor(AppSettings.backgroundColor);
            drawPaint.setAntiAlias(false);
            canvas.drawLine(x, minPrice, x, maxPrice, drawPaint);
            canvas.drawLine(x, minLong, x, maxLong, drawPaint);
            canvas.drawLine(x, cachedMin, x, cachedMax, drawPaint);
            float left = this.minValue;
            // Row count sizes the panel: 4 base rows, one more for positions outside mode 1, one
            // more with drawEnabled.
            int i = 4;

            if (hasPosition != 0 && chartMode != 1)
                i = 5;

            if (drawEnabled)
                i++;

            // Panel width is the label column width plus 24.
            float f = this.minValue - boundsRect.left + 24.0F;
            float f1;

            // keep the box on the opposite side of the cursor
            if (selectedIndex < 120)
                f1 = boundsRect.right - f - 1.0F;
            else
                f1 = this.minValue;

            // Panel top sits one pixel below the top of the price band.
            float f2 = 1.0F + minPrice;
            int i1;

            if (chartMode == 1)
                i1 = 12;
            else
                i1 = 13;

            applyTextSize(drawPaint, i1);
            // XOR with 0x3f000000 flips six alpha bits: an opaque colour (alpha 0xFF) becomes
            // alpha 0xC0, so the fill is translucent; the border uses the same step.
            drawPaint.setColor(AppSettings.upColor ^ 0x3f000000);
            drawPaint.setStyle(Paint.Style.FILL);
            // Height is two text lines per row plus 6: 4 rows at ascent -12 give 102 pixels.
            canvas.drawRoundRect(new RectF(f1, f2 - 1.0F, f1 + f, f2 - 1.0F + -drawPaint.ascent() * 2.0F * i + 6.0F), 3.0F, 3.0F, drawPaint);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setColor(AppSettings.backgroundColor ^ 0x3f000000);
            canvas.drawRoundRect(new RectF(1.0F + f1, f2, f1 + f - 1.0F, i * (-drawPaint.ascent() * 2.0F) + f2 + 6.0F), 3.0F, 3.0F, drawPaint);
            float f3 = f2 - (drawPaint.ascent() - 6.0F);
            drawPaint.setAntiAlias(true);
            applyTextSize(drawPaint, i1);
            AppSettings.drawAlignedText(canvas, "\u65f6\u95f4", f1 + 2.0F, f3, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
            float f4 = f3 - (drawPaint.ascent() + 1.0F);
            AppSettings.drawAlignedText(canvas, getLabel((int) chartpointkey.code), f1 + f - 1.0F, f4, Paint.Align.RIGHT, AppSettings.backgroundColor, i1, drawPaint);
            float f5 = f4 - (drawPaint.ascent() + 1.0F);
            CellPainter cellpainter = new CellPainter(drawPaint);
            cellpainter.fontSize = i1;
            cellpainter.market = goods.code;
            cellpainter.threshold = stockInfo.preClose;
            cellpainter.type = 0;
            AppSettings.drawAlignedText(canvas, "\u4ef7\u683c", f1 + 2.0F, f5, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
            float f6 = f5 - drawPaint.ascent() + 1.0F;
            cellpainter.value = chartpointkey.open;
            cellpainter.draw(canvas, f1 + f - 1.0F, f6, Paint.Align.RIGHT);
            float f7 = f6 - (drawPaint.ascent() + 1.0F);
            AppSettings.drawAlignedText(canvas, "\u6da8\u8dcc", f1 + 2.0F, f7, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
            float f8 = f7 - (drawPaint.ascent() + 1.0F);
            cellpainter.type = 42;

            // Unlike the header this truncates: a rise of 2 on 3000 shows 6 here but 7 in the
            // header.
            if (cellpainter.threshold > 0)
                cellpainter.value = (int) (10000L * (chartpointkey.open - cellpainter.threshold) / cellpainter.threshold);
            else
                cellpainter.value = 0L;

            cellpainter.draw(canvas, f1 + f - 1.0F, f8, Paint.Align.RIGHT);
            float f9 = f8 - (drawPaint.ascent() + 1.0F);
            AppSettings.drawAlignedText(canvas, "\u6210\u4ea4", f1 + 2.0F, f9, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
            float f10 = f9 - (drawPaint.ascent() + 1.0F);
            cellpainter.type = 5;
            cellpainter.value = chartpointkey.time;
            cellpainter.draw(canvas, f1 + f - 1.0F, f10, Paint.Align.RIGHT);

            // Position row only when hasPosition is exactly 1 and the mode is not 1.
            if (hasPosition == 1 && chartMode != 1)
            {
                float f11 = f10 - (drawPaint.ascent() + 1.0F);
                AppSettings.drawAlignedText(canvas, "\u591a\u7a7a", f1 + 2.0F, f11, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
                f10 = f11 - (drawPaint.ascent() + 1.0F);
                cellpainter.type = 1004;
                cellpainter.value = chartpointkey.volume;
                cellpainter.draw(canvas, f1 + f - 1.0F, f10, Paint.Align.RIGHT);
            }

            if (drawEnabled)
            {
                float f11 = f10 - (drawPaint.ascent() + 1.0F);
                AppSettings.drawAlignedText(canvas, "\u51c0\u6d41", f1 + 2.0F, f11, Paint.Align.LEFT, AppSettings.backgroundColor, i1, drawPaint);
                float f12 = f11 - (drawPaint.ascent() + 1.0F);
                cellpainter.type = -105;
                cellpainter.value = chartpointkey.amount;
                cellpainter.draw(canvas, f1 + f - 1.0F, f12, Paint.Align.RIGHT);
            }
        }
    }

    @Override
    protected final boolean onTouchPoint2(float f, float f1)
    {
        return super.onTouchPoint2(f, f1);
    }

    /**
     * The price area is on exactly when drawEnabled is.
     */
    @Override
    protected final boolean isPriceEnabled()
    {
        return true == drawEnabled;
    }

    @Override
    protected final StockInfo nextGoods()
    {
        return findNextGoods();
    }

    @Override
    protected final void initPriceArea()
    {
        if (chartMode == 1)
        {
        }
    }

    /**
     * Restores the chart from the cache entry named by getPageName, whose suffix keeps flow and
     * non-flow charts apart. Only an entry whose quote has the same code is used; it replaces
     * flags, volume, amount, flow, high, low, preClose and the whole entries list, stores its
     * timestamp in cacheTime for showLoading and requests a redraw. Returns whether that happened.
     */
    protected final boolean loadFromCache()
    {
        CacheStore cachestore = getCacheStore();

        if (cachestore != null)
        {
            Object obj = cachestore.get(getPageName(), ObjectSerializer.getInstance());
            CurChartResponse chartcache;

            if (obj != null && obj instanceof CurChartResponse)
                chartcache = (CurChartResponse) obj;
            else
                chartcache = null;

            if (chartcache != null)
            {
                StockInfo stockinfo = chartcache.getGoods();

                if (stockinfo != null && stockinfo.code == goods.code)
                {
                    stateFlag = chartcache.getStateFlag();
                    modeFlag = chartcache.getModeFlag();
                    goods.amount = stockinfo.amount;
                    goods.volume = stockinfo.volume;
                    goods.flow = stockinfo.flow;
                    stockInfo.high = stockinfo.high;
                    stockInfo.low = stockinfo.low;
                    stockInfo.preClose = stockinfo.preClose;
                    entries = chartcache.getEntries();
                    cacheTime = chartcache.timestamp;
                    invalidate();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Lays out the view before drawing: highLimit is one 13-pixel text line, lowLimit the header
     * height, then clipRect, boundsRect and the vertical bands follow from orientation and mode.
     */
    @Override
    protected final void prepareDraw()
    {
        applyTextSize(drawPaint, 13.0F);
        highLimit = drawPaint.getFontMetrics().bottom - drawPaint.getFontMetrics().top;
        applyTextSize(drawPaint, AppSettings.lineHeight * 2);
        int i = (int) (drawPaint.getFontMetrics().bottom - drawPaint.getFontMetrics().top + highLimit);
        // Header height: top padding, four text lines and the column margin, but no less than one
        // large plus one small line.
        lowLimit = getPaddingTop() + highLimit * 4.0F + AppSettings.columnCount;

        if (lowLimit < i)
            lowLimit = i;

        // minHeaderHeight acts as a floor that follows the header: a smaller header is raised to
        // it, a larger one sets it to half its own height, so 120 sets it to 60.
        if (lowLimit < minHeaderHeight)
            lowLimit = minHeaderHeight;
        else
            minHeaderHeight = lowLimit / 2.0F;

        if (getStockActivity().getScreenOrientation() == 1)
        {
            // Orientation 1, mode 1: the plot takes 94% of the width and starts 10 pixels lower.
            if (chartMode == 1)
            {
                int paddingLeft = getPaddingLeft();
                int i1 = (int) (0.94F * width) + paddingLeft - 1;
                int i2 = getPaddingTop() + 1 + 10;

                if (showHeader)
                {
                    int i3 = (int) lowLimit + i2 + 1;
                    clipRect.set(paddingLeft, i2, i1, i3);
                    i2 = clipRect.bottom + 1;
                }

                // Bottom subtracts clipRect's height and one and a half text lines for the time
                // labels.
                int i3 = getHeight() + i2 - getPaddingBottom() - clipRect.height() - (int) (highLimit * 1.5F) - 1;
                boundsRect.set(paddingLeft, i2, i1, i3);
            }
            else
            {
                // Orientation 1, other modes: full width; with a header, clipRect spans the top
                // and the plot starts just under it.
                int paddingLeft = getPaddingLeft();
                int i1 = width + paddingLeft - 1;
                int i2 = getPaddingTop() + 1;
                int i3 = (int) lowLimit + i2 + 1;

                if (showHeader)
                {
                    clipRect.set(paddingLeft, i2, i1, i3);
                    int i4 = clipRect.bottom + 2;
                    int i5 = getPaddingLeft() + width;
                    int i6 = getPaddingLeft() + width - 1;
                    int i7 = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
                    bottomRect.set(i5, i4, i6, i7);
                    paddingLeft = getPaddingLeft();
                    i2 = clipRect.bottom + 1;
                    i1 = bottomRect.left - 1;
                }

                // One text line at the bottom is left for the time labels.
                int i4 = getPaddingTop() + getHeight() - getPaddingBottom() - (int) highLimit;
                boundsRect.set(paddingLeft, i2, i1, i4);
            }
        }
        else if (chartMode == 1)
        {
            // Other orientations, mode 1: with a header, clipRect is the left strip up to
            // defaultSize-1 and the plot starts right of it; without one the plot starts at the
            // left padding.
            int paddingLeft = getPaddingLeft();
            int i1 = defaultSize - 1;
            int i2 = getPaddingTop() + 1;
            int i3 = getHeight() + i2 - getPaddingBottom() - (int) highLimit - 1;

            if (showHeader)
            {
                clipRect.set(paddingLeft, i2, i1, i3);
                i2 = getPaddingTop() + 1;
            }
            else
            {
                i1 = paddingLeft;
            }

            int i4 = width + i1 - 1;
            boundsRect.set(i1, i2, i4, i3);
        }
        else
        {
            // Other orientations, other modes: the same stacking as orientation 1 with two more
            // pixels at the bottom.
            int paddingLeft = getPaddingLeft();
            int i1 = width + paddingLeft - 1;
            int i2 = getPaddingTop() + 1;
            int i3 = (int) lowLimit + i2 + 1;

            if (showHeader)
            {
                clipRect.set(paddingLeft, i2, i1, i3);
                int i4 = clipRect.bottom + 2;
                int i5 = getPaddingLeft() + width;
                int i6 = getPaddingLeft() + width - 1;
                int i7 = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
                bottomRect.set(i5, i4, i6, i7);
                paddingLeft = getPaddingLeft();
                i2 = clipRect.bottom + 1;
                i1 = bottomRect.left - 1;
            }

            int i4 = getPaddingTop() + getHeight() - getPaddingBottom() - (int) highLimit - 2;
            boundsRect.set(paddingLeft, i2, i1, i4);
        }

        minOffset = boundsRect.top;
        maxOffset = boundsRect.bottom;

        // Without drawEnabled, price takes the top two thirds and bars the bottom third, or in
        // mode 1 price takes all and the bar band is empty (minLong below maxLong on screen),
        // which drawItems checks. Example: plot 0..300 gives price 1..199 and bars 201..300.
        if (!drawEnabled)
        {
            float f;

            if (chartMode != 1)
                f = (minOffset + maxOffset * 2.0F) / 3.0F;
            else
                f = maxOffset;

            minPrice = minOffset + 1.0F;
            maxPrice = f - 1.0F;
            minLong = f + 1.0F;
            maxLong = maxOffset;
        }
        else
        {
            // With drawEnabled, the height less one text line is cut into eighths: price 4, bars
            // 2, and the flow band after a text line for its legend. Example: plot 0..416,
            // highLimit 16 gives unit 50, price 1..199, bars 200..299, flow 316..416. Mode 1 gives
            // price 6 eighths and a bar band of zero height.
            float f = (maxOffset - minOffset - highLimit) / 8.0F;

            if (chartMode != 1)
            {
                minPrice = minOffset + 1.0F;
                maxPrice = minOffset + f * 4.0F - 1.0F;
                minLong = maxPrice + 1.0F;
                maxLong = f * 2.0F + minLong - 1.0F;
            }
            else
            {
                minPrice = minOffset + 1.0F;
                maxPrice = f * 6.0F + minOffset - 1.0F;
                minLong = maxPrice + 1.0F;
                maxLong = minLong;
            }

            cachedMin = (int) (maxLong + highLimit + 1.0F);
            cachedMax = (int) maxOffset;
        }
    }

    @Override
    protected final int getItemCount()
    {
        return entries.size();
    }

    public final void showTimeLabels()
    {
        timeLabelsHidden = false;
    }

    /**
     * Paints the static parts after recomputing the scales: frame and axis lines, price labels at
     * five levels, dashed (solid in mode 1) guide lines, bar and flow band grids and labels, the
     * header text and the flow legend.
     */
    @Override
    protected final void drawItems(Canvas canvas)
    {
        computeRanges();
        drawPaint.setTypeface(Typeface.defaultFromStyle(0));
        applyTextSize(drawPaint, 13.0F);
        drawPaint.setAlpha(255);
        CellPainter cellpainter = new CellPainter(drawPaint);
        cellpainter.fontSize = 13;
        cellpainter.market = goods.code;
        cellpainter.threshold = stockInfo.preClose;
        Rect rect = this.boundsRect;
        float f;
        float f1;
        float f2;

        if (chartMode == 1)
        {
            // Mode 1 moves the label column 10 pixels left; computeRanges resets minValue just
            // before, so the shift applies once per paint. f2 is the right edge labels align to,
            // f1 where band separators start and f where horizontal lines start.
            minValue -= 10.0F;
            f2 = minValue - 1.0F - 10.0F;
            f1 = rect.left - 20;
            f = minValue - 5.0F;
        }
        else
        {
            f2 = minValue - 1.0F;
            f1 = rect.left;
            f = minValue;
        }

        float f3 = rect.right;
        drawPaint.setColor(AppSettings.downColor);

        if (chartMode == 1)
            drawPaint.setColor(AppSettings.gridColor);

        drawPaint.setAntiAlias(false);
        drawPaint.setStyle(Paint.Style.STROKE);

        if (chartMode != 1)
            canvas.drawRect(rect, drawPaint);

        // Price band outline: bottom, right edge, top, and the left axis at minValue.
        canvas.drawLine(f, 1.0F + maxPrice, f3 - 1.0F, 1.0F + maxPrice, drawPaint);
        canvas.drawLine(f3 - 1.0F, minPrice - 1.0F, f3 - 1.0F, maxPrice + 2.0F, drawPaint);
        canvas.drawLine(f, minPrice - 1.0F, 1.0F + minValue, minPrice - 1.0F, drawPaint);
        canvas.drawLine(minValue, minPrice, minValue, maxPrice + 2.0F, drawPaint);
        float f4 = (minPrice + maxPrice) / 2.0F;
        int color = drawPaint.getColor();
        // The middle line is mid-gray and marks the centre of the range computeRanges passes to
        // setLevels, which is preClose.
        drawPaint.setColor(-7829368);
        canvas.drawLine(f, f4, f3 - 1.0F, f4, drawPaint);
        drawPaint.setColor(color);

        // Drawn only when the bar band has height; in mode 1 it has none.
        if (maxLong > minLong)
        {
            canvas.drawLine(f1, minLong - 1.0F, f3 - 1.0F, minLong - 1.0F, drawPaint);
            canvas.drawLine(minValue, minLong, minValue, maxLong, drawPaint);
        }

        drawPaint.setFlags(1);
        applyTextSize(drawPaint, 12.0F);
        cellpainter.type = 2;

        // Mode 1 and codes isFutures accepts clear fullPrecision for the price labels.
        if (chartMode == 1 || StockInfo.isFutures(goods.code))
            cellpainter.fullPrecision = false;

        // Five price labels: levelValues[0] at the top, [1] a quarter down, [2] in the middle, [3]
        // three quarters down, [4] at the bottom, each right-aligned at f2 and shifted half an
        // ascent to centre on its line.
        cellpainter.value = levelValues[0];
        cellpainter.draw(canvas, f2, minPrice - drawPaint.ascent(), Paint.Align.RIGHT);
        cellpainter.value = levelValues[4];
        cellpainter.draw(canvas, f2, maxPrice, Paint.Align.RIGHT);
        cellpainter.value = levelValues[2];
        cellpainter.draw(canvas, f2, f4 - drawPaint.ascent() / 2.0F, Paint.Align.RIGHT);
        float f5 = (minPrice * 3.0F + maxPrice) / 4.0F;
        drawPaint.setFlags(1);
        cellpainter.value = levelValues[1];
        cellpainter.draw(canvas, f2, f5 - drawPaint.ascent() / 2.0F, Paint.Align.RIGHT);
        drawPaint.setFlags(0);
        drawPaint.setColor(AppSettings.downColor);

        if (chartMode == 1)
            drawPaint.setColor(AppSettings.gridColor);

        if (chartMode == 1)
            canvas.drawLine(f, f5, f3, f5, drawPaint);
        else
            drawDashedLine(canvas, minValue, f5, f3, f5, AppSettings.downColor);

        float f6 = (minPrice + maxPrice * 3.0F) / 4.0F;
        cellpainter.value = levelValues[3];
        drawPaint.setFlags(1);
        cellpainter.draw(canvas, f2, f6 - drawPaint.ascent() / 2.0F, Paint.Align.RIGHT);
        drawPaint.setFlags(0);
        drawPaint.setColor(AppSettings.downColor);

        if (chartMode == 1)
            drawPaint.setColor(AppSettings.gridColor);

        if (chartMode == 1)
            canvas.drawLine(f, f6, f3, f6, drawPaint);
        else
            drawDashedLine(canvas, minValue, f6, f3, f6, AppSettings.downColor);

        drawPaint.setFlags(0);
        drawPaint.setColor(AppSettings.downColor);

        if (chartMode == 1)
            drawPaint.setColor(AppSettings.gridColor);

        // Flow band frame: a line above the legend strip, the band top, a middle guide and the
        // left axis.
        if (drawEnabled && cachedMax > cachedMin)
        {
            canvas.drawLine(f1, cachedMin - highLimit, f3, cachedMin - highLimit, drawPaint);
            canvas.drawLine(f1, cachedMin, f3 - 1.0F, cachedMin, drawPaint);
            float f7 = (cachedMin + cachedMax) / 2.0F;

            if (chartMode == 1)
                canvas.drawLine(f, f7, f3, f7, drawPaint);
            else
                drawDashedLine(canvas, minValue, f7, f3, f7, AppSettings.downColor);

            canvas.drawLine(minValue, cachedMin, minValue, cachedMax, drawPaint);
        }

        // Quarter guides across the plot, left out while pressed.
        if (!pressed)
        {
            float f7 = (minValue + f3) / 2.0F;
            canvas.drawLine(f7, minPrice, f7, maxLong, drawPaint);

            if (drawEnabled)
                canvas.drawLine(f7, cachedMin, f7, cachedMax, drawPaint);

            float f8 = (minValue * 3.0F + f3) / 4.0F;

            if (chartMode == 1)
                canvas.drawLine(f8, minPrice, f8, maxLong, drawPaint);
            else
                drawDashedLine(canvas, f8, minPrice, f8, maxLong, AppSettings.downColor);

            if (drawEnabled)
            {
                if (chartMode == 1)
                    canvas.drawLine(f8, cachedMin, f8, cachedMax, drawPaint);
                else
                    drawDashedLine(canvas, f8, cachedMin, f8, cachedMax, AppSettings.downColor);
            }

            float f9 = (minValue + 3.0F * f3) / 4.0F;

            if (chartMode == 1)
                canvas.drawLine(f9, minPrice, f9, maxLong, drawPaint);
            else
                drawDashedLine(canvas, f9, minPrice, f9, maxLong, AppSettings.downColor);

            if (drawEnabled)
            {
                if (chartMode == 1)
                    canvas.drawLine(f9, cachedMin, f9, cachedMax, drawPaint);
                else
                    drawDashedLine(canvas, f9, cachedMin, f9, cachedMax, AppSettings.downColor);
            }
        }

        // Bar band labels from rangeValues: top and bottom always, and a middle guide and label
        // only with autoScroll.
        if (maxLong > minLong)
        {
            cellpainter.type = indexColumnType;

            if (pressed && indexColumnType == 5)
                cellpainter.market = 1;

            cellpainter.value = rangeValues[0];
            drawPaint.setAntiAlias(true);
            cellpainter.draw(canvas, f2, minLong - drawPaint.ascent(), Paint.Align.RIGHT);
            cellpainter.value = rangeValues[2];
            cellpainter.draw(canvas, f2, maxLong, Paint.Align.RIGHT);

            if (autoScroll)
            {
                float f7 = (minLong + maxLong) / 2.0F;
                drawPaint.setAntiAlias(false);
                drawPaint.setColor(AppSettings.downColor);

                if (chartMode == 1)
                    drawPaint.setColor(AppSettings.gridColor);

                if (chartMode == 1)
                    canvas.drawLine(f, f7, f3, f7, drawPaint);
                else
                    drawDashedLine(canvas, minValue, f7, f3, f7, AppSettings.downColor);

                cellpainter.value = rangeValues[1];
                drawPaint.setAntiAlias(true);
                cellpainter.draw(canvas, f2, f7 - drawPaint.ascent() / 2.0F, Paint.Align.RIGHT);
            }
        }

        // In orientation 1 the header is painted here directly; otherwise drawInfoPanel does it.
        // Both show the last entry.
        if (getStockActivity().getScreenOrientation() == 1 && showHeader)
        {
            if (chartMode != 1)
            {
                textLeft = 0;
                Rect rect1 = this.clipRect;
                // Column unit is a third of the header width here, with three rows per column
                // instead of four.
                float f7 = rect1.left + rect1.width() / 3.0F;
                float f8 = rect1.top + AppSettings.columnCount;
                float f9 = 80.0F;
                CellPainter cellpainter1 = new CellPainter(drawPaint);
                float f10 = 0.0F;
                float f11 = 0.0F;

                if (goods != null)
                {
                    applyTextSize(drawPaint, 21.0F);
                    float f12 = f8 - drawPaint.ascent();
                    f10 = (lowLimit + 2.0F * drawPaint.ascent()) / 3.0F + f12;
                    drawPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(goods.name, textLeft + 10, f10, drawPaint);
                    float f13 = textLeft + 20;
                    f9 = drawPaint.measureText(goods.name) + f13;
                    cellpainter1.market = goods.code;
                    cellpainter1.type = -2;
                    cellpainter1.value = goods.code;
                    drawPaint.setColor(AppSettings.ma5Color);
                    applyTextSize(drawPaint, 17.0F);
                    f11 = f10 - drawPaint.ascent() + (lowLimit + 2.0F * drawPaint.ascent()) / 3.0F;
                    cellpainter1.draw(canvas, textLeft + 10, f11, Paint.Align.LEFT);
                }

                float f12 = this.clipRect.top + AppSettings.columnCount;
                // Row gap: header height minus three text heights and the top margin, split three
                // ways.
                float f13 = (rect1.height() - -drawPaint.ascent() * 3.0F - AppSettings.columnCount) / 3.0F;

                if (chartMode == 1)
                {
                    applyTextSize(drawPaint, AppSettings.lineHeight * 2);
                    drawPaint.setAntiAlias(true);
                    drawPaint.setTextAlign(Paint.Align.CENTER);
                    drawPaint.setColor(AppSettings.flatColor);
                    drawPaint.setTypeface(Typeface.DEFAULT_BOLD);

                    if (goods.code == 1)
                        canvas.drawText("\u6caa", f7 / 2.0F, f12 + f13 + rect1.height() / 2, drawPaint);
                    else if (goods.code == 1399001 || goods.code == 399001)
                        canvas.drawText("\u6df1", f7 / 2.0F, f12 + f13 + rect1.height() / 2, drawPaint);
                }

                drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                drawPaint.setAntiAlias(true);
                applyTextSize(drawPaint, 13.0F);

                if (drawEnabled)
                    f13 = (rect1.height() - -drawPaint.ascent() * 4.0F - AppSettings.columnCount) / 4.0F;

                int size = this.entries.size();

                if (size > 0 && selectedIndex <= size)
                {
                    ChartPointKey chartpointkey = null;

                    if (selectedIndex >= scrollStart && selectedIndex < size)
                    {
                        Vector entries = this.entries;
                        size--;
                        chartpointkey = (ChartPointKey) entries.elementAt(size);
                    }
                    else if (size > 0)
                    {
                        Vector entries = this.entries;
                        size--;
                        chartpointkey = (ChartPointKey) entries.elementAt(size);
                    }

                    cellpainter1.fontSize = 13;
                    applyTextSize(drawPaint, cellpainter1.fontSize);
                    cellpainter1.market = goods.code;
                    cellpainter1.type = 0;
                    cellpainter1.threshold = stockInfo.preClose;

                    // Same no-price rule as in drawInfoPanel: a blank point and a zero threshold.
                    if (chartpointkey.high <= 0)
                    {
                        chartpointkey = new ChartPointKey(this);
                        cellpainter1.threshold = 0;
                    }

                    cellpainter1.type = 2;
                    cellpainter1.value = chartpointkey.open;
                    cellpainter1.fontSize = 23;
                    applyTextSize(drawPaint, cellpainter1.fontSize);
                    drawPaint.setTypeface(Typeface.defaultFromStyle(1));
                    float f14 = -drawPaint.ascent();

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, f9, f10, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, f7 - 10.0F, f12 - drawPaint.ascent(), Paint.Align.CENTER);

                    drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                    cellpainter1.type = 41;
                    cellpainter1.value = chartpointkey.open - cellpainter1.threshold;
                    cellpainter1.fontSize = 13;
                    float f15 = 0.0F;

                    if (chartMode != 1)
                    {
                        cellpainter1.draw(canvas, f9, f11, Paint.Align.LEFT);
                        f15 = drawPaint.measureText(cellpainter1.getText());
                    }
                    else
                    {
                        cellpainter1.draw(canvas, f7 - 20.0F, f14 + f12 + highLimit + 5.0F, Paint.Align.RIGHT);
                    }

                    cellpainter1.type = 42;

                    // Same half-away-from-zero rounding as drawInfoPanel.
                    if (cellpainter1.threshold > 0)
                    {
                        if (chartpointkey.open - cellpainter1.threshold > 0)
                            cellpainter1.value = (int) (100000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold + 5L) / 10;
                        else if (chartpointkey.open - cellpainter1.threshold < 0)
                            cellpainter1.value = (int) (100000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold - 5L) / 10;
                        else
                            cellpainter1.value = (int) (10000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold);
                    }
                    else
                    {
                        cellpainter1.value = 0L;
                    }

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, f15 + f9 + 10.0F, f11, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, f7 - 10.0F, f12 + f14 + highLimit + 5.0F, Paint.Align.LEFT);

                    float f16;

                    if (chartMode != 1)
                        f16 = 2.0F * f7 + f7 / 2.0F;
                    else
                        f16 = 5.0F * f7 / 4.0F - 10.0F;

                    float f17 = f12 - drawPaint.ascent();

                    if (chartMode == 1)
                        f17 = f12 - drawPaint.ascent() + f13;

                    cellpainter1.type = 5;
                    cellpainter1.value = chartpointkey.time;
                    AppSettings.drawAlignedText(canvas, "\u6210\u4ea4: ", f16, f17, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, 3.0F * f7, f17, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, f7, f17, Paint.Align.RIGHT);

                    float f18 = f17 - drawPaint.ascent() + f13;
                    cellpainter1.type = 5;
                    AppSettings.drawAlignedText(canvas, "\u603b\u624b: ", f16, f18, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter1.value = goods.volume.toLong();

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, 3.0F * f7, f18, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, 3.0F * f7, f18, Paint.Align.RIGHT);

                    float f19 = f18 - drawPaint.ascent() + f13;
                    cellpainter1.type = 91;
                    AppSettings.drawAlignedText(canvas, "\u6362\u624b: ", f16, f19, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter1.value = goods.getValue(cellpainter1.type);

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, 3.0F * f7, f19, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, 3.0F * f7, f19, Paint.Align.RIGHT);

                    if (drawEnabled)
                    {
                        float f20 = f19 - drawPaint.ascent() + f13;
                        AppSettings.drawAlignedText(canvas, "\u8d44\u91d1\u51c0\u6d41:", f16, f20, Paint.Align.LEFT, AppSettings.highlightColor, -1.0F, drawPaint);
                        cellpainter1.type = -105;
                        cellpainter1.value = chartpointkey.amount;
                        cellpainter1.draw(canvas, 3.0F * f7 + f7 / 2.0F, f20, Paint.Align.LEFT);
                        AppSettings.drawAlignedText(canvas, "\u65f6\u95f4: ", f7 / 2.0F + 5.0F * f7, f20, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        // Quote clock as H:MM, e.g. goods.time 93005 prints 9:30.
                        AppSettings.drawAlignedText(canvas, new StringBuilder(String.valueOf(String.valueOf(goods.time / 10000))).append(':').append(AppSettings.padLeft(goods.time % 10000 / 100, 2)).toString(), f7 / 2.0F + 6.0F * f7, f20, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    }

                    if (chartMode != 1)
                    {
                        float f20 = f7 * 4.0F;
                        float f21 = f12 - drawPaint.ascent();
                        cellpainter1.type = 39;
                        AppSettings.drawAlignedText(canvas, "\u5747\u4ef7: ", f20, f21, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.value = chartpointkey.high;
                        cellpainter1.draw(canvas, 5.0F * f7 + 10.0F, f21, Paint.Align.RIGHT);
                        float f22 = f21 - drawPaint.ascent() + f13;
                        AppSettings.drawAlignedText(canvas, "\u91d1\u989d: ", f20, f22, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.type = 6;
                        cellpainter1.value = goods.getValue(cellpainter1.type);
                        cellpainter1.draw(canvas, 5.0F * f7 + 10.0F, f22, Paint.Align.RIGHT);
                        float f23 = f22 - drawPaint.ascent() + f13;
                        AppSettings.drawAlignedText(canvas, "\u6628\u6536: ", f20, f23, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.type = 0;
                        cellpainter1.value = goods.getValue(cellpainter1.type);
                        cellpainter1.draw(canvas, 5.0F * f7 + 10.0F, f23, Paint.Align.RIGHT);
                    }

                    if (chartMode != 1)
                    {
                        float f20 = 5.0F * f7 + f7 / 2.0F;
                        float f21 = f12 - drawPaint.ascent();
                        cellpainter1.type = 1;
                        AppSettings.drawAlignedText(canvas, "\u5f00\u76d8: ", f20, f21, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.value = goods.getValue(cellpainter1.type);
                        cellpainter1.draw(canvas, 6.0F * f7 + f7 / 2.0F, f21, Paint.Align.RIGHT);
                        float f22 = f21 - drawPaint.ascent() + f13;
                        cellpainter1.type = 3;
                        AppSettings.drawAlignedText(canvas, "\u6700\u9ad8: ", f20, f22, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.value = goods.getValue(cellpainter1.type);
                        cellpainter1.draw(canvas, 6.0F * f7 + f7 / 2.0F, f22, Paint.Align.RIGHT);
                        float f23 = f22 - drawPaint.ascent() + f13;
                        cellpainter1.type = 4;
                        AppSettings.drawAlignedText(canvas, "\u6700\u4f4e: ", f20, f23, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.value = goods.getValue(cellpainter1.type);
                        cellpainter1.draw(canvas, 6.0F * f7 + f7 / 2.0F, f23, Paint.Align.RIGHT);
                    }
                }
            }
            else
            {
                // Mode 1 header in orientation 1: i is a third of the header width, the glyph is
                // centred on the first third and the price near the middle of the second.
                textLeft = 0;
                Rect rect1 = this.clipRect;
                int i = rect1.left + rect1.width() / 3;
                float f7 = rect1.top + AppSettings.columnCount;
                float f8 = (rect1.height() - -drawPaint.ascent() * 3.0F - AppSettings.columnCount) / 4.0F;

                if (chartMode == 1)
                {
                    applyTextSize(drawPaint, AppSettings.lineHeight * 2);
                    drawPaint.setAntiAlias(true);
                    drawPaint.setTextAlign(Paint.Align.CENTER);
                    drawPaint.setColor(AppSettings.flatColor);
                    drawPaint.setTypeface(Typeface.DEFAULT_BOLD);

                    if (goods.code == 1)
                        canvas.drawText("\u6caa", i / 2, f7 + f8 + rect1.height() / 2, drawPaint);
                    else if (goods.code == 1399001 || goods.code == 399001)
                        canvas.drawText("\u6df1", i / 2, f7 + f8 + rect1.height() / 2, drawPaint);
                }

                drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                drawPaint.setAntiAlias(true);
                applyTextSize(drawPaint, 13.0F);

                if (drawEnabled)
                    f8 = (rect1.height() - -drawPaint.ascent() * 3.0F - AppSettings.columnCount) / 4.0F;

                int size = this.entries.size();

                if (size > 0 && selectedIndex <= size)
                {
                    ChartPointKey chartpointkey = null;

                    if (selectedIndex >= scrollStart && selectedIndex < size)
                    {
                        Vector entries = this.entries;
                        size--;
                        chartpointkey = (ChartPointKey) entries.elementAt(size);
                    }
                    else if (size > 0)
                    {
                        Vector entries = this.entries;
                        size--;
                        chartpointkey = (ChartPointKey) entries.elementAt(size);
                    }

                    CellPainter cellpainter1 = new CellPainter(drawPaint);
                    cellpainter1.fontSize = 13;
                    applyTextSize(drawPaint, cellpainter1.fontSize);
                    cellpainter1.market = goods.code;
                    cellpainter1.type = 0;
                    cellpainter1.threshold = stockInfo.preClose;

                    if (chartpointkey.high <= 0)
                    {
                        chartpointkey = new ChartPointKey(this);
                        cellpainter1.threshold = 0;
                    }

                    cellpainter1.type = 2;
                    cellpainter1.value = chartpointkey.open;
                    // Price size follows AppSettings.lineHeight rather than a fixed 23 pixels.
                    cellpainter1.fontSize = AppSettings.lineHeight * 2 - 3;
                    applyTextSize(drawPaint, cellpainter1.fontSize);
                    drawPaint.setTypeface(Typeface.defaultFromStyle(1));
                    float f9 = -drawPaint.ascent();

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, i / 2 + 10, f7 - drawPaint.ascent(), Paint.Align.CENTER);
                    else
                        cellpainter1.draw(canvas, i / 2 + i - 10, f7 - drawPaint.ascent(), Paint.Align.CENTER);

                    drawPaint.setTypeface(Typeface.defaultFromStyle(0));
                    cellpainter1.type = 41;
                    cellpainter1.value = chartpointkey.open - cellpainter1.threshold;
                    cellpainter1.fontSize = 13;

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, i / 2 - 5, f9 + f7 + highLimit + 5.0F, Paint.Align.RIGHT);
                    else
                        cellpainter1.draw(canvas, i / 2 + i - 20, f9 + f7 + highLimit + 5.0F, Paint.Align.RIGHT);

                    cellpainter1.type = 42;

                    if (cellpainter1.threshold > 0)
                    {
                        if (chartpointkey.open - cellpainter1.threshold > 0)
                            cellpainter1.value = (int) (100000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold + 5L) / 10;
                        else if (chartpointkey.open - cellpainter1.threshold < 0)
                            cellpainter1.value = (int) (100000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold - 5L) / 10;
                        else
                            cellpainter1.value = (int) (10000L * (chartpointkey.open - cellpainter1.threshold) / cellpainter1.threshold);
                    }
                    else
                    {
                        cellpainter1.value = 0L;
                    }

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, i / 2 + 5, f9 + f7 + highLimit + 5.0F, Paint.Align.LEFT);
                    else
                        cellpainter1.draw(canvas, i / 2 + i - 10, f9 + f7 + highLimit + 5.0F, Paint.Align.LEFT);

                    float f10;

                    if (chartMode != 1)
                        f10 = i * 5 / 4;
                    else
                        f10 = i * 5 / 4 + i - 10;

                    float f11 = f7 - drawPaint.ascent();

                    if (chartMode == 1)
                        f11 = f7 - drawPaint.ascent() + f8;

                    cellpainter1.type = 5;
                    cellpainter1.value = chartpointkey.time;
                    AppSettings.drawAlignedText(canvas, "\u6210\u4ea4: ", f10, f11, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, i * 2 + 10, f11, Paint.Align.RIGHT);
                    else
                        cellpainter1.draw(canvas, i * 3, f11, Paint.Align.RIGHT);

                    float f12 = f11 - drawPaint.ascent() + f8;
                    cellpainter1.type = 5;
                    AppSettings.drawAlignedText(canvas, "\u603b\u624b: ", f10, f12, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    cellpainter1.value = goods.volume.toLong();

                    if (chartMode != 1)
                        cellpainter1.draw(canvas, i * 2 + 10, f12, Paint.Align.RIGHT);
                    else
                        cellpainter1.draw(canvas, i * 3, f12, Paint.Align.RIGHT);

                    if (drawEnabled)
                    {
                        float f13 = f12 - drawPaint.ascent() + f8;
                        AppSettings.drawAlignedText(canvas, "\u8d44\u91d1\u51c0\u6d41:", f10, f13, Paint.Align.LEFT, AppSettings.highlightColor, -1.0F, drawPaint);
                        cellpainter1.type = -105;
                        cellpainter1.value = chartpointkey.amount;
                        cellpainter1.draw(canvas, i * 2, f13, Paint.Align.LEFT);
                    }

                    if (chartMode != 1)
                    {
                        float f13 = i * 2 + i / 4 + 10;
                        float f14 = f7 - drawPaint.ascent();
                        cellpainter1.type = 39;
                        AppSettings.drawAlignedText(canvas, "\u5747: ", f13, f14, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        cellpainter1.value = chartpointkey.high;
                        cellpainter1.draw(canvas, i * 3, f14, Paint.Align.RIGHT);
                        float f15 = f14 - drawPaint.ascent() + f8;
                        AppSettings.drawAlignedText(canvas, "\u65f6: ", f13, f15, Paint.Align.LEFT, AppSettings.backgroundColor, -1.0F, drawPaint);
                        AppSettings.drawAlignedText(canvas, getLabel(chartpointkey.code % 10000), i * 3, f15, Paint.Align.RIGHT, AppSettings.backgroundColor, -1.0F, drawPaint);
                    }
                }
            }
        }
        else if (showHeader)
        {
            drawInfoPanel(canvas);
        }

        // Legend of the four extra series along the top of the flow band, for the selected point
        // or else the last one; each entry starts where the previous ended, using the advance
        // drawAlignedText returns.
        int size = this.entries.size();

        if (drawEnabled && size > 0)
        {
            ChartPointKey chartpointkey = selectedIndex >= 0 && selectedIndex < size ? (ChartPointKey) this.entries.elementAt(selectedIndex) : (ChartPointKey) this.entries.elementAt(this.entries.size() - 1);
            cellpainter.fontSize = 13;
            cellpainter.market = goods.code;
            cellpainter.threshold = stockInfo.preClose;
            cellpainter.type = 0;
            float f7 = f1 + 2.0F;

            for (int i = 0; i < 4; i++)
            {
                cellpainter.type = -104;
                cellpainter.value = chartpointkey.extra[i];
                String s1 = i == 0 ? "\u8d85=" : i == 1 ? "\u5927=" : i == 2 ? "\u4e2d=" : "\u6563=";
                String s2 = new StringBuilder(String.valueOf(s1)).append(cellpainter.getText()).toString();
                String s3 = new StringBuilder(String.valueOf(s2)).append("  ").toString();
                applyTextSize(drawPaint, 13.0F);
                f7 += AppSettings.drawAlignedText(canvas, s3, f7, cachedMin - 3.0F, Paint.Align.LEFT, AppSettings.chartPalette1[i], -13.0F, drawPaint);
            }
        }

        // Flow band labels from savedDisplayRange: [0] at the top, [2] at the bottom, [1] at the
        // middle shifted half a text line down.
        if (cachedMax > cachedMin && drawEnabled)
        {
            cellpainter.type = -104;
            cellpainter.value = savedDisplayRange[0];
            cellpainter.draw(canvas, f2, cachedMin - drawPaint.ascent(), Paint.Align.RIGHT);
            cellpainter.value = savedDisplayRange[2];
            cellpainter.draw(canvas, f2, cachedMax, Paint.Align.RIGHT);
            float f7 = (cachedMin + cachedMax + highLimit) / 2.0F;
            cellpainter.value = savedDisplayRange[1];
            cellpainter.draw(canvas, f2, f7, Paint.Align.RIGHT);
        }
    }

    /**
     * Suffix 0 with drawEnabled and 1 without, so flow and non-flow charts of one page use
     * separate cache entries: a base name X becomes X0 or X1.
     */
    @Override
    public final String getPageName()
    {
        return new StringBuilder(String.valueOf(super.getPageName())).append(drawEnabled ? 0 : 1).toString();
    }

    /**
     * Long clicks go to ChartLongClickListener after the superclass sets up its views.
     */
    @Override
    public final void initViews()
    {
        super.initViews();
        setOnLongClickListener(new ChartLongClickListener(this));
        initPriceArea();
    }

    /**
     * Acts only when BlockNavigator's current block is a CBlockGoods and a quote is given. Board
     * code and name pass on for a board quote, a positive board code, or board code -14 with a
     * fixed name.
     */
    @Override
    protected final void switchToGoods(StockInfo stockinfo)
    {
        CBlock cblock = BlockNavigator.instance.currentBlock;

        if (cblock != null && stockinfo != null && cblock instanceof CBlockGoods)
        {
            if (stockinfo.isBlock())
            {
                ((CBlockGoods) cblock).boardCode = boardCode;
                ((CBlockGoods) cblock).boardName = boardName;
            }
            else if (boardCode > 0)
            {
                ((CBlockGoods) cblock).boardCode = boardCode;
                ((CBlockGoods) cblock).boardName = boardName;
            }
            else if (boardCode == -14)
            {
                ((CBlockGoods) cblock).boardCode = boardCode;
                ((CBlockGoods) cblock).boardName = "\u521b\u4e1a\u677f";
            }

            // Codes isFutures or isHongKong accepts turn off this chart's drawEnabled.
            boolean flag = false;

            if (StockInfo.isFutures((long) stockinfo.code) || StockInfo.isHongKong((long) stockinfo.code))
                flag = true;

            if (flag && drawEnabled)
                drawEnabled = false;

            // The target block gets a new quote from code and name, is marked not loaded, then
            // rebuilds its menu and reloads, in that order, so showLoading sees it unloaded.
            cblock.setStockInfo(new StockInfo(stockinfo.code, stockinfo.name));
            cblock.isLoaded = false;
            cblock.initMenuBar();
            cblock.showLoading();
        }
    }

    /**
     * Handles only key codes AppSettings.maxIndex and 42; others go to the superclass. In mode 1
     * the key is consumed and keyHandled set. Otherwise it is consumed without action for a
     * suspended quote or an isFutures code with drawEnabled off; with a switchButton and
     * drawEnabled the button is clicked; with neither it is consumed; other cases go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (i != AppSettings.maxIndex && i != 42)
            return super.onKeyDown(i, keyevent);

        if (chartMode == 1)
        {
            keyHandled = true;
        }
        else
        {
            AppSettings.isAvailable();

            if (stockInfo != null && stockInfo.isSuspended() || !drawEnabled && StockInfo.isFutures((long) stockInfo.code))
                return true;

            if (switchButton != null && drawEnabled)
            {
                switchButton.performClick();
            }
            else
            {
                if (!drawEnabled && switchButton == null)
                    return true;
                else
                    return super.onKeyDown(i, keyevent);
            }
        }

        return true;
    }

    @Override
    public final void onShow()
    {
    }
}
