/*
 * Extends ObvIndicator to draw four lines in white, green, yellow and red. Labels and an empty
 * title are set in onUpdate, which the constructor calls. Unlike ObvIndicator, it serialises the
 * parameter shorts.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import java.io.DataOutputStream;

final class FourSeaIndicator extends ObvIndicator {
	final CBlockPicHis history4;

	FourSeaIndicator(CBlockPicHis h) {
		super(h);
		history4 = h;
		hasRange = true;
		count = 4;
		selectedIndex = 22;
		// Calling onUpdate here fills the four labels that drawLegendText needs.
		onUpdate();
	}

	@Override
	final void drawLegend(Canvas canvas, float x, float y, int offset, short period) {
		drawLegendText(canvas, x, y, offset, period, getColors());
	}

	@Override
	final void drawSeries(Canvas canvas, int start, int end) {
		int[] seriesColors = getColors();
		// Colours come from getColors here, because ObvIndicator's drawSeries draws only series 0
		// in white.
		for(int i=0; i<count; i++)
			drawSeriesLine(canvas, i, start, end,
					seriesColors[i]);
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	final int getDataSize() {
		// The size is two bytes per short plus one. For example, three shorts give 7.
		return 2 * getShortValues().length + 1;
	}

	@Override
	final void onUpdate() {
		title = "";
		labels[0] = "\u9f99\u817e\u56db\u6d77=";
		labels[1] = "\u6d77=";
		labels[2] = "\u6d77\u5929=";
		labels[3] = "\u5929=";
	}

	@Override
	final int[] getColors() {
		return new int[] {
			Color.WHITE, Color.GREEN, Color.YELLOW, Color.RED
		};
	}
}
