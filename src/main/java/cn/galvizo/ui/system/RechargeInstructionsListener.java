/*
 * Opens the recharge instructions as a memo block, with the current block as its source and memo
 * code 202, then makes it the navigator content.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlockMemo;

final class RechargeInstructionsListener implements View.OnClickListener {
	final CBlockSystemRecharge rechargeBlock;

	RechargeInstructionsListener(final CBlockSystemRecharge recharge) {
		super();
		this.rechargeBlock = recharge;
	}

	@Override
	public final void onClick(final View view) {
		CBlockMemo block = (CBlockMemo) CBlockSystemRecharge.access$500();
		block.setupMemo(BlockNavigator.instance.currentBlock,  202, 0, "");
		CBlockSystemRecharge.access$600(block);
	}
}
