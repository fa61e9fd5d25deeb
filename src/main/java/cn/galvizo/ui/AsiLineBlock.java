/*
 * Sets up an ASI indicator with one labelled line and a value range.
 */
package cn.galvizo.ui;

final class AsiLineBlock extends ObvIndicator {
	final CBlockPicHis chart;

	AsiLineBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 1;
		this.title = "ASI ";
		this.labels[0] = "ASI=";
	}
}
