/*
 * Runs after a session step finishes: it closes the progress dialog and refreshes shared navigator
 * state. It then either handles login prompts or reopens the screen recorded in
 * CStock.currentLayout. The login branch always returns early and clears
 * AppSettings.isProxyEnabled. The restore branch runs only when a special layout is shown, the
 * user is subscribed and a non-zero layout was saved.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.StockInfo;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

final class ShowBlockRunnable implements Runnable {
	final CBlock block;
	private final String title;
	private final short kind;
	private final int id;
	private final String data;

	ShowBlockRunnable(CBlock bl, int blockid, String blocktitle,
			short blockkind, String blockdata) {
		this.block = bl;
		this.id = blockid;
		this.title = blocktitle;
		this.kind = blockkind;
		this.data = blockdata;
	}

	/**
	 * 关闭进度框后按当前状态打开对应界面
	 */
	@Override
	public final void run() {
		if (this.block.progressDialog != null)
			this.block.progressDialog.dismiss();
		// The watchlist cache is cleared and the navigator is updated and reinitialised before any
		// screen is opened below.
		CBlock.clearWatchlistCache();
		BlockNavigator.instance.requestUpdate();
		BlockNavigator.instance.init();

		if (!CBlock.isSpecialLayoutShown() || !AppSettings.isSubscribed || CStock.currentLayout == 0) {
			CBlock.hasLoginState();
			if (CBlock.isGuestMode()) {
				// In guest mode, a non-zero apnId shows the delayed dialog. Otherwise the else-if
				// below acts only when isVip is true or the login screen is current; with neither,
				// nothing is shown.
				if (AppSettings.apnId != 0) {
					CBlock.afterStartupDelay(this.block);
					this.block.showDialog(this.id, this.title, this.kind,
							this.data);
				} else if (this.block.isVip()
						|| (BlockNavigator.instance.currentBlock instanceof CBlockLogin)) {
					// 当前界面是登录界面时回退,否则提示
					if ((BlockNavigator.instance.currentBlock instanceof CBlockLogin))
						BlockNavigator.instance.backAndRefresh();
					else
						this.block.showLoginToast();
				} 
			} else {
				// The logged-in path releases the existing dialog and shows the login toast. It
				// then opens the dialog with this runnable's id, title, kind and data.
				CBlock.afterStartupDelay(this.block);
				this.block.releaseDialog();
				this.block.showLoginToast();
				this.block.showDialog(this.id, this.title, this.kind, this.data);
			}
			// Reset on every path through the login branch, including the guest case where nothing
			// is shown.
			AppSettings.isProxyEnabled = false;
			return;
		}
		// Example: with a special layout shown, an active subscription and currentLayout equal to
		// R.layout.cstock_info, execution reaches here and the info block opens at index 2.
		CBlock.resetLoadingFlag();
		// All three goods layouts reopen the single goods view from CStock.current's goodsId and
		// goodsName.
		if (CStock.currentLayout == R.layout.cstock_goodsets) {
			this.block.openGoodSetsSingle(new StockInfo(CStock.current.goodsId,
					CStock.current.goodsName));
		} else if (CStock.currentLayout == R.layout.cstock_bksets) {
			this.block.openGoodSetsSingle(new StockInfo(CStock.current.goodsId,
					CStock.current.goodsName));
		} else if (CStock.currentLayout == R.layout.cstock_goods_group) {
			this.block.openGoodSetsSingle(new StockInfo(CStock.current.goodsId,
					CStock.current.goodsName));
		} else if (CStock.currentLayout == R.layout.cstock_addzxg) {
			// Fields are set on the new block before setContentBlock, so it is already current and
			// flagged for refresh when shown.
			CBlockAddZXG curBlock = (CBlockAddZXG)CBlock.inflateBlock(R.layout.cstock_addzxg);
			BlockNavigator.instance.currentBlock = curBlock;
			curBlock.needsRefresh = true;
			CBlock.setContentBlock(curBlock);
		} else if (CStock.currentLayout == R.layout.cstock_info) {
			// Opens as a root screen with no parent and index 2. The news menu item is selected
			// only after the block becomes the content.
			CBlockInfo curBlock = (CBlockInfo)CBlock.inflateBlock(R.layout.cstock_info);
			curBlock.parentBlock = null;
			curBlock.displayedIndex = 2;
			BlockNavigator.instance.currentBlock = curBlock;
			CBlock.setContentBlock(curBlock);
			curBlock.selectMenuView(curBlock.newsItem);
		} else if (CStock.currentLayout == R.layout.cstock_infotext_net) {
			// Builds the pushed-info text screen from CStock.current's message and URL. It links
			// the previous current block as its parent and becomes current before being shown.
			CBlockInfoText curBlock = (CBlockInfoText)CBlock.inflateBlock(R.layout.cstock_infotext_net);
			curBlock.setCategory(new BlockItem(CStock.current.infoMsg, CStock.current.infoUrl));
			curBlock.setInfo(new BlockStockEntry(CStock.current.infoUrl, "", this.block.getResources().getString(R.string.push_title_name), "",""));
			curBlock.onDataChanged();
			curBlock.parentBlock = BlockNavigator.instance.currentBlock;
			BlockNavigator.instance.currentBlock = curBlock;
			// When the info URL has no title index (a result below 0), the title buttons are
			// disabled; the back button is armed either way before the screen is set.
			if(this.block.getStockActivity().findTitleIndex(CStock.current.infoUrl) < 0)
				curBlock.disableTitleButtons(); //标题滚动栏不显示
			curBlock.armBackButton();
			CBlock.setContentBlock(curBlock);
		}
	}
}
