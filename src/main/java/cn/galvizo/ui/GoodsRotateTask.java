/*
 * Rebinds the three recycled CBlockGoods pages in contentBlocks after the pager moves, so the
 * slots around the visible one hold neighbouring stocks. Previous and next indexes are computed
 * around goodSets.index and wrap at both ends of the list. A one-step move refreshes only the slot
 * that can come into view next; any other direction rebinds all three slots.
 */
package cn.galvizo.ui;

import cn.galvizo.StockInfo;

final class GoodsRotateTask implements Runnable {
    /**
     * The slot (0, 1 or 2) that is now visible.
     */
    private final int pageIndex;
    /**
     * 1 after a forward move and -1 after a backward one. Any other value rebinds every slot.
     */
    private final int direction;
    final CBlockGoodSets goodSets;

    GoodsRotateTask(CBlockGoodSets CBlockGoodSets, int pageIndex, int direction) {
        this.goodSets = CBlockGoodSets;
        this.pageIndex = pageIndex;
        this.direction = direction;
    }

    // Rebinds the three recycled pages to the previous, current and next stock.
    @Override
    public final void run() {
        int index = 0;
        int prevIdx = 0;
        int nextIdx = 0;
        int total = this.goodSets.stocks.size();

        // Index 0 wraps back to the last stock. Example: with 5 stocks, index 0 gives prev 4 and
        // next 1, and index 2 gives prev 1 and next 3.
        if (this.goodSets.index == 0) {
            prevIdx = total - 1;
            nextIdx = this.goodSets.index + 1;
        } else if (this.goodSets.index > 0 && this.goodSets.index < total - 1) {
            prevIdx = this.goodSets.index - 1;
            nextIdx = this.goodSets.index + 1;
        } else if (this.goodSets.index == total - 1) {
            prevIdx = this.goodSets.index - 1;
            nextIdx = index;
        }

        // The clamps keep both indexes within the list. With one stock, index 0 gives prev 0 and
        // next 1; next is then clamped to 0, so every slot shows that stock.
        if (prevIdx < 0) {
            prevIdx = 0;
        }

        if (nextIdx > total - 1) {
            nextIdx = total - 1;
        }

        // goodSets.index must be a valid position in stocks, because all three lookups run before
        // any branch is taken.
        StockInfo prevStock = (StockInfo) this.goodSets.stocks.get(prevIdx);
        StockInfo curStock = (StockInfo) this.goodSets.stocks.get(this.goodSets.index);
        StockInfo nextStock = (StockInfo) this.goodSets.stocks.get(nextIdx);

        // Slots form a ring 0 → 1 → 2 → 0. From slot 0 the next slot is 1 and the previous is 2;
        // from slot 1 they are 2 and 0; from slot 2 they are 0 and 1. A forward move fills only
        // the next slot with nextStock, and a backward move fills only the previous slot with
        // prevStock.
        if (this.pageIndex == 0) {
            if (this.direction == 1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).showLoading();
            } else if (this.direction == -1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).showLoading();
            } else {
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).setStockInfo(curStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).showLoading();
            }
        } else if (this.pageIndex == 1) {
            if (this.direction == 1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).showLoading();
            } else if (this.direction == -1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).showLoading();
            } else {
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).setStockInfo(curStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).showLoading();
            }
        } else if (this.pageIndex == 2) {
            // The full rebind keeps the ring layout with the current stock in slot 2, the next in
            // slot 0 and the previous in slot 1.
            if (this.direction == 1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).showLoading();
            } else if (this.direction == -1) {
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).showLoading();
            } else {
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).setStockInfo(nextStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(0)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).setStockInfo(prevStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(1)).showLoading();
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).setStockInfo(curStock);
                ((CBlockGoods) this.goodSets.contentBlocks.get(2)).showLoading();
            }
        }
    }
}
