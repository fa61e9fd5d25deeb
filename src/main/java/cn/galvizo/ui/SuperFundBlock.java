/*
 * Draws a fund panel with bars for series 0 and lines for series 1 and 2. The legend prints the
 * title, then label=value pairs. Subclasses share this legend, whose colours depend on the runtime
 * type. getColors is final here and returns chartPalette6 for every subclass.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;

class SuperFundBlock extends BigRatioIndicator {
	final CBlockPicHis chart;

	SuperFundBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.title = "超级资金";
		this.labels[0] = "";
		this.labels[1] = "累";
		this.labels[2] = "均";
	}

	@Override
	public int getExtraHeight() {
		return 2;
	}

	@Override
	final void drawLegend(Canvas canvas, float f, float f2, int i, short s) {
		this.chart.paint.setAntiAlias(true);
		AppSettings.drawAlignedText(canvas, this.title, f, f2, Paint.Align.LEFT, AppSettings.textColor, 12.0f, this.chart.paint);
		float measureText = f + this.chart.paint.measureText(this.title);
		CellPainter cellPainter = new CellPainter(this.chart.paint);
		cellPainter.fontSize = 1;
		cellPainter.market = this.chart.stockInfo.code;
		cellPainter.type = s;
		int size = this.chart.dataItems.size();
		for (int i2 = 0; i2 < this.count; i2++) {
			String str = this.labels[i2];
			if (getThreshold(i2) >= 0) {
				if (i < 0 || i >= size) {
					cellPainter.value = 0;
				} else {
					cellPainter.value = getPointValue(i, i2);
				}
				str = String.valueOf(str) + "=" + cellPainter.getText();
			}
			// The palette is chosen by runtime type: chartPalette6 for SmoothDispersionBlock,
			// chartPalette5 for MoneyFlowIndicator, and chartPalette4 otherwise.
			if (this instanceof SmoothDispersionBlock) {
				AppSettings.drawAlignedText(canvas, str, measureText, f2, Paint.Align.LEFT, AppSettings.chartPalette6[i2], 12.0f, this.chart.paint);
			} else if (this instanceof MoneyFlowIndicator) {
				AppSettings.drawAlignedText(canvas, str, measureText, f2, Paint.Align.LEFT, AppSettings.chartPalette5[i2], 12.0f, this.chart.paint);
			} else {
				AppSettings.drawAlignedText(canvas, str, measureText, f2, Paint.Align.LEFT, AppSettings.chartPalette4[i2], 12.0f, this.chart.paint);
			}
			// Each entry advances by its text width plus half of highLimit.
			measureText += this.chart.paint.measureText(str) + (this.chart.highLimit / 2.0f);
		}
	}

	@Override
	void drawSeries(Canvas canvas, int i, int i2) {
		drawBars(canvas, i, i2);
		drawSeriesLine(canvas, 1, i, i2, AppSettings.chartPalette4[1]);
		drawSeriesLine(canvas, 2, i, i2, AppSettings.chartPalette4[2]);
		if (this.chart.allowInteraction) {
			drawWarning(canvas, i, i2);
		}
	}

	@Override
	void onUpdate() {
		this.title = "超级资金";
		this.labels[0] = "";
		this.labels[1] = "累";
		this.labels[2] = "均";
	}

	@Override
	final int[] getColors() {
		return AppSettings.chartPalette6;
	}
}
