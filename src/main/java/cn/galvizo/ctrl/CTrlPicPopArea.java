package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * K线图上层的浮动区域，由设置的绘制者画出图例和游标提示框。
 */
public class CTrlPicPopArea extends View {

	private CanvasDrawer drawer = null;

	public CTrlPicPopArea(Context context) {
		super(context);
	}

	public CTrlPicPopArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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
