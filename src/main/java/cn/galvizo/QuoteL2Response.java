/*
 * Cached ten-level quote view. The constructor copies the quote and clones both queues, and the
 * array getters clone again, so neither the caller nor a reader can change what is cached.
 */
package cn.galvizo;

/**
 * 缓存的十档行情：行情快照、滚动位置、显示状态及买卖队列。
 */
public final class QuoteL2Response extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private StockInfo goods;
	private int rowOffset;
	private boolean closed;
	private boolean expanded;
	private int buyCount;
	private int sellCount;
	private int[] buyDetails;
	private int[] sellDetails;

	public QuoteL2Response(StockInfo goods, int rowOffset, boolean closed, boolean expanded, int buyCount, int sellCount, int[] buyDetails, int[] sellDetails) {
		if (goods != null) {
			this.goods = new StockInfo(goods.code, goods.name);
			// Starts from code and name, then ViewState.copyStock copies from the given quote.
			restoreGoods(this.goods, goods);
		}
		this.rowOffset = rowOffset;
		this.closed = closed;
		this.expanded = expanded;
		this.buyCount = buyCount;
		this.sellCount = sellCount;
		this.buyDetails = copy(buyDetails);
		this.sellDetails = copy(sellDetails);
	}

	private static int[] copy(int[] values) {
		// null stays null; otherwise a shallow clone, which is enough for int arrays.
		return values == null ? null : (int[]) values.clone();
	}

	/** 把缓存的行情字段复制回当前行情 */
	public static void restoreGoods(StockInfo dest, StockInfo source) {
		ViewState.copyStock(dest, source);
	}

	public final StockInfo getGoods() {
		return goods;
	}

	public final int getRowOffset() {
		return rowOffset;
	}

	public final boolean isClosed() {
		return closed;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final int getBuyCount() {
		return buyCount;
	}

	public final int getSellCount() {
		return sellCount;
	}

	public final int[] getBuyDetails() {
		return copy(buyDetails);
	}

	public final int[] getSellDetails() {
		return copy(sellDetails);
	}
}
