package cn.galvizo.ctrl;

import android.view.ViewGroup;

/**
 *
 * RowViewHolder is to avoid multiple findViewById() to find the same view repeatedly. Getting a
 * reference of child views to avoid the unnecessary calls to findViewById() on each row.
 */
final class ChooseRowHolder
{
    /**
     * Holds a choose row's general layout.
     */
    ViewGroup rowView;

    /**
     * Outer instance.
     */
    final StockListAdapter adapter;

    /**
     * @param adapter
     *            the outer instance
     */
    ChooseRowHolder(StockListAdapter adapter)
    {
        // Stored as the row view's tag, so a recycled row reuses the rowView found at inflation.
        this.adapter = adapter;
    }

}
