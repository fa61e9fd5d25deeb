/*
 * Click handler that asks the shared BlockNavigator to go back and refresh, and does nothing when
 * no navigator instance exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class CBlockConfirmClickListener implements View.OnClickListener {
		final CBlock block;
				CBlockConfirmClickListener(CBlock block) {
					this.block = block;
				}		

				public final void onClick(View view) {
					if (BlockNavigator.instance != null)
						BlockNavigator.instance.backAndRefresh();
				}
}
