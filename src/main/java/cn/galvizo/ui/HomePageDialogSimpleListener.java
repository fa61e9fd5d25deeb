/*
 * Handles a pick from the two-item home-page dialog that SearchMenuItemClickListener builds,
 * copying index 0 or 1 into AppSettings.klineType; unlike HomePageDialogListener it neither raises
 * the data-ready flag nor saves settings.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

final class HomePageDialogSimpleListener implements DialogInterface.OnClickListener {

	final SearchMenuItemClickListener parent;
	
	HomePageDialogSimpleListener(SearchMenuItemClickListener listener)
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
	}
	
}
