/*
 * Draws one series as a row of dots, one per bar from the threshold on. Each dot's colour follows
 * the sign of a second value at that bar, and its position is kept inside the indicator area. The
 * title wraps the joined short parameters and is rebuilt by onUpdate, and writeData saves those
 * parameters with writeShorts.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CTrlPicIndArea;

import java.io.DataOutputStream;

final class SarIndicator extends IndicatorDrawer
{

    SarIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        count = 1;
        selectedIndex = 19;
        title = (new StringBuilder()).append("SAR(").append(joinShorts(getShortValues())).append(")").toString();
        labels[0] = "BB=";
    }

    @Override
    final void drawSeries(Canvas canvas, int i, int j)
    {
        int k = getThreshold(0);
        if(k < 0) return;
        {
            CTrlPicIndArea ctrlpicindarea = block.getCurrentIndArea();
            float f = 0.0F;
            float f1 = 0.0F;
            float f2 = 0.0F;
            if(ctrlpicindarea != null)
            {
                // f1 and f2 are both the area height minus one, the lowest allowed dot position; f
                // is the content top plus one.
                f1 = (int)ctrlpicindarea.getHeight() - 1;
                f2 = (int)ctrlpicindarea.getHeight() - 1;
                f = 1.0F + ctrlpicindarea.getContentTop();
            }
            Paint paint = new Paint();
            paint.setAntiAlias(false);
            float f3 = -1F;
            float f4 = -1F;
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            for(int l = i; l < j; l++)
                if(l >= k)
                {
                    float f6 = getXCoord(l - i);
                    long l1 = getPointValue(l, 0);
                    long l2 = getPointValue(l, 1);
                    // The colour follows the sign of series 1: positive gives boardBgColor,
                    // negative gives lineColor, and zero gives flatColor.
                    int i1 = l2 <= 0L ? l2 >= 0L ? AppSettings.flatColor : AppSettings.lineColor : AppSettings.boardBgColor;
                    // A zero value is skipped only when its bar is dated after a positive
                    // extraValue.
                    if(l1 != 0L || ((PicDataPoint)block.dataItems.elementAt(l)).date <= block.extraValue || block.extraValue <= 0)
                    {
                        float f5 = valueToY(l1);
                        if((f3 < 0.0F || f4 < 0.0F) && l - i > 0 && l > k)
                        {
                            getXCoord(l - i - 1);
                            valueToY(((PicDataPoint)block.dataItems.elementAt(l - 1)).amounts[0]);
                        }
                        // The radius is half the bar width minus one, but at least 1. A bar width
                        // of 9 gives 3; a bar width of 3 gives 0, which is raised to 1.
                        int j1 = -1 + block.barWidth / 2;
                        if(j1 <= 0)
                            j1 = 1;
                        // Keep the dot inside the drawing area.
                        if((float)j1 > f5 - f)
                            f5 = f + (float)j1;
                        else
                        if(f5 + (float)j1 > f1)
                            f5 = f2 - (float)j1;
                        paint.setColor(i1);
                        // The centre sits j1 above f5, so the dot's bottom edge rests on the
                        // mapped value.
                        canvas.drawCircle(f6, f5 - (float)j1, j1, paint);
                        f3 = f6;
                        f4 = f5;
                    }
                }

            paint.setStyle(android.graphics.Paint.Style.FILL);
        }
    }

    @Override
    final void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            writeShorts(dataoutputstream, getShortValues());
        }
        catch(Exception exception) { }
    }

    @Override
    final void onUpdate()
    {
        title = (new StringBuilder()).append("SAR(").append(joinShorts(getShortValues())).append(")").toString();
    }

    final CBlockPicHis block;

}
