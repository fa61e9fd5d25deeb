package cn.galvizo.ctrl;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener to detect tap gestures.
 */
final class ScrollImageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    /**
     * Outer instance.
     */
    final ymScrollImage scrollImage;

    /**
     * Constructs and assigns outer instance.
     *
     * @param scrollImage
     *            the outer instance
     */
    ScrollImageGestureListener(ymScrollImage scrollImage)
    {
        this.scrollImage = scrollImage;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        // Double taps are consumed and do nothing.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        // nothing
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Returning false leaves scroll events unconsumed.
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
        // nothing
    }

    /**
     * A single tap becomes a click on the scroll image, so its click listener handles page taps.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        // conclude gesture and trigger click
        scrollImage.performClick();
        return true;
    }
}
