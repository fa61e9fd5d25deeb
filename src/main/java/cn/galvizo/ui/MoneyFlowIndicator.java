/*
 * Sets the same title and three labels in the constructor and in onUpdate, so an update leaves the
 * text unchanged. drawSeries paints in a fixed order, and each later layer covers the earlier
 * ones.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppSettings;

/**
 * Fund-flow panel. It draws the base plus series 1 and 2, and an overlay when block.allowInteraction is
 * set.
 */
final class MoneyFlowIndicator extends SuperFundBlock
{

    MoneyFlowIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        title = "\u6563\u6237\u8D44\u91D1";
        labels[0] = "";
        labels[1] = "\u7D2F";
        labels[2] = "\u5747";
    }

    @Override
    final void drawSeries(Canvas canvas, int i, int j)
    {
        drawBars(canvas, i, j);
        // Line colours come from entries 1 and 2 of chartPalette4, matching the series indices, so
        // the palette needs at least three entries.
        drawSeriesLine(canvas, 1, i, j, AppSettings.chartPalette4[1]);
        drawSeriesLine(canvas, 2, i, j, AppSettings.chartPalette4[2]);
        if(block.allowInteraction)
            drawWarning(canvas, i, j);
    }

    @Override
    final void onUpdate()
    {
        title = "\u6563\u6237\u8D44\u91D1";
        labels[0] = "";
        labels[1] = "\u7D2F";
        labels[2] = "\u5747";
    }

    final CBlockPicHis block;

}
