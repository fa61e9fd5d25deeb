/*
 * Resets CBlockGoodContentLand's static state on each refresh; because the call is static, the
 * stored instance makes no difference.
 */
package cn.galvizo.ui;

final class LandResetCallback3 implements Refreshable {
    final CBlockGoodContentLand contentLand;

    LandResetCallback3(CBlockGoodContentLand CBlockGoodContentLand) {
        this.contentLand = CBlockGoodContentLand;
    }

    @Override
    public final void refresh() {
        CBlockGoodContentLand.resetStaticState();
    }
}
