/*
 * Click handler that holds its goods-info block but ignores every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsInfoNoopClickListener implements View.OnClickListener {
	final CBlockGoodsInfo info;
	GoodsInfoNoopClickListener(final CBlockGoodsInfo info1) {
		info = info1;
	}
	@Override
	public final void onClick(View v) {
	}
}
