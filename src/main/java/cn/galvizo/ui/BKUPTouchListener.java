/*
 * Forwards an index chosen on a view to every CBlockBKUP among the owner's goodsViews, so all
 * pages select the same period; other page types are skipped.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.List;

final class BKUPTouchListener implements ViewIndexListener {
	final CBlockBKSets owner;

	BKUPTouchListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(View view, int index) {
		if (owner.goodsViews != null && owner.goodsViews.size() > 0) {
			for (CBlockGoods block : (List<CBlockGoods>) owner.goodsViews) {
				if (block instanceof CBlockBKUP) {
					CBlockBKUP bkup = (CBlockBKUP) block;
					if (bkup != null) {
						bkup.selectPeriod(view, index);
					}
				}
			}
		}
	}
}
