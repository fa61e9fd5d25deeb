/*
 * Reuses SuperFundBlock's legend, which picks chartPalette6 for this type, with two series instead
 * of three. Series 0 is drawn as bars and series 1 as a line in stockColors. The constructor calls
 * onUpdate to set the title and labels.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppSettings;

final class SmoothDispersionBlock extends SuperFundBlock {
	final CBlockPicHis chart2;

	SmoothDispersionBlock(CBlockPicHis chart) {
		super(chart);
		this.chart2 = chart;
		this.hasRange = true;
		this.count = 2;
		onUpdate();
	}

	@Override
	public final int getExtraHeight() {
		return 2;
	}

	@Override
	final void drawSeries(Canvas canvas, int i, int i2) {
		drawBars(canvas, i, i2);
		drawSeriesLine(canvas, 1, i, i2, AppSettings.stockColors[1]);
		if (this.chart2.allowInteraction) {
			drawWarning(canvas, i, i2);
		}
	}

	@Override
	final void onUpdate() {
		this.title = "筹码聚散";
		this.labels[0] = "\u3000聚散程度";
		this.labels[1] = "聚散方向";
	}
}
