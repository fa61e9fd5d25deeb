/*
 * Confirm handler for a two-radio dialog. It copies AppSettings.chartMode or
 * AppSettings.periodType into klineType, depending on which button is checked, then raises the
 * data-ready flag, saves settings, refreshes the list and closes the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppSettings;

final class ThemeRadioConfirmListener implements DialogInterface.OnClickListener {

	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;

	ThemeRadioConfirmListener(CBlockList l, RadioButton rb1, RadioButton rb2) {
		this.list = l;
		this.first = rb1;
		this.second = rb2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If neither button is checked, klineType keeps its old value, but the save, refresh and
		// dismiss still run.
		if (first.isChecked())
		{
			AppSettings.klineType = AppSettings.chartMode;
		}
		else if (second.isChecked())
		{
			AppSettings.klineType = AppSettings.periodType;
		}
	    AppSettings.isDataReady = true;
	    list.getStockActivity().saveSetting();
	    list.refreshData();
	    dialog.dismiss();
	}

}
