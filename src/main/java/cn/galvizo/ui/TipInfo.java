/*
 * Plain holder pairing a CBlockTip with a mutable count and label.
 */
package cn.galvizo.ui;

final class TipInfo {
	final CBlockTip tip;
	int count;
	String label;

	TipInfo(CBlockTip tip, int count, String label) {
		this.tip = tip;
		this.count = count;
		this.label = label;
	}
}
