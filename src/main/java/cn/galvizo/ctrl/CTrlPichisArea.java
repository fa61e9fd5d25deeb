/*
 * Main K-line chart. onDraw draws the frame and grid, then fits as many bars as the width allows
 * with the newest at the right. Prices map to y through the first and fifth levels. Next the base
 * class draws the ruler, the legend and the moving-average indicator. Last, the bars after the
 * expiry date are covered by a notice box. levels needs at least five entries, because priceToY
 * reads index 4. Elements of items are cast to PicDataPoint.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.MaIndicator;
import cn.galvizo.ui.PicDataPoint;

import java.util.Vector;

/**
 * K线主图区域：画K线、均线（由均线指标画）、价格刻度，以及特色功能过期后的提示框。
 */
public class CTrlPichisArea extends CTrlPicAreaAbstract {

	private Vector items = new Vector();

	/** 价格阶梯值，第一个对应上边，最后一个对应下边 */
	private int[] levels = new int[5];

	private float barWidth = 6;

	/** 图中横向虚线的条数 */
	private int lineMode = 3;

	/** 1-K线，0-操盘线（按涨跌标志着色） */
	private int displayMode = 1;

	/** 此日期之后的数据已过期，不再画出 */
	private int extraValue = 0;

	private byte cycleType = 0;

	private boolean extended = false;

	/** 过期提示文字 */
	private String[] messages = null;

	private Paint linePaint = new Paint();

	public CTrlPichisArea(Context context) {
		super(context);
	}

	public CTrlPichisArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		AppSettings.drawColoredLine(canvas, x1, y1, x2, y2, color, paint);
	}

	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, int color, Paint paint) {
		AppSettings.drawStrokeRect(canvas, left, top, right, bottom, color, paint);
	}

	public static void fillRect(Canvas canvas, float left, float top, float right, float bottom, int color, Paint paint) {
		AppSettings.fillRect(canvas, left, top, right, bottom, color, paint);
	}

	public final void setItems(Vector items) {
		this.items = items;
	}

	public final void setLevels(int[] levels) {
		this.levels = levels;
	}

	public final void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public final void setMaIndicator(MaIndicator indicator) {
		setIndicator(indicator);
	}

	public final void setLineMode(int lineMode) {
		this.lineMode = lineMode;
	}

	public final void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public final void setExtraValue(int extraValue) {
		this.extraValue = extraValue;
	}

	public final void setCycleType(byte cycleType) {
		this.cycleType = cycleType;
	}

	public final void setExtended(boolean extended) {
		this.extended = extended;
	}

	public final void setMessages(String[] messages) {
		this.messages = messages;
	}

	public final String[] getMarker() {
		return messages;
	}

	/** 图形的左边界 */
	public final float getContentLeft() {
		return rulerWidth;
	}

	/** 一行文字的高度 */
	public final float getLineHeight() {
		return getHeaderHeight();
	}

	/** 图形上方图例所占的高度 */
	public final float getTopOffset() {
		return getHeaderHeight();
	}

	/** 第几根可见K线的中心横坐标 */
	public final float indexToX(int index) {
		// Example: ruler 40 and bar width 6 put bar 0 at 43 and bar 2 at 55.
		return rulerWidth + barWidth * index + barWidth / 2;
	}

	@Override
	protected float getRulerTop() {
		// The ruler starts one and a half text lines below the top padding. That leaves room for
		// the legend row and half a glyph above the first label.
		return getPaddingTop() + getLineHeight() * 3.0F / 2.0F;
	}

	@Override
	protected float getRulerBottom() {
		// Ends half a line above the bottom padding so the last label's glyphs stay inside the
		// view.
		return getHeight() - getPaddingBottom() - getLineHeight() / 2.0F;
	}

	/** 价格对应的纵坐标，与均线指标的换算一致 */
	private float priceToY(int value) {
		float top = getRulerTop();
		float bottom = getRulerBottom();
		// Equal top and bottom levels would divide by zero, so every price then maps to the top.
		if (levels[0] == levels[4])
			return top;
		// Linear map: levels[0] goes to top and levels[4] to bottom. With top 20, bottom 120,
		// levels 1100 and 1000, price 1050 gives (20*50 + 120*50) / 100 = 70. Results outside the
		// ruler range are clamped.
		float y = (top * (value - levels[4]) + bottom * (levels[0] - value)) / (levels[0] - levels[4]);
		return y < top ? top : (y > bottom ? bottom : y);
	}

	/** 画边框和横向虚线 */
	public final void drawFrame(Canvas canvas, Paint paint, int count, float left, float top, float bottom) {
		float right = getWidth() - 1;
		paint.setStyle(Paint.Style.STROKE);
		// The frame bottom is one pixel up so the stroke stays inside. The grid lines split the
		// height into lineMode + 1 equal bands.
		AppSettings.drawStrokeRect(canvas, left, top, right, bottom - 1, AppSettings.downColor, paint);
		for (int i = 1; i <= lineMode; i++) {
			float y = top + (bottom - top) * i / (lineMode + 1);
			AppSettings.drawColoredLine(canvas, left, y, right, y, AppSettings.downColor, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = items == null ? 0 : items.size();
		drawFrame(canvas, linePaint, size, getChartLeft(), getTopOffset() + getPaddingTop(),
				getHeight() - getPaddingBottom());

		// 最新的K线排在右边
		int start = size - (int) ((getWidth() - 3 - rulerWidth) / barWidth);
		if (start < 0)
			start = 0;
		// The body half-width leaves a 2-pixel gap between bars: a bar width of 6 gives a 4-pixel
		// body.
		float half = barWidth / 2 - 1;
		// 过期日期之后的第一根K线
		int expired = -1;
		for (int i = start; i < size; i++) {
			PicDataPoint point = (PicDataPoint) items.elementAt(i);
			// In extended mode with a positive cutoff, the first bar dated after it stops drawing.
			// Its index also places the notice box.
			if (extended && extraValue > 0 && point.date > extraValue) {
				expired = i;
				break;
			}
			float x = indexToX(i - start);
			float open = priceToY(point.open);
			float high = priceToY(point.high);
			float low = priceToY(point.low);
			float close = priceToY(point.close);
			// Mode 0 colours by the bar's flag. Any other mode treats close at or above open as
			// rising.
			boolean rise = displayMode == 0 ? point.flag > 0 : point.close >= point.open;
			int color = rise ? AppSettings.boardBgColor : AppSettings.gridLineColor;
			// Rising bars are hollow. Wicks run from high to close and from open to low so they do
			// not cross the body, and a bar with close equal to open gets a flat tick instead of a
			// box.
			if (rise) {
				// 阳线空心
				drawLine(canvas, x, high, x, close, color, linePaint);
				drawLine(canvas, x, open, x, low, color, linePaint);
				if (point.close == point.open)
					drawLine(canvas, x - half, close, x + half, close, color, linePaint);
				else
					drawRect(canvas, x - half, close, x + half, open, color, linePaint);
			} else {
				// 阴线实心
				drawLine(canvas, x, high, x, low, color, linePaint);
				// Falling bars get one full wick and a filled body. Open is above close on screen,
				// and the +1 keeps the body at least one pixel tall.
				fillRect(canvas, x - half, open, x + half, close + 1, color, linePaint);
			}
		}

		// The base class draws the ruler, legend and moving averages over the bars, and before the
		// notice so the notice covers them.
		super.onDraw(canvas);

		// The notice box runs from the left edge of the first expired bar to the right edge,
		// filled with alphaColor. The first message is centred in it.
		if (expired >= 0 && messages != null && messages.length > 0) {
			float left = indexToX(expired - start) - barWidth / 2;
			float top = getTopOffset() + getPaddingTop();
			float bottom = getHeight() - getPaddingBottom();
			linePaint.setStyle(Paint.Style.FILL);
			AppSettings.fillRect(canvas, left, top, getWidth() - 1, bottom, AppSettings.alphaColor, linePaint);
			textPaint.setColor(AppSettings.yellowColor);
			textPaint.setTextAlign(Paint.Align.CENTER);
			// 宽度放不下整句时显示短句
			String text = messages[0];
			// If the first message is wider than the box and a second exists, the second is used
			// instead. For example, a 120-pixel box and a 150-pixel first message switch to the
			// second.
			if (textPaint.measureText(text) > getWidth() - left && messages.length > 1)
				text = messages[1];
			canvas.drawText(text, (left + getWidth()) / 2, (top + bottom) / 2, textPaint);
		}
	}
}
