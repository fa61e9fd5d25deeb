/*
 * Closes any loading indicator on the navigator's current block, then moves the goods block back
 * to its previous item.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class GoodsBackClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	GoodsBackClickListener(final CBlockGoods goods1) {
		goods = goods1;
	}
	@Override
	public final void onClick(View v) {
		// Either the navigator or its current block may be null; previousGoods still runs.
		if((BlockNavigator.instance != null) && (BlockNavigator.instance.currentBlock != null)) {
			BlockNavigator.instance.currentBlock.dismissLoading();
		}
		goods.previousGoods();
	}
}
