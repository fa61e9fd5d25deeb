/*
 * Runnable that finishes a search: closes the progress dialog, clears the pending key input and
 * acts on the results. A single hit from the add-to-watchlist block is added there; a single hit
 * otherwise opens that stock in a pager; no hits or several hits reload the search block, and an
 * empty result shows a not-found dialog once. Any dialog the search then holds is shown with a
 * listener that unchecks all results on dismiss.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;

import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

final class SearchResultPoster implements Runnable {

    final CBlockSearch search;

    SearchResultPoster(CBlockSearch search) {
        this.search = search;
    }

    @Override
    public final void run() {
        if (search.progressDialog != null) {
            search.progressDialog.dismiss();
        }
        CBlockSearch.pendingKeyInput = "";
        // 从添加自选股页面搜索且只有一个结果：直接加入自选股
        if (search.items != null && search.items.length == 1 && search.addZxgBlock != null) {
            search.addZxgBlock.clearInput();
            // A stock already in the watchlist triggers nothing further on this path.
            if (!search.addZxgBlock.checkInWatchlist(search.items[0].id)) {
                CBlockAddZXG.clearPending();
                // With typed input and a nonzero session the stock is added and submitted at once;
                // otherwise updateStock only puts it into the block's list and the block reloads.
                if (cn.galvizo.AppSettings.inputText.length() > 0 && cn.galvizo.AppSettings.sessionCode != 0) {
                    search.addZxgBlock.addGoods(search.items[0]);
                    search.addZxgBlock.submitAdd();
                } else {
                    search.addZxgBlock.updateStock(search.items[0], (short) 1, true);
                    search.addZxgBlock.onLoadData();
                }
            }
        } else {
            if (search.addZxgBlock != null) {
                search.addZxgBlock.clearInput();
            }
            // 只有一个匹配结果：直接打开该股票的分页
            if (search.items != null && search.items.length == 1) {
                CBlock block = search.parentBlock;
                CBlockPager group = null;
                // If the search's parent is a CBlockPager it is reused and its own parent becomes
                // block; if the parent is null or another block type, a new cstock_goods_group
                // pager is inflated and block stays the search's parent, possibly null.
                if (block == null || block instanceof CBlockPager) {
                    CBlockPager group1 = (CBlockPager) block;
                    if (group1 != null) {
                        block = group1.parentBlock;
                        group = group1;
                    } else {
                        group = (CBlockPager) CBlockSearch.inflateBlock(R.layout.cstock_goods_group);
                    }
                } else {
                    group = (CBlockPager) CBlockSearch.inflateBlock(R.layout.cstock_goods_group);
                }
                // setParentBlock is called only when the pager's pageViews already exist.
                if (group.pageViews != null) {
                    group.setParentBlock(block);
                }
                group.initViews();
                // The first and last branches do the same work; only the fqType mode binds the
                // history chart with no block, using maxLevel and displayMode 0 for VIP or
                // quoteLevel and 1 otherwise, and shows the info page instead of calling
                // updatePager.
                if (cn.galvizo.AppSettings.sortMode == cn.galvizo.AppSettings.timeDisplay) {
                    CBlockPicCur pic = (CBlockPicCur) group.findViewSafe(R.id.c_flipperpiccurmoney);
                    if (pic != null) {
                        pic.setBlock(block, true);
                    }
                    search.updatePager(group);
                } else if (cn.galvizo.AppSettings.sortMode == cn.galvizo.AppSettings.fqType) {
                    CBlockPicHis pic = (CBlockPicHis) group.findViewSafe(R.id.c_blockpichis);
                    if (pic != null) {
                        if (search.isVip()) {
                            pic.bindBlock((CBlock) null, cn.galvizo.AppSettings.maxLevel);
                            pic.displayMode = 0;
                        } else {
                            pic.bindBlock((CBlock) null, cn.galvizo.AppSettings.quoteLevel);
                            pic.displayMode = 1;
                        }
                    }
                    group.showInfoPage();
                } else {
                    CBlockPicCur pic = (CBlockPicCur) group.findViewSafe(R.id.c_flipperpiccurmoney);
                    if (pic != null) {
                        pic.setBlock(block, true);
                    }
                    search.updatePager(group);
                }
                // The stock info is built from the first result only when that entry is present.
                if (search.items != null && search.items[0] != null && group != null) {
                    StockInfo stockinfo = new StockInfo(search.items[0].id, search.items[0].name);
                    group.setStockInfo(stockinfo);
                }
                // The pager replaces the current content only after its views and stock have been
                // set.
                CBlockSearch.setContentBlock((ViewGroup) group);
            } else {
                search.onLoadData();
                // Several hits clear parentBlock, so a later single-hit search inflates a new
                // pager rather than reusing one.
                if (search.items != null && search.items.length > 1) {
                    search.parentBlock = null;
                } else if (search.dialog == null && !search.notFoundShown) {
                    search.notFoundShown = true;
                    String s = (new StringBuilder(String.valueOf(new String(search.keyword)))).append("匹配不成功，请重新输入。").toString();
                    search.createDialog("温馨提示", s, "确定", true);
                }
            }
            // This step runs only on the non-add path; the dismiss listener is attached right
            // after the dialog is shown.
            if (search.dialog != null) {
                search.dialog.show();
                search.dialog.setOnDismissListener(new SearchDismissListener(this));
            }
        }
    }
}
