/*
 * Draws an indicator sub-chart from the owner's data points. Series i reads point.amounts[i] and
 * starts at bar owner.countsC[i]; a negative start means the series is neither ranged nor drawn.
 * valueToY maps values between owner.rangeValues[0] and [2] into the current pager area, and
 * getXCoord gives bar centres. draw runs the date grid, series lines and cursor in that order. All
 * helpers share owner.paint, so each sets the paint state it relies on.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;
import cn.galvizo.RowCell;
import cn.galvizo.ctrl.CanvasDrawer;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPicIndArea;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class IndicatorDrawer implements CanvasDrawer {
    final CBlockPicHis owner;
    /**
     * Number of series; it indexes labels, owner.countsC, amounts and the color table, so it must
     * not exceed their lengths (labels and default amounts hold 7).
     */
    int count;
    /**
     * Index into AppSettings.indicatorList for getShortValues; the initial -1 falls through to
     * createChartTab.
     */
    int selectedIndex;
    /**
     * Bounds found by computeRange, meaningful only once hasRange is true.
     */
    long maxValue;
    long minValue;
    /**
     * False until updateMinMax sees its first value, which then seeds both bounds.
     */
    boolean hasRange;
    String title;
    /**
     * Legend prefix per series; an entry is dropped only when its prefix is null and its series
     * start is negative.
     */
    String labels[];
    /**
     * Set by drawWarning once the expiry box is drawn in the current pass.
     */
    boolean warned;

    public IndicatorDrawer(CBlockPicHis par0) {
        owner = par0;
        count = 0;
        selectedIndex = -1;
        maxValue = 0L;
        minValue = 0L;
        hasRange = false;
        title = "";
        labels = new String[7];
        warned = false;
    }

    /**
     * Joins with commas and no trailing separator, e.g. {3, -1, 12} gives "3,-1,12"; an empty
     * array gives an empty string.
     */
    static String joinShorts(short[] values) {
        String result = "";
        for (int i = 0; i < values.length; i++) {
            result += values[i];
            if (i != values.length - 1)
                result += ",";
        }
        return result;
    }

    /**
     * Layout is one count byte, then two bytes per value. The count is cast to byte, so only up to
     * 127 values read back as a signed count; null writes a zero count. An IOException is
     * swallowed, leaving whatever was already written.
     */
    static void writeShorts(DataOutputStream stream, short[] values) {
        try {
            int count = values == null ? 0 : values.length;
            stream.writeByte((byte) count);
            StringBuffer buffer = new StringBuffer();
            for (int idx = 0; idx < count; idx++) {
                stream.writeShort(values[idx]);
                buffer.append(values[idx]);
                buffer.append(" ");
            }
        } catch (IOException exception) {
        }
    }

    /**
     * Linear map: rangeValues[0] goes to chartTop and rangeValues[2] to the area height via
     * ((v-min)*top + (max-v)*height)/(max-min). E.g. max 100, min 0, top 10, height 110: v=25
     * gives (250+8250)/100 = 85. Equal bounds send nonzero values to top and zero to the bottom.
     * The result is clamped to [top, height]; without a pager both are 0.
     */
    float valueToY(long value) {
        float top = 0.0F;
        float height = 0.0F;
        CTrlPicIndArea indArea = null;
        if (owner.indPager != null)
            indArea = (CTrlPicIndArea) owner.indAreas.get(owner.indPager.getCurrentItem());
        if (indArea != null) {
            top = indArea.getChartTop();
            height = indArea.getHeight();
        }
        float result = (value - owner.rangeValues[2]) * top
                + (owner.rangeValues[0] - value) * height;
        if (owner.rangeValues[0] - owner.rangeValues[2] == 0L) {
            if (value != 0L)
                result = top;
            else
                result = height;
        } else {
            result /= (float) (owner.rangeValues[0] - owner.rangeValues[2]);
        }
        result = result < top ? top : (result > height ? height : result);
        return result;
    }

    public int getExtraHeight() {
        return 0;
    }

    /**
     * First bar index with data for a series, from owner.countsC; a negative value keeps the
     * series out of ranging and drawing, and its legend label gets no value.
     */
    int getThreshold(int index) {
        return owner.countsC[index];
    }

    /**
     * Callers must pass an index inside dataItems and a seriesIdx inside that point's amounts.
     */
    long getPointValue(int index, int seriesIdx) {
        PicDataPoint point = (PicDataPoint) owner.dataItems
                .elementAt(index);
        long result = point.amounts[seriesIdx];
        return result;
    }

    /**
     * Builds the legend as RowCell entries with the same rules as drawLegendText. The title comes
     * first in yellow, then each series whose start is at or before index: prefix plus value
     * formatted by CellPainter with the given geometry. An index outside dataItems formats as 0,
     * and series past the color table get color -1.
     */
    ArrayList buildLegendItems(short geometry, int index) {
        ArrayList legends = new ArrayList();
        legends.add(new RowCell(-1, title, AppSettings.yellowColor));
        CellPainter painter = new CellPainter(owner.paint);
        painter.fontSize = 12;
        painter.market = owner.stockInfo.code;
        painter.threshold = owner.stockInfo.threshold;
        painter.type = geometry;
        int colors[] = getColors();
        int count = owner.dataItems.size();
        // this.count is the series count, distinct from the local count of data points.
        for (int i = 0; i < this.count; i++) {
            int lastMismatch = getThreshold(i);
            if (index < lastMismatch)
                continue;
            String label = labels[i];
            // 负的后面不加
            if (lastMismatch >= 0) {
                if (index < 0 || index >= count)
                    painter.value = 0L;
                else
                    painter.value = getPointValue(index, i);
                label += painter.getText();
            }
            if (label != null) {
                int color = -1;
                if (i < colors.length)
                    color = colors[i];
                legends.add(new RowCell(-1, label, color));
            }
        }
        return legends;
    }

    /**
     * Widens minValue/maxValue with one series over bars start to count-1 (count is an end index,
     * not a length), skipping bars before the series start.
     */
    void updateMinMax(int seriesIdx, int start, int count) {
        for (int i = start; i < count; i++) {
            int fromThreshold = getThreshold(seriesIdx);
            if (i < fromThreshold)
                continue;
            long itemValue = getPointValue(i, seriesIdx);
            if (!hasRange) {
                minValue = itemValue;
                maxValue = itemValue;
                hasRange = true;
            } else {
                if (maxValue < itemValue)
                    maxValue = itemValue;
                if (minValue > itemValue)
                    minValue = itemValue;
            }
        }
    }

    /**
     * Order matters: the grid goes underneath, then the series lines, then the cursor on top.
     */
    @Override
    public void draw(Canvas canvas) {
        int count = owner.dataItems == null ? 0 : owner.dataItems.size();
        drawDateAxis(canvas, count);
        drawSeries(canvas, owner.scrollStart, count);
        drawArea(canvas, owner.getCurrentIndArea(), count);
    }

    void drawLegend(Canvas canvas, float x, float y, int index, short state) {
        drawLegendText(canvas, x, y, index, state, AppSettings.stockColors);
    }

    /**
     * Draws the title at (x, y), then each series label to its right, advancing by the label width
     * plus highLimit/5. Which series appear and which values they show follows buildLegendItems.
     */
    final void drawLegendText(Canvas canvas, float x, float y, int index,
                              short state, int colors[]) {
        AppSettings.drawAlignedText(canvas, title, x, y, Paint.Align.LEFT,
                AppSettings.yellowColor, 12F, owner.paint);
        float offsetX = x += owner.paint.measureText(title);
        CellPainter painter = new CellPainter(owner.paint);
        painter.fontSize = 12;
        painter.market = owner.stockInfo.code;
        painter.threshold = owner.stockInfo.threshold;
        painter.type = state;
        int count = owner.dataItems.size();
        for (int i = 0; i < this.count; i++) {
            int lastMismatch = getThreshold(i);
            if (index < lastMismatch)
                continue;
            String label = labels[i];
            // 负的后面不加
            if (lastMismatch >= 0) {
                if (index < 0 || index >= count)
                    painter.value = 0L;
                else
                    painter.value = getPointValue(index, i);
                label += painter.getText();
            }
            if (label != null) {
                int color = -1;
                if (i < colors.length)
                    color = colors[i];
                AppSettings.drawAlignedText(canvas, label, offsetX, y,
                        Paint.Align.LEFT, color, 12F, owner.paint);
                offsetX += owner.paint.measureText(label) + owner.highLimit / 5F;
            }
        }
    }


    /**
     * Draws a dashed vertical line where the date key changes (date/100 below cycleType 100, else
     * date/10000), from padding plus chart top down to the bottom padding. The first visible bar
     * never gets a line, and a line is drawn only at least one sample-label width from the
     * previous one. Label text is only measured, to advance lastTagEndX, which spaces later
     * breaks.
     */
    protected void drawDateAxis(Canvas canvas, int count) {
        CTrlPicIndArea indArea = owner.getCurrentIndArea();
        if (indArea == null)
            return;
        float left = indArea.getChartLeft();
        float top = (long) indArea.getPaddingTop()
                + (long) indArea.getChartTop();
        float bottom = indArea.getHeight() - indArea.getPaddingBottom();
        if (count <= 0)
            return;
        int lastDate = 0;
        int lastYear = 0;
        owner.applyTextSize(owner.paint, 11F);
        int tagWidth;
        tagWidth = (int) owner.paint.measureText("08/20") + 1;
        float lastTagX = getXCoord(0);
        float lastTagEndX = left;
        for (int i = owner.scrollStart; i < count; i++) {
            PicDataPoint pointData = (PicDataPoint) owner.dataItems
                    .elementAt(i);
            float x = getXCoord(i - owner.scrollStart);
            int date;
            String tagText;
            if (owner.cycleType < 100) {
                date = pointData.date / 100;
            } else {
                date = pointData.date / 10000;
            }
            // A key whose bar falls under the previous label is skipped without updating lastDate,
            // so it is retried on the next bar.
            if (lastDate == date || x < lastTagEndX)
                continue;
            owner.paint.setAntiAlias(false);
            float textX = x + 1;
            int textYear = date / 100;
            // 大周期有一个跨年的，要处理
            if (lastYear != textYear) {
                lastYear = textYear;
                tagText = String.valueOf(lastYear);
                tagText += '/';
                tagText += AppSettings.padLeft(date % 100, 2);
            } else {
                tagText = AppSettings.padLeft(date % 100, 2);
            }
            int tmpWidth = (int) owner.paint
                    .measureText(tagText) + 1;
            // Near the strip's right edge the label is pulled left so its end lands on that edge,
            // and the loop continues instead of stopping.
            if (owner.bottomTime != null
                    && tmpWidth + textX >= owner.bottomTime.getRight())
            // 再往右不够了
            {
                textX = owner.bottomTime.getRight() - tmpWidth;
            }

            owner.paint.setAntiAlias(true);
            owner.paint.setTextAlign(Paint.Align.LEFT);
            if (i != owner.scrollStart) {
                // 靠的太近的标签去掉
                if (x - lastTagX >= tagWidth) {
                    CBlockPicHis.drawDashedLine(canvas, x, top, x, bottom,
                            AppSettings.downColor);
                    lastTagX = x;
                }
            }
            lastTagEndX = tmpWidth + textX;
            lastDate = date;
        }
    }


    protected void drawArea(Canvas canvas, CTrlPicAreaAbstract area,
                            int count) {
        owner.drawCursorLine(canvas, area, count);
    }

    /**
     * Series idx takes the stock color at the same index, so count must not exceed that table's
     * length.
     */
    void drawSeries(Canvas canvas, int start, int endPos) {
        for (int idx = 0; idx < count; idx++)
            drawSeriesLine(canvas, idx, start, endPos, AppSettings.stockColors[idx]);
    }

    /**
     * Joins consecutive values of one series with 2px anti-aliased segments. It skips a series
     * with a negative start, bars before the start, and zero values dated after a positive
     * owner.extraValue; a skipped bar does not break the line. The first drawn point joins back to
     * the previous bar when that bar is visible and inside the series, else it starts a
     * zero-length segment. Width and anti-aliasing are reset afterwards for other users of
     * owner.paint.
     */
    void drawSeriesLine(Canvas canvas, int seriesIdx, int start, int endPos,
                        int color) {
        int fromThreshold = getThreshold(seriesIdx);
        if (fromThreshold < 0)
            return;
        owner.paint.setAntiAlias(true);
        owner.paint.setColor(color);
        owner.paint.setStrokeWidth(2.0F);
        float lastX = -1F;
        float lastY = -1F;
        for (int i = start; i < endPos; i++) {
            if (i < fromThreshold)
                continue;
            float x = getXCoord(i - start);
            long itemValue = getPointValue(i, seriesIdx);
            if (itemValue == 0L
                    && ((PicDataPoint) owner.dataItems.elementAt(i)).date > owner.extraValue
                    && owner.extraValue > 0) {
                continue;
            }
            float y = valueToY(itemValue);
            if (lastX < 0F || lastY < 0F) {
                if (i - start > 0 && i > fromThreshold) {
                    lastX = getXCoord(i - start - 1);
                    lastY = valueToY(getPointValue(i - 1, seriesIdx));
                } else {
                    lastY = y;
                    lastX = x;
                }
            }
            canvas.drawLine(lastX, lastY, x, y, owner.paint);
            lastY = y;
            lastX = x;
        }
        owner.paint.setAntiAlias(false);
        owner.paint.setStrokeWidth(1F);
    }

    void writeData(DataOutputStream dataoutputstream) {
    }

    /**
     * Bytes in the writeShorts layout: one count byte plus two per value, e.g. 3 values give 7.
     */
    int getDataSize() {
        return 1 + getShortValues().length * 2;
    }

    final PicDataPoint getPoint(int endPos) {
        return CBlockPicHis.itemAt(owner.dataItems, endPos);
    }

    /**
     * Ranges every visible series over bars start to endPos-1, then makes the bounds roughly
     * symmetric about zero. If |max| is the larger magnitude and min is negative, min becomes
     * -|max|-1; otherwise a positive max becomes |min|+1. E.g. 50/-20 gives min -51, 20/-50 gives
     * max 51, and 50/10 is unchanged. With no qualifying bar, hasRange stays false and the
     * previous bounds remain.
     */
    void computeRange(int start, int endPos) {
        hasRange = false;
        for (int idx = 0; idx < count; idx++) {
            int fromThreshold = getThreshold(idx);
            if (fromThreshold < 0)
                continue;
            updateMinMax(idx, start, endPos);
        }
        long absMax = Math.abs(maxValue);
        long absMin = Math.abs(minValue);
        long newMax = absMax <= absMin ? absMin : absMax;
        if (newMax == absMax) {
            if (minValue < 0L)
                minValue = -absMax - 1L;
        } else {
            if (maxValue > 0L)
                maxValue = absMin + 1L;
        }
    }

    /**
     * Finds the first bar dated after a positive owner.extraValue. When owner.period exceeds 7, it
     * draws a two-line text box from the bar before that one to the area's right edge, between
     * chart top and height+1. firstWarn uses 0 for none, so a match at bar 0 counts as none;
     * warned is reset on entry.
     */
    final void drawWarning(Canvas canvas, int start, int endPos) {
        warned = false;
        float top = 0.0F;
        float bottom = 0.0F;
        CTrlPicIndArea indArea = owner.getCurrentIndArea();
        float right = 0.0F;
        if (indArea != null) {
            top = indArea.getChartTop();
            bottom = indArea.getHeight();
            right = indArea.getRight();
        }
        int firstWarn = 0;
        // Once firstWarn is nonzero, later bars leave it unchanged, so the first match wins.
        for (int i = start; i < endPos; i++)
            firstWarn = firstWarn != 0
                    || ((PicDataPoint) owner.dataItems.elementAt(i)).date <= owner.extraValue
                    || owner.extraValue <= 0 ? firstWarn : i;

        if (firstWarn > 0 && !warned) {
            warned = true;
            float x = getXCoord(firstWarn - start - 1);
            String texts[];
            if (owner.period > 7) {
                texts = (new String[]{"特色功能已过期，咨询400-000-0000", "过期"});
                owner.drawTextBox(canvas, texts, x, top, right, bottom + 1F);
            }
        }
    }

    /**
     * Bar centre: chartLeft + barWidth*index + barWidth/2 with integer halving; e.g. left 5,
     * barWidth 6, index 3 gives 5+18+3 = 26. Without a pager the left edge is 0.
     */
    protected float getXCoord(int index) {
        CTrlPicIndArea indArea = null;
        if( owner.indPager!=null ){
            indArea = (CTrlPicIndArea) owner.indAreas.get(owner.indPager.getCurrentItem());
        }
        float left = (indArea != null ? indArea.getChartLeft() : 0.0F);
        return left + (float) owner.barWidth * index + owner.barWidth / 2;
    }

    void onUpdate() {
    }

    /**
     * Draws series 0 as bars from one pixel below the zero line, with half width barWidth/2-1 (2
     * for barWidth 6). Bars with close at least open are outlined in boardBgColor, others filled
     * in gridLineColor. A bar within 1px of zero becomes a horizontal line.
     */
    final void drawMarkers(Canvas canvas, int left, int end) {
        int threshold0 = getThreshold(0);
        if (threshold0 < 0)
            return;
        int barHalf = owner.barWidth / 2 - 1;
        float zeroY = (valueToY(0L) + 1F);
        for (int idx = left; idx < end; idx++) {
            PicDataPoint point = (PicDataPoint) owner.dataItems
                    .elementAt(idx);
            float x = getXCoord(idx - left);
            float value = valueToY(getPointValue(idx, 0));
            if (point.close >= point.open) {
                if (Math.abs(value - zeroY) < 1F)
                    AppSettings.drawColoredLine(canvas, x - barHalf,
                            zeroY, x + barHalf, zeroY,
                            AppSettings.boardBgColor, owner.paint);
                else
                    AppSettings.drawStrokeRect(canvas, (x - barHalf) - 0.5F, value, x + barHalf, zeroY, AppSettings.boardBgColor, owner.paint);
            } else {
                if (Math.abs(value - zeroY) < 1F)
                    AppSettings.drawColoredLine(canvas, x - barHalf, zeroY,
                            1F + (x + barHalf), zeroY,
                            AppSettings.gridLineColor,
                            owner.paint);
                else
                    AppSettings.fillRect(canvas, x - barHalf - 1F,
                            value, x + barHalf, zeroY,
                            AppSettings.gridLineColor, owner.paint);
            }
        }

    }

    /**
     * Color table used by buildLegendItems, one color per series index.
     */
    int[] getColors() {
        return AppSettings.stockColors;
    }

    /**
     * Draws series 2 as vertical sticks from the zero line to each value: boardBgColor at or above
     * zero, lineColor below. Nothing is drawn when its start is negative.
     */
    final void drawSecondLine(Canvas canvas, int left, int end) {
        int threshold2 = getThreshold(2);
        if (threshold2 < 0)
            return;
        float zeroY = valueToY(0L);
        for (int idx = left; idx < end; idx++) {
            long value = getPointValue(idx, 2);
            float x = getXCoord(idx - left);
            float value2Y = valueToY(value);
            if (value >= 0L)
                owner.paint.setColor(AppSettings.boardBgColor);
            else
                owner.paint.setColor(AppSettings.lineColor);
            canvas.drawLine(x, zeroY, x, value2Y, owner.paint);
        }
    }

    /**
     * Reads int values from the indicatorList packet at selectedIndex, or from createChartTab when
     * the index is out of range, and narrows them to short, so values outside short range wrap.
     * Length follows getLength, with zeros where srcValues is shorter; no packet gives an empty
     * array.
     */
    final short[] getShortValues() {
        short result[] = new short[0];
        PacketData packet = null;
        if (selectedIndex >= 0
                && selectedIndex < AppSettings.indicatorList.size())
            packet = (PacketData) AppSettings.indicatorList
                    .elementAt(selectedIndex);
        else
            packet = AppSettings.createChartTab(AppSettings.indicatorList,
                    selectedIndex);
        if (packet != null) {
            result = new short[packet.getLength()];
            int srcValues[] = packet.getValues();
            for (int idx = 0; idx < result.length
                    && idx < srcValues.length; idx++)
                result[idx] = (short) srcValues[idx];

        }
        return result;
    }

}
