/*
 * Each click calls the owner's showSettings; the handler adds no checks or state of its own.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsConfirmClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsConfirmClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        this.goodSets.showSettings();
    }
}
