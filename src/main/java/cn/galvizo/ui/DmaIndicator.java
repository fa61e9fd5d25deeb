/*
 * Draws two lines whose legend and strokes share the colours from getColors: white for the first
 * series and yellow for the second. The title embeds the parameter shorts and is rebuilt in
 * onUpdate. writeData writes those shorts. Subclasses reuse the drawing and colours and replace
 * the labels and title.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import java.io.DataOutputStream;

class DmaIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	DmaIndicator(CBlockPicHis h) {
		super(h);
		history = h;
		hasRange = true;
		count = 2;
		selectedIndex = 10;
		title = "DMA(" + joinShorts(getShortValues()) + ")";
		labels[0] = "DDD=";
		labels[1] = "AMA=";
	}

	@Override
	final void drawLegend(Canvas canvas, float x, float y, int offset, short period) {
		drawLegendText(canvas, x, y, offset, period, getColors());
	}

	@Override
	final void drawSeries(Canvas canvas, int start, int end) {
		// getColors builds a two-entry array, so count must stay at 2 or below or the loop indexes
		// past it.
		int[] seriesColors = getColors();
		for(int i=0; i<count; i++)
			drawSeriesLine(canvas, i, start, end,
					seriesColors[i]);
	}

	@Override
	void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	void onUpdate() {
		title = "DMA(" + joinShorts(getShortValues()) + ")";
	}

	@Override
	final int[] getColors() {
		return new int[] {
			Color.WHITE, Color.YELLOW
		};
	}
}
