/*
 * Click handler bound to a goods block; its click does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsSpareClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	GoodsSpareClickListener(final CBlockGoods goods1) {
		goods = goods1;
	}
	@Override
	public final void onClick(View v) {
	}
}
