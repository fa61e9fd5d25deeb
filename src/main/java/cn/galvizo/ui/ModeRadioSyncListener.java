/*
 * Keeps two radio buttons opposite: the second follows the changed button's state and the first
 * takes the reverse. setChecked only notifies listeners when a state actually changes, so the
 * nested calls settle instead of looping.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ModeRadioSyncListener implements CompoundButton.OnCheckedChangeListener {
	
	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	
	ModeRadioSyncListener(CBlockList l, RadioButton rb1, RadioButton rb2)
	{
		this.list = l;
		this.first = rb1;
		this.second = rb2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		first.setChecked(!isChecked);
		second.setChecked(isChecked);
	}

}
