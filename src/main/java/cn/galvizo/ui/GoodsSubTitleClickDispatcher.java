/*
 * Mirrors a sub-title tab selection across pages. For each CBlockGoods in contentBlocks, it finds
 * that page's gg_down_title bar and clicks the bar's child at the same index.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

import java.util.Iterator;

final class GoodsSubTitleClickDispatcher implements ViewIndexListener {
    final CBlockGoodSets goodSets;

    GoodsSubTitleClickDispatcher(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onIndexSelected(View view, int index) {
        if (this.goodSets.contentBlocks != null && this.goodSets.contentBlocks.size() > 0) {
            Iterator iterator = this.goodSets.contentBlocks.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object next = iterator.next();
                    // Null entries are skipped. Non-null entries are cast to CBlockGoods, so the
                    // list must hold only that type.
                    if (!(next == null)) {
                        CSubTitleBar subTitleBar = (CSubTitleBar) ((CBlockGoods) next).findViewById(R.id.gg_down_title);
                        // The bar that raised the event is skipped, so only the other pages' bars
                        // are clicked; a page without the bar is skipped as well.
                        if (subTitleBar != null && subTitleBar != view) {
                            View item = subTitleBar.getChildAt(index);
                            // An index past the bar's children gives null and is ignored.
                            if (item != null) {
                                item.performClick();
                            }
                        } else {
                            continue;
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

}
