/*
 * A horizontal scroll view that copies its scroll offset to a linked HorizontalGestureView each
 * time it draws and passes each invalidate on to it, so the two move together. On Gingerbread and
 * later, the constructor turns over-scroll off by reflection.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.lang.reflect.Method;

public class HorizontalGesturedView extends HorizontalScrollView {
	private HorizontalGestureView gestureView = null;

	public HorizontalGesturedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Build.VERSION.SDK is a string, so it is parsed to compare it with the version code.
		int sdk = Integer.parseInt(Build.VERSION.SDK);
		if (sdk >= Build.VERSION_CODES.GINGERBREAD){
			try {
				// setOverScrollMode(OVER_SCROLL_NEVER) via reflection for older API levels
				Method method = HorizontalGesturedView.class.getMethod(
						"setOverScrollMode",
						new Class[] { int.class });

				if (method != null)
					method.invoke(this, new Integer(2));

			} catch (Exception e) {
				// Any reflection failure is only logged, and the view keeps the default
				// over-scroll mode.
				e.printStackTrace();
			}
		}
		
	}

	public final void setGestureView(HorizontalGestureView gv) {
		this.gestureView = gv;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The offset is copied before the view draws itself, so the linked view follows every
		// drawn frame, including frames during a fling.
		if (this.gestureView != null)
			this.gestureView.scrollTo(getScrollX(), getScrollY());

		super.draw(canvas);
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		if (gestureView != null)
			gestureView.invalidate();
	}
	
	
}
