/*
 * List entry whose identity is its id alone, so entries with different names or flags are still
 * equal.
 */
package cn.galvizo;

/**
 * 自选股、最近浏览等列表中的一项：代码与名称。两项代码相同即相等。
 */
public class StockItem {
	public int id;
	public String name;
	public boolean checked = false;
	public boolean selected = false;
	public boolean changed = false;

	public StockItem(int id, String name) {
		this.id = id;
		// A null name becomes an empty string, so later string calls on name need no null check.
		this.name = name == null ? "" : name;
	}

	public StockItem(Integer id, String name) {
		// A null boxed id becomes 0.
		this(id == null ? 0 : id.intValue(), name);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StockItem && ((StockItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
