/*
 * Sets CZXGOperator.zxgLoading, then runs block.tryZXGAction when an account id exists and
 * block.editing is set; otherwise goes back through BlockNavigator with a refresh.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class ZXGEditOkListener implements View.OnClickListener {
	final CBlockZXGEdit block;

	ZXGEditOkListener(CBlockZXGEdit block1) {
		block = block1;
	}

	public final void onClick(View view) {
		CZXGOperator.zxgLoading = true;
		if (CBlockZXGEdit.hasAccountId() && block.editing)
			block.tryZXGAction();
		else if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
	}
}
