/*
 * When the popup closes, walks the owner's goodsViews and resets every CBlockPicHis chart inside
 * the flipper of each CBlockGoodContentLand page, so that each of those charts loads again. Pages
 * of other types, and landscape pages whose flipper is null, are skipped.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.PopupWindow;

final class BKSetsDismissListener implements PopupWindow.OnDismissListener {
	final CBlockBKSets owner;

	BKSetsDismissListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		// goodsViews is read at the moment of dismissal, so pages added or replaced while the
		// popup was open are also reset.
		for (int i = 0; i < owner.goodsViews.size(); i++) {
			View view = (View) owner.goodsViews.get(i);
			if (view instanceof CBlockGoodContentLand) {
				CBlockGoodContentLand land = (CBlockGoodContentLand) view;
				if (land.flipper != null) {
					for (int j = 0; j < land.flipper.getChildCount(); j++) {
						View childView = land.flipper.getChildAt(j);
						if (childView instanceof CBlockPicHis) {
							CBlockPicHis his = (CBlockPicHis) childView;
							// Each chart is marked not loaded, changed, refreshed, and then shown
							// as loading.
							his.loaded = false;
							his.onDataChanged();
							his.setupIndicatorsFlag();
							his.showLoading();
						}
					}
				}
			}
		}
	}
}
