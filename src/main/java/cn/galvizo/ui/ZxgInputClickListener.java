/*
 * Keyboard confirm handler created by ZxgInputTouchListener: it resets presetInput, hides the
 * keyboard, runs the owner's search handling and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgInputClickListener implements View.OnClickListener {
	
	ZxgInputClickListener(ZxgInputTouchListener zxginputtouchlistener)
	{
		this.parent = zxginputtouchlistener;
	}
	
	public final void onClick(View view) {
		CBlockAddZXG.presetInput = "";
		parent.owner.removeKeyboard();
		parent.owner.onSearchInput();
		view.setPressed(false);
	}
	
    final ZxgInputTouchListener parent;
}
