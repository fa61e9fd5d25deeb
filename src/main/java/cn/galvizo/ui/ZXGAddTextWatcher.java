/*
 * Runs block.search with the full current text on each text change, including programmatic ones
 * such as ZXGAddClearListener's clear; the before and after callbacks do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ZXGAddTextWatcher implements TextWatcher {
	final CBlockZXGAdd block;

	ZXGAddTextWatcher(CBlockZXGAdd block) {
		this.block = block;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		String s = charsequence.toString();
		block.search(s);
	}
}
