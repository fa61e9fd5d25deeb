package cn.galvizo.ui;

/**
 * Updates the landscape price info from the quote block's data when it changes.
 */
final class LandRefreshListener implements OnDataChangedListener {
    final CBlockGoodContentLand contentLand;

    LandRefreshListener(CBlockGoodContentLand cBlockGoodContentLand) {
        this.contentLand = cBlockGoodContentLand;
    }

    @Override
    public final void perform() {
        this.contentLand.updatePriceInfo(this.contentLand.quoteBlock.stockInfo);
    }
}
