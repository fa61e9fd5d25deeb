/*
 * Opens the parameter editor for one indicator tab. It unselects the tab highlighted before, loads
 * the indicator's PacketData into the settings page, highlights this tab in white and flips the
 * settings flipper to its second child.
 */
package cn.galvizo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;

final class BKSetsParamClickListener implements View.OnClickListener {
	final CBlockBKSets owner;
	private final TextView tab;
	private final int index;
	private final CBlockSetParamPage page;

	BKSetsParamClickListener(CBlockBKSets owner, TextView tab, int index,
			CBlockSetParamPage page) {
		this.owner = owner;
		this.tab = tab;
		this.index = index;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (owner.titleText != null && owner.titleText != tab) {
			owner.titleText.setSelected(false);
			owner.titleText.setTextColor(Color.BLACK);
		}
		PacketData packet;
		// An index inside indicatorList reads the existing entry; any other index has
		// AppSettings.createChartTab build a packet from the list and the index.
		if (index >= 0 && index < AppSettings.indicatorList.size()) {
			packet = (PacketData) AppSettings.indicatorList.elementAt(index);
		} else {
			packet = AppSettings.createChartTab(AppSettings.indicatorList,
					index);
		}
		page.setIndicator(packet);
		page.initViews();
		// titleText records the highlighted tab so that the next click can turn it back to black.
		owner.titleText = tab;
		owner.titleText.setSelected(true);
		owner.titleText.setTextColor(Color.WHITE);
		owner.settingsFlipper.setDisplayedChild(1);
	}
}
