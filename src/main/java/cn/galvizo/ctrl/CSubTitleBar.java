package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.ArrayList;

/**
 * Row of sub-title tabs. Items are added, then laid out; up to visibleCount of them are shown
 * from firstIndex, with prev/next arrows when there are more. Child i is item i while all fit.
 * The "tab" names (addTab, layoutTabs, ...) are the same operations.
 */
public class CSubTitleBar extends LinearLayout
{
	public ArrayList titleViews = new ArrayList();
	int visibleCount = 5;
	int firstIndex = 0;
	private int arrowHiddenMode = View.INVISIBLE;
	private ImageView prevArrow;
	private ImageView nextArrow;

	public CSubTitleBar(Context context)
	{
		super(context);
		init(context);
	}

	public CSubTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(LinearLayout.HORIZONTAL);
		prevArrow = new ImageView(context);
		prevArrow.setImageResource(R.drawable.subtitle_prev);
		prevArrow.setOnClickListener(new SubTitlePrevClickListener(this));
		nextArrow = new ImageView(context);
		nextArrow.setImageResource(R.drawable.subtitle_next);
		nextArrow.setOnClickListener(new SubTitleNextClickListener(this));
	}

	public final void addItem(View item)
	{
		titleViews.add(item);
	}

	public final void clearItems()
	{
		titleViews.clear();
		firstIndex = 0;
		removeAllViews();
	}

	/**
	 * Number of items shown at once.
	 */
	public final void setColumnCount(int count)
	{
		visibleCount = count;
	}

	/**
	 * Visibility of an arrow that cannot scroll further: INVISIBLE (default) or GONE.
	 */
	public final void setVisibilityMode(int mode)
	{
		arrowHiddenMode = mode;
	}

	public final void layoutItems()
	{
		firstIndex = Math.max(0, Math.min(firstIndex, titleViews.size() - visibleCount));
		updateArrows(titleViews.size());
		refreshTitles();
	}

	/**
	 * Shows the items from firstIndex on, with the arrows when not all of them fit.
	 */
	final void refreshTitles()
	{
		removeAllViews();
		int size = titleViews.size();
		boolean scrolling = size > visibleCount;
		if (scrolling)
		{
			addView(prevArrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		int end = scrolling ? firstIndex + visibleCount : size;
		for (int i = scrolling ? firstIndex : 0; i < end; i++)
		{
			View item = (View) titleViews.get(i);
			if (item.getParent() instanceof ViewGroup)
			{
				((ViewGroup) item.getParent()).removeView(item);
			}
			if (!(item.getLayoutParams() instanceof LinearLayout.LayoutParams))
			{
				item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
			}
			addView(item);
		}
		if (scrolling)
		{
			addView(nextArrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		requestLayout();
	}

	final void updateArrows(int size)
	{
		prevArrow.setVisibility(firstIndex > 0 ? View.VISIBLE : arrowHiddenMode);
		nextArrow.setVisibility(firstIndex < size - visibleCount ? View.VISIBLE : arrowHiddenMode);
	}

	/**
	 * Marks the given item selected and every other item unselected.
	 */
	public final void selectItem(View item)
	{
		for (int i = 0; i < titleViews.size(); i++)
		{
			View v = (View) titleViews.get(i);
			v.setSelected(v == item);
		}
	}

	/**
	 * Selects item index, scrolling it into view; an index out of range clears the selection.
	 */
	public final void selectIndex(int index)
	{
		View item = getItem(index);
		selectItem(item);
		if (item != null && titleViews.size() > visibleCount && (index < firstIndex || index >= firstIndex + visibleCount))
		{
			firstIndex = index < firstIndex ? index : index - visibleCount + 1;
			updateArrows(titleViews.size());
			refreshTitles();
		}
	}

	public final View getItem(int index)
	{
		return index >= 0 && index < titleViews.size() ? (View) titleViews.get(index) : null;
	}

	/**
	 * Shows the title on the selected item, or on the first when none is selected.
	 */
	public final void setTitle(String title)
	{
		View target = getItem(0);
		for (int i = 0; i < titleViews.size(); i++)
		{
			if (((View) titleViews.get(i)).isSelected())
			{
				target = (View) titleViews.get(i);
			}
		}
		if (target instanceof TextView)
		{
			((TextView) target).setText(title);
		}
	}

	public final void a(String title)
	{
		setTitle(title);
	}

	public final void addTab(View item)
	{
		addItem(item);
	}

	public final void clear()
	{
		clearItems();
	}

	public final void clearTabs()
	{
		clearItems();
	}

	public final void reset()
	{
		clearItems();
	}

	public final void setStyle(int count)
	{
		setColumnCount(count);
	}

	public final void setMode(int count)
	{
		setColumnCount(count);
	}

	public final void setTabCount(int count)
	{
		setColumnCount(count);
	}

	public final void setMaxItems(int count)
	{
		setColumnCount(count);
	}

	public final void setItemCount(int count)
	{
		setColumnCount(count);
	}

	public final void setVisibleTabCount(int count)
	{
		setColumnCount(count);
	}

	public final void layoutTabs()
	{
		layoutItems();
	}

	public final void updateLayout()
	{
		layoutItems();
	}

	public final void commitTabs()
	{
		layoutItems();
	}

	public final void finishItems()
	{
		layoutItems();
	}

	public final void refreshTabs()
	{
		layoutItems();
	}

	public final void markSelected(View item)
	{
		selectItem(item);
	}

	public final void selectItem(int index)
	{
		selectIndex(index);
	}

	public final void selectTab(int index)
	{
		selectIndex(index);
	}

	/**
	 * Selects the tab whose text is the given title; no match leaves the selection as it is.
	 */
	public final void selectTab(String title)
	{
		for (int i = 0; i < titleViews.size(); i++)
		{
			Object v = titleViews.get(i);
			if (v instanceof TextView && title != null && title.equals(((TextView) v).getText().toString()))
			{
				selectIndex(i);
				return;
			}
		}
	}

	public final void setSelection(int index)
	{
		selectIndex(index);
	}
}
