/*
 * Reports valid when the CBlockGoods in the visible slot (pager item modulo 3) has a non-negative
 * default type. A null contentBlocks list reports invalid.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ValidityCheck;

final class GoodsValidityChecker implements ValidityCheck {
    final CBlockGoodSets goodSets;

    GoodsValidityChecker(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final boolean isValid() {
        return this.goodSets.contentBlocks == null ? false :
                ((CBlockGoods) this.goodSets.contentBlocks.get(this.goodSets.pager.getCurrentItem() % 3)).getDefaultType() >= 0;
    }
}
