/*
 * Click handler that calls removeKeyboard on the recharge block, then a static
 * CBlockSystemRecharge helper on that block.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeRetryClickListener implements View.OnClickListener
{
	final CBlockSystemRecharge rechargeBlock;

	RechargeRetryClickListener(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	@Override
	public final void onClick(View view)
	{
		rechargeBlock.removeKeyboard();
		CBlockSystemRecharge.access$1100(rechargeBlock);
	}
}
