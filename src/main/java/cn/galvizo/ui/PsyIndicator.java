/*
 * Draws one white PSY line whose title embeds the parameter shorts and is rebuilt in onUpdate. It
 * replaces ObvIndicator's one-byte payload with those shorts and reports their size as two bytes
 * per short plus one.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class PsyIndicator extends ObvIndicator {
	final CBlockPicHis history7;

	PsyIndicator(CBlockPicHis h) {
		super(h);
		history7 = h;
		hasRange = true;
		count = 1;
		selectedIndex = 18;
		title = "PSY(" + joinShorts(getShortValues()) + ")";
		labels[0] = "PSY=";
	}

	@Override
	final void writeData(DataOutputStream out) {
		try {
			writeShorts(out, getShortValues());
		} catch (Exception ex) {}
	}

	@Override
	final int getDataSize() {
		return 2 * getShortValues().length + 1;
	}

	@Override
	final void onUpdate() {
		title = "PSY(" + joinShorts(getShortValues()) + ")";
	}
}
