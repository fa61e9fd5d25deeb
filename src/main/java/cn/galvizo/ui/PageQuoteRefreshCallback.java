package cn.galvizo.ui;

/**
 * Updates the pager's price info from its quote block's data when it changes.
 */
final class PageQuoteRefreshCallback implements OnDataChangedListener {
	final CBlockPager pager;

	PageQuoteRefreshCallback(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void perform() {
		this.pager.updatePriceInfo(this.pager.quoteBlock.stockInfo);
	}
}
