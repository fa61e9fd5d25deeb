/*
 * A static slot holding the block last passed to register.
 */
package cn.galvizo.ui;

/**
 * 记录当前显示的个股集合页面
 */
final class BlockRegistry {

	static CBlock current = null;

	static void register(CBlock block) {
		current = block;
	}
}
