/*
 * Runnable that calls highlightMaturity on the account block each time it runs.
 */
package cn.galvizo.ui.system;

final class SystemAccountRefresher implements Runnable
{
	final CBlockSystemAccount accountBlock;

	SystemAccountRefresher(CBlockSystemAccount cblocksystemaccount)
	{
		accountBlock = cblocksystemaccount;
	}

	@Override
	public final void run()
	{
		accountBlock.highlightMaturity();
	}
}
