package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touches on the panel.
 */
final class PanelTouchListener implements View.OnTouchListener
{
    /**
     * For detecting touch down event.
     */
    float downX;

    /**
     * For detecting touch down event.
     */
    float downY;

    /**
     * Outer instance.
     */
    final CTencentInfoPanel panel;

    /**
     * Constructs and assigns outer instance.
     *
     * @param panel
     *            the outer instance
     */
    PanelTouchListener(CTencentInfoPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Touch events are ignored while animating.
        if (panel.state != PanelState.ANIMATING)
        {
            final int action = event.getAction();
            // The down position is recorded before the gesture detector sees the event, so the up
            // branch measures from this gesture's start.
            if (action == MotionEvent.ACTION_DOWN)
            {
                // bring panel to front if configured
                if (panel.bringToFrontOnTouch)
                {
                    panel.bringToFront();
                }

                // get touch down pointer position
                downX = event.getX();
                downY = event.getY();
            }

            // Only an up the detector did not handle posts the animation; a handled fling posts
            // its own.
            if (!panel.gestureDetector.onTouchEvent(event))
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    // Manhattan distance between down and up positions
                    int manhattanDistance = (int) (Math.abs(downX - event.getX()) + Math.abs(downY - event.getY()));
                    // ABOUT_TO_ANIMATE is set only on exact equality with a travel distance.
                    if (manhattanDistance == panel.panelWidth - panel.handleWidth || //
                        manhattanDistance == panel.panelHeight - panel.handleHeight)
                    {
                        panel.state = PanelState.ABOUT_TO_ANIMATE;
                    }

                    panel.post(panel.animationRunnable);
                }
            }
        }

        // Returning false lets the view's own touch handling, including its click listener, still
        // run.
        return false;
    }
}
