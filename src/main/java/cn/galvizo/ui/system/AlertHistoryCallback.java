/*
 * Forwards each load-more request from the list control straight to
 * CBlockSystemAlertHistory.loadAlertHistory.
 */
package cn.galvizo.ui.system;

import cn.galvizo.ctrl.LoadMoreCallback;

final class AlertHistoryCallback implements LoadMoreCallback
{
	final CBlockSystemAlertHistory historyBlock;

	AlertHistoryCallback(CBlockSystemAlertHistory systemalerthistory)
	{
		historyBlock = systemalerthistory;
	}

	@Override
	public final void onLoadMore()
	{
		historyBlock.loadAlertHistory();
	}

}
