/*
 * Draws a four-line fund panel whose lines and legend texts share chartPalette2 in label order.
 * The legend prints the title, then each label with the value at the given bar. Its data is a
 * single zero byte, and getDataSize reports 1 to match.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;

import java.io.DataOutputStream;

final class FundFlowBlock extends IndicatorDrawer {
	final CBlockPicHis chart;

	FundFlowBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 4;
		this.selectedIndex = -1;
		this.title = "资金博弈";
		this.labels[0] = "超=";
		this.labels[1] = "大=";
		this.labels[2] = "中=";
		this.labels[3] = "散=";
	}

	@Override
	final void drawLegend(Canvas canvas, float f, float f2, int i, short s) {
		AppSettings.drawAlignedText(canvas, this.title, f, f2, Paint.Align.LEFT, AppSettings.textColor, 12.0f, this.chart.paint);
		float measureText = this.chart.paint.measureText(this.title) + f;
		CellPainter cellPainter = new CellPainter(this.chart.paint);
		cellPainter.fontSize = 12;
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
				str = String.valueOf(str) + cellPainter.getText();
			}
			// The label index picks the palette entry, so chartPalette2 needs at least count
			// entries.
			AppSettings.drawAlignedText(canvas, str, measureText, f2, Paint.Align.LEFT, AppSettings.chartPalette2[i2], 12.0f, this.chart.paint);
			measureText += this.chart.paint.measureText(str) + (this.chart.highLimit / 2.0f);
		}
	}

	@Override
	final void drawSeries(Canvas canvas, int i, int i2) {
		for (int i3 = 0; i3 < this.count; i3++) {
			drawSeriesLine(canvas, i3, i, i2, AppSettings.chartPalette2[i3]);
		}
		// The warning overlay is drawn only when the chart allows interaction.
		if (this.chart.allowInteraction) {
			drawWarning(canvas, i, i2);
		}
	}

	@Override
	final void writeData(DataOutputStream dataOutputStream) {
		try {
			dataOutputStream.writeByte(0);
		} catch (Exception e) {
		}
	}

	@Override
	final int getDataSize() {
		return 1;
	}

	@Override
	final int[] getColors() {
		return AppSettings.chartPalette2;
	}
}
