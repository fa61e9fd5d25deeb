package cn.galvizo.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * When the popup closes, resets every history chart in the landscape pages.
 */
final class BKSetsDismissListener implements PopupWindow.OnDismissListener {
	final CBlockBKSets owner;

	BKSetsDismissListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		for (int i = 0; i < owner.goodsViews.size(); i++) {
			View view = (View) owner.goodsViews.get(i);
			if (view instanceof CBlockGoodContentLand) {
				CBlockGoodContentLand land = (CBlockGoodContentLand) view;
				if (land.chartContainer != null) {
					for (int j = 0; j < land.chartContainer.getChildCount(); j++) {
						View childView = land.chartContainer.getChildAt(j);
						if (childView instanceof CBlockPicHis) {
							CBlockPicHis his = (CBlockPicHis) childView;
							// The cursor flag is cleared before hiding the cursor, then the chart
							// is reset and redrawn.
							his.cursorVisible = false;
							his.hideCursor();
							his.resetView();
							his.refresh();
						}
					}
				}
			}
		}
	}
}
