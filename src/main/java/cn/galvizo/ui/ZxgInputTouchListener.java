package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Creates the edit box on first touch and attaches a fresh confirm handler each time.
 */
final class ZxgInputTouchListener implements View.OnTouchListener {
	ZxgInputTouchListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Marks input as active while the keyboard is in use.
		CBlockAddZXG.currentInput = "true";
		if (owner.editBox == null)
			owner.initEditBox(owner.inputEdit);
		if (owner.editBox != null)
			owner.editBox.setConfirmListener(new ZxgInputClickListener(this));

		view.requestFocus();
		return true;
	}
    final CBlockAddZXG owner;
}
