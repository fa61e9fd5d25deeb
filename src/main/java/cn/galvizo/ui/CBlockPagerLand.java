/*
 * Hosts the landscape stock-linkage pager: an intraday chart page, seven history chart pages and a
 * linked quote block that sits outside the pages. loadContent looks up the chart views by id and
 * binds each history chart at a level chosen by isVip. It then refreshes the intraday chart,
 * creates a fresh quote block and sizes the pager. setStockInfo and setStockType repeat that
 * refresh, quote creation and pager sizing for the new stock. showLoading, dismissLoading and
 * onResume forward to the quote block once it exists.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymViewPager;

import com.tencent.emoney.R;

/**
 * 个股联动界面之横屏分页
 */
public class CBlockPagerLand extends CBlockEFlipper {
	/** 历史线图的id，顺序同 picTypes */
	static int[] picIds = { R.id.gg_up_kLine_cycle_day, R.id.gg_up_kLine_cycle_week,
			R.id.gg_up_kLine_cycle_month, R.id.gg_up_kLine_cycle_5, R.id.gg_up_kLine_cycle_15,
			R.id.gg_up_kLine_cycle_30, R.id.gg_up_kLine_cycle_hour };
	/**
	 * Cycle codes for the history charts; entry i goes with picIds[i], so both arrays must keep
	 * the same length and order. inheritFrom searches this table to pick the matching page.
	 */
	protected static byte[] picTypes = { 0, 1, 2, 100, 101, 102, 103 };

	/** 子组件 */
	protected CBlockPicCur curPic;
	/**
	 * Null until loadContent or a stock change calls initQuote, which is why every forwarding
	 * method checks it first.
	 */
	protected CBlockQuote quoteBlock;
	protected CBlockPicHis[] hisPics;

	public CBlockPagerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 创建联动报价组件
	 */
	private void initQuote() {
		// Replaces any earlier quote block, so its stock and dirty state are dropped; the new one
		// gets a PageLandRefreshCallback holding this pager.
		quoteBlock = new CBlockQuote(getContext());
		quoteBlock.setListener(new PageLandRefreshCallback(this));
	}

	/**
	 * 重置分时线图显示内容
	 */
	private void refreshCurPic() {
		curPic = (CBlockPicCur) findViewSafe(R.id.gg_up_cur);
		if (curPic != null)
			curPic.onDataChanged();
	}

	/**
	 * 重置历史线图显示内容
	 */
	private void refreshHisPics() {
		// Rebuilds the array from the layout on each call and resets every history chart:
		// inactive, no selection, its cycle code from picTypes, then onDataChanged to reapply the
		// page size for the current market.
		hisPics = new CBlockPicHis[picIds.length];
		for (int i = 0; i < picIds.length; ++i) {
			hisPics[i] = (CBlockPicHis) findViewSafe(picIds[i]);
			hisPics[i].setActive(false);
			hisPics[i].clearSelection(null);
			hisPics[i].cycleType = picTypes[i];
			hisPics[i].onDataChanged();
		}
	}

	@Override
	public final void onResume() {
		// Only the visible page is resumed here; the quote block is resumed separately because it
		// is not one of the pages.
		ViewGroup curblock = getCurrentBlock();
		if (curblock instanceof CBlock)
			((CBlock) curblock).onResume();

		if (quoteBlock != null) {
			quoteBlock.onResume();
		}
	}

	/**
	 * 隐藏进度条动画
	 */
	@Override
	public final void dismissLoading() {
		super.dismissLoading();
		if (quoteBlock != null) {
			quoteBlock.dismissLoading();
		}
	}

	@Override
	public final void showLoading() {
		super.showLoading();
		// New quote data is requested only when the quote block has no stock yet, shows a
		// different code or is marked dirty, so repeated loading calls for the same stock do not
		// re-request. A new StockInfo with just code and name is handed over before startRequest.
		if (quoteBlock != null
				&& (quoteBlock.stockInfo == null
						|| stockInfo.code != quoteBlock.stockInfo.code || quoteBlock.isDirty)) {
			quoteBlock.needsRefresh = false;
			quoteBlock.setStockInfo(new StockInfo(stockInfo.code, stockInfo.name));
			quoteBlock.startRequest();
		}
	}

	@Override
	public final boolean inheritFrom(CBlock prevBlock) {
		// Only a previous pager of this class lets the base class copy its state, and that is the
		// only path that returns true.
		if (prevBlock instanceof CBlockPagerLand && prevBlock != null) {
			if (super.inheritFrom(prevBlock))
				return true;
		} else if (prevBlock instanceof CBlockPicHis) {
			// 复用历史图的切换
			byte firstType = ((CBlockPicHis) prevBlock).cycleType;
			int i;
			// Page 0 is the intraday chart, so history index i sits at page i + 1; e.g. a previous
			// chart with cycle 101 (index 4) shows page 5, titled 15分. The loop has no break, so
			// the last match wins.
			for (i = 0; i < picTypes.length; ++i) {
				if (picTypes[i] == firstType) {
					showChild(i + 1);
				}
			}

			// The newly shown history page inherits the previous chart's state, yet this branch
			// still returns false.
			ViewGroup curblock = getCurrentBlock();
			if (curblock instanceof CBlockPicHis) {
				((CBlockPicHis) curblock).inheritFrom(prevBlock);
			}
		}
		return false;
	}

	@Override
	protected final void prepareView() {
		// The title bar is looked up once and reused; clearing it on each call keeps tabs from
		// being added twice.
		if (titleBar == null) {
			// 获取底部提示(标题)对应的view对象
			titleBar = (CSubTitleBar) findViewSafe(R.id.e_curbtnsubtitle);
		}
		if (titleBar != null) {
			titleBar.clear();
			titleBar.setVisibilityMode(View.GONE);

			// Index 0 is the intraday tab; indices 1 to 7 follow the order of picTypes, and each
			// tab's PageLandTabListener carries its index.
			String[] titles = { "分时", "日线", "周线", "月线", "5分", "15分", "30分",
					"60分" };

			TextView tvTitle;
			for (int i = 0; i < titles.length; ++i) {
				tvTitle = createSubTitleOne(titles[i]);
				tvTitle.setOnClickListener(new PageLandTabListener(this, i));
				titleBar.addItem(tvTitle);
			}

			titleBar.updateLayout();
		}
	}

	/**
	 * 主界面(分时线图)，元素子组件填充
	 */
	@Override
	protected final void loadContent() {
		curPic = (CBlockPicCur) findViewSafe(R.id.gg_up_cur);
		if (curPic != null)
			curPic.loaded = false;

		// Each chart is marked not loaded, then bound at AppSettings.maxLevel with displayMode 0
		// when isVip() is true, otherwise at AppSettings.quoteLevel with displayMode 1.
		hisPics = new CBlockPicHis[picIds.length];

		for (int i = 0; i < picIds.length; ++i) {
			hisPics[i] = (CBlockPicHis) findViewSafe(picIds[i]);
			hisPics[i].setActive(false);
			byte type = picTypes[i];
			if (hisPics[i] != null) {
				hisPics[i].loaded = false;
				if (isVip()) {
					hisPics[i].bindBlock(this, AppSettings.maxLevel);
					hisPics[i].displayMode = 0;

				} else {
					hisPics[i].bindBlock(this, AppSettings.quoteLevel);
					hisPics[i].displayMode = 1;
				}

				hisPics[i].clearSelection(null);
				hisPics[i].cycleType = type;
				hisPics[i].onDataChanged();
			}
		}

		// The charts are refreshed before initQuote replaces the quote block, and layoutPager runs
		// last so the pager is sized after the pages are set up.
		refreshCurPic();
		initQuote();
		layoutPager();
	}

	@Override
	public final void setStockInfo(StockInfo stock) {
		super.setStockInfo(stock);
		// 股票市场改变时，联动报价需要刷新数据
		if (quoteBlock != null) {
			// Retargets the existing quote block only when its stock code differs from the new
			// one.
			if (stock != null) {
				if (quoteBlock.stockInfo != null
						&& quoteBlock.stockInfo.code != stock.code) {
					quoteBlock.setStockType(stock.code);
				}
			}
		}
		int market = -1;
		if (stock.code >= 0) {
			market = stock.code;
		}
		refreshCurPic();
		refreshHisPics();
		initQuote();
		layoutPager();
	}

	/**
	 * 按当前行情区域高度设置分页器的高度范围
	 */
	public final void layoutPager() {
		// The bound height is the screen height minus 40% of the current page's measured height;
		// e.g. 500 gives 200, so a 1920-pixel screen yields 1720. Nothing is set unless the pager
		// is a ymViewPager and the current page a CBlockGoods.
		int height = 0, width = 0;
		View pager = findViewSafe(R.id.pager);
		if (pager instanceof ymViewPager) {
			View view = getCurrentBlock();
			if (view instanceof CBlockGoods) {
				int goodsHeight = view.getMeasuredHeight();// 行情区域高度
				CBlockGoods cBlockGoods = (CBlockGoods) view;
				if (null != cBlockGoods) {
					height = (int) (goodsHeight * 0.40);
				}
				height = getStockActivity().getScreenHeight() - height;
				width = getStockActivity().getScreenHeight();

				((ymViewPager) pager).setBounds(height, width);
			}
		}
	}

	@Override
	protected final void updatePriceInfo(StockInfo stock) {

		super.updatePriceInfo(stock);
	}


	@Override
	public final void setStockType(int market) {
		super.setStockType(market);
		// 换界面时刷新联动报价
		if (quoteBlock != null) {
			if (quoteBlock.stockInfo != null
					&& quoteBlock.stockInfo.code != market) {
				quoteBlock.setStockType(market);
			}
		}
		refreshCurPic();
		refreshHisPics();
		initQuote();
		layoutPager();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Measured heights are only meaningful after layout, so the pager is resized whenever the
		// layout changes with a non-zero height.
		if (changed && getHeight() > 0) {
			layoutPager();
		}
	}

}
