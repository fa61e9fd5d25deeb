/*
 * Click handler that goes back through BlockNavigator with a refresh, doing nothing when no
 * navigator instance exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class WhatNewClickListener implements View.OnClickListener {
	final CBlockWhatNew whatNew;

	WhatNewClickListener(CBlockWhatNew whatNew) {
		this.whatNew = whatNew;
	}

	public final void onClick(View view) {
		if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
	}
}
