/*
 * Rebinds the three goods views of a CBlockBKSets around owner.currentIndex after a page change,
 * wrapping at both ends of owner.stocks. With direction d (0, 1 or 2), the current stock goes in
 * view d, the next stock in view (d+1) mod 3 and the previous stock in view (d+2) mod 3. offset 1
 * rebinds only the next view, offset -1 only the previous view, and any other offset rebinds all
 * three. Each rebound view is refreshed right after its stock is set. Other direction values
 * change nothing.
 */
package cn.galvizo.ui;

import cn.galvizo.StockInfo;

// Fills the three recycled pages with the previous, current and next stock
final class BKSetsSwapRunnable implements Runnable {
	final CBlockBKSets owner;
	private final int direction;
	private final int offset;

	BKSetsSwapRunnable(CBlockBKSets owner, int direction, int offset) {
		this.owner = owner;
		this.direction = direction;
		this.offset = offset;
	}

	@Override
	public final void run() {
		int nextIndex = 0, prevIndex = 0;
		int count = owner.stocks.size();
		// Neighbours wrap around the list: with 5 stocks, index 0 gives previous 4 and next 1, and
		// index 4 gives previous 3 and next 0.
		if (owner.currentIndex == 0) {
			nextIndex = owner.currentIndex + 1;
			prevIndex = count - 1;
		} else if (owner.currentIndex > 0 && owner.currentIndex < count - 1) {
			nextIndex = owner.currentIndex + 1;
			prevIndex = owner.currentIndex - 1;
		} else if (owner.currentIndex == count - 1) {
			nextIndex = 0;
			prevIndex = owner.currentIndex - 1;
		}

		// The clamps matter for a one-stock list: index 0 first gives next 1 and previous 0, then
		// next is clamped to 0, so all three views show the same stock.
		prevIndex = (prevIndex < 0 ? 0 : prevIndex);
		nextIndex = (nextIndex > count - 1 ? count - 1 : nextIndex);

		StockInfo prevStock = (StockInfo) owner.stocks.get(prevIndex);
		StockInfo currentStock = (StockInfo) owner.stocks.get(owner.currentIndex);
		StockInfo nextStock = (StockInfo) owner.stocks.get(nextIndex);

		if (direction == 0) {
			// direction 0: current in view 0, next in view 1, previous in view 2.
			if (offset == 1) {
				((CBlockGoods) owner.goodsViews.get(1)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(1)).refresh();
			} else if (offset == -1) {
				((CBlockGoods) owner.goodsViews.get(2)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(2)).refresh();
			} else {
				((CBlockGoods) owner.goodsViews.get(0)).setStockInfo(currentStock);
				((CBlockGoods) owner.goodsViews.get(0)).refresh();
				((CBlockGoods) owner.goodsViews.get(1)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(1)).refresh();
				((CBlockGoods) owner.goodsViews.get(2)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(2)).refresh();
			}
		} else if (direction == 1) {
			// direction 1: previous in view 0, current in view 1, next in view 2.
			if (offset == 1) {
				((CBlockGoods) owner.goodsViews.get(2)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(2)).refresh();
			} else if (offset == -1) {
				((CBlockGoods) owner.goodsViews.get(0)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(0)).refresh();
			} else {
				((CBlockGoods) owner.goodsViews.get(1)).setStockInfo(currentStock);
				((CBlockGoods) owner.goodsViews.get(1)).refresh();
				((CBlockGoods) owner.goodsViews.get(2)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(2)).refresh();
				((CBlockGoods) owner.goodsViews.get(0)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(0)).refresh();
			}
		} else if (direction == 2) {
			// direction 2: next in view 0, previous in view 1, current in view 2.
			if (offset == 1) {
				((CBlockGoods) owner.goodsViews.get(0)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(0)).refresh();
			} else if (offset == -1) {
				((CBlockGoods) owner.goodsViews.get(1)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(1)).refresh();
			} else {
				((CBlockGoods) owner.goodsViews.get(0)).setStockInfo(nextStock);
				((CBlockGoods) owner.goodsViews.get(0)).refresh();
				((CBlockGoods) owner.goodsViews.get(1)).setStockInfo(prevStock);
				((CBlockGoods) owner.goodsViews.get(1)).refresh();
				((CBlockGoods) owner.goodsViews.get(2)).setStockInfo(currentStock);
				((CBlockGoods) owner.goodsViews.get(2)).refresh();
			}
		}
	}
}
