/*
 * Draws a seven-line indicator panel on the history chart and shades runs of bars whose first
 * three amounts meet fixed threshold patterns. valueToY maps values into the visible indicator
 * area using a padded scale built from block.rangeValues. drawSeries first draws every line
 * through drawSeriesLine, then scans the visible bars. For each pattern it keeps the start and end
 * index of the open run and paints a mark once the run ends. computeRange widens the min and max
 * found by updateMinMax, and writeData writes one zero byte, matching getDataSize.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CTrlPicIndArea;

import java.io.DataOutputStream;

final class CandlePatternIndicator extends ObvIndicator
{

    CandlePatternIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        hasRange = true;
        count = 7;
        selectedIndex = 22;
        // onUpdate fills the title and all seven labels, so labels must hold at least seven slots.
        onUpdate();
    }

    /**
     * Returns true when series i and j change order between the two points: for example,
     * amounts[i] 5 above amounts[j] 3 in point1, then 2 below 4 in point2. Equal values on either
     * side never count, and a null point gives false.
     */
    private static boolean isCrossed(PicDataPoint point1, PicDataPoint point2, int i, int j)
    {
        boolean flag = false;
        if(point1 != null && point2 != null)
        {
            long l = point1.amounts[i];
            long l1 = point2.amounts[i];
            long l2 = point1.amounts[j];
            long l3 = point2.amounts[j];
            if(l > l2 && l1 < l3 || l < l2 && l1 > l3)
                flag = true;
        }
        return flag;
    }

    @Override
    final float valueToY(long l)
    {
        // The area comes from the pager's current page; with no pager both the top and the height
        // stay 0.
        CTrlPicIndArea ctrlpicindarea = null;
        if(block.indPager != null)
            ctrlpicindarea = (CTrlPicIndArea)block.indAreas.get(block.indPager.getCurrentItem());
        float f;
        float f1;
        float f2;
        float f3;
        float f4;
        if(ctrlpicindarea != null)
        {
            f = ctrlpicindarea.getContentTop();
            f1 = ctrlpicindarea.getHeight();
        } else
        {
            f = 0.0F;
            f1 = 0.0F;
        }
        f2 = f1 - f;
        // The top edge f3 and the bottom edge f4 are each pulled in by 8000 * f2 / rangeValues[0].
        // Example: top 10, height 110 (f2 100) and rangeValues[0] 100000 give a shift of 8, so f3
        // is 18 and f4 is 102.
        f3 = f + (float)(block.rangeValues[0] > 0L ? (float)8000L * f2 : (float)0L) / (float)block.rangeValues[0];
        f4 = f1 - (float)(block.rangeValues[0] > 0L ? (float)8000L * f2 : 0.0F) / (float)block.rangeValues[0];
        // Linear interpolation puts rangeValues[0] at f3 and rangeValues[2] at f4. With the
        // numbers above and rangeValues[2] 0, a value of 50000 gives (50000*18 + 50000*102) /
        // 100000 = 60.
        float f5 = (float)((float)(l - block.rangeValues[2]) * f3 + (float)(block.rangeValues[0] - l) * f4) / (float)(block.rangeValues[0] - block.rangeValues[2]);
        // A zero-width range makes the division above meaningless, so the point is placed on the
        // top edge instead.
        if(block.rangeValues[0] - block.rangeValues[2] == 0L)
            f5 = f3;
        // The result may overshoot each edge by at most 10 pixels, above f3 or below f4.
        if(f5 < f3 - 10F)
            f5 = f3 - 10F;
        else
        if(f5 > 10F + f4)
            f5 = f4 + 10F;
        return f5;
    }

    @Override
    final void drawLegend(Canvas canvas, float f, float f1, int i, short value)
    {
        drawLegendText(canvas, f, f1, i, value, getColors());
    }

    @Override
    final void drawSeries(Canvas canvas, int i, int j)
    {
        // The same seven colours that getColors returns; there must be at least count entries.
        int colors[] = {
            -7566708, -256, -65380, -13539890, -16711936, -6527588, -39524
        };
        for(int i1 = 0; i1 < count; i1++)
            drawSeriesLine(canvas, i1, i, j, colors[i1]);

        CTrlPicIndArea ctrlpicindarea = block.getCurrentIndArea();
        float f = 0.0F;
        float f1 = 0.0F;
        if(ctrlpicindarea != null)
        {
            // f, one pixel above the area's bottom, is the lower edge of the first pattern's fill.
            // f1, one pixel below the content top, is the upper edge of the boxes and blue fills.
            f = -1 + ctrlpicindarea.getBottom();
            ctrlpicindarea.getHeight();
            f1 = 1.0F + ctrlpicindarea.getContentTop();
        }
        // Run pairs, where -1 means no open run: k1..j1 for the crossing pattern, l1..i2 for the
        // first pattern, l2..j2 for the second, and i3..k2 for the outlined box.
        int j1 = -1;
        int k1 = -1;
        int l1 = -1;
        int i2 = -1;
        int j2 = -1;
        int k2 = -1;
        int l2 = -1;
        int i3 = -1;
        Paint paint = new Paint(1);
        // Each start/end pair tracks a run of bars matching one pattern; the run is painted once it ends.
        for(int k = i; k < j; k++)
        {
            // When extraValue is positive, bars dated after it are skipped; a zero or negative
            // extraValue shows every bar.
            if(((PicDataPoint)block.dataItems.elementAt(k)).date > block.extraValue && block.extraValue > 0)
                continue;
            PicDataPoint pricdatapoint = (PicDataPoint)block.dataItems.elementAt(k);
            // k - 1 > 0 means index 0 is never used as the previous bar, so pattern checks begin
            // at k = 2.
            if(k - 1 > 0 && k - 1 < block.dataItems.size())
            {
                PicDataPoint pdatapoint = (PicDataPoint)block.dataItems.elementAt(k - 1);
                PicDataPoint cross1 = pricdatapoint;
                // Three alternative threshold sets are tested. The last one matches any bar with
                // amounts[2] below 10000, amounts[1] below 7000 and amounts[0] below 1000,
                // whatever the previous bar holds.
                if(cross1.amounts[2] < (long)12000 && cross1.amounts[1] < (long)8000 && (cross1.amounts[0] < (long)7200 || pdatapoint.amounts[0] < (long)5000) && (cross1.amounts[1] > pdatapoint.amounts[1] || cross1.amounts[0] > pdatapoint.amounts[0]) || cross1.amounts[2] < (long)8000 && cross1.amounts[1] < (long)7000 && cross1.amounts[0] < (long)15000 && cross1.amounts[0] > pdatapoint.amounts[0] || cross1.amounts[2] < (long)10000 && cross1.amounts[1] < (long)7000 && cross1.amounts[0] < (long)1000)
                {
                    if(l1 < 0)
                        l1 = k;
                    i2 = k;
                } else
                if(l1 >= 0 && (k - i2 >= 2 || k == -1 + block.dataItems.size()))
                {
                    // The fill spans from one bar slot before the run start to one slot after its
                    // end, and from just below the zero line down to f.
                    AppSettings.fillRect(canvas, getXCoord((l1 - i) - 1), 1.0F + valueToY(0L), getXCoord(1 + (i2 - i)), f, AppSettings.lineColor, paint);
                    i2 = -1;
                    l1 = -1;
                }
                // The crossing pattern has no else branch; its run is closed further down, and
                // only on bars where k - 2 > 0.
                if(pdatapoint.amounts[1] > (long)85000 && pdatapoint.amounts[0] > (long)85000 && pdatapoint.amounts[2] > (long)65000 && isCrossed(pdatapoint, pricdatapoint, 2, 0))
                {
                    if(k1 < 0)
                        k1 = k;
                    j1 = k;
                }
                // The two-bars-back checks need k - 2 > 0, so they begin at k = 3.
                if(k - 2 > 0 && k - 2 < block.dataItems.size())
                {
                    PicDataPoint pdatapoint1 = (PicDataPoint)block.dataItems.elementAt(k - 2);
                    if(pdatapoint1 != null && pdatapoint != null && pricdatapoint != null)
                    {
                        PicDataPoint pdatapoint10 = pricdatapoint;
                        PicDataPoint pdatapoint9 = pdatapoint;
                        PicDataPoint pdatapoint2 = pdatapoint1;
                        // Second pattern: amounts[2] below 15000 on the current and previous bar,
                        // current amounts[1] below 18000, and amounts[0] rising across amounts[2]
                        // while staying above amounts[1]. It also needs amounts[0] below 5000 on
                        // one of the two earlier bars.
                        if(pdatapoint10.amounts[2] < (long)15000 && pdatapoint9.amounts[2] < (long)15000 && pdatapoint10.amounts[1] < (long)18000 && pdatapoint10.amounts[0] > pdatapoint9.amounts[0] && isCrossed(pdatapoint10, pdatapoint9, 0, 2) && pdatapoint10.amounts[0] > pdatapoint10.amounts[1] && (pdatapoint9.amounts[0] < (long)5000 || pdatapoint2.amounts[0] < (long)5000) && (pdatapoint10.amounts[1] >= pdatapoint10.amounts[2] || pdatapoint9.amounts[0] < (long)1000))
                        {
                            j2 = k;
                            if(l2 < 0)
                                l2 = k;
                        } else
                        {
                            // Half the bar width is added on each side so the fill covers the full
                            // width of the first and last bar.
                            int l = block.barWidth / 2;
                            if(l2 >= 0 && (k - j2 >= 2 || k == -1 + block.dataItems.size()))
                            {
                                AppSettings.fillRect(canvas, getXCoord(l2 - i) - l, valueToY(8000L), l + getXCoord(j2 - i), 1.0F + valueToY(0L), AppSettings.boardBgColor, paint);
                                j2 = -1;
                                l2 = -1;
                            }
                        }
                    }
                    // Box pattern: the current amounts[1] falls below a previous value above
                    // 80000, amounts[0] is above 95000 one or two bars back, and the current
                    // amounts[2] is above 60000. The current amounts[0] must also be below 83500,
                    // below amounts[1], and under amounts[2] + 4000.
                    if(pricdatapoint.amounts[1] < pdatapoint.amounts[1] && pdatapoint.amounts[1] > (long)80000 && (pdatapoint.amounts[0] > (long)95000 || pdatapoint1.amounts[0] > (long)95000) && pricdatapoint.amounts[2] > (long)60000 && pricdatapoint.amounts[0] < (long)83500 && pricdatapoint.amounts[0] < pricdatapoint.amounts[1] && pricdatapoint.amounts[0] < pricdatapoint.amounts[2] + (long)4000)
                    {
                        if(i3 < 0)
                            i3 = k;
                        k2 = k;
                    } else
                    if(i3 >= 0 && (k - k2 >= 2 || k == -1 + block.dataItems.size()))
                    {
                        float f3 = getXCoord(i3 - i - 1);
                        float f4 = getXCoord(1 + (k2 - i));
                        float f5 = -1F + valueToY(100000L);
                        // The outline is drawn 2 pixels thick, and the width is set back to 1
                        // because the same paint serves later fills in this loop.
                        paint.setStrokeWidth(2.0F);
                        AppSettings.drawStrokeRect(canvas, f3, f1, f4, f5, AppSettings.boardBgColor, paint);
                        paint.setStrokeWidth(1.0F);
                    }
                    if(k1 >= 0 && (k - j1 >= 2 || k == -1 + block.dataItems.size()))
                    {
                        // The blue fill is drawn when the box run started no later than the
                        // crossing run's end, or ended after its start. With no box run open, i3
                        // is -1, so i3 <= j1 holds and the fill is drawn.
                        if(i3 <= j1 || k2 > k1)
                        {
                            int halfWidth = block.barWidth / 2;
                            float f6 = f1;
                            float f7 = valueToY(100000L);
                            AppSettings.fillRect(canvas, getXCoord(k1 - i) - halfWidth, f6, halfWidth + getXCoord(j1 - i), f7, 0xff0000ff, paint);
                        }
                        j1 = -1;
                        k1 = -1;
                    }
                    // The box indices are cleared only here, after the crossing check, so that
                    // check can still see a box run that closed on this bar.
                    if(i3 >= 0 && (k - k2 >= 2 || k == -1 + block.dataItems.size()))
                    {
                        i3 = -1;
                        k2 = -1;
                    }
                }
            }
        }

    }

    @Override
    final void drawSeriesLine(Canvas canvas, int i, int j, int k, int l)
    {
        // A negative threshold means the series has no data, and nothing is drawn.
        int i1 = getThreshold(i);
        float f = -1F;
        float f1 = -1F;
        float f2;
        float f3;
        if(i1 >= 0)
        {
            // block.paint is shared with other drawers, so the antialias and stroke changes are
            // undone after the loop.
            block.paint.setAntiAlias(true);
            block.paint.setColor(l);
            block.paint.setStrokeWidth(2.0F);
            f2 = -1F;
            f3 = -1F;
            int j1 = j;
            do
            {
                if(j1 >= k)
                    break;
                if(j1 >= i1)
                {
                    f = getXCoord(j1 - j);
                    long l1 = getPointValue(j1, i);
                    // A zero value is skipped only when its bar is dated after a positive
                    // extraValue; otherwise it is plotted.
                    if(l1 != 0L || ((PicDataPoint)block.dataItems.elementAt(j1)).date <= block.extraValue || block.extraValue <= 0)
                    {
                        f1 = valueToY(l1);
                        // For the first plotted point, the segment starts at the previous bar when
                        // that bar is visible and past the threshold. Otherwise the first segment
                        // has zero length at the point itself.
                        if(f3 < 0.0F || f2 < 0.0F)
                        {
                            if(j1 - j > 0 && j1 > i1)
                            {
                                f3 = getXCoord(-1 + (j1 - j));
                                f2 = valueToY(getPointValue(j1 - 1, i));
                            } else
                            {
                                f3 = f;
                                f2 = f1;
                            }
                        }
                        canvas.drawLine(f3, f2, f, f1, block.paint);
                        f2 = f1;
                        f3 = f;
                    }
                }
                j1++;
            } while(true);
            block.paint.setStrokeWidth(1.0F);
            block.paint.setAntiAlias(false);
        }
    }

    @Override
    final void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            // One zero byte matches the size of 1 reported by getDataSize; any stream exception is
            // ignored.
            dataoutputstream.writeByte(0);
        }
        catch(Exception exception) { }
    }

    @Override
    final int getDataSize()
    {
        return 1;
    }

    @Override
    final void computeRange(int i, int j)
    {
        hasRange = false;
        // Only series with a non-negative threshold add to the min and max.
        for(int i1 = 0; i1 < count; i1++)
            if(getThreshold(i1) >= 0)
                updateMinMax(i1, i, j);

        // l is the larger of |maxValue| and 100. Example: maxValue 250 with minValue -30 gives l =
        // 250 and a new minValue of -251. maxValue 40 with minValue 5 gives l = 100 and minValue
        // 0. In both cases maxValue stays as found.
        long l = Math.abs(maxValue) > 100L ? Math.abs(maxValue) : 100L;
        long l1 = Math.abs(minValue) != 0L ? 0L : Math.abs(minValue);
        if((l <= l1 ? l1 : l) == l)
        {
            if(minValue < 0L)
                minValue = -l - 1L;
            else
                minValue = l1;
        } else
        {
            if(maxValue > 0L)
                l1++;
            else
            if(l1 <= 100L)
                l1 = 100L;
            maxValue = l1;
        }
    }

    @Override
    final void onUpdate()
    {
        // The first three labels are fixed escaped strings; the other four are numbered prefixes.
        title = "";
        labels[0] = "\u77ED";
        labels[1] = "\u4E2D";
        labels[2] = "\u957F";
        labels[3] = "1=";
        labels[4] = "2=";
        labels[5] = "3=";
        labels[6] = "4=";
    }

    @Override
    final int[] getColors()
    {
        // Returns a new array on each call; its values must stay in step with the local colour
        // array in drawSeries.
        return (new int[] {
            -7566708, -256, -65380, -13539890, -16711936, -6527588, -39524
        });
    }

    final CBlockPicHis block;
}
