/*
 * Draws date breaks for the history chart, walking bars from scrollStart. A break comes where the
 * key changes: date/100 below cycleType 100, else date/10000. Each break draws a vertical line
 * across the history area and a label in the bottom time strip, skipping labels too close to the
 * last drawn one.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CanvasDrawer;

final class DateAxisDrawer implements CanvasDrawer {
	DateAxisDrawer(CBlockPicHis par0) {
		owner = par0;
	}

	@Override
	public final void draw(Canvas canvas) {
		float top = owner.histArea.getPaddingTop();
		int count = owner.dataItems == null ? 0 : owner.dataItems.size();
		float lastDrawnX;
		int prevYear;
		int prevDate;
		float prevEnd;
		Paint paint;
		int dateLen;
    	
    	prevDate = 0;
    	prevYear = 0;
    	prevEnd = owner.minValue;
    	paint = new Paint();
    	owner.applyTextSize( paint, 11F );
    	// Minimum spacing between drawn labels is the width of a five-character sample label plus
    	// one pixel.
    	dateLen = (int)paint.measureText("08/20")+1;
    	lastDrawnX = owner.indexToValue(0);
    	for (int i = owner.scrollStart; i < count; i++) {
    		PicDataPoint item = (PicDataPoint)owner.dataItems.elementAt(i);
    		float midX = owner.indexToValue(i - owner.scrollStart);
    		int dateKey;
    		// 小周期
    		if( owner.cycleType < 100 ){
    			dateKey = item.date/100;
    		} else {
    			dateKey = item.date/10000;
    		}
    		if (prevDate != dateKey) {
    			// A new key starts a label only once the previous label's end (prevEnd, seeded
    			// from owner.minValue) is at or left of this bar; otherwise prevDate is unchanged
    			// and the key is retried on later bars.
    			if (prevEnd <= midX) {
    				paint.setColor(AppSettings.downColor);
    				paint.setAntiAlias(false);
    				float textX = midX + 1F;
    				String text;
    				int textYear = dateKey/100;
    				// The year part is prefixed only on a year change; e.g. key 202403 after
    				// 202312 gives 2024, a slash and the padded remainder 3, while 202404 next
    				// gives only the padded 4.
    				if( prevYear!=textYear ){
    					prevYear = textYear;
    					text = String.valueOf(textYear);
    					text += '/';
    					text += AppSettings.padLeft(dateKey%100, 2);
    				} else {
    					text = AppSettings.padLeft(dateKey%100, 2);
    				}
    				int textWidth = (int)paint.measureText(text) + 1;
    				// break rather than continue: once a label would reach the strip's right edge,
    				// no bar further right is labelled.
    				if (textWidth + textX >= owner.bottomTime.getRight())
    					break;
    				
    				paint.setAntiAlias(true);
    				paint.setColor(AppSettings.backgroundColor);
    				paint.setTextAlign(Paint.Align.LEFT);
    				float y = (owner.bottomTime.getHeight() - owner.bottomTime.getPaddingBottom() +
							owner.getPaddingTop() - paint.ascent()) / 2F;
    				// 日期紧靠时，隐藏一些的
    				if (midX - lastDrawnX >= dateLen) {
						canvas.drawLine(midX, top + 1F, midX,
							owner.histArea.getBottom() - owner.histArea.getPaddingBottom(), paint);
						canvas.drawText(text, textX, y, paint);
						lastDrawnX = midX;
					}
					// prevEnd and prevDate advance even when spacing hid the label, so the hidden
					// label still blocks overlap and its key is consumed.
					prevEnd = textWidth + textX;
					prevDate = dateKey;
				}
    		}
    	}
	}

	final CBlockPicHis owner;
}
