/*
 * Dialog button handler that adds every selected search result that is not yet in the watchlist,
 * then resets the search. When inputText is non-empty and sessionCode is nonzero, each add goes
 * through setOperation and is followed by a single submitAdd. Otherwise each add is stored through
 * updateStock and a success dialog is shown.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;

final class ZxgBatchAddDialogListener implements DialogInterface.OnClickListener {
	ZxgBatchAddDialogListener(CBlockAddZXG appsetting) {
		this.owner = appsetting;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		if (owner.selectedGoods != null)
			owner.selectedGoods.removeAllElements();
		// The adding runs only with a non-empty result array and a selectedIndex below its length.
		if (owner.searchBlock.items != null
				&& owner.searchBlock.items.length > 0
				&& owner.searchBlock.selectedIndex < owner.searchBlock.items.length) {
			// Starts at -1 so the first queued add sees 0 and passes true to setOperation, and
			// later adds pass false; for example, three adds pass true, false, false and leave the
			// count at 2.
			int successCount = -1;
			boolean needSync = false;
			StockItem as[] = owner.searchBlock.items;
			int k = as.length;
			int l = 0;
			do {
				if (l >= k)
					break;
				StockItem stockitem = as[l];
				if (stockitem.selected && !owner.checkInWatchlist(stockitem.id)) {
					if (AppSettings.inputText.length() > 0 && AppSettings.sessionCode != 0) {
						successCount++;
						if (successCount == 0) {
							owner.setOperation((short) 1, stockitem, true);
						} else {
							owner.setOperation((short) 1, stockitem, false);
						}
					} else {
						owner.updateStock(stockitem, (short) 1, false);
					}
					needSync = true;
					// Clearing selected leaves the added results unchecked afterwards.
					stockitem.selected = false;
				}
				l++;
			} while (true);
			owner.searchBlock.addMode = false;
			if (needSync) {
				if (successCount >= 0) {
					owner.submitAdd();
				} else {
					owner.createDialog("添加自选成功", "确定");
				}
				owner.refreshList();
			}
		}		
		
		// Reached even when nothing was added, so the pending search is always reset and the
		// dialog always closed.
		CBlockAddZXG.pendingSearch = "";
		dialogInterface.dismiss();
	}

	final CBlockAddZXG owner;
}
