/*
 * Sets up a CR indicator with four lines labelled CR, MA1, MA2 and MA3. onUpdate rebuilds the
 * title from the short parameters and restores those labels.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class CrBlock extends DmiIndicator {
	final CBlockPicHis chart;

	CrBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.hasRange = true;
		this.count = 4;
		this.selectedIndex = 13;
		this.title = "CR(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "CR";
		this.labels[1] = "MA1";
		this.labels[2] = "MA2";
		this.labels[3] = "MA3";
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
		this.title = "CR(" + joinShorts(getShortValues()) + ")";
		this.labels[0] = "CR";
		this.labels[1] = "MA1";
		this.labels[2] = "MA2";
		this.labels[3] = "MA3";
	}
}
