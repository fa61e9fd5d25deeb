/*
 * Text watcher on the search input that copies the text into presetInput and starts the search
 * without the confirm key once the entry has a complete form.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.AppSettings;

final class ZxgTextWatcher implements TextWatcher {
	ZxgTextWatcher(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}

	public final void afterTextChanged(Editable editable) {
		CBlockAddZXG.presetInput = editable.toString();
		// Only lengths 4 and 6 are checked: a 4-character entry must pass isAlpha and a
		// 6-character one must pass isNumeric, so, for example, a 5-character entry never triggers
		// the search.
		if (editable.toString() != null && editable.toString().length() == 4) {
			if (AppSettings.isAlpha(editable.toString())) {
				owner.removeKeyboard();	
				owner.handleInput();	
			}
		} else if (editable.toString() != null&& editable.toString().length() == 6) {
			if (AppSettings.isNumeric(editable.toString())) {
				owner.removeKeyboard();
				owner.handleInput();	
			}
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
	final CBlockAddZXG owner;
}
