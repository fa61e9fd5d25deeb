package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One-line ticker: the text moves left a few pixels per tick and comes back in from the right
 * edge of the screen once it has left the view.
 */
public class CScrollTextView extends TextView
{
	private static final int STEP = 2;
	private static final long TICK = 40L;

	int currentIndex;
	int previousIndex;
	private int screenWidth;
	private boolean running;
	private final ScrollTextRunnable ticker = new ScrollTextRunnable(this);

	public CScrollTextView(Context context)
	{
		super(context);
		setSingleLine(true);
		setHorizontallyScrolling(true);
	}

	public CScrollTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSingleLine(true);
		setHorizontallyScrolling(true);
	}

	public final void setWindowManager(WindowManager windowManager)
	{
		screenWidth = windowManager.getDefaultDisplay().getWidth();
	}

	public final void startScroll()
	{
		running = true;
		removeCallbacks(ticker);
		postDelayed(ticker, TICK);
	}

	public final void stop()
	{
		running = false;
		removeCallbacks(ticker);
	}

	/**
	 * One step on; past the end of the text it starts again from the right edge.
	 */
	final void advance()
	{
		currentIndex += STEP;
		if (currentIndex > getPaint().measureText(getText().toString()))
		{
			currentIndex = -(screenWidth > 0 ? screenWidth : getWidth());
		}
	}

	final void updateText()
	{
		if (running)
		{
			scrollTo(currentIndex, 0);
		}
	}
}
