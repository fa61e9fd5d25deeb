/*
 * Removes a period row from the owner page when its check box is cleared. It then shows the add
 * button area again once the row count drops below the cap for the current indicator code.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CBlockSetParamPage owner;
	private final LinearLayout layout;
	private final EditText input;

	CheckedChangeListener(CBlockSetParamPage owner,
			LinearLayout layout, EditText input) {
		this.owner = owner;
		this.layout = layout;
		this.input = input;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// Checking a box does nothing. Only unchecking removes the row, both from the layout and
		// from periodInputs.
		if ((!isChecked) && (this.owner.indicatorArea != null)) {
			this.owner.indicatorArea.removeView(this.layout);
			this.owner.periodInputs.removeElement(this.input);
			if (this.owner.indicatorConfig.getCode() == 0) {
				// The caps match the add listener: below 5 rows for code 0, below 4 for code 1.
				// Visibility 0 is View.VISIBLE.
				if (this.owner.periodInputs.size() < 5)
					this.owner.buttonArea.setVisibility(0);
			} else if (this.owner.indicatorConfig.getCode() == 1) {
				if (this.owner.periodInputs.size() < 4)
					this.owner.buttonArea.setVisibility(0);
			}
		}
	}
}
