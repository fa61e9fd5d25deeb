/*
 * Indicator area under the main chart. It first draws a stroked frame from the ruler edge to the
 * right edge, between the content top and the bottom padding. Inside the frame go lineMode evenly
 * spaced horizontal lines. The base class then draws ruler labels, legend and indicator over that
 * grid. The ruler range is moved to the content top so the labels line up with the frame.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galvizo.AppSettings;

/**
 * K线图下方的指标区域（成交量或可左右滑动的指标页），cstock_goods_ind 的根视图。
 */
public class CTrlPicIndArea extends CTrlPicAreaAbstract {

	/** 刻度数值的格式类型：27-成交量，负数为指标刻度 */
	private short columnType = 5;

	/** 是否与主图的K线对齐 */
	private boolean aligned = false;

	/** 指标编号 */
	private byte indicatorType = 0;

	private int pageIndex = 0;

	/** 图中横向虚线的条数 */
	private int lineMode = 1;

	private Paint linePaint = new Paint();

	public CTrlPicIndArea(Context context) {
		super(context);
	}

	public CTrlPicIndArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setColumnType(short columnType) {
		this.columnType = columnType;
	}

	public final short getColumnType() {
		return columnType;
	}

	public final void setAligned(boolean aligned) {
		this.aligned = aligned;
	}

	public final boolean isAligned() {
		return aligned;
	}

	public final void setIndicatorType(byte indicatorType) {
		this.indicatorType = indicatorType;
	}

	public final byte getIndicatorType() {
		return indicatorType;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setLineMode(int lineMode) {
		this.lineMode = lineMode;
	}

	/** 指标图形的上边界（不含上边距） */
	public final float getChartTop() {
		return getHeaderHeight();
	}

	/** 指标图形的上边界（含上边距） */
	public final float getContentTop() {
		return getPaddingTop() + getHeaderHeight();
	}

	@Override
	protected float getRulerTop() {
		return getContentTop();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getContentTop();
		// One pixel comes off the bottom and right so the stroked frame stays inside the view.
		float bottom = getHeight() - getPaddingBottom() - 1;
		float right = getWidth() - 1;
		linePaint.setColor(AppSettings.downColor);
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rulerWidth, top, right, bottom, linePaint);
		for (int i = 1; i <= lineMode; i++) {
			// The lines split the box evenly: with lineMode 1 a single line sits halfway, and with
			// 3 the box is cut into quarters.
			float y = top + (bottom - top) * i / (lineMode + 1);
			AppSettings.drawColoredLine(canvas, rulerWidth, y, right, y, AppSettings.downColor, linePaint);
		}

		// Called after the grid so the labels and indicator are drawn over it.
		super.onDraw(canvas);
	}
}
