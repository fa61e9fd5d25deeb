/*
 * Handles a pick from the two-item home-page dialog that MainMenuItemClickListener builds. Index 0
 * or 1 is copied into AppSettings.klineType. The data-ready flag is then raised and settings are
 * saved through the parent's list.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

final class HomePageDialogListener implements DialogInterface.OnClickListener {

	final MainMenuItemClickListener parent;
	
	HomePageDialogListener(MainMenuItemClickListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0)
		{
			AppSettings.klineType = 0;
		}
		else if (which == 1)
		{
			AppSettings.klineType = 1;
		}
		// This runs for every click, even an index other than 0 or 1, so the settings save always
		// happens.
		AppSettings.isDataReady = true;
		parent.list.getStockActivity().saveSetting();
	}
	
}
