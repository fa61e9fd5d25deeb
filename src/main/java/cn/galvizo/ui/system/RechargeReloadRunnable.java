/*
 * Runnable that, when built with true, first rebuilds the recharge block's page views. In either
 * case it then calls a static CBlockSystemRecharge helper on the block.
 */
package cn.galvizo.ui.system;

final class RechargeReloadRunnable implements Runnable
{
	final CBlockSystemRecharge rechargeBlock;
	private final boolean reload;

	RechargeReloadRunnable(CBlockSystemRecharge cblocksystemrecharge, boolean flag)
	{
		rechargeBlock = cblocksystemrecharge;
		reload = flag;
	}

	@Override
	public final void run()
	{
		if(reload)
		{
			rechargeBlock.initPageViews();
		}
		// This call runs whether or not the views were rebuilt.
		CBlockSystemRecharge.access$800(rechargeBlock);
	}
}
