/*
 * Keeps two radio buttons opposite: the first follows the changed button's state and the second
 * takes the reverse. setChecked only notifies when a state changes, so the nested calls settle.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ThemeRadioSyncListener implements CompoundButton.OnCheckedChangeListener {
	
	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	
	ThemeRadioSyncListener(CBlockList l, RadioButton rb1, RadioButton rb2)
	{
		this.list = l;
		this.first = rb1;
		this.second = rb2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		first.setChecked(isChecked);
		second.setChecked(!isChecked);
	}

}
