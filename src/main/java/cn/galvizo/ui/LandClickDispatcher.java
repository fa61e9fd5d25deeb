/*
 * Forwards one period selection to every CBlockGoodContentLand in the owner's contentBlocks,
 * calling onPeriodSelected with the same view and position so that all landscape pages switch
 * together.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.Iterator;

final class LandClickDispatcher implements ViewIndexListener {
    final CBlockGoodSets goodSets;

    LandClickDispatcher(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }
    @Override
    public final void onIndexSelected(View view, int position) {
        // A null or empty list is a no-op, and entries of any other type are skipped.
        if (this.goodSets.contentBlocks != null && this.goodSets.contentBlocks.size() > 0) {
            Iterator it = this.goodSets.contentBlocks.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof CBlockGoodContentLand) {
                    CBlockGoodContentLand contentLand = (CBlockGoodContentLand) next;
                    if (contentLand != null) {
                        contentLand.onPeriodSelected(view, position);
                    }
                }
            }
        }
    }
}
