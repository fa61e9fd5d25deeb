/*
 * Mutable record used both for news headlines and for chart markers. copy gives an independent
 * item, so edits such as marking it read don't reach the original.
 */
package cn.galvizo;

/**
 * 一条资讯标题（或走势图上的信息地雷）：类别、代码、时间、编号、标题与摘要。
 */
public class InfoItem {
	public short type;
	public int market;
	public long timestamp;
	public int id;
	public String title;
	public String summary;
	/**
	 * False unless the seven-argument constructor or copy sets it.
	 */
	public boolean read = false;
	public long code;
	public String time = "";
	public String comment = "";
	public String content = "";
	public String extra = "";

	public InfoItem(short type, int market, long timestamp, int id, String title, String summary) {
		this.type = type;
		this.market = market;
		this.timestamp = timestamp;
		this.id = id;
		this.title = title;
		this.summary = summary;
	}

	public InfoItem(short type, int market, long timestamp, int id, String title, String summary, boolean read) {
		this(type, market, timestamp, id, title, summary);
		this.read = read;
	}

	/** 走势图信息地雷：市场代码、信息编号与日期 */
	public InfoItem(int market, long code, int date, String title, String summary) {
		// The date goes into timestamp, type and id become 0, and code is kept in its own field.
		this((short) 0, market, date, 0, title, summary);
		this.code = code;
	}

	public InfoItem copy() {
		InfoItem item = new InfoItem(type, market, timestamp, id, title, summary, read);
		item.code = code;
		item.time = time;
		item.comment = comment;
		item.content = content;
		item.extra = extra;
		return item;
	}
}
