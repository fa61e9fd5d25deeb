package cn.galvizo.ctrl;

import android.view.View;

/**
 * The next scroll button click handler.
 */
final class SubTitleNextClickListener implements View.OnClickListener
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
    SubTitleNextClickListener(CSubTitleBar bar)
    {
        this.bar = bar;
    }

    /**
     * Processes the next scroll button click.
     */
    @Override
    public final void onClick(View v)
    {
        if (bar.titleViews != null)
        {
            int dataSize = bar.titleViews.size();
            // Scrolling is possible only when titles outnumber the visible slots.
            if (dataSize > bar.visibleCount)
            {
                // firstIndex stops at dataSize - visibleCount: 10 titles with 4 visible cap it at
                // 6, so the last view stays full.
                if (bar.firstIndex < (dataSize - bar.visibleCount))
                {
                    ++bar.firstIndex;
                }

                bar.updateArrows(dataSize);
                bar.refreshTitles();
            }
        }
    }
}
