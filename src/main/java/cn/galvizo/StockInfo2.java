/*
 * Holds one row of the local stock table as four public fields, with no checks.
 */
package cn.galvizo;

/**
 * 本地股票表的一行：代码、名称、拼音首字母与类型。
 */
public class StockInfo2 {
	public String code;
	public String name;
	public String initials;
	public int type;
}
