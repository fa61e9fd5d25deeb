/*
 * Time axis under the K-line chart. It draws nothing itself: it hands the canvas to the
 * CanvasDrawer it was given, and shows only the background while none is set.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * K线图底部的时间轴，由设置的绘制者画出日期。
 */
public class CTrlPicBottomTime extends View {

	private CanvasDrawer drawer = null;

	public CTrlPicBottomTime(Context context) {
		super(context);
	}

	public CTrlPicBottomTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The new drawer is used on the next draw, because this call does not invalidate the view.
	 */
	public final void setDrawer(CanvasDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawer != null)
			drawer.draw(canvas);
	}
}
