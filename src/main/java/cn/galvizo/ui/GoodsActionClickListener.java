/*
 * Calls toggleQuote on the CBlockGoods page captured at construction each time the view is
 * clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsActionClickListener implements View.OnClickListener {
    private final CBlockGoods goods;
    final CBlockGoodSets goodSets;

    GoodsActionClickListener(CBlockGoodSets CBlockGoodSets, CBlockGoods goods) {
        this.goodSets = CBlockGoodSets;
        this.goods = goods;
    }

    @Override
    public final void onClick(View view) {
        this.goods.toggleQuote();
    }
}
