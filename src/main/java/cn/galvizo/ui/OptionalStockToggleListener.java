/*
 * Switches a stock between removed and added. If stockId is found in AppSettings.stockNameCache,
 * the goods block is asked to remove it with operation 2; otherwise it is asked to add it with
 * operation 1. On success the icon changes to the opposite action and the view becomes clickable
 * again. On failure a progress dialog shows a status message.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

final class OptionalStockToggleListener implements View.OnClickListener {
	final CBlockGoods goods;
	private final int stockId;
	private final ImageView icon;
	private final String stockName;
	OptionalStockToggleListener(final CBlockGoods goods1, final int stockId1, final ImageView icon1, final String stockName1) {
		goods = goods1;
		stockId = stockId1;
		icon = icon1;
		stockName = stockName1;
	}
	@Override
	public final void onClick(final View view) {
		// Disabled at once so repeated taps cannot send a second toggle; it is re-enabled only
		// when operateStock returns true.
		view.setClickable(false);
		// A negative index means the stock is absent, so the add branch runs.
		int index = AppSettings.indexOfId(AppSettings.stockNameCache, stockId);
		String status;
		if(index >= 0) {
			status = "\u5220\u9664";
			if(goods.operateStock((StockItem) AppSettings.stockNameCache.get(index), (short) 2)) {
				icon.setImageDrawable(goods.getResources().getDrawable(R.drawable.optional_add));
				icon.setVisibility(View.VISIBLE);
				view.setClickable(true);
				// A null status marks success, so no progress dialog appears.
				status = null;
			}
		} else {
			status = "\u6dfb\u52a0";
			if(goods.operateStock(new StockItem(stockId, stockName), (short) 1)) {
				icon.setImageDrawable(goods.getResources().getDrawable(R.drawable.optional_del));
				icon.setVisibility(View.VISIBLE);
				view.setClickable(true);
				status = null;
			}
		}
		if(status != null) {
			// The dialog is created on first need and may still be null afterwards, hence the
			// second check.
			if(goods.progressDialog == null) {
				goods.createProgressDialog();
			}
			if(goods.progressDialog != null) {
				// The message is built from the status word chosen by the branch.
				goods.progressDialog.setMessage("\u6b63\u5728" + status + "\u81ea\u9009\u80a1...");
				goods.progressDialog.show();
			}
		}
	}
}
