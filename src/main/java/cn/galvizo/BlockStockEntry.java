/*
 * Value holder for one headline. The five constructor fields are fixed, while id, detail and label
 * stay empty strings unless JsonParser.parse fills them from the same JSON element.
 */
package cn.galvizo;

/**
 * 资讯列表中的一条标题：文章地址、图片地址、标题、副标题与时间；
 * 由 JsonParser 从栏目 JSON 读出时另带编号、摘要与图片说明。
 */
public class BlockStockEntry {
	private String url;
	private String imageUrl;
	private String title;
	private String subtitle;
	private String time;
	/**
	 * Package-private so JsonParser can set it after construction.
	 */
	String id = "";
	String detail = "";
	String label = "";

	public BlockStockEntry(String url, String imageUrl, String title, String subtitle, String time) {
		this.url = url;
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTime() {
		return time;
	}

	public String getDetail() {
		return detail;
	}

	public String getLabel() {
		return label;
	}
}
