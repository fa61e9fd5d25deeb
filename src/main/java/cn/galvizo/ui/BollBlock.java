/*
 * Draws a BOLL panel. It paints a candlestick for each visible bar of the owning chart, then calls
 * the superclass draw. The value range is widened so it covers every bar's high and low. When the
 * activity's orientation value is 2, the legend gains the selected bar's close and an arrow that
 * compares it with the previous close. drawSeries and getColors use the same three colours in
 * label order, so a change to one should be matched in the other.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.RowCell;
import cn.galvizo.Stubs;
import cn.galvizo.ctrl.CTrlPichisArea;

import java.io.DataOutputStream;
import java.util.ArrayList;

final class BollBlock extends IndicatorDrawer {
	final CBlockPicHis chart;
	int lineColorDown = AppSettings.lineColor;
	int lineColorMid = AppSettings.yellowColor;
	/**
	 * Used for flagged bars in display mode 0 and for rising bars in other modes.
	 */
	int lineColorNeutral = AppSettings.boardBgColor;
	/**
	 * Used for unflagged bars in mode 0 and for falling bars in other modes.
	 */
	int lineColorUp = AppSettings.gridLineColor;

	BollBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		// Three series, in the order MID, UPPER, LOWER. drawSeries and getColors index their
		// three-entry colour arrays by these positions, so count must stay at most 3.
		this.count = 3;
		this.selectedIndex = 20;
		this.title = "BOLL ";
		this.labels[0] = "MID";
		this.labels[1] = "UPPER";
		this.labels[2] = "LOWER";
	}

	@Override
	protected final ArrayList buildLegendItems(short s, int i) {
		PicDataPoint picDataPoint;
		PicDataPoint picDataPoint2;
		ArrayList buildLegendItems = super.buildLegendItems(s, i);
		CellPainter cellPainter = new CellPainter(this.chart.paint);
		cellPainter.fontSize = 12;
		cellPainter.market = this.chart.stockInfo.code;
		cellPainter.threshold = this.chart.stockInfo.threshold;
		cellPainter.type = 0;
		if (this.chart.getStockActivity().getScreenOrientation() == 2) {
			// A negative selection is replaced with the last index on the chart itself, so later
			// callers see it too. With no data it stays -1 and yields no points.
			if (this.chart.selectedIndex < 0) {
				this.chart.selectedIndex = this.chart.dataItems.size() - 1;
			}
			if (this.chart.selectedIndex < 0 || this.chart.selectedIndex >= this.chart.dataItems.size()) {
				picDataPoint2 = null;
				picDataPoint = null;
			} else {
				picDataPoint2 = (PicDataPoint) this.chart.dataItems.elementAt(this.chart.selectedIndex);
				// The previous bar exists only when the selection is not the first bar. Without
				// it, no arrow is added.
				picDataPoint = this.chart.selectedIndex - 1 >= 0 ? getPoint(this.chart.selectedIndex - 1) : null;
			}
			int i2 = -1;
			if (picDataPoint2 != null) {
				cellPainter.value = picDataPoint2.close;
				String str = " 收盘价 " + cellPainter.getText();
				// i2 stays -1 when there is no previous bar. Otherwise it is the colour
				// compareColor picks for this close against the previous close.
				i2 = (picDataPoint2 == null || picDataPoint == null) ? -1 : AppSettings.compareColor(picDataPoint2.close, picDataPoint.close);
				buildLegendItems.add(new RowCell(-1, str, AppSettings.boardBgColor));
			}
			// No arrow is added when the colours compare flat. boardBgColor gives an up arrow and
			// any other colour gives a down arrow, drawn in that colour.
			if (!(picDataPoint == null || i2 == AppSettings.flatColor)) {
				buildLegendItems.add(new RowCell(-1, i2 == AppSettings.boardBgColor ? " ↑" : " ↓", i2));
			}
		}
		return buildLegendItems;
	}

	@Override
	final void updateMinMax(int i, int i2, int i3) {
		super.updateMinMax(i, i2, i3);
		for (int i4 = i2; i4 < i3; i4++) {
			PicDataPoint point = getPoint(i4);
			if (point != null) {
				if (this.maxValue <= 0 || this.maxValue < ((long) point.high)) {
					this.maxValue = (long) point.high;
				}
				if (this.minValue <= 0 || this.minValue > ((long) point.low)) {
					this.minValue = (long) point.low;
				}
			}
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		new StringBuilder("m_nTopP = ").append(this.chart.minPrice).append(" m_nBottomP = ").append(this.chart.maxPrice);
		Stubs.onStart();
		Paint paint = new Paint(1);
		int size = this.chart.dataItems == null ? 0 : this.chart.dataItems.size();
		// Half the body width less one. With barWidth 7, integer division gives f = 2, so a body
		// spans d-3 to d+2.
		float f = this.chart.barWidth / 2 - 1;
		if (this.chart.histArea != null) {
			// Starts scrolling so the bars that fit end at the last item. For example, width 400,
			// minValue 37 and barWidth 6 give (400-3-37)/6 = 60 bars. With 100 items, scrollStart
			// is 40.
			this.chart.scrollStart = size - ((int) ((this.chart.histArea.getWidth() - 3 - this.chart.minValue) / this.chart.barWidth));
			CTrlPichisArea ctrlPichisArea = this.chart.histArea;
			Paint paint1 = new Paint();
			float left = this.chart.histArea.getChartLeft();
			float paddingTop = this.chart.histArea.getPaddingTop();
			ctrlPichisArea.drawFrame(canvas, paint1, size, left, this.chart.histArea.getTopOffset() + paddingTop, this.chart.getHeight() - this.chart.histArea.getPaddingBottom());
			this.chart.histArea.updateLayout();
			// These clamps keep getPoint indices inside the list. When more bars fit than exist,
			// the start goes negative: 30 items with 60 slots gives -30, which is reset to 0.
			if (this.chart.scrollStart < 0) {
				this.chart.scrollStart = 0;
			}
			if (this.chart.scrollStart > this.chart.dataItems.size()) {
				this.chart.scrollStart = this.chart.dataItems.size();
			}
			if (size > this.chart.dataItems.size()) {
				size = this.chart.dataItems.size();
			}
			int i = this.chart.scrollStart;
			// index of the first bar dated after extraValue, 0 while none was found
			int i2 = 0;
			while (i < size) {
				PicDataPoint point2 = getPoint(i);
				if (point2 != null) {
					// x is measured from scrollStart, so the first visible bar sits in slot 0.
					float d = this.chart.histArea.indexToX(i - this.chart.scrollStart);
					// Only the first match is kept, and only when extraValue is positive. A match
					// at index 0 leaves i2 at 0, so the search continues. Once i2 is set, every
					// later bar takes the other branch below.
					if (i2 == 0 && point2.date > this.chart.extraValue && this.chart.extraValue > 0) {
						i2 = i;
					}
					// Y is the open, Y2 the high, Y3 the low and Y4 the close. Equal open and
					// close Y collapse the body to a horizontal line.
					float valueToY = valueToY((long) point2.open);
					float valueToY2 = valueToY((long) point2.high);
					float valueToY3 = valueToY((long) point2.low);
					float valueToY4 = valueToY((long) point2.close);
					// A rising bar gets an outlined body and a falling bar a filled one. Wicks
					// join the high and the low to the body edges: close first for rising bars,
					// open first for falling bars.
					if (this.chart.displayMode == 0 && i2 == 0) {
						if (point2.flag > 0) {
							if (point2.close >= point2.open) {
								if (valueToY4 == valueToY) {
									CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorNeutral, paint);
								} else {
									CTrlPichisArea.drawRect(canvas, d - f - 1.0f, valueToY4, d + f, valueToY, this.lineColorNeutral, paint);
								}
								CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY4, this.lineColorNeutral, paint);
								CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY, this.lineColorNeutral, paint);
							} else {
								if (valueToY4 > valueToY) {
									CTrlPichisArea.fillRect(canvas, d - f - 1.0f, valueToY, d + f, valueToY4, this.lineColorUp, paint);
								}
								if (valueToY4 == valueToY) {
									CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorNeutral, paint);
								} else {
									CTrlPichisArea.fillRect(canvas, d - f - 1.0f, valueToY, d + f, valueToY4, this.lineColorNeutral, paint);
								}
								CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY, this.lineColorNeutral, paint);
								CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY4, this.lineColorNeutral, paint);
							}
						} else if (point2.close >= point2.open) {
							if (valueToY4 == valueToY) {
								CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorUp, paint);
							} else {
								CTrlPichisArea.drawRect(canvas, d - f - 1.0f, valueToY4, d + f, valueToY, this.lineColorUp, paint);
							}
							CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY4, this.lineColorUp, paint);
							CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY, this.lineColorUp, paint);
						} else {
							if (valueToY4 == valueToY) {
								CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorUp, paint);
							} else {
								CTrlPichisArea.fillRect(canvas, d - f - 1.0f, valueToY, d + f, valueToY4, this.lineColorUp, paint);
							}
							CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY, this.lineColorUp, paint);
							CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY4, this.lineColorUp, paint);
						}
						// The paint was created with flag 1 (anti-alias). Clearing it here means
						// candles after the first are drawn without smoothing.
						paint.setAntiAlias(false);
					} else {
						// Used in any mode but 0 and for bars past the extraValue cut-off. A
						// falling body's fill is one pixel wider and taller than in the branch
						// above.
						paint.setAntiAlias(false);
						if (point2.close >= point2.open) {
							if (valueToY4 == valueToY) {
								CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorNeutral, paint);
							} else {
								CTrlPichisArea.drawRect(canvas, d - f - 1.0f, valueToY4, d + f, valueToY, this.lineColorNeutral, paint);
							}
							CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY4, this.lineColorNeutral, paint);
							CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY, this.lineColorNeutral, paint);
						} else {
							if (valueToY4 == valueToY) {
								CTrlPichisArea.drawLine(canvas, d - f, valueToY4, d + f, valueToY4, this.lineColorUp, paint);
							} else {
								CTrlPichisArea.fillRect(canvas, d - f - 1.0f, valueToY, d + f + 1.0f, valueToY4 + 1.0f, this.lineColorUp, paint);
							}
							CTrlPichisArea.drawLine(canvas, d, valueToY2, d, valueToY, this.lineColorUp, paint);
							CTrlPichisArea.drawLine(canvas, d, valueToY3, d, valueToY4, this.lineColorUp, paint);
						}
					}
				}
				i++;
			}
			// The marker box sits just left of the first bar past extraValue. It is drawn only in
			// mode 0 with isExtended set, and only when the area has a marker.
			if (i2 > 0 && this.chart.isExtended && this.chart.displayMode == 0) {
				float d2 = this.chart.histArea.indexToX((i2 - this.chart.scrollStart) - 1);
				if (this.chart.histArea.getMarker() != null) {
					this.chart.drawTextBox(canvas, new String[]{""}, d2, this.chart.histArea.getTopOffset() + this.chart.getPaddingTop(), this.chart.getWidth() - this.chart.getPaddingRight(), this.chart.getHeight() - this.chart.getPaddingBottom());
				}
			}
			// Runs after the candles, so whatever the superclass paints lies over them.
			super.draw(canvas);
		}
	}

	@Override
	final void drawSeries(Canvas canvas, int i, int i2) {
		int[] iArr = {-1, -256, -40705};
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
	final int[] getColors() {
		return new int[]{-1, -256, -40705};
	}
}
