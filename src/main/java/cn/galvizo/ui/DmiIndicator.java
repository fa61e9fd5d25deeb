/*
 * Draws four lines labelled PDI, MDI, ADX and ADXR, with the parameter shorts shown in the title
 * and written by writeData. The legend takes its colours from getColors. The lines are stroked
 * with chartPalette3 entries 0 to 3.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import java.io.DataOutputStream;

import cn.galvizo.AppSettings;

class DmiIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	DmiIndicator(CBlockPicHis h) {
		super(h);
		history = h;
		hasRange = true;
		count = 4;
		selectedIndex = 9;
		title = "DMI(" + joinShorts(getShortValues()) + ")";
		labels[0] = "PDI";
		labels[1] = "MDI";
		labels[2] = "ADX";
		labels[3] = "ADXR";
	}

	@Override
	final void drawLegend(Canvas canvas, float x, float y, int offset, short period) {
		drawLegendText(canvas, x, y, offset, period, getColors());
	}

	@Override
	final void drawSeries(Canvas canvas, int start, int end) {
		// chartPalette3 must hold at least count entries, which is four here.
		for(int i=0; i<count; i++)
			drawSeriesLine(canvas, i, start, end,
					AppSettings.chartPalette3[i]);
	}

	@Override
	void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	void onUpdate() {
		title = "DMI(" + joinShorts(getShortValues()) + ")";
	}

	@Override
	final int[] getColors() {
		// There is one colour per series, in label order, and each is used for the legend text.
		return new int[] {
			Color.WHITE, Color.YELLOW, 0xFFFF60FF, 0xFFFF6060
		};
	}
}
