/*
 * Mutable holder; content stays null until a caller assigns the fetched article text.
 */
package cn.galvizo;

/**
 * 个股新闻列表中的一条：标题、时间、地址，打开后填入正文。
 */
public class NewsItem {
	public String title;
	public String time;
	public String url;
	public String content;

	public NewsItem(String title, String time, String url) {
		this.title = title;
		this.time = time;
		this.url = url;
	}
}
