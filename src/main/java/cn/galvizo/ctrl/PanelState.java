package cn.galvizo.ctrl;

/**
 * Lifecycle of the panel.
 */
enum PanelState
{
    /**
     * Set when a touch ends at exactly the panel's travel distance from where it began.
     */
    ABOUT_TO_ANIMATE,

    /**
     * The panel is animating.
     *
     * User's touch input is ignored in this state.
     */
    ANIMATING,

    /**
     * Idle, ready for transition.
     */
    READY,

    /**
     * The panel is being dragged.
     */
    TRACKING,

    /**
     * The panel has been flung.
     */
    FLYING,
}
