/*
 * Runnable that dismisses the recharge block's progress dialog and does nothing when
 * progressDialog is null.
 */
package cn.galvizo.ui.system;

final class RechargeDismissRunnable implements Runnable
{
	final CBlockSystemRecharge rechargeBlock;

	RechargeDismissRunnable(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	@Override
	public final void run()
	{
		if(rechargeBlock.progressDialog != null)
		{
			rechargeBlock.progressDialog.dismiss();
		}
	}
}
