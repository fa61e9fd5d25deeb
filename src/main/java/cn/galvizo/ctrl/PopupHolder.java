package cn.galvizo.ctrl;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Holds a popup window and its anchor view.
 */
public final class PopupHolder
{
    /**
     * Holds the reference of anchor of the popup window.
     */
    private View anchor;

    /**
     * Holds the popup window.
     */
    private PopupWindow popup;

    /**
     * Determines whether the popup is visible.
     *
     * @return true if it is visible, false otherwise
     */
    public final boolean isShowing()
    {
        // No popup counts as not showing.
        return popup == null ? false : popup.isShowing();
    }

    /**
     * Clicks the anchor view.
     */
    public final void clickAnchor()
    {
        if (anchor != null)
        {
            // Without an anchor this does nothing; otherwise the anchor's click listener runs.
            anchor.performClick();
        }
    }
}
