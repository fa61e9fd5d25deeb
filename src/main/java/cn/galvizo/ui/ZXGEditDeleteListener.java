/*
 * Calls block.removeAt with the position captured when the row was bound, ignoring the clicked
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZXGEditDeleteListener implements View.OnClickListener {
	final ZXGEditAdapter adapter;
	private final int position;

	ZXGEditDeleteListener(ZXGEditAdapter zxgEditAdapter, int i) {
		adapter = zxgEditAdapter;
		position = i;
	}

	public final void onClick(View view) {
		adapter.block.removeAt(position);
	}
}
