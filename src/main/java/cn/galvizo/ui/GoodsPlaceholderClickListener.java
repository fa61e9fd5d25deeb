/*
 * Click handler that keeps its goods block but ignores every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsPlaceholderClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	GoodsPlaceholderClickListener(final CBlockGoods goods1) {
		goods = goods1;
	}
	@Override
	public final void onClick(View v) {
	}
}
