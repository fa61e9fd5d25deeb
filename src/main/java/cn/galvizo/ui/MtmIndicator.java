/*
 * Draws two lines in the DMA style under an MTM title that stays fixed, including in onUpdate.
 * writeData still serialises the parameter shorts.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class MtmIndicator extends DmaIndicator {
	final CBlockPicHis history6;

	MtmIndicator(CBlockPicHis h) {
		super(h);
		history6 = h;
		hasRange = true;
		count = 2;
		selectedIndex = 17;
		title = "MTM ";
		labels[0] = "MTM=";
		labels[1] = "MTMMA=";
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	final void onUpdate() {
		title = "MTM ";
	}
}
