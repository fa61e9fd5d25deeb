package cn.galvizo.ctrl;

import android.view.View;

/**
 * The previous scroll button click handler.
 */
final class SubTitlePrevClickListener implements View.OnClickListener
{
    /**
     * Outer instance.
     */
    final CSubTitleBar bar;

    /**
     * Constructs and assigns outer class instance.
     *
     * @param bar
     *            the outer instance
     */
    SubTitlePrevClickListener(CSubTitleBar bar)
    {
        this.bar = bar;
    }

    /**
     * Processes the previous scroll button click.
     */
    @Override
    public final void onClick(View v)
    {
        if (bar.titleViews != null)
        {
            int dataSize = bar.titleViews.size();
            if (dataSize > bar.visibleCount)
            {
                // firstIndex never goes below 0.
                if (bar.firstIndex > 0)
                {
                    --bar.firstIndex;
                }

                // At the first title the update and refresh still run, with firstIndex unchanged.
                bar.updateArrows(dataSize);
                bar.refreshTitles();
            }
        }
    }

}
