/*
 * Forces three radio buttons into a single selection. On every group change, the button whose id
 * equals the newly checked id is checked and the other two are unchecked.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioGroupSyncListener implements RadioGroup.OnCheckedChangeListener {

	final CBlockList list;
	private final RadioButton first;
	private final RadioButton second;
	private final RadioButton third;
	
	RadioGroupSyncListener(CBlockList list, RadioButton r1, RadioButton r2, RadioButton r3) {
		this.list = list;
		this.first = r1;
		this.second = r2;
		this.third = r3;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int arg1) {
		// An id that matches none of the three, such as -1 when the group's selection is cleared,
		// leaves all three buttons unchecked.
		if (first.getId() == arg1)
		{
			first.setChecked(true);
		}
		else
		{
			first.setChecked(false);
		}
		if (second.getId() == arg1)
		{
			second.setChecked(true);
		}
		else
		{
			second.setChecked(false);
		}
		if (third.getId() == arg1)
		{
			third.setChecked(true);
		}
		else
		{
			third.setChecked(false);
		}
	}

}
