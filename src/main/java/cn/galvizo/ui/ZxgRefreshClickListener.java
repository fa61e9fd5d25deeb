/*
 * Click handler that hides the keyboard and reruns the owner's search input handling.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgRefreshClickListener implements View.OnClickListener {
	ZxgRefreshClickListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
	public final void onClick(View view) {
		owner.removeKeyboard();
		owner.onSearchInput();
	}
	final CBlockAddZXG owner;
}
