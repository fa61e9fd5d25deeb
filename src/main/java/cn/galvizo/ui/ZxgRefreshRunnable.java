/*
 * Runnable that syncs favorites, empties selectedGoods and refreshes the owner's list, in that
 * order; selectedGoods must be non-null here.
 */
package cn.galvizo.ui;

final class ZxgRefreshRunnable implements Runnable {

	ZxgRefreshRunnable(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
    public final void run()
    {
  		owner.syncFavorites();
  		owner.selectedGoods.removeAllElements();
  		owner.refreshList();
    }
	
    final CBlockAddZXG owner;
}
