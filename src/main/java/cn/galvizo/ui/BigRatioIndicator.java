/*
 * Draws a three-series panel: series 0 as bars coloured by sign around the zero line, series 1 and
 * 2 as lines, and a legend with each series' value at the cursor offset. The title embeds the
 * parameter shorts. It is built in the constructor and rebuilt in onUpdate, and writeData
 * serialises the same shorts. Warnings are drawn only when history.allowInteraction is set.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataOutputStream;

import cn.galvizo.AppSettings;

class BigRatioIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	BigRatioIndicator(CBlockPicHis his) {
		super(his);
		history = his;
		hasRange = true;
		count = 3;
		selectedIndex = 8;
		title = "大单比率(" + joinShorts(getShortValues()) + ")";
		labels[0] = "";
		labels[1] = "MA1=";
		labels[2] = "MA2=";
	}

	@Override
	public int getExtraHeight() {
		return 2;
	}

	@Override
	void drawLegend(Canvas canvas, float x, float y, int offset, short period) {
		AppSettings.drawAlignedText(canvas, title, x, y,
				Paint.Align.LEFT, AppSettings.accentColor, 12, history.paint);
		// Each legend entry moves x by its measured text width plus half of highLimit as spacing.
		x += history.paint.measureText(title) + history.highLimit / 2.0F;
		CellPainter centCell = new CellPainter(history.paint);
		centCell.fontSize = 1;
		centCell.market = history.stockInfo.code;
		centCell.type = period;
		int dataSize = history.dataItems.size();
		for(int i=0; i<count; i++) {
			String txt = labels[i];
			// A series with a negative threshold shows only its label, with no value appended.
			if(getThreshold(i) >= 0) {
				// An offset outside dataItems shows 0 instead of reading past the list.
				if(offset >= 0 && offset < dataSize)
					centCell.value = getPointValue(offset, i);
				else centCell.value = 0;
				txt += centCell.getText();
			}
			AppSettings.drawAlignedText(canvas, txt, x, y,
					Paint.Align.LEFT, AppSettings.stockColors[i], 12, history.paint);
			x += history.paint.measureText(txt) + history.highLimit / 2.0F;
		}
	}

	@Override
	void drawSeries(Canvas canvas, int start, int end) {
		drawBars(canvas, start, end);
		drawSeriesLine(canvas, 1, start, end,
				AppSettings.stockColors[1]);
		drawSeriesLine(canvas, 2, start, end,
				AppSettings.stockColors[2]);
		if(history.allowInteraction)
			drawWarning(canvas, start, end);
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {
		}
	}

	@Override
	void onUpdate() {
		title = "大单比率(" + joinShorts(getShortValues()) + ")";
	}

	final void drawBars(Canvas canvas, int start, int end) {
		if(getThreshold(0) >= 0) {
			// The bar is one pixel narrower than the slot. With barWidth 8, halfBarW is 3 and the
			// bar spans xa-3 to xa+4.
			int halfBarW = history.barWidth / 2 - 1;
			// yb is the zero baseline. Positive bars fill from ya down to yb, and negative bars
			// fill from yb down to ya.
			float xa, ya, yb = valueToY(0);
			long value;
			for(int i=start; i<end; i++) {
				// A zero is skipped only when extraValue is positive and the point's date is later
				// than it, so an extraValue of 0 or less draws every zero.
				value = getPointValue(i, 0);
				// Zero values past the limit date are not drawn
				if(value == 0 && ((PicDataPoint)history.dataItems.elementAt(i)).date > history.extraValue && history.extraValue > 0)
					continue;
				xa = getXCoord(i - start);
				ya = valueToY(value);
				if(value > 0)
					AppSettings.fillRect(canvas, xa - (float)halfBarW, ya,
							xa + (float)halfBarW + 1, yb + 1,
							AppSettings.sellColor, history.paint);
				else if(value < 0)
					AppSettings.fillRect(canvas, xa - (float)halfBarW, yb,
							xa + (float)halfBarW + 1, ya + 1,
							AppSettings.markColor, history.paint);
				else {
					// A zero value becomes a flat line on the baseline. Anti-aliasing is switched
					// off for it and then restored, because the paint is shared through history.
					history.paint.setColor(AppSettings.textColor);
					history.paint.setAntiAlias(false);
					canvas.drawLine(xa - (float)halfBarW, yb,
							xa + (float)halfBarW, yb, history.paint);
					history.paint.setAntiAlias(true);
				}
			}
		}
	}
}
