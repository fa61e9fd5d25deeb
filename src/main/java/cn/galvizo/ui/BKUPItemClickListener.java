/*
 * Applies a choice from the period dropdown. It records the choice as minuteIndex and shows its
 * r_column1 text on the anchor. It then selects the last title tab, closes the popup and selects
 * the period.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class BKUPItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockBKUP owner;
	private final ArrayList items;
	private final View anchor;

	BKUPItemClickListener(CBlockBKUP owner, ArrayList items, View anchor) {
		this.owner = owner;
		this.items = items;
		this.anchor = anchor;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		owner.minuteIndex = position;
		int index = owner.titles.length - 1;
		HashMap value = (HashMap) items.get(position);
		String str = (String) value.get("r_column1");
		((TextView) anchor).setText(str);
		owner.titleBar.selectTab(index);
		owner.popup.dismiss();
		// Dropdown periods are numbered after the fixed titles: with 5 titles, item 2 selects
		// period 4 + 2 = 6.
		owner.selectPeriod(anchor, index + position);
	}
}
