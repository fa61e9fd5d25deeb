/*
 * A single-line base whose series 0 is drawn in white, with a legend drawn by drawLegendText using
 * getColors. Its payload is one zero byte, matching the getDataSize of 1. Subclasses change count,
 * labels, colours or payload as needed.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import java.io.DataOutputStream;

class ObvIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	ObvIndicator(CBlockPicHis h) {
		super(h);
		history = h;
		hasRange = true;
		count = 1;
		title = "OBV ";
		labels[0] = "OBV=";
	}

	@Override
	void drawLegend(Canvas canvas, float x, float y, int offset, short period) {
		drawLegendText(canvas, x, y, offset, period, getColors());
	}

	@Override
	void drawSeries(Canvas canvas, int start, int end) {
		// The colour is fixed to white here, not taken from getColors. A subclass that adds series
		// or changes colours must also override drawSeries, as FourSeaIndicator does.
		drawSeriesLine(canvas, 0, start, end, Color.WHITE);
	}

	@Override
	void writeData(DataOutputStream out) {
		try {
			out.writeByte(0);
		} catch (Exception ex) {}
	}

	@Override
	int getDataSize() {
		return 1;
	}

	@Override
	int[] getColors() {
		return new int[] { Color.WHITE };
	}
}
