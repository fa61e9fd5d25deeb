package cn.galvizo.ui;

/**
 * Updates the landscape pager's price info from its quote block's data when it changes.
 */
final class PageLandRefreshCallback implements OnDataChangedListener {
	final CBlockPagerLand pagerLand;

	PageLandRefreshCallback(CBlockPagerLand pagerLand) {
		this.pagerLand = pagerLand;
	}

	@Override
	public final void perform() {
		this.pagerLand.updatePriceInfo(this.pagerLand.quoteBlock.stockInfo);
	}
}
