package cn.galvizo.ctrl;

import android.view.View;

/**
 * Item click.
 */
final class ItemClickHandler implements View.OnClickListener
{
    /**
     * Outer instance.
     */
    final LinearLayoutForListView listView;

    /**
     * Represents content item's position in list view.
     */
    private final int position;

    /**
     * Constructs of outer instance and assigns position.
     *
     * @param listView
     *            the outer instance
     * @param position
     *            the position of the item
     */
    ItemClickHandler(LinearLayoutForListView listView, int position)
    {
        this.listView = listView;
        // The position is fixed per handler, so each item gets its own instance.
        this.position = position;
    }

    /**
     * Passes the clicked view and its position to the {@link ItemClickCallback}.
     */
    @Override
    public final void onClick(View v)
    {
        // find callback
        if (listView.itemClickCallback != null)
        {
            // alert item clicked

            listView.itemClickCallback.onChildClick(v, position);
        }
    }
}
