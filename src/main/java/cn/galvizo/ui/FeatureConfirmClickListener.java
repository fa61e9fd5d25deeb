/*
 * Click handler that asks the feature block to load its next page; the clicked view is ignored.
 */
package cn.galvizo.ui;

import android.view.View;

final class FeatureConfirmClickListener implements View.OnClickListener {
	final CBlockChooseStockFeature feature;

	FeatureConfirmClickListener(CBlockChooseStockFeature owner) {
		this.feature = owner;
	}

	@Override
	public final void onClick(View paramView) {
		this.feature.loadNextPage();
	}
}
