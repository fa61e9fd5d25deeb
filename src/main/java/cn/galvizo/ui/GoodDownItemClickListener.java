/*
 * Selects one fixed child index of the owner on click, then notifies the owner's listener.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

final class GoodDownItemClickListener implements View.OnClickListener {
    private final int index;
    final CBlockGoodDown goodDown;

    GoodDownItemClickListener(CBlockGoodDown cBlockGoodDown, int i) {
        this.goodDown = cBlockGoodDown;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the index already displayed does nothing, so the listener fires only on a real
        // change; the new index is also stored globally in AppSettings.lastOrderId.
        if (this.goodDown.displayedIndex != this.index) {
            this.goodDown.selectChild(this.index);
            AppSettings.lastOrderId = this.index;
            if (this.goodDown.listener != null) {
                // listener may be null. When it is set, it receives the title bar rather than the
                // clicked view.
                this.goodDown.listener.onIndexSelected(this.goodDown.titleBar, this.index);
            }
        }
    }
}
