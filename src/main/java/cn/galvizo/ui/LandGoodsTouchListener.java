/*
 * Forwards a period index chosen on a view to every CBlockGoodContentLand among the owner's
 * goodsViews, so all landscape pages switch together; null entries and other page types are
 * skipped.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.List;

final class LandGoodsTouchListener implements ViewIndexListener {
	final CBlockBKSets owner;

	LandGoodsTouchListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(View view, int index) {

		if (owner.goodsViews != null && owner.goodsViews.size() > 0) {
			for (CBlockGoods block : (List<CBlockGoods>) owner.goodsViews) {
				if (block != null && block instanceof CBlockGoodContentLand) {
					CBlockGoodContentLand land = (CBlockGoodContentLand) block;
					if (land != null) {
						land.onPeriodSelected(view, index);
					}
				}
			}
		}

	}
}
