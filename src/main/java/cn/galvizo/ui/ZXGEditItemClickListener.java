/*
 * Any row tap calls the block's onAddBlockClick; the tapped position and view are ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class ZXGEditItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockZXGEdit block;

	ZXGEditItemClickListener(CBlockZXGEdit block) {
		this.block = block;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		block.onAddBlockClick();
	}
}
