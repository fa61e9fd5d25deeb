/*
 * Turns gestures on the panel into shared panel state that the panel's animation runnable later
 * reads. Scrolling sets TRACKING and drags the panel by writing its offset along the orientation's
 * axis. A fling sets FLYING, stores the velocity and posts that runnable. Each gesture starts in
 * onDown, which zeroes the running totals so a drag measures movement from its own touch-down.
 */
package cn.galvizo.ctrl;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects and responds to user's gestures.
 *
 * <p>
 * Scrolling drags the panel; a fling starts the panel animation.
 *
 */
final class PanelGestureListener implements GestureDetector.OnGestureListener
{
    /**
     * Pixels that scrolled vertically.
     */
    float accumulatedX;

    /**
     * Pixels that scrolled horizontally.
     */
    float accumulatedY;

    /**
     * Outer instance.
     */
    final CTencentInfoPanel panel;

    /**
     * @param panel
     *            the outer instance
     */
    PanelGestureListener(CTencentInfoPanel panel)
    {
        this.panel = panel;
        accumulatedX = 0;
        accumulatedY = 0;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        // reset accumulation
        accumulatedX = 0;
        accumulatedY = 0;

        // The return value is ignored here; the gesture goes on either way.
        panel.prepareToAnimate();

        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // State and velocity are set before posting because the runnable reads both; with position
        // 0 and velocity -800 it computes true XOR false, so the panel opens.
        panel.state = PanelState.FLYING;
        // vertical orientation uses the vertical velocity
        panel.velocity = (panel.orientation == 1) ? (velocityY) : (velocityX);

        panel.post(panel.animationRunnable);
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
        // set new state
        panel.state = PanelState.TRACKING;

        float offsetX = 0;
        float offsetY = 0;

        // update panel's position relative to parent
        if (panel.orientation == 1)
        {
            // distanceY is the previous y minus the current y, so subtracting it sums net finger
            // movement since onDown; moving down by 10 then 15 gives 25.
            accumulatedX -= distanceY;

            if (panel.position == 0)
            {
                // Position 0 bounds the offset by the negative travel, panelHeight minus
                // handleHeight; heights of 300 and 50 give bounds of -250 and 0.
                offsetY = CTencentInfoPanel.clamp( //
                    accumulatedX, //
                    -(panel.panelHeight - panel.handleHeight), // -
                    0 // 0
                    );
            }
            else
            {
                // Other positions use bounds of 0 and the positive travel.
                offsetY = CTencentInfoPanel.clamp( //
                    accumulatedX, //
                    0, //
                    panel.panelHeight - panel.handleHeight // +
                    );
            }
        }
        else
        {
            // Horizontal drags accumulate the same way from distanceX.
            accumulatedY -= distanceX;

            if (panel.position == 2)
            {
                // Position 2 uses the negative horizontal travel as its lower bound, mirroring
                // position 0.
                offsetX = CTencentInfoPanel.clamp( //
                    accumulatedY, //
                    -(panel.panelWidth - panel.handleWidth), // -
                    0 // 0
                    );
            }
            else
            {
                offsetX = CTencentInfoPanel.clamp( //
                    accumulatedY, //
                    0, //
                    panel.panelWidth - panel.handleWidth // +
                    );
            }
        }

        // Offsets are written and the panel invalidated only on a change, so further scrolling
        // past a bound causes no redraw; the unused axis is written as 0.
        if ((offsetX != panel.offsetX) || (offsetY != panel.offsetY))
        {
            panel.offsetX = offsetX;
            panel.offsetY = offsetY;

            panel.invalidate();
        }

        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
        // nothing
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        // Returning false leaves a tap unconsumed by this listener.
        return false;
    }
}
