/*
 * Draws a fund-change panel with series 0 as bars around the zero line and series 1 as a line.
 * writeData sets count to 1 when the first short parameter is 0 and to 2 otherwise. drawSeries and
 * drawLegend therefore follow the last written parameters, and the line is dropped when count is
 * 1.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;

import java.io.DataOutputStream;

final class FundFlowChangeBlock extends IndicatorDrawer {
	final CBlockPicHis chart;

	FundFlowChangeBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 2;
		this.selectedIndex = 7;
		this.title = "资金流变(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "净流=";
		this.labels[1] = "累计=";
	}

	@Override
	public final int getExtraHeight() {
		return 2;
	}

	@Override
	final void drawLegend(Canvas canvas, float f, float f2, int i, short s) {
		AppSettings.drawAlignedText(canvas, this.title, f, f2, Paint.Align.LEFT, AppSettings.textColor, 13.0f, this.chart.paint);
		// The first label starts after the title plus half of highLimit.
		float measureText = f + (this.chart.paint.measureText(this.title) + (this.chart.highLimit / 2.0f));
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
				str = String.valueOf(str) + cellPainter.getText();
			}
			// Label colours come from stockColors, and series 1 is drawn with the same entry.
			AppSettings.drawAlignedText(canvas, str, measureText, f2, Paint.Align.LEFT, AppSettings.stockColors[i2], 13.0f, this.chart.paint);
			measureText += this.chart.paint.measureText(str) + (this.chart.highLimit / 2.0f);
		}
	}

	@Override
	final void drawSeries(Canvas canvas, int i, int i2) {
		// Bars are drawn only when series 0 has a non-negative threshold.
		if (getThreshold(0) >= 0) {
			// Half bar width less one. With barWidth 8, i3 is 3 and a bar spans x-3 to x+4.
			int i3 = (this.chart.barWidth / 2) - 1;
			float valueToY = valueToY(0);
			for (int i4 = i; i4 < i2; i4++) {
				long pointValue = getPointValue(i4, 0);
				// A zero value is skipped only when its bar is dated after a positive extraValue.
				// Nonzero values, and any bar at or before that date, are drawn.
				if (pointValue != 0 || ((PicDataPoint) this.chart.dataItems.elementAt(i4)).date <= this.chart.extraValue || this.chart.extraValue <= 0) {
					float xCoord = getXCoord(i4 - i);
					float valueToY2 = valueToY(pointValue);
					// Positive values fill from the value down to the zero line, and negative ones
					// from the zero line to the value. The extra pixel keeps a one-pixel bar
					// visible.
					if (pointValue > 0) {
						AppSettings.fillRect(canvas, ((float) (-i3)) + xCoord, valueToY2, ((float) i3) + xCoord + 1.0f, valueToY + 1.0f, AppSettings.boardBgColor, this.chart.paint);
					} else if (pointValue < 0) {
						AppSettings.fillRect(canvas, ((float) (-i3)) + xCoord, valueToY, ((float) i3) + xCoord + 1.0f, valueToY2 + 1.0f, AppSettings.lineColor, this.chart.paint);
					} else {
						// A zero value draws a short flat line without anti-aliasing, then
						// restores anti-aliasing for later drawing on the shared paint.
						this.chart.paint.setColor(AppSettings.flatColor);
						this.chart.paint.setAntiAlias(false);
						canvas.drawLine(((float) (-i3)) + xCoord, valueToY, ((float) i3) + xCoord, valueToY, this.chart.paint);
						this.chart.paint.setAntiAlias(true);
					}
				}
			}
		}
		if (this.count == 2) {
			drawSeriesLine(canvas, 1, i, i2, AppSettings.stockColors[1]);
		}
		if (this.chart.allowInteraction) {
			drawWarning(canvas, i, i2);
		}
	}

	@Override
	final void writeData(DataOutputStream dataOutputStream) {
		try {
			writeShorts(dataOutputStream, getShortValues());
			// If writeShorts throws, this count update is skipped and the previous count stays.
			if (getShortValues()[0] == 0) {
				this.count = 1;
			} else {
				this.count = 2;
			}
		} catch (Exception e) {
		}
	}

	@Override
	final void onUpdate() {
		this.title = "资金流变(" + joinShorts(getShortValues()) + ")";
	}
}
