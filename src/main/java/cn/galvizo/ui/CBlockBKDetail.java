/*
 * Detail page for a sector that combines a trend chart, a member grid and a price quote for the
 * current stock. setStockInfo drives each refresh: it updates the chart, re-requests the quote
 * when needed, copies the quote's data into the price area and then raises onStockChanged.
 * AppSettings.isSubscribed decides how the grid behaves. Subscribers get an unpaged grid that is
 * bound to the sector and reloaded on showLoading, and others get a preview only. inheritFrom
 * carries the selected grid row over from a previous detail page and closes that page's popup.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import com.tencent.emoney.R;

public class CBlockBKDetail extends CBlockGoods {
	public CBlockGrid grid = null;

	protected CBlockCurChart trendChart = null;
	protected CBlockQuote quote;

	private void updateChart() {
		if (trendChart == null)
			trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
		if (trendChart != null) {
			trendChart.setStockInfo(stockInfo);
		}

		// The grid is bound to the sector only for subscribers, using the same negated block id
		// and size 42 as elsewhere.
		if (grid != null && AppSettings.isSubscribed)
			grid.setBlock(this, "板块", (short) -stockInfo.getBlockId(), stockInfo.name, (short) 42, CBlockGrid.MODE_MARKET);
	}

	private void updateQuote() {
		if (quote != null)
			if (quote.stockInfo == null || stockInfo.code != quote.stockInfo.code || quote.needsRefresh) {
				quote.isLoaded = false;
				quote.setStockInfo(new StockInfo(stockInfo.code, stockInfo.name));
				quote.startRequest();
			}
	}

	public CBlockBKDetail(Context context) {
		super(context);
	}
	public CBlockBKDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final boolean initMenuBar() {
		return true;
	}

	@Override
	public final void onLoadData() {
		grid = (CBlockGrid) findViewById(R.id.c_grid);
		if (grid != null) {
			grid.restoreState = true;
			grid.showSortArrow = false;
		}
		if (grid != null) {
			if (AppSettings.isSubscribed)
				grid.setPagingEnabled(false);
			else
				grid.setPreviewOnly(true);
		}
		if (grid != null)
			grid.isBkPage = true;
		if (trendChart == null) {
			trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
			if (trendChart != null) {
				// chartMode 1 is the value onKeyDown checks to consume the confirm keys.
				trendChart.setBlockData(null, false);
				trendChart.chartMode = 1;
			}
			trendChart.showTimeLabels();
		}
	}

	@Override
	public final void onResume() {
		// Only the loaded flags are reset here, and no request is started.
		if (grid != null)
			grid.isLoaded = false;
		if (trendChart != null)
			trendChart.loaded = false;
	}

	@Override
	public final void dismissLoading() {
		super.dismissLoading();

		if (grid != null)
			grid.dismissLoading();

		if (quote != null)
			quote.dismissLoading();

		CBlockCurChart chart = (CBlockCurChart) findViewById(R.id.trendChart);
		if (chart != null) {
			chart.dismissLoading();
		}
	}

	@Override
	public final void showLoading() {
		if (trendChart == null)
			trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
		if (trendChart != null) {
			trendChart.startRequest();
			trendChart.promptEnabled = false;
			trendChart.invalidate();
		}
		// The grid reloads only for subscribers when apnId is 0. Dismissing first restarts any
		// loading already running.
		if (grid != null && AppSettings.isSubscribed && AppSettings.apnId == 0 && grid != null) {
			grid.dismissLoading();
			grid.showLoading();
		}
	}

	@Override
	public final void onStockChanged(StockInfo info) {
		super.onStockChanged(info);
		// Calls the parent's onShow directly after the stock change.
		super.onShow();
	}

	@Override
	public final boolean inheritFrom(CBlock previous) {
		// Accepts only another detail page that the parent also accepts. If that page's grid has
		// an open popup, its chosen row (when 0 or more) is kept in savedIndex and the popup is
		// dismissed and cleared. The row is then restored on this page's grid, and loading starts
		// whenever true is returned.
		if (previous instanceof CBlockBKDetail && super.inheritFrom(previous)) {
			if (((CBlockBKDetail) previous).grid != null
					&& ((CBlockBKDetail) previous).grid.popupWindow != null) {
				if (((CBlockBKDetail) previous).grid != null
						&& ((CBlockBKDetail) previous).grid.getChosenIndex() >= 0)
					savedIndex = ((CBlockBKDetail) previous).grid.getChosenIndex();
				((CBlockBKDetail) previous).grid.popupWindow.dismiss();
				((CBlockBKDetail) previous).grid.popupWindow = null;

				grid = (CBlockGrid) findViewById(R.id.c_grid);
				if (grid != null) {
					CBlock.savedIndex = ((CBlockBKDetail) previous).grid.getChosenIndex();
					grid.restoreIndex(CBlock.savedIndex);
				}

				if (trendChart == null)
					trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
				if (trendChart != null) {
					if (grid != null) {
						previous.initViews();
					}
				}
			}

			showLoading();
			return true;
		}
		return false;
	}
	@Override
	public final void onDestroy() {
		// Loading is dismissed only while a refresh task exists, and the task reference is then
		// dropped.
		if (grid != null && grid.refreshTask != null) {
			grid.dismissLoading();
			grid.refreshTask = null;
		}
		super.onDestroy();
	}
	@Override
	public final void onStop() {
		if (grid != null)
			grid.onStop();
		super.onStop();
	}
	@Override
	public final void onBack() {
		if (grid != null)
			grid.dismissLoading();
		if (trendChart != null)
			trendChart.dismissLoading();
		dismissLoading();
	}
	@Override
	public final void setStockInfo(StockInfo info) {
		super.setStockInfo(info);
		updateChart();

		updateQuote();
		if (quote != null)
			super.updatePriceInfo(quote.stockInfo);

		// Uses this.stockInfo, which the super call has already replaced.
		onStockChanged(this.stockInfo);

		if (stockInfo.code >= 0) {
			int ci = stockInfo.code;
		}
	}

	@Override
	public final void initViews() {
		// Order matters here: the price area comes first, then onLoadData binds grid and chart,
		// then the stock change and show, and last the quote update and price copy.
		setMeasuredDimension(-1, -1);
		super.initViews();

		initPriceArea();

		onLoadData();
		onStockChanged(stockInfo);
		super.onShow();

		updateQuote();
		super.updatePriceInfo(quote.stockInfo);
	}

	@Override
	protected final void updatePriceInfo(StockInfo info) {
		super.updatePriceInfo(info);
	}

	@Override
	public final void setStockType(int index) {
		super.setStockType(index);
		updateChart();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Applies to AppSettings.maxIndex or 42. In chartMode 1 the key marks the selection and is
		// consumed. Index stocks are consumed too. An interactive chart with a quote layout clicks
		// that layout, and any case not handled falls through to the parent.
		if ((keyCode == AppSettings.maxIndex) || keyCode == 42) {
			if (trendChart.chartMode == 1) {
				isSelectedState = true;
				return true;
			}
			AppSettings.isAvailable();
			if (stockInfo != null && stockInfo.isIndex()
					|| !trendChart.allowInteraction && StockInfo.isIndex((long) stockInfo.code))
				return true;
			if (quoteLayout != null && trendChart.allowInteraction) {
				quoteLayout.performClick();
				return true;
			}
			if (!trendChart.allowInteraction && quoteLayout == null)
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public final void onEnter() {
		// Entering the page only starts loading.
		showLoading();
	}
}
