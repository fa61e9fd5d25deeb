/*
 * Closes any loading indicator on the navigator's current block, then moves the goods block to its
 * next item.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class GoodsActionClickListener2 implements View.OnClickListener {
	final CBlockGoods goods;
	GoodsActionClickListener2(final CBlockGoods goods1) {
		goods = goods1;
	}
	@Override
	public final void onClick(View v) {
		// Either the navigator or its current block may be null; nextGoods still runs.
		if((BlockNavigator.instance != null) && (BlockNavigator.instance.currentBlock != null)) {
			BlockNavigator.instance.currentBlock.dismissLoading();
		}
		goods.nextGoods();
	}
}
