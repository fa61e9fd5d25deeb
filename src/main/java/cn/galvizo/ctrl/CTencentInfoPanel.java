package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Sliding panel: the first child is the handle, the second the content. Tapping, dragging or
 * flinging the handle opens or closes the content. Positions: 0 top, 1 bottom, 2 left, 3 right.
 */
public class CTencentInfoPanel extends LinearLayout
{
	PanelState state = PanelState.READY;
	int position = 1;
	int orientation = LinearLayout.VERTICAL;
	int animationDuration = 750;
	boolean linearFling = false;
	boolean bringToFrontOnTouch = true;
	Interpolator interpolator;
	/** True while the content is shown before an animation, i.e. the animation closes it. */
	boolean opened;
	float velocity;
	float offsetX;
	float offsetY;
	int panelWidth;
	int panelHeight;
	int handleWidth;
	int handleHeight;
	final Runnable animationRunnable = new PanelAnimationRunnable(this);
	final PanelAnimationListener animationListener = new PanelAnimationListener(this);
	final GestureDetector gestureDetector;
	private View handle;
	private View content;

	public CTencentInfoPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(orientation);
		gestureDetector = new GestureDetector(context, new PanelGestureListener(this));
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnTouchListener(new PanelTouchListener(this));
		handle.setOnClickListener(new PanelClickListener(this));
		content.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		panelWidth = getWidth();
		panelHeight = getHeight();
		handleWidth = handle.getWidth();
		handleHeight = handle.getHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Just before opening, the content is already visible but drawn out of sight.
		if (state == PanelState.ABOUT_TO_ANIMATE && !opened)
		{
			int delta = orientation == LinearLayout.VERTICAL ? panelHeight - handleHeight : panelWidth - handleWidth;
			if (position == 0 || position == 2)
			{
				delta = -delta;
			}
			if (orientation == LinearLayout.VERTICAL)
			{
				canvas.translate(0, delta);
			}
			else
			{
				canvas.translate(delta, 0);
			}
		}
		if (state == PanelState.TRACKING || state == PanelState.FLYING)
		{
			canvas.translate(offsetX, offsetY);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Starts a change when the panel is idle: shows the content if it is hidden.
	 */
	final boolean prepareToAnimate()
	{
		if (state != PanelState.READY)
		{
			return false;
		}
		state = PanelState.ABOUT_TO_ANIMATE;
		opened = content.getVisibility() == View.VISIBLE;
		if (!opened)
		{
			updateContent(true);
		}
		return true;
	}

	final void updateContent(boolean visible)
	{
		content.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * After a change, the handle shows whether the content is open.
	 */
	final void finishAnimation()
	{
		handle.setSelected(content.getVisibility() == View.VISIBLE);
	}

	static float clamp(float value, float min, float max)
	{
		return Math.min(Math.max(value, min), max);
	}
}
