/*
 * Posted by BlockTextIncreaseListener after the font offset changes; it reloads the owning block's
 * data on the handler's thread.
 */
package cn.galvizo.ui;

final class BlockTextIncreaseRunnable implements Runnable {

    final BlockTextIncreaseListener owner;

    BlockTextIncreaseRunnable(BlockTextIncreaseListener blocktextincreaselistener)
    {
        owner = blocktextincreaselistener;
    }

    @Override
    public final void run()
    {
        owner.block.onLoadData();
    }
}
