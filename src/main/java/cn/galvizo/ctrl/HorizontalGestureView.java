package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the table's right header; it takes no touch itself and is moved to the scroll position of
 * the HorizontalGesturedView it is linked to.
 */
public class HorizontalGestureView extends LinearLayout
{
	public HorizontalGestureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
