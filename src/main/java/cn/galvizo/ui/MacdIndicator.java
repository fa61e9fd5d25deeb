/*
 * Draws the three MACD series with the inherited legend and writes its parameter shorts in
 * writeData. drawSeries paints the series from drawSecondLine first, then the DIF and DEA lines in
 * stockColors 0 and 1.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import java.io.DataOutputStream;

import cn.galvizo.AppSettings;

final class MacdIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	MacdIndicator(CBlockPicHis h) {
		super(h);
		history = h;
		count = 3;
		selectedIndex = 2;
		title = "MACD ";
		labels[0] = "DIF=";
		labels[1] = "DEA=";
		labels[2] = "MACD=";
	}

	@Override
	final void drawSeries(Canvas canvas, int start, int end) {
		// Drawing this first lets the DIF and DEA lines paint over it.
		drawSecondLine(canvas, start, end);
		drawSeriesLine(canvas, 0, start, end,
				AppSettings.stockColors[0]);
		drawSeriesLine(canvas, 1, start, end,
				AppSettings.stockColors[1]);
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}
}
