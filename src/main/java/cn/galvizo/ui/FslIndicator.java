/*
 * Draws two lines in the DMA style under a fixed FSL title and takes no parameters. writeData
 * emits a single zero byte, which matches the getDataSize of 1.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class FslIndicator extends DmaIndicator {
	final CBlockPicHis history3;

	FslIndicator(CBlockPicHis h) {
		super(h);
		history3 = h;
		hasRange = true;
		count = 2;
		title = "FSL ";
		labels[0] = "SWL=";
		labels[1] = "SWS=";
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			out.writeByte(0);
		} catch (Exception ex) {}
	}

	@Override
	final int getDataSize() {
		return 1;
	}

	@Override
	final void onUpdate() {
		title = "FSL ";
	}
}
