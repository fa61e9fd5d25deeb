package cn.galvizo.ui.system;

import android.view.View;

final class RechargeBalanceClickListener implements View.OnClickListener
{
	final CBlockSystemRecharge rechargeBlock;
	
	RechargeBalanceClickListener(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	/**
	 * Returns to the previous page, then shows every optional view again.
	 */
	@Override
	public final void onClick(View view)
	{
		rechargeBlock.scrollLayout.scrollToPrevious();
		CBlockSystemRecharge.access$1200(rechargeBlock);
	}
}
