/*
 * Runnable that syncs favorites, clears selectedGoods and refreshes the list, as
 * ZxgRefreshRunnable does, and then also reloads the owner's data.
 */
package cn.galvizo.ui;

final class ZxgRefreshDataRunnable implements Runnable {
	ZxgRefreshDataRunnable(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
	
    public final void run()
    {
        owner.syncFavorites();
        owner.selectedGoods.removeAllElements();
        owner.refreshList();
        owner.onLoadData();
    }
	final CBlockAddZXG owner;
}
