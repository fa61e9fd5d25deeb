/*
 * ActionListener whose onAction reloads the first page of the choose-stock feature block.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ActionListener;

final class FeatureActionCallback implements ActionListener {
	final CBlockChooseStockFeature feature;

	FeatureActionCallback(CBlockChooseStockFeature owner) {
		this.feature = owner;
	}

	@Override
	public final void onAction() {
		this.feature.loadFirstPage();
	}
}
