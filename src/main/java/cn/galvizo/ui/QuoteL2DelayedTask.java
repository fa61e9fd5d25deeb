package cn.galvizo.ui;

final class QuoteL2DelayedTask implements Runnable {

    final CBlockQuoteL2 quoteL2;

    QuoteL2DelayedTask(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override
    public final void run() {
        // Loads page 219 with an empty argument when the delayed task runs.
        quoteL2.loadPage(219, "");
    }
}
