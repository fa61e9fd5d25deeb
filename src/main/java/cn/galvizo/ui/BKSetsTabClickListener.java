/*
 * Switches the indicator on the visible landscape chart when an entry of the indicator list popup
 * is clicked. The entry's text is matched against CBlockGoodContentLand.indicatorNames, and the
 * matching position is passed to the visible CBlockPicHis. The highlight then moves to this entry
 * and the popup closes.
 */
package cn.galvizo.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

final class BKSetsTabClickListener implements View.OnClickListener {
	final CBlockBKSets owner;
	private final int index;
	private final String text;

	BKSetsTabClickListener(CBlockBKSets owner, int index, String text) {
		this.owner = owner;
		this.index = index;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		// Clicking the entry that is already selected does nothing. The old entry is unhighlighted
		// before the search, so that step still happens when no name matches.
		if (owner.selectedParamIndex != index) {
			owner.paramViews[owner.selectedParamIndex].setSelected(false);
			owner.paramViews[owner.selectedParamIndex]
					.setTextColor(Color.BLACK);
			for (int i = 0; i < CBlockGoodContentLand.indicatorNames.length; i++) {
				if (CBlockGoodContentLand.indicatorNames[i].equals(text)) {
					// The pager cycles through three views, so the current item modulo 3 picks the
					// visible one; item 7 maps to view 1.
					int li = owner.viewPager.getCurrentItem() % 3;
					CBlockGoodContentLand land = (CBlockGoodContentLand) owner.goodsViews
							.get(li);
					ViewGroup chart = land.getCurrentBlock();
					if (chart instanceof CBlockPicHis) {
						CBlockPicHis his = (CBlockPicHis) chart;
						his.selectIndex(i);
					}
					owner.selectedParamIndex = index;
					owner.paramViews[owner.selectedParamIndex]
							.setTextColor(Color.WHITE);
					owner.paramViews[owner.selectedParamIndex].setSelected(true);
					owner.paramPopup.dismiss();
					break;
				}
			}
		}
	}
}
