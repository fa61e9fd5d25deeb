package cn.galvizo.ctrl;

import android.view.View;

/**
 * Callback receiving a view.
 */
public interface EmptyViewAware
{
    /**
     * @param view
     *            the view
     */
    void applyEmptyView(View view);
}
