/*
 * Base view for one K-line chart area. onDraw first sets the density-scaled text size. It then
 * draws right-aligned ruler labels, spread evenly from getRulerTop to getRulerBottom and ending
 * just left of rulerWidth. Next comes a left-aligned legend row under the top padding, starting
 * just right of the ruler. Last, the canvas goes to the indicator drawer. Subclasses fill labels,
 * legend cells and ruler width through the setters, and move the ruler range by overriding
 * getRulerTop or getRulerBottom.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.RowCell;
import cn.galvizo.ui.IndicatorDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图中的一个区域：顶部一行图例（当前值），左侧一列刻度，其余部分由指标绘制。
 */
public abstract class CTrlPicAreaAbstract extends View {

	/** 图例和刻度的字号 */
	protected static final float TEXT_SIZE = 12F;

	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 左侧刻度的文字 */
	protected List cells = new ArrayList();

	/** 顶部图例（指标在选中位置的值） */
	protected List currentValues = new ArrayList();

	protected IndicatorDrawer indicator = null;

	/** 左侧刻度宽度，图形从此处开始 */
	protected float rulerWidth = 0;

	public CTrlPicAreaAbstract(Context context) {
		super(context);
	}

	public CTrlPicAreaAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCells(List<RowCell> cells) {
		this.cells = cells;
	}

	public final void setCurrentValues(List values) {
		this.currentValues = values;
	}

	public final void setIndicator(IndicatorDrawer indicator) {
		this.indicator = indicator;
	}

	public final IndicatorDrawer getIndicator() {
		return indicator;
	}

	public final void setRulerWidth(float width) {
		this.rulerWidth = width;
	}

	/** 图例一行的高度 */
	public final float getHeaderHeight() {
		// Sets the text size first, so the height is right even before the first draw. The extra 2
		// pixels pad the row.
		setTextSize();
		return textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top + 2;
	}

	/** 图形的左边界 */
	public final float getChartLeft() {
		return rulerWidth;
	}

	/** 刻度第一行和最后一行的纵坐标 */
	protected float getRulerTop() {
		return getPaddingTop() + getHeaderHeight();
	}

	protected float getRulerBottom() {
		return getHeight() - getPaddingBottom();
	}

	/** 刻度宽度等变化后重画 */
	public void updateLayout() {
		invalidate();
	}

	private void setTextSize() {
		// TEXT_SIZE is in scaled pixels, so the paint size follows the display density and the
		// user's font scale.
		textPaint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setTextSize();

		// 刻度：第一个在上，最后一个在下
		int count = cells == null ? 0 : cells.size();
		float top = getRulerTop();
		float bottom = getRulerBottom();
		for (int i = 0; i < count; i++) {
			RowCell cell = (RowCell) cells.get(i);
			// Labels are spread evenly: five labels with top 20 and bottom 100 land at 20, 40, 60,
			// 80 and 100. A single label sits at top.
			float y = count > 1 ? top + (bottom - top) * i / (count - 1) : top;
			// ascent is negative. The first label moves down a full ascent so its glyph top meets
			// the range top. Middle labels move half an ascent to centre on their line. The last
			// keeps its baseline on the bottom.
			if (i == 0)
				y -= textPaint.ascent();
			else if (i < count - 1)
				y -= textPaint.ascent() / 2;
			textPaint.setColor(cell.getColor());
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(cell.getText(), rulerWidth - 2, y, textPaint);
		}

		// 图例
		float x = rulerWidth + 2;
		// The legend baseline lies one ascent below the top padding, and each next cell starts 6
		// pixels after the previous text.
		float y = getPaddingTop() - textPaint.ascent();
		int valueCount = currentValues == null ? 0 : currentValues.size();
		textPaint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < valueCount; i++) {
			RowCell cell = (RowCell) currentValues.get(i);
			textPaint.setColor(cell.getColor());
			canvas.drawText(cell.getText(), x, y, textPaint);
			x += textPaint.measureText(cell.getText()) + 6;
		}

		// The indicator draws last, over the ruler labels and the legend.
		if (indicator != null)
			indicator.draw(canvas);
	}
}
