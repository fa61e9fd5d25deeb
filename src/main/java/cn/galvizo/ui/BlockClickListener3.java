/*
 * Refreshes its block on any click, but only while AppSettings.isSubscribed is true; otherwise the
 * click does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

final class BlockClickListener3 implements View.OnClickListener {
	final CBlock block;
	BlockClickListener3(final CBlock block1) {
		block = block1;
	}
	@Override
	public final void onClick(View v) {
		if(AppSettings.isSubscribed) {
			block.refresh();
		}
	}
}
