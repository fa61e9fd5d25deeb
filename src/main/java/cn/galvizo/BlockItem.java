/*
 * Holds a fixed name and url and a settable type. DataStore builds these from JSON, and matches
 * compares two pages by name and url only, ignoring type.
 */
package cn.galvizo;

/**
 * 资讯栏目：名称与数据地址（翻页时地址指向下一页）。
 */
public class BlockItem {
	private String name;
	private String url;
	private int type;

	public BlockItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public BlockItem(BlockItem item) {
		this(item.name, item.url);
		this.type = item.type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 同一栏目的同一页 */
	public boolean matches(BlockItem item) {
		// String.valueOf turns a null name or url into "null", so two items with null names still
		// match.
		return item != null && String.valueOf(name).equals(item.name) && String.valueOf(url).equals(item.url);
	}

	@Override
	public String toString() {
		return name + "|" + url;
	}
}
