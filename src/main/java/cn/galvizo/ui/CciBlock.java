/*
 * Sets up a CCI indicator with three lines. The legend, series and getColors all use the same
 * three colours in label order. onUpdate rebuilds the title from the short parameters and resets
 * the labels.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import java.io.DataOutputStream;

final class CciBlock extends ObvIndicator {
	final CBlockPicHis chart;

	CciBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 3;
		this.selectedIndex = 15;
		this.title = "CCI(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "CCI=";
		this.labels[1] = "A=";
		this.labels[2] = "B=";
	}

	@Override
	final void drawLegend(Canvas canvas, float f, float f2, int i, short s) {
		// The legend colours come from getColors, so they match the lines drawSeries paints.
		drawLegendText(canvas, f, f2, i, s, getColors());
	}

	@Override
	final void drawSeries(Canvas canvas, int i, int i2) {
		int[] iArr = {-1, -65536, -16711936};
		for (int i3 = 0; i3 < this.count; i3++) {
			drawSeriesLine(canvas, i3, i, i2, iArr[i3]);
		}
	}

	@Override
	final void writeData(DataOutputStream dataOutputStream) {
		try {
			writeShorts(dataOutputStream, getShortValues());
		} catch (Exception e) {
		}
	}

	@Override
	final int getDataSize() {
		return (getShortValues().length << 1) + 1;
	}

	@Override
	final void onUpdate() {
		this.title = "CCI(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "CCI=";
		this.labels[1] = "A=";
		this.labels[2] = "B=";
	}

	@Override
	final int[] getColors() {
		return new int[]{-1, -65536, -16711936};
	}
}
