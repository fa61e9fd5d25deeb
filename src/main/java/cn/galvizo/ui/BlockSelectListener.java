/*
 * Callback through which a chosen CBlock is reported along with an int selector.
 */
package cn.galvizo.ui;

public interface BlockSelectListener {
	public void onBlockSelected(CBlock selectedBlock, int selector);
}
