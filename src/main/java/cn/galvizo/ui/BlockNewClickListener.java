/*
 * Click handler for a CBlockInfoNew view whose stored mode picks the action: mode 3 replaces the
 * content with a newly inflated weibo block, and any other mode is passed to showChild.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class BlockNewClickListener implements View.OnClickListener {

    final CBlockInfoNew block;

    /**
     * Fixed at construction; only the value 3 takes the weibo path.
     */
    private final int mode;

    BlockNewClickListener(CBlockInfoNew block1, int i)
    {
        block = block1;
        mode = i;
    }

    @Override
    public final void onClick(View view)
    {
        if(mode == 3)
        {
            CBlockInfoNew cblockinfonew = block;
            CTencentBlockWeibo ctencentblockweibo = (CTencentBlockWeibo)CBlockInfoNew.inflateBlock(R.layout.cstock_weibo);
            // The new block is given the clicked block as its parent before it becomes the content
            // block, then its news menu item is selected.
            ctencentblockweibo.parentBlock = block;
            CBlockInfoNew cblockinfonew1 = block;
            CBlockInfoNew.setContentBlock((ViewGroup)ctencentblockweibo);
            ctencentblockweibo.selectMenuView(ctencentblockweibo.newsItem);
            return;
        } else
        {
            block.showChild(mode);
            return;
        }
    }
}
