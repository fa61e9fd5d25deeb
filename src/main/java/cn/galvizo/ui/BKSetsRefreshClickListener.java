/*
 * On click, asks the shared BlockNavigator instance to go back and refresh, and does nothing when
 * no instance exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class BKSetsRefreshClickListener implements View.OnClickListener {
	final CBlockBKSets owner;

	BKSetsRefreshClickListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
	}
}
