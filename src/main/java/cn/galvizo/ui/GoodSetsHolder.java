/*
 * Holds a CBlockGoodSets reference and implements GoodSetsListener, which declares no methods.
 */
package cn.galvizo.ui;

final class GoodSetsHolder implements GoodSetsListener {
    final CBlockGoodSets goodSets;

    GoodSetsHolder(CBlockGoodSets cBlockGoodSets) {
        this.goodSets = cBlockGoodSets;
    }
}
