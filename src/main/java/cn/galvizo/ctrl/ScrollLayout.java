package cn.galvizo.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screens side by side, each the size of the layout; one is shown at a time.
 */
public class ScrollLayout extends ViewGroup
{
	private int currentScreen = 0;

	public ScrollLayout(Context context)
	{
		super(context);
	}

	/**
	 * Every screen gets the full width; the height is the given one, or the tallest screen's.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
		{
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	private void showScreen(int screen)
	{
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
	}

	public final void showCurrentScreen()
	{
		showScreen(currentScreen);
	}

	public final void showNextScreen()
	{
		showScreen(currentScreen + 1);
	}

	public final void scrollToNext()
	{
		showNextScreen();
	}

	public final void scrollToPrevious()
	{
		showScreen(currentScreen - 1);
	}
}
