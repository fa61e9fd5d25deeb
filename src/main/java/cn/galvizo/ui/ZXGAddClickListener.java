/*
 * Click handler that goes back through BlockNavigator with a refresh; nothing happens when no
 * navigator instance exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class ZXGAddClickListener implements View.OnClickListener {
	final CBlockZXGAdd block;

	ZXGAddClickListener(CBlockZXGAdd block) {
		this.block = block;
	}

	public final void onClick(View view) {
		if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
	}
}
