package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;

/**
 * Click listener of a title bar button.
 */
final class TitleBarHelpClickListener implements View.OnClickListener
{
    /**
     * Outer instance.
     */
    final CTitleBar bar;

    /**
     * Constructs and assigns the outer instance for use.
     *
     * @param bar
     *            the title bar
     */
    TitleBarHelpClickListener(CTitleBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v)
    {
        // The block is looked up at each click, so it follows navigation.
        CBlock b = BlockNavigator.instance.currentBlock;
        b.showWatchlist();
    }
}
