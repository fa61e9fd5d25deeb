package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.GlobalData;

/**
 * Writes the display mode of the checked radio, persists it and refreshes. If neither radio is
 * checked, the mode is kept but still saved.
 */
final class ModeRadioConfirmListener implements DialogInterface.OnClickListener {

	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	
	ModeRadioConfirmListener(CBlockList l, RadioButton rb1, RadioButton rb2) {
		this.list = l;
		this.first = rb1;
		this.second = rb2;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (first.isChecked())
		{
			GlobalData.displayMode = GlobalData.displayModeOption1;
		}
		else if (second.isChecked())
		{
			GlobalData.displayMode = GlobalData.displayModeOption2;
		}

	    // The flag must be set before saveSetting for the change to be stored.
	    GlobalData.settingsChanged = true;
	    list.getStockActivity().saveSetting();
	    list.refreshDisplay();
	    
	    dialog.dismiss();
	}
	
}
