/*
 * Click handler that calls removeKeyboard on the recharge block. It then clears the pressed state
 * of the clicked view so it does not stay highlighted.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeRefreshClickListener implements View.OnClickListener
{
	final CBlockSystemRecharge rechargeBlock;

	RechargeRefreshClickListener(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	@Override
	public final void onClick(View view)
	{
		rechargeBlock.removeKeyboard();
		view.setPressed(false);
	}
}
