/*
 * Click handler that calls the static CBlockSystemRecharge.showWatchlist. It uses neither the
 * clicked view nor its stored block.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeResetClickListener implements View.OnClickListener
{
	final CBlockSystemRecharge rechargeBlock;

	RechargeResetClickListener(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	@Override
	public final void onClick(View view)
	{
		CBlockSystemRecharge.showWatchlist();
	}
}
