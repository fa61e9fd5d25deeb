/*
 * Checks the text of a period field after each edit and shows a warning dialog when it is not
 * numeric. Only afterTextChanged does any work.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.AppSettings;

final class TextValidationWatcher implements TextWatcher {
	final CBlockSetParamPage owner;

	TextValidationWatcher(CBlockSetParamPage owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Empty text passes without a warning. Invalid text is not removed, so the dialog appears
		// again on every later edit until the text is numeric.
		if ((editable != null) && (editable.toString().length() > 0)
				&& (!AppSettings.isNumeric(editable.toString())))
			this.owner.createDialog("温馨提示", "输入有误，请重新输入！", "确定");
	}

	@Override
	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
	}
}
