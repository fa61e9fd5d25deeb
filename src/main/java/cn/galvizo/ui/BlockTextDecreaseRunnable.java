/*
 * Posted by BlockTextDecreaseListener after the font offset changes; it reloads the owning block's
 * data on the handler's thread.
 */
package cn.galvizo.ui;

final class BlockTextDecreaseRunnable implements Runnable {

    final BlockTextDecreaseListener owner;

    BlockTextDecreaseRunnable(BlockTextDecreaseListener blocktextdecreaselistener)
    {
        owner = blocktextdecreaselistener;
    }

    @Override
    public final void run()
    {
        owner.block.onLoadData();
    }
}
