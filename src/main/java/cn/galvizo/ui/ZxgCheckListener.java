/*
 * Checkbox handler for one watchlist row: it stores the new state on the StockItem and keeps the
 * owner's delete button clickable while any row is checked.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;

import cn.galvizo.StockItem;

final class ZxgCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ZxgListAdapter adapter;
	ZxgCheckListener(ZxgListAdapter zxgListAdapter, StockItem stock) {
		this.adapter = zxgListAdapter;
		this.item = stock;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.checked = isChecked;
		// Unchecking disables the button only when hasChecked finds no other checked row, and the
		// button is then also set selected; checking always re-enables and unselects it.
		if (item.checked == false && !adapter.owner.hasChecked()) {
			adapter.owner.deleteButton.setClickable(false);
			adapter.owner.deleteButton.setSelected(true);
		} else {
			adapter.owner.deleteButton.setClickable(true);
			adapter.owner.deleteButton.setSelected(false);
		}
	}
	
	private final StockItem item;
}
