/*
 * Forwards a result row's button click to CBlockZXGAdd.addResultItem with the owning block, and
 * the row view and position captured at binding.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZXGAddItemButtonListener implements View.OnClickListener {
	final ZXGAddAdapter adapter;
	private final View itemView;
	private final int position;

	ZXGAddItemButtonListener(ZXGAddAdapter zxgaddadapter, View view, int i) {
		adapter = zxgaddadapter;
		itemView = view;
		position = i;
	}

	public final void onClick(View view) {
		CBlockZXGAdd.addResultItem(adapter.block, itemView, position);
	}
}
