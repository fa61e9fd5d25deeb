/*
 * Keeps two radio buttons opposite: the second follows the changed button's state and the first
 * takes the reverse. Nested setChecked calls stop once neither state changes.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class SecondaryRadioSyncListener implements CompoundButton.OnCheckedChangeListener {

	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	
	SecondaryRadioSyncListener(CBlockList list, RadioButton rb1, RadioButton rb2)
	{
		this.list = list;
		this.first = rb1;
		this.second = rb2;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		first.setChecked(!isChecked);
		second.setChecked(isChecked);
	}

}
