package cn.galvizo.ui;

final class QuoteL2DelayedTask implements Runnable {

    final CBlockQuoteL2 quoteL2;

    QuoteL2DelayedTask(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override
    public final void run() {
        // Shows memo 219 (no level-2 entitlement) when the delayed task runs.
        quoteL2.showMemo(219, "");
    }
}
