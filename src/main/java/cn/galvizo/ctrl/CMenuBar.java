/*
 * Row of menu item views in which at most one child is marked selected. Items are plain child
 * views: clear and release both just remove them all.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom menu: a row of items, one of them selected.
 */
public class CMenuBar extends LinearLayout
{
	public CMenuBar(Context context)
	{
		super(context);
	}

	public CMenuBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void addItem(View item)
	{
		addView(item);
	}

	public final void removeItems()
	{
		removeAllViews();
	}

	public final void clear()
	{
		removeItems();
	}

	public final void release()
	{
		removeItems();
	}

	public final void setSelectedIndex(int index)
	{
		// Every child gets setSelected, true only at index. An index out of range deselects every
		// item.
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setSelected(i == index);
		}
	}

	public final void setSelectedItem(View item)
	{
		// A view that is not a child gives index -1, which deselects every item.
		setSelectedIndex(indexOfChild(item));
	}
}
