/*
 * Cache entry for next-day tips. Only the stock's code and name are kept, and the tip list is
 * copied both in and out.
 */
package cn.galvizo;

import java.util.Vector;

/**
 * 缓存的明日提示：所属股票、提示条目及周期。
 */
public final class RequestParams extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private StockInfo stock;
	private Vector tips;
	/**
	 * Public; set only by the constructor here.
	 */
	public short period;

	public RequestParams(StockInfo stock, Vector tips, short period) {
		if (stock != null) {
			this.stock = new StockInfo(stock.code, stock.name);
		}
		this.tips = tips == null ? new Vector() : new Vector(tips);
		this.period = period;
	}

	public final StockInfo getStock() {
		return stock;
	}

	public final Vector getTips() {
		return new Vector(tips);
	}
}
