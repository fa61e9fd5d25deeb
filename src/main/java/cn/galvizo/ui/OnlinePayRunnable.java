/*
 * Opens the online charge screen on the helper's Handler thread, but only when the helper has a
 * block and checkLoginForPay returns true; otherwise it does nothing.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.system.CBlockOnlineCharge;

import com.tencent.emoney.R;

final class OnlinePayRunnable implements Runnable {
		final BlockTradeHelper owner;
		OnlinePayRunnable(final BlockTradeHelper owner){
			this.owner = owner;
		}
		@Override
		public final void run() {
		      if ((this.owner.block != null) && (this.owner.block.checkLoginForPay())) {
		    	  CBlock localParent = this.owner.block;
		    	  CBlockOnlineCharge localCBlockOnlineCharge = (CBlockOnlineCharge)CBlock.inflateBlock(R.layout.cstock_online_charge);
		    	  // The navigator's current block, not the helper's block, becomes the parent, and
		    	  // this is set before the charge screen becomes the content.
		    	  localCBlockOnlineCharge.parentBlock = BlockNavigator.instance.currentBlock;
            	  CBlock.setContentBlock(localCBlockOnlineCharge);
		      }
		}
}
