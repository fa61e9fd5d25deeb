/*
 * Plain row holder that PushManager.addBks writes into the bk table.
 */
package cn.galvizo;

/**
 * 本地板块表的一行：代码、名称与类型。
 */
public class BkInfo {
	public String code;
	public String name;
	public int type;
}
