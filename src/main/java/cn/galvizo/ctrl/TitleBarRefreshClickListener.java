package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.BlockNavigator;

/**
 * The listener of the refresh button.
 */
final class TitleBarRefreshClickListener implements View.OnClickListener
{
    /**
     * Outer instance.
     */
    final CTitleBar bar;

    /**
     * Constructs and assigns the outer instance for use.
     *
     * @param bar
     *            the bar owning the refresh button
     */
    TitleBarRefreshClickListener(CTitleBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v)
    {
        // Resolved at click time, so the block current then is refreshed.
        BlockNavigator.instance.currentBlock.refreshData();
    }
}
