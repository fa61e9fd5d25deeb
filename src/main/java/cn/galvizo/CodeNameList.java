/*
 * Pairs codes and names by index. Both arrays are held as passed, and nothing checks that their
 * lengths agree.
 */
package cn.galvizo;

/**
 * 一组板块代码及其名称。
 */
public class CodeNameList {
	private final short[] codes;
	private final String[] names;

	public CodeNameList(short[] codes, String[] names) {
		this.codes = codes;
		this.names = names;
	}

	public short[] getCodes() {
		return codes;
	}

	public String[] getNames() {
		return names;
	}
}
