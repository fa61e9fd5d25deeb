/*
 * When a period field gains focus, records it as the owner's current edit field and its text as
 * defaultValue, then moves the cursor to the end.
 */
package cn.galvizo.ui;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;

final class FocusSelectListener implements View.OnFocusChangeListener {
	final CBlockSetParamPage owner;
	private final EditText editText;

	FocusSelectListener(CBlockSetParamPage owner,
			EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Losing focus changes nothing, so these fields keep pointing at the last focused
			// input.
			this.owner.defaultValue = this.editText.getText();
			this.owner.periodEdit = this.editText;
			// Selection.setSelection needs a Spannable. A collapsed selection at length() puts the
			// cursor after the last character.
			if ((this.owner.defaultValue instanceof Spannable))
				Selection.setSelection((Spannable) this.owner.defaultValue,
						this.owner.defaultValue.length());
		}
	}
}
