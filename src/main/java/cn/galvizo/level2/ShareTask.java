package cn.galvizo.level2;

/**
 * Holds name, code and market strings; only code can be read back.
 */
public final class ShareTask {

	final CStock stock;

	private String name;
	private String code;
	private String market;

	public ShareTask(CStock stock) {
		this.stock = stock;
	}

	public final String getCode() {
		return code;
	}

	public final void setName(String s) {
		name = s;
	}

	public final void setCode(String s) {
		code = s;
	}

	public final void setMarket(String s) {
		market = s;
	}

	
}
