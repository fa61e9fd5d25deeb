/*
 * Pull-to-refresh callback for CBlockImageInfo: it looks in the grouped map from
 * AppSettings.dataCallback for items named like currentInfo. It swaps a match in, keeping the old
 * item as lastInfo, and then shows loading.
 */
package cn.galvizo.ui;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.ctrl.RefreshCallback;

final class BlockImageInfoReloadListener implements RefreshCallback {
	BlockImageInfoReloadListener(CBlockImageInfo info) {
		this.info = info;
	}

	@Override
	public final void onRefresh() {
		Map groups = (Map)AppSettings.dataCallback.getMap();
		// A null or empty map skips the lookup, and loading is still shown.
		if (groups != null && groups.size() > 0) {
			Iterator entries = groups.entrySet().iterator();

			while(entries.hasNext()) {
				Vector items = (Vector)((Map.Entry)entries.next()).getValue();
				Iterator itemIterator = items.iterator();

				while(itemIterator.hasNext()) {
					BlockItem item = (BlockItem)itemIterator.next();
					// Every group is scanned with no break, so when several items share the name
					// the last match wins and lastInfo holds the match before it.
					if (item.getName().equals(this.info.currentInfo.getName())) {
						this.info.lastInfo = this.info.currentInfo;
						this.info.currentInfo = item;
					}
				}
			}
		}

		this.info.showLoading();
	}

	final CBlockImageInfo info;
}
