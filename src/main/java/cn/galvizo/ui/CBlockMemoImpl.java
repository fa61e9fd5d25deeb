/*
 * CBlockMemo subclass tied to a CBlock, whose onContentReady override is empty.
 */
package cn.galvizo.ui;

import android.content.Context;

final class CBlockMemoImpl extends CBlockMemo {
	final CBlock block;
				CBlockMemoImpl(CBlock block, Context memoView) {
					super(memoView);
					this.block = block;
				}

				@Override
				protected final void onContentReady() {
				}
}
