/*
 * When the owner's popup closes, resets every CBlockPicHis page inside each landscape content
 * block's flipper so that its chart loads again.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.PopupWindow;

final class GoodSetsDismissListener implements PopupWindow.OnDismissListener {
    final CBlockGoodSets goodSets;

    GoodSetsDismissListener(CBlockGoodSets cBlockGoodSets) {
        this.goodSets = cBlockGoodSets;
    }

    @Override
    public final void onDismiss() {
        for (int i = 0; i < this.goodSets.contentBlocks.size(); i++) {
            // Each element is cast to View before the type check, so contentBlocks must hold only
            // views or this cast throws.
            View view = (View) this.goodSets.contentBlocks.get(i);
            if (view instanceof CBlockGoodContentLand) {
                CBlockGoodContentLand blockGoodContentLand = (CBlockGoodContentLand) view;
                if (blockGoodContentLand.flipper != null) {
                    int count = blockGoodContentLand.flipper.getChildCount();
                    for (int j = 0; j < count; j++) {
                        View flipperView = blockGoodContentLand.flipper.getChildAt(j);
                        if (flipperView instanceof CBlockPicHis) {
                            CBlockPicHis blockPicHis = (CBlockPicHis) flipperView;
                            // Clearing loaded first marks the chart as needing data. The calls
                            // that follow update its data state and indicator flags and then show
                            // the loading view.
                            blockPicHis.loaded = false;
                            blockPicHis.onDataChanged();
                            blockPicHis.setupIndicatorsFlag();
                            blockPicHis.showLoading();
                        }
                    }
                }
            }
        }
    }
}
