/*
 * Handles a click on the alert history screen by calling backAndRefresh on the shared
 * BlockNavigator instance. When no instance is set, the click does nothing.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class AlertHistoryClickListener implements View.OnClickListener
{
	final CBlockSystemAlertHistory historyBlock;

	AlertHistoryClickListener(CBlockSystemAlertHistory systemalerthistory)
	{
		historyBlock = systemalerthistory;
	}

	@Override
	public final void onClick(View view)
	{
		if(BlockNavigator.instance != null)
		{
			BlockNavigator.instance.backAndRefresh();
		}
	}
}
