/*
 * Runnable queued by ZxgAddClickListener as the owner's pending task; when it is posted, it makes
 * the shared BlockNavigator go back and refresh.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

final class ZxgAddRunnable2 implements Runnable {
	ZxgAddRunnable2(ZxgAddClickListener zxgaddclicklistener)
	{
		this.parent = zxgaddclicklistener;
	}
	public final void run()
    {
        BlockNavigator.instance.backAndRefresh();
    }
	
    final ZxgAddClickListener parent;
}
