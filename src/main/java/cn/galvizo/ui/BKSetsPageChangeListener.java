package cn.galvizo.ui;

import android.support.v4.view.ab;

final class BKSetsPageChangeListener implements ab {
	final CBlockBKSets owner;

	BKSetsPageChangeListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void a(int index) {
		// Only a settled page selection is forwarded; scroll offsets and scroll state are ignored.
		CBlockBKSets.access$300(owner, index);
	}

	@Override
	public final void a(int index, float offset, int pixels) {

	}

	@Override
	public final void b(int value) {

	}
}
