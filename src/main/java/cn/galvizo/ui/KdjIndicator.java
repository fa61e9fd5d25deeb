/*
 * Draws three lines (K, D and J) using the inherited legend and series drawing, and writes its
 * parameter shorts in writeData. Its vertical range is fixed and does not depend on the visible
 * data.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class KdjIndicator extends IndicatorDrawer {

    final CBlockPicHis history;

    KdjIndicator(CBlockPicHis h) {
        super(h);
        history = h;
        count = 3;
        selectedIndex = 3;
        title = "KDJ ";
        labels[0] = "K=";
        labels[1] = "D=";
        labels[2] = "J=";
    }

    @Override
    final void writeData(DataOutputStream out) {
        try {
            writeShorts(out, getShortValues());
        } catch (Exception ex) {
        }
    }

    // KDJ always uses a fixed range
    @Override
    final void computeRange(int start, int end) {
        hasRange = true;
        // start and end are ignored, so scrolling never rescales this panel. Its bounds stay at 0
        // and 100000.
        maxValue = 100000;
        minValue = 0;
    }
}
