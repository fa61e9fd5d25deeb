package cn.galvizo.ctrl;

import android.view.View;

/**
 * Callback while clicking.
 */
public interface ItemClickCallback
{
    /**
     * Called when a view has been clicked.
     *
     * @param view
     *            The view that was clicked
     * @param position
     *            The position of the view that was clicked
     */
    void onChildClick(View view, int position);
}
