/*
 * Container for a sector page that passes loading, teardown, dialog release and stock changes to
 * up to three child blocks. Two of them, an upper block and a grid, are looked up in the layout,
 * and the quote is created in code. initViews must run before the others so the fields are bound;
 * until then every forwarding method skips its null children.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import cn.galvizo.StockInfo;
import com.tencent.emoney.R;

public class CBlockBKContent extends CBlockGoods {
	private CBlockBKUP upBlock;
	CBlockQuote quote;
	private CBlockGridBK bkGrid;

	public CBlockBKContent(Context context) {
		super(context);
	}
	public CBlockBKContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final void showLoading() {
		if (upBlock != null)
			upBlock.showLoading();
		if (bkGrid != null)
			bkGrid.showLoading();
		if (quote != null)
			quote.showLoading();
	}
	@Override
	public final void onDestroy() {
		if (upBlock != null)
			upBlock.onDestroy();
		if (bkGrid != null)
			bkGrid.onDestroy();
		if (quote != null)
			quote.dismissLoading();
	}
	@Override
	public final void releaseDialog() {
		super.releaseDialog();
		if (upBlock != null)
			upBlock.releaseDialog();
	}
	@Override
	public final void setStockInfo(StockInfo info) {
		super.setStockInfo(info);
		if (upBlock != null)
			upBlock.setStockInfo(info);
		if (bkGrid != null) {
			bkGrid.setStockInfo(info);
			// Runs after super.setStockInfo, so stockInfo is already the new value. The grid is
			// bound to this page under the negated block id, with size 42 in market mode.
			bkGrid.setBlock(this, "板块", (short) -stockInfo.getBlockId(), stockInfo.name, (short) 42, CBlockGrid.MODE_MARKET);
		}
		if (quote != null)
			quote.setStockInfo(info);
	}
	@Override
	public final void setTitleText(String title) {
	}

	@Override
	public final void initViews() {
		upBlock = (CBlockBKUP) findViewById(R.id.gg_up);
		if (upBlock != null)
			upBlock.initViews();

		bkGrid = (CBlockGridBK) findViewById(R.id.bk_grid);
		if (bkGrid != null) {
			// With two children, the first one is dropped so the remaining one is at index 0. That
			// child is then shown and given the click listener.
			if (bkGrid.getChildCount() == 2)
				bkGrid.removeViewAt(0);
			View child = bkGrid.getChildAt(0);
			if (child != null) {
				child.setVisibility(View.VISIBLE);
				child.setOnClickListener(new BKContentClickListener(this));
			}
		}

		// The quote is not taken from the layout. The price area is prepared before the quote's
		// listener is attached.
		quote = new CBlockQuote(getContext());
		if (quote != null) {
			initPriceArea();
			quote.setListener(new BKContentCallback(this));
		}
	}
}
