/*
 * Draws five series whose values come from each PicDataPoint's amounts array and whose thresholds
 * come from the chart's countsC. onUpdate labels them by appending "=" to five fixed names.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class ValueIndexBlock extends IndicatorDrawer {
	final CBlockPicHis chart;

	ValueIndexBlock(CBlockPicHis chart2) {
		super(chart2);
		this.chart = chart2;
		this.selectedIndex = 21;
		this.count = 5;
		onUpdate();
	}

	@Override
	final int getThreshold(int i) {
		// An out-of-range index returns 0 instead of throwing.
		if (i >= this.chart.countsC.length || i < 0) {
			return 0;
		}
		return this.chart.countsC[i];
	}

	@Override
	final long getPointValue(int i, int i2) {
		// No bounds check: i must be a valid item index and i2 must be within amounts.
		return ((PicDataPoint) this.chart.dataItems.elementAt(i)).amounts[i2];
	}

	@Override
	final void writeData(DataOutputStream dataOutputStream) {
		try {
			writeShorts(dataOutputStream, getShortValues());
		} catch (Exception e) {
		}
	}

	@Override
	final int getDataSize() {
		return (getShortValues().length << 1) + 1;
	}

	@Override
	final void onUpdate() {
		this.title = "ABJB";
		String[] strArr = {"现", "顶", "卖", "买", "底"};
		for (int i = 0; i < strArr.length; i++) {
			// This guard skips names beyond the length of the labels array.
			if (i < this.labels.length) {
				this.labels[i] = new StringBuilder(String.valueOf(strArr[i])).append('=').toString();
			}
		}
	}
}
