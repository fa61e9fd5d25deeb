/*
 * Data-change callback that reapplies the alert price for the stock currently held by the alert's
 * quote block.
 */
package cn.galvizo.ui;

final class SetAlertCallback implements OnDataChangedListener {

    final CBlockSetAlert setAlert;

    SetAlertCallback(CBlockSetAlert setalert) {
        this.setAlert = setalert;
    }

    @Override
    public final void perform() {
        CBlockSetAlert.applyPrice(setAlert, setAlert.quoteBlock.stockInfo);
    }
}
