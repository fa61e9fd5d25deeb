/*
 * Holds what is needed to redraw a K-line page without a new request. The constructor fixes the
 * stock, display mode, cycle, period and extra value. Items can be swapped later, and the count
 * arrays, flags and date range stay null, zero or false until their setters fill them.
 */
package cn.galvizo;

import java.util.Vector;

/**
 * K线页缓存的一行：股票、K线数据及请求时的各项状态，以页名为键存入缓存。
 */
public final class CacheRow {

	private StockInfo stock;
	/**
	 * Kept by reference: the row shares the caller's Vector, so changes made to it after caching
	 * show up here.
	 */
	private Vector items;
	private int displayMode;
	private byte cycleType;
	private byte period;
	private int extraValue;
	/**
	 * The three count arrays are stored as given, without copying, like items.
	 */
	private int[] countsA;
	private int[] countsB;
	private int[] countsC;
	private byte stateFlag;
	private byte modeFlag;
	/**
	 * Zero until setMinDate or setMaxDate is called.
	 */
	private int minDate;
	private int maxDate;
	private boolean extended;
	private boolean flagged;

	/** 产生这份数据的请求类型 */
	public int requestType;

	public CacheRow(StockInfo stock, Vector items, int displayMode, byte cycleType, byte period, int extraValue) {
		this.stock = stock;
		this.items = items;
		this.displayMode = displayMode;
		this.cycleType = cycleType;
		this.period = period;
		this.extraValue = extraValue;
	}

	public final StockInfo getStock() {
		return stock;
	}

	public final Vector getItems() {
		return items;
	}

	/**
	 * Replaces only the list reference; the stock and request settings stay as constructed.
	 */
	public final void setItems(Vector items) {
		this.items = items;
	}

	public final int getDisplayMode() {
		return displayMode;
	}

	public final byte getCycleType() {
		return cycleType;
	}

	public final byte getPeriod() {
		return period;
	}

	public final int getExtraValue() {
		return extraValue;
	}

	public final int[] getCountsA() {
		return countsA;
	}

	public final void setCountsA(int[] countsA) {
		this.countsA = countsA;
	}

	public final int[] getCountsB() {
		return countsB;
	}

	public final void setCountsB(int[] countsB) {
		this.countsB = countsB;
	}

	public final int[] getCountsC() {
		return countsC;
	}

	public final void setCountsC(int[] countsC) {
		this.countsC = countsC;
	}

	public final byte getStateFlag() {
		return stateFlag;
	}

	public final void setStateFlag(byte stateFlag) {
		this.stateFlag = stateFlag;
	}

	public final byte getModeFlag() {
		return modeFlag;
	}

	public final void setModeFlag(byte modeFlag) {
		this.modeFlag = modeFlag;
	}

	public final int getMinDate() {
		return minDate;
	}

	public final void setMinDate(int minDate) {
		this.minDate = minDate;
	}

	public final int getMaxDate() {
		return maxDate;
	}

	public final void setMaxDate(int maxDate) {
		this.maxDate = maxDate;
	}

	public final boolean getExtended() {
		return extended;
	}

	public final void setExtended(boolean extended) {
		this.extended = extended;
	}

	public final boolean getFlagged() {
		return flagged;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
