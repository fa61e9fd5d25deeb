/*
 * Draws moving-average lines over the main history area. It overrides the x and y mapping to use
 * histArea instead of its own panel. Values come from each PicDataPoint's codes indexed by period,
 * and thresholds come from countsA. The vertical scale runs from levelValues[0] at the top to
 * levelValues[4] at the bottom. The date axis is suppressed, and drawArea draws only the cursor
 * line.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.ctrl.CTrlPicAreaAbstract;

import java.io.DataOutputStream;

public final class MaIndicator extends IndicatorDrawer {
	final CBlockPicHis history;

	MaIndicator(CBlockPicHis h) {
		super(h);
		history = h;
		selectedIndex = 0;
		onUpdate();
	}

	// Maps a value linearly between the top and bottom of the chart area, clamped to them
	@Override
	final float valueToY(long value) {
		float k = 0, d = 0;
		if(history.histArea != null) {
			// The top bound k is the top padding plus 1.5 line heights. The bottom bound h is the
			// bottom minus padding and half a line. Without histArea, both are 0.
			d = history.histArea.getLineHeight() * 3.0F / 2.0F;
			k = history.histArea.getPaddingTop() + d;
		}
		float h = 0;
		if(history.histArea != null) {
			h = history.histArea.getBottom()
					- history.histArea.getPaddingBottom() - history.histArea.getLineHeight() / 2.0F;
		}
		long newK, newH;
		// y = (k*(v-L4) + h*(L0-v)) / (L0-L4), using integer division and k and h truncated to
		// long. For example, k=30, h=230, L0=200, L4=100 and v=150 give (1500+11500)/100 = 130.
		newK = (long)k*(value - history.levelValues[4]);
		newH = (long)h*(history.levelValues[0] - value);
		long temp = newK+newH;
		int remainder = 0;
		float yk = 0;

		// Equal levels would divide by zero, so every value then maps to the top k.
		if(history.levelValues[0]-history.levelValues[4] != 0){
			remainder = (int)(temp/(history.levelValues[0]-history.levelValues[4]));
			yk = (float)remainder;
		}else{
			yk = k;
		}

		// Results are clamped into [k, h], so values outside the level range stick to the edges.
		if(yk < k) return k;
		else if(yk > h) return h;
		else return yk;
	}

	@Override
	final int getThreshold(int offset) {
		// An offset outside countsA gives threshold 0 instead of throwing.
		return (offset < history.countsA.length && offset >= 0)
				? history.countsA[offset] : 0;
	}

	@Override
	final long getPointValue(int offset, int period) {
		// There is no bounds check here. offset must be a valid dataItems index, and period a
		// valid codes index.
		return ((PicDataPoint)history.dataItems.elementAt(offset))
				.codes[period];
	}

	@Override
	protected final void drawDateAxis(Canvas canvas, int bottom) {

	}

	@Override
	protected final void drawArea(Canvas canvas, CTrlPicAreaAbstract area, int offset) {
		history.drawCursorLine(canvas, history.histArea, offset);
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	final int getDataSize() {
		return 2 * getShortValues().length + 1;
	}

	@Override
	protected final float getXCoord(int offset) {
		float newWidth = 0;
		if(history.histArea != null) {
			// The x coordinate is the bar centre: contentLeft + barWidth*offset + barWidth/2. For
			// example, 10 + 8*3 + 4 = 38.
			newWidth = (float)(history.histArea.getContentLeft() + history.barWidth * offset
					+ history.barWidth / 2);
		}
		return newWidth;
	}

	@Override
	final void onUpdate() {
		title = "MA ";
		// count follows the number of shorts, but only shorts that fit in labels get an "N="
		// label.
		count = getShortValues().length;
		short[] vals = getShortValues();
		for(int i=0; i<vals.length; i++)
			if(i < labels.length)
				labels[i] = String.valueOf(vals[i]) + '=';
	}
}
