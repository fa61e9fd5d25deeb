package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

/**
 * Title bar of a screen: holds the title layout a block puts in it (cstock_title:
 * title_text, title_logo, title_cxgp, title_fresh). While data loads, the refresh button of the
 * last laid-out bar is disabled (updateProgress) and enabled again after (restoreState).
 */
public class CTitleBar extends LinearLayout
{
	private static CTitleBar current;

	public CTitleBar(Context context)
	{
		super(context);
	}

	public CTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Replaces the bar's content by the given layout; its buttons refresh the current block and
	 * open the watchlist until the block sets its own listeners.
	 */
	public final void setLayout(int layoutId)
	{
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		View fresh = findViewById(R.id.title_fresh);
		if (fresh != null)
		{
			fresh.setOnClickListener(new TitleBarRefreshClickListener(this));
		}
		View cxgp = findViewById(R.id.title_cxgp);
		if (cxgp != null)
		{
			cxgp.setOnClickListener(new TitleBarHelpClickListener(this));
		}
		current = this;
	}

	public final void setTitleLayout(int layoutId)
	{
		setLayout(layoutId);
	}

	public final void loadLayout(int layoutId)
	{
		setLayout(layoutId);
	}

	public final void setContentLayout(int layoutId)
	{
		setLayout(layoutId);
	}

	public final void inflateLayout(int layoutId)
	{
		setLayout(layoutId);
	}

	public final void show()
	{
		setVisibility(View.VISIBLE);
	}

	public final void refresh()
	{
		requestLayout();
		invalidate();
	}

	public static void updateProgress()
	{
		setRefreshEnabled(false);
	}

	public static void update()
	{
		updateProgress();
	}

	public static void restoreState()
	{
		setRefreshEnabled(true);
	}

	public static void release()
	{
		restoreState();
	}

	private static void setRefreshEnabled(boolean enabled)
	{
		View fresh = current == null ? null : current.findViewById(R.id.title_fresh);
		if (fresh != null)
		{
			fresh.setEnabled(enabled);
		}
	}
}
