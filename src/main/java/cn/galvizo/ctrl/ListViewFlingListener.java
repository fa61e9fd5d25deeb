package cn.galvizo.ctrl;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Processes fling gesture.
 */
final class ListViewFlingListener extends GestureDetector.SimpleOnGestureListener
{
    /**
     * Outer instance.
     */
    final ymListView listView;

    /**
     * Constructs and assigns outer instance.
     *
     * @param listView
     *            the outer instance
     */
    ListViewFlingListener(ymListView listView)
    {
        this.listView = listView;
    }

    /**
     * Override the callback function. Called when fling happens.
     *
     * @param e1
     *            the first down motion event that started the fling
     * @param e2
     *            the move motion event that triggered the current onFling
     * @param velocityX
     *            The velocity of this fling measured in pixels per second along the x axis
     * @param velocityY
     *            The velocity of this fling measured in pixels per second along the y axis
     * @return true if the event is consumed, else false
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A fling is consumed only while a drag is active; without one, false leaves the fling
        // unconsumed.
        if (listView.dragView != null)
        {
            // Only a rightward fling faster than 1000 pixels per second acts; slower or leftward
            // flings are still consumed while dragging.
            if (velocityX > 1000)
            {
                // hitRect is reused as scratch space, and getDrawingRect overwrites whatever it
                // held.
                Rect r = listView.hitRect;
                listView.dragView.getDrawingRect(r);
                // Integer threshold: with r.right at 300 the release must land past x = 200.
                if (e2.getX() > (r.right * 2 / 3))
                {
                    //  fast fling right with release near the right edge of the drag position
                    listView.clearDragView();

                    ScrollMarker marker = listView.edgeListener;
                    int position = listView.startPosition;
                    listView.refreshItems(true);
                }
            }
            // the fling is consumed while dragging
            return true;
        }
        return false;
    }
}
