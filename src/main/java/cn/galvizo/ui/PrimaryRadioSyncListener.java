/*
 * Keeps two radio buttons opposite: the first follows the changed button's state and the second
 * takes the reverse, the mirror of SecondaryRadioSyncListener. Nested setChecked calls stop once
 * neither state changes.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class PrimaryRadioSyncListener implements CompoundButton.OnCheckedChangeListener {

	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	
	PrimaryRadioSyncListener(CBlockList list, RadioButton rb1, RadioButton rb2)
	{
		this.list = list;
		this.first = rb1;
		this.second = rb2;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		first.setChecked(isChecked);
		second.setChecked(!isChecked);
	}
	
}
