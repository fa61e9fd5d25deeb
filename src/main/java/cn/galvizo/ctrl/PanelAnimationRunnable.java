package cn.galvizo.ctrl;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Callback for click and fling to perform opening or closing of the panel.
 */
final class PanelAnimationRunnable implements Runnable
{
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
    PanelAnimationRunnable(CTencentInfoPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // For a fling, opened becomes (position 0 or 2) XOR (velocity > 0): position 0 with
        // negative velocity opens, and position 1 with positive velocity opens.
        if (panel.state == PanelState.FLYING)
        {
            // determine whether to open the panel based on the fling velocity and the panel position
            panel.opened = (panel.position == 0 || panel.position == 2) ^ panel.velocity > 0.0F;
        }

        // the destination position of the panel
        int finalX = 0;
        // The axis the panel does not move along stays at 0 for start and end.
        int finalY = 0;

        // the initial position of the panel
        int startX = 0;
        int startY = 0;

        // the duration of the animation
        int duration;

        // vertical orientation
        if (panel.orientation == 1)
        {
            // the distance the panel travels
            finalY = panel.panelHeight - panel.handleHeight;

            // When closing, the travel distance becomes the start and 0 the end. With panelHeight
            // 300 and handleHeight 40, position 0 closes from -260 to 0 and opens from 0 to -260.
            if (!panel.opened)
            {
                // closing

                if (panel.position == 0)
                {
                    // Position 0 travels in the negative direction.
                    finalY = -finalY;
                }

                startY = finalY;

                finalY = 0;
            }
            else
            {
                // opening

                if (panel.position == 0)
                {
                    finalY = -finalY;
                }

                // startY: unchanged
            }

            // see if panel has been dragged (i.e., tracking) or flung
            if (panel.state == PanelState.TRACKING)
            {

                // if panel is closer to the start position, go back there
                final boolean positive = (Math.abs(panel.offsetY - startY)) < (Math.abs(panel.offsetY - finalY));

                // When the drag offset is nearer the start, the animation returns there and opened
                // flips. With start 0, end -260 and offset -100, 100 < 160, so the panel goes back
                // to 0.
                if (positive)
                {
                    // toggle the open/close flag
                    panel.opened = !panel.opened;

                    finalY = startY;
                }

                // animate from the dragged position
                startY = (int) panel.offsetY;
            }
            else if (panel.state == PanelState.FLYING)
            {
                // A fling also animates from the current drag offset.
                startY = (int) panel.offsetY;
            }

            if (panel.state == PanelState.FLYING && panel.linearFling)
            {
                // Distance over velocity, in milliseconds: 260 px at 1300 px/s gives 200 ms, with
                // a floor of 20 ms.
                duration = (int) (Math.abs((finalY - startY) / panel.velocity) * 1000.0F);

                // duration > 0, not equals to zero
                duration = Math.max(duration, 20);
            }
            /**
             * Calculate the duration as a single linear equation.
             */
            else if (panel.panelHeight - panel.handleHeight > 0)
                duration = panel.animationDuration * Math.abs(finalY - startY) //
                / (panel.panelHeight - panel.handleHeight);
            else
                duration = 500;
        }
        else
        {
            // the distance the panel travels
            finalX = panel.panelWidth - panel.handleWidth;

            // Same scheme on the horizontal axis; position 2 travels in the negative direction.
            if (!panel.opened)
            {
                // closing

                if (panel.position == 2)
                {
                    finalX = -finalX;
                }

                // save final position
                startX = finalX;

                finalX = 0;
            }
            else
            {
                // opening

                if (panel.position == 2)
                {
                    finalX = -finalX;
                }

                // startX: unchanged
            }

            // see if panel has been dragged (i.e., tracking) or flung
            if (panel.state == PanelState.TRACKING)
            {
                // if panel is closer to the start position, go back there
                final boolean positive = (Math.abs(panel.offsetX - startX)) < (Math.abs(panel.offsetX - finalX));

                // A drag nearer the start returns there and flips opened, as on the vertical axis.
                if (positive)
                {
                    // toggle the open/close flag
                    panel.opened = !panel.opened;

                    finalX = startX;
                }

                // animate from the dragged position
                startX = (int) panel.offsetX;
            }
            else if (panel.state == PanelState.FLYING)
            {
                startX = (int) panel.offsetX;
            }

            if (panel.state == PanelState.FLYING &&
                /**/panel.linearFling)
            {
                // Distance over velocity in milliseconds, with a floor of 20 ms.
                duration = (int) (Math.abs((finalX - startX) / panel.velocity) * 1000.0F);

                // duration > 0, not equals to zero
                duration = Math.max(duration, 20);
            }
            /**
             * Calculate the duration as a single linear equation.
             */
            else if (panel.panelWidth - panel.handleWidth > 0)
                duration = panel.animationDuration * Math.abs(finalX - startX) //
                / (panel.panelWidth - panel.handleWidth);
            else
                duration = 500;
        }

        // clear translates
        panel.offsetX = 0;
        // The drag offset is now the animation's start, so the stored offsets are cleared before
        // it begins.
        panel.offsetY = 0;

        // no animation for zero duration
        if (duration == 0)
        {
            // With zero duration the panel finishes at once, taking the same steps as
            // PanelAnimationListener.onAnimationEnd.
            panel.state = PanelState.READY;

            if (panel.opened)
            {
                panel.updateContent(false);
            }

            panel.finishAnimation();
        }
        else
        {
            // perform closing/opening transition
            TranslateAnimation a = new TranslateAnimation(startX, finalX, startY, finalY);
            a.setDuration(duration);
            a.setAnimationListener(panel.animationListener);

            // see if constant speed is needed
            if (panel.state == PanelState.FLYING && panel.linearFling)
            {
                // Constant speed matches the velocity-based duration.
                a.setInterpolator(new LinearInterpolator());
            }
            else if (panel.interpolator != null)
            {
                // Otherwise the panel's interpolator is used if set, else the animation's default.
                a.setInterpolator(panel.interpolator);
            }

            panel.startAnimation(a);
        }
    }
}
