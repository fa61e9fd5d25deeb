/*
 * Click handler holding a flag fixed at construction. A click stores the flag in the block's
 * phoneBuyer, calls hideUnusedViews and scrolls scrollLayout to the next page.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeToggleClickListener implements View.OnClickListener
{
	final CBlockSystemRecharge rechargeBlock;
	private final boolean selected;
	
	RechargeToggleClickListener(CBlockSystemRecharge cblocksystemrecharge, boolean flag)
	{
		rechargeBlock = cblocksystemrecharge;
		selected = flag;
	}

	@Override
	public final void onClick(View view)
	{
		// The flag is stored before hideUnusedViews and the scroll run.
		rechargeBlock.phoneBuyer = selected;
		rechargeBlock.hideUnusedViews();
		rechargeBlock.scrollLayout.scrollToNext();
	}
}
