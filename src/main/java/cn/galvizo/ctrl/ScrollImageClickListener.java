package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.ui.CBlockInfoText;

import com.tencent.emoney.R;

import java.util.Vector;

/**
 * The callback when a page clicked.
 */
final class ScrollImageClickListener implements View.OnClickListener
{
    /**
     * Outer instance.
     */
    final ymScrollImage scrollImage;

    /**
     * Holds the page list.
     */
    private final Vector items;

    /**
     * Constructs and assigns outer instance.
     *
     * @param scrollImage
     *            the outer instance
     * @param items
     *            the page list
     */
    ScrollImageClickListener(ymScrollImage scrollImage, Vector items)
    {
        this.scrollImage = scrollImage;
        this.items = items;
    }

    @Override
    public final void onClick(View v)
    {
        // Without a pager, the click falls back to item 0.
        int pos = (scrollImage.pager == null) ? (0) : scrollImage.pager.getCurrentItem();
        // items must hold an entry at pos.
        BlockStockEntry item = (BlockStockEntry) items.elementAt(pos);
        CBlockInfoText cl = (CBlockInfoText) BlockNavigator.createFrameView(R.layout.cstock_infotext_net);
        cl.setInfo(item);
        cl.setCategory(scrollImage.listener);
        // Read before showView, so this is the block being left.
        cl.parentBlock = BlockNavigator.instance.currentBlock;
        BlockNavigator.instance.setContent(cl);
        // Visibility is reapplied after the view has been shown.
        cl.setTitleBarVisible(cl.hasTitleBar);
    }
}
