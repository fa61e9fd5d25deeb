package cn.galvizo.ctrl;

/**
 * Runnable posted by the scroll text view.
 */
final class ScrollTextRunnable implements Runnable
{
    /**
     * Outer instance.
     */
    final CScrollTextView scrollTextView;

    /**
     * Constructor.
     *
     * @param scrollTextView
     *            the outer instance
     */
    ScrollTextRunnable(CScrollTextView scrollTextView)
    {
        this.scrollTextView = scrollTextView;
    }

    /**
     * Refreshes the scroll text state.
     */
    @Override
    public final void run()
    {
        // Saved before advance runs, so previousIndex keeps the index from
        // before this run.
        scrollTextView.previousIndex = scrollTextView.currentIndex;

        scrollTextView.advance();

        // Text is updated before the scroll restarts.
        scrollTextView.updateText();
        scrollTextView.startScroll();
    }
}
