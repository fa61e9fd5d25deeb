/*
 * Back button of the settings popup: on a parameter page it returns the flipper to its first child
 * and saves the page's parameters, and on the first child it closes the popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKSetsBackClickListener implements View.OnClickListener {
	final CBlockBKSets owner;
	private final CBlockSetParamPage page;

	BKSetsBackClickListener(CBlockBKSets owner, CBlockSetParamPage page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (owner.settingsFlipper.getDisplayedChild() > 0) {
			owner.settingsFlipper.setDisplayedChild(0);
			page.saveParams();
			page.saveParams();
		} else
			owner.settingsPopup.dismiss();
	}
}
