package cn.galvizo.ui;

/**
 * Passes a pause down through the quote block's root view when the tip fires.
 */
final class LandRefreshListener implements TipCallback {
    final CBlockGoodContentLand contentLand;

    LandRefreshListener(CBlockGoodContentLand cBlockGoodContentLand) {
        this.contentLand = cBlockGoodContentLand;
    }

    @Override
    public final void perform() {
        this.contentLand.propagatePause(this.contentLand.quoteBlock.rootView);
    }
}
