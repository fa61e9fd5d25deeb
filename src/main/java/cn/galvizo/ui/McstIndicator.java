/*
 * Draws a single line in white like OBV, under the MCST label. It keeps ObvIndicator's
 * parameterless payload of one zero byte, matching the getDataSize of 1. selectedIndex stays as
 * its superclasses leave it.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class McstIndicator extends ObvIndicator {
	final CBlockPicHis history5;

	McstIndicator(CBlockPicHis h) {
		super(h);
		history5 = h;
		hasRange = true;
		count = 1;
		title = "MCST ";
		labels[0] = "MCST=";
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
}
