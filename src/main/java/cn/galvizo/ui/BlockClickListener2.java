/*
 * Routes a click to CBlock.dispatchZxgEditKey with 3 and calls openInfoBlock only when that
 * returns false.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockClickListener2 implements View.OnClickListener
{
	final CBlock block;

	BlockClickListener2(CBlock block)
	{
		this.block = block;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (!CBlock.dispatchZxgEditKey(this.block, 3))
			this.block.openInfoBlock();
	}
}
