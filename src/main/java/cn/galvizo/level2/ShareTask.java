/*
 * Holds three strings for sharing; setUrl and getUrl both go through the code field, while
 * setTitle and setContent store values that have no getter.
 */
package cn.galvizo.level2;

public final class ShareTask {

	final CStock stock;

	private String name;
	private String code;
	private String market;

	public ShareTask(CStock stock) {
		this.stock = stock;
	}

	public final String getUrl() {
		return code;
	}

	public final void setTitle(String s) {
		name = s;
	}

	public final void setUrl(String s) {
		code = s;
	}

	public final void setContent(String s) {
		market = s;
	}

	
}
