/*
 * Sets up a BRAR indicator with two lines, AR and BR. Its title embeds the current short
 * parameters and is rebuilt the same way by onUpdate after they change.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class BrarBlock extends DmaIndicator {
	final CBlockPicHis chart;

	BrarBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 2;
		this.selectedIndex = 12;
		this.title = "BRAR(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "AR=";
		this.labels[1] = "BR=";
	}

	@Override
	final void writeData(DataOutputStream dataOutputStream) {
		try {
			writeShorts(dataOutputStream, getShortValues());
		} catch (Exception e) {
		}
	}

	@Override
	final void onUpdate() {
		this.title = "BRAR(" + joinShorts(getShortValues()) + ")";
	}
}
