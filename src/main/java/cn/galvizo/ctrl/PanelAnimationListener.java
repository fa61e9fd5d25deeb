package cn.galvizo.ctrl;

import android.view.animation.Animation;

/**
 * Listens to the panel animation.
 */
final class PanelAnimationListener implements Animation.AnimationListener
{
    /**
     * Outer instance.
     */
    final CTencentInfoPanel panel;

    /**
     * Constructs and assigns outer instance
     *
     * @param panel
     *            the outer class instance
     */
    PanelAnimationListener(CTencentInfoPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Restores READY so touches are processed again; the zero-duration path in
        // PanelAnimationRunnable mirrors these steps.
        panel.state = PanelState.READY;

        if (panel.opened)
        {
            panel.updateContent(false);
        }

        panel.finishAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        // nothing
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // Makes PanelTouchListener ignore input until the animation ends.
        panel.state = PanelState.ANIMATING;
    }
}
