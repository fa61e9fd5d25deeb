/*
 * Touch handler on the input field that marks input as in progress, binds the custom keyboard if
 * none is bound, and points the keyboard's confirm key at a ZxgInputClickListener.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ZxgInputTouchListener implements View.OnTouchListener {
	ZxgInputTouchListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// ZxgInputClickListener sets this back to empty when the keyboard is confirmed.
		CBlockAddZXG.presetInput = "true";
		if (owner.keyBox == null)
			owner.bindKeyboard(owner.inputEdit);
		if (owner.keyBox != null)
			owner.keyBox.setConfirmListener(new ZxgInputClickListener(this));

		view.requestFocus();
		return true;
	}
    final CBlockAddZXG owner;
}
