/*
 * On click, opens the single goods sets view for the stock info held by the content block.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKContentClickListener implements View.OnClickListener {
	final CBlockBKContent content;

	BKContentClickListener(CBlockBKContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		content.openGoodSetsSingle(content.stockInfo);
	}
}
