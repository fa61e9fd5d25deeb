/*
 * Intraday chart snapshot saved to the cache. The constructor builds its own StockInfo and point
 * list from the ones given, so later live updates don't alter the cached copy.
 */
package cn.galvizo;

import java.util.Vector;

/**
 * 缓存的分时走势：行情快照、分时点及数据/结束状态和图表模式。
 */
public final class CurChartResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private StockInfo goods;
	private Vector entries;
	private byte stateFlag;
	private byte modeFlag;
	private int chartMode;

	public CurChartResponse(StockInfo goods, Vector entries, byte stateFlag, byte modeFlag, int chartMode) {
		if (goods != null) {
			this.goods = new StockInfo(goods.code, goods.name);
			ViewState.copyStock(this.goods, goods);
		}
		this.entries = entries == null ? new Vector() : new Vector(entries);
		this.stateFlag = stateFlag;
		this.modeFlag = modeFlag;
		this.chartMode = chartMode;
	}

	public final StockInfo getGoods() {
		return goods;
	}

	public final Vector getEntries() {
		// A new Vector over the same elements, so callers can add or remove points without
		// touching the cache.
		return new Vector(entries);
	}

	public final byte getStateFlag() {
		return stateFlag;
	}

	public final byte getModeFlag() {
		return modeFlag;
	}

	public final byte getChartMode() {
		// Stored as int but returned as byte, so only values in -128..127 come back unchanged.
		return (byte) chartMode;
	}
}
