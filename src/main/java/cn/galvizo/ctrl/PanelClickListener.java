package cn.galvizo.ctrl;

import android.view.View;

/**
 * Handles clicks on the panel.
 */
final class PanelClickListener implements View.OnClickListener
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
    PanelClickListener(CTencentInfoPanel panel)
    {
        this.panel = panel;
    }

    /**
     * A click starts the panel animation when the panel is ready for it.
     */
    @Override
    public final void onClick(View v)
    {
        // Same bring-to-front as on a touch down.
        if (panel.bringToFrontOnTouch)
        {
            panel.bringToFront();
        }

        // The animation is posted only when prepareToAnimate returns true.
        if (panel.prepareToAnimate())
        {
            panel.post(panel.animationRunnable);
        }
    }
}
