/*
 * Reuses DmaIndicator's two-line drawing and white and yellow colours, under EMV labels and a
 * title built from the parameter shorts. Assigning the fields after super() replaces the values
 * the DMA constructor set.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class EmvIndicator extends DmaIndicator {
	final CBlockPicHis history2;

	EmvIndicator(CBlockPicHis h) {
		super(h);
		history2 = h;
		hasRange = true;
		count = 2;
		selectedIndex = 14;
		title = "EMV(" + joinShorts(getShortValues()) + ")";
		labels[0] = "EMV=";
		labels[1] = "EMVA=";
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	final void onUpdate() {
		title = "EMV(" + joinShorts(getShortValues()) + ")";
	}
}
