/*
 * Forwards one index selection to every CBlockGoodContent in the owner's contentBlocks list, so
 * all content pages react to the same sub-item click.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.Iterator;

final class ContentClickDispatcher implements ViewIndexListener {
    final CBlockGoodSets goodSets;

    ContentClickDispatcher(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onIndexSelected(View view, int position) {
        // A null or empty list makes the call a no-op, and entries of any other type are skipped
        // by the instanceof check.
        if (this.goodSets.contentBlocks != null && this.goodSets.contentBlocks.size() > 0) {
            Iterator it = this.goodSets.contentBlocks.iterator();
            while (it.hasNext()) {
                Object content = it.next();
                if (content instanceof CBlockGoodContent) {
                    CBlockGoodContent blockGoodContent = (CBlockGoodContent) content;
                    if (blockGoodContent != null) {
                        blockGoodContent.onSubItemClick(view, position);
                    }
                }
            }
        }
    }
}
