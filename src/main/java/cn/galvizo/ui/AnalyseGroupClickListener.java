/*
 * Selects one child of a CBlockAnalyseGroup on click, then opens the group's page menu below the
 * clicked view and marks the menu button selected.
 */
package cn.galvizo.ui;

import android.view.View;

final class AnalyseGroupClickListener implements View.OnClickListener {
	final CBlockAnalyseGroup group;
	private final int index;

	AnalyseGroupClickListener(CBlockAnalyseGroup group, int index) {
		this.group = group;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		int index = this.index;
		// When the group is neither VIP nor logged in, any index above 0 goes to child 3 instead.
		if (group.isVipOrLogged() == false && this.index > 0)
			index = 3;
		group.selectChild(index);
		if (group.pageMenu != null) {
			group.pageMenu.showAsDropDown(v);
			if (group.menuButton != null)
				group.menuButton.setSelected(true);
		}
	}
}
