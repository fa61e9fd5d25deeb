/*
 * Volume panel: drawSeries draws the markers first and then one line per short parameter. onUpdate
 * sets count to the number of parameters plus one, and sets labels to "VOL=" followed by each
 * parameter. computeRange keeps the inherited range but pins the minimum at zero. writeData saves
 * the parameters with writeShorts.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppSettings;

import java.io.DataOutputStream;

class VolumeIndicator extends IndicatorDrawer
{

    VolumeIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        selectedIndex = 1;
        onUpdate();
    }

    @Override
    public final int getExtraHeight()
    {
        return 2;
    }

    @Override
    final void drawSeries(Canvas canvas, int i, int j)
    {
        drawMarkers(canvas, i, j);
        short params[] = getShortValues();
        // Lines start at index 1, so stockColors must have params.length + 1 entries.
        for(int l = 1; l < 1 + params.length; l++)
            drawSeriesLine(canvas, l, i, j, AppSettings.stockColors[l]);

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
    final void computeRange(int i, int j)
    {
        super.computeRange(i, j);
        // Pinning minValue to 0 makes the scale start at zero even when the base range found a
        // higher minimum.
        minValue = 0L;
    }

    @Override
    final void onUpdate()
    {
        title = "";
        short params[] = getShortValues();
        // labels and the colour table both need at least params.length + 1 slots.
        count = params.length + 1;
        labels[0] = "VOL=";
        for(int i = 0; i < params.length; i++)
            labels[i + 1] = (new StringBuilder()).append(String.valueOf(getShortValues()[i])).append('=').toString();

    }

    final CBlockPicHis block;

}
