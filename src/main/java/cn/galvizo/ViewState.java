/*
 * Snapshot of a quote screen: its own StockInfo plus the scroll offset and four display flags, all
 * fixed at construction and read back through getters. The quote is copied field by field through
 * reflection, so reassigning the caller's fields later does not reach the snapshot. Reference
 * fields still point at the same objects.
 */
package cn.galvizo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 行情页面缓存的显示状态：股票行情快照及滚动位置、显示模式。
 */
public final class ViewState extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private StockInfo stock;
	private int scrollOffset;
	private boolean altMode;
	private boolean showExtra;
	private boolean indexMode;
	private boolean extended;

	public ViewState(StockInfo stock, int scrollOffset, boolean altMode, boolean showExtra, boolean indexMode, boolean extended) {
		// A null stock leaves the snapshot's stock null. Otherwise a new StockInfo is made from
		// the code and name, then has every other field overwritten.
		if (stock != null) {
			this.stock = new StockInfo(stock.code, stock.name);
			copyStock(this.stock, stock);
		}
		this.scrollOffset = scrollOffset;
		this.altMode = altMode;
		this.showExtra = showExtra;
		this.indexMode = indexMode;
		this.extended = extended;
	}

	/** 把源行情的全部字段复制到目标行情 */
	public static void copyStock(StockInfo dest, StockInfo source) {
		// Either argument null makes the copy do nothing.
		if (dest == null || source == null) {
			return;
		}
		// Walks StockInfo and each superclass up to Object, skipping static and final fields. A
		// field whose access fails keeps the value dest already had.
		for (Class c = StockInfo.class; c != null && c != Object.class; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				int mod = fields[i].getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				try {
					fields[i].setAccessible(true);
					fields[i].set(dest, fields[i].get(source));
				} catch (IllegalAccessException e) {
				}
			}
		}
	}

	public final StockInfo getStock() {
		return stock;
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final boolean isAltMode() {
		return altMode;
	}

	public final boolean isShowExtra() {
		return showExtra;
	}

	public final boolean isIndexMode() {
		return indexMode;
	}

	public final boolean isExtended() {
		return extended;
	}
}
