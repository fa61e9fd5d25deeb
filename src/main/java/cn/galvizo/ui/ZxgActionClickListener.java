/*
 * Click handler that calls deleteSelected on its CBlockAddZXG owner.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgActionClickListener implements View.OnClickListener {
	ZxgActionClickListener(CBlockAddZXG appsetting) {
		this.owner = appsetting;
	}

	public void onClick(View view) {
		owner.deleteSelected();
	}

	final CBlockAddZXG owner;
}
