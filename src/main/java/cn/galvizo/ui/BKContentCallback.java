/*
 * On each data change, redraws the content block's price info from the stock info held by its
 * quote.
 */
package cn.galvizo.ui;

final class BKContentCallback implements OnDataChangedListener {
	final CBlockBKContent content;

	BKContentCallback(CBlockBKContent content) {
		this.content = content;
	}

	@Override
	public final void perform() {
		content.updatePriceInfo(content.quote.stockInfo);
	}
}
