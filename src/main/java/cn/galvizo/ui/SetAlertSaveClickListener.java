/*
 * Saves the alert, then, when a navigator exists, goes back and refreshes the previous page.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class SetAlertSaveClickListener implements
		android.view.View.OnClickListener {

	final CBlockSetAlert setAlert;

	SetAlertSaveClickListener(CBlockSetAlert setalert) {
		this.setAlert = setalert;
	}

	@Override
	public final void onClick(View view) {
		CBlockSetAlert.saveAlert(setAlert);
		// The null check guards only the navigation; the save has already run by this point.
		if (BlockNavigator.instance != null)
			BlockNavigator.instance.backAndRefresh();
	}
}
