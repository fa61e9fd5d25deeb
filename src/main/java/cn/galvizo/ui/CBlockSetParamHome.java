/*
 * Builds the parameter-settings home screen: a set of indicator labels that each open an edit
 * page, plus a seek bar for a refresh interval. initViews and setActive run the same three steps
 * in the same order: wire the indicator labels, restyle the title bar through onShow, then set up
 * the seek bar. A click on a label leads to openParamPage with that label's slot index, which
 * builds a CBlockSetParamPage, gives it the matching PacketData and makes it the navigator's
 * current block. The seek bar stores AppSettings.maxRows offset by minFreshTime.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;
import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

public class CBlockSetParamHome extends CBlock {
	// A slot's position is the indicator index; 0 marks indicators without an entry on this screen.
	public static final int[] indicatorIds = new int[] { R.id.setparam_MA,
			R.id.setparam_VOL, R.id.setparam_MACD, R.id.setparam_KDJ,
			R.id.setparam_RSI, R.id.setparam_WR, R.id.setparam_VR, 0, 0,
			R.id.setparam_DMI, R.id.setparam_DMA, R.id.setparam_TRIX,
			R.id.setparam_BRAR, R.id.setparam_CR, R.id.setparam_EMV,
			R.id.setparam_CCI, R.id.setparam_ROC, R.id.setparam_MTM,
			R.id.setparam_PSY, R.id.setparam_SAR, R.id.setparam_BOLL, 0, 0 };
	/**
	 * Parallel to indicatorIds and rebuilt on every initIndicators call; a slot stays null when
	 * its view is not found.
	 */
	protected TextView[] indicatorViews = null;

	/**
	 * The bar's progress is stored offset by this value: maxRows 10 gives progress 5, and the
	 * bar's max is 30 - 5 = 25.
	 */
	private final int minFreshTime = 5;
	private final int maxTextSize = 30;
	int selectedIndex = 0;
	private SeekBar freshTimeBar;

	public CBlockSetParamHome(Context c) {
		super(c);
		titleName = "参数设置";
	}

	public CBlockSetParamHome(Context c, AttributeSet attrs) {
		super(c, attrs);
		titleName = "参数设置";
	}

	@Override
	public final void showLoading() {

	}

	/**
	 * Each non-null view gets its click listener with its own slot index i, so the index stays
	 * aligned with indicatorIds even where earlier slots are empty.
	 */
	private void initIndicators() {
		indicatorViews = new TextView[indicatorIds.length];
		for (int i = 0; i < indicatorIds.length; i++) {
			indicatorViews[i] = (TextView) findViewSafe(indicatorIds[i]);
			if (indicatorViews[i] != null) {
				indicatorViews[i].setTextSize(AppSettings.lineHeight);
				indicatorViews[i].setOnClickListener(new PageTabClickListener(
						this, i));
			}
		}
	}

	private void initFreshTimeBar() {
		TextView freshTimeTv = (TextView) findViewById(R.id.set_fresh_time_tv);
		// The label shows the current AppSettings.maxRows value followed by a seconds suffix.
		if (freshTimeTv != null)
			freshTimeTv.setText(new StringBuilder(String.valueOf(AppSettings.maxRows))
					.append("秒").toString());
		freshTimeBar = (SeekBar) findViewById(R.id.set_fresh_time_bar);
		freshTimeBar.setMax(maxTextSize - minFreshTime);
		freshTimeBar.setProgress(AppSettings.maxRows - minFreshTime);
		freshTimeBar.setOnSeekBarChangeListener(new SecondsSeekBarListener(
				this, freshTimeTv));
	}

	/**
	 * Expects the inflated layout to be a CBlockSetParamPage, because the cast fails otherwise.
	 */
	protected final void openParamPage(int index) {
		CBlockSetParamPage page = (CBlockSetParamPage) this
				.createViewFromRegistry(R.layout.cstock_frame,
						R.layout.cstock_setparampage);

		// An in-range index reuses the stored PacketData; any other index gets a new one from
		// AppSettings.createChartTab.
		if (index >= 0 && index < AppSettings.indicatorList.size()) {
			page.setIndicator((PacketData) AppSettings.indicatorList.elementAt(index));
		} else {
			page.setIndicator(AppSettings.createChartTab(AppSettings.indicatorList, index));
		}

		// The parent link is set and the views are built before the navigator switches, so the
		// page is complete when it becomes current.
		page.parentBlock = this;
		page.initViews();
		BlockNavigator.instance.currentBlock = page;
	}

	@Override
	public final void setActive(boolean visible) {
		super.setActive(visible);

		initIndicators();
		onShow();
		initFreshTimeBar();
	}

	@Override
	public final boolean inheritFrom(CBlock block) {
		boolean ok = false;

		// Only accepts another home block that the base class also accepts, then copies its title
		// and rebuilds the views.
		if (block instanceof CBlockSetParamHome && super.inheritFrom(block)) {
			CBlockSetParamHome bl = (CBlockSetParamHome) block;
			titleName = bl.titleName;
			initViews();
			ok = true;
		}

		return ok;
	}

	@Override
	public final void initViews() {
		super.initViews();
		initIndicators();
		onShow();
		initFreshTimeBar();
	}

	/**
	 * Hides the area only for index stocks. No shown code makes it visible again. currentStock
	 * must not be null.
	 */
	public final void hideZjAreaIf(StockInfo currentStock) {
		if (currentStock.isIndex()) {
			View zjDsArea = findViewSafe(R.id.area_setparam_zj);
			if (zjDsArea != null) {
				zjDsArea.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final void setupTitleBar() {
		// The title layout is loaded before the base setup runs, so the base setup works on this
		// layout.
		if (titleBar != null) {
			titleBar.loadLayout(R.layout.cstock_home_title);
		}
		super.setupTitleBar();
	}

	protected final void onExit() {
		if (BlockNavigator.instance != null) {
			BlockNavigator.instance.backAndRefresh();
		}
	}

	@Override
	public final void onShow() {

		// Turns the title logo into a back-styled "more" button.
		TextView logo = (TextView) findViewSafe(R.id.title_logo);
		if (logo != null) {
			logo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_back));
			logo.setText("更多");
			logo.setVisibility(View.VISIBLE);
			logo.setOnClickListener(new RefreshServiceClickListener(this));
		}

		View flag = findViewSafe(R.id.title_cxgpcontent);
		if (flag != null) {
			flag.setVisibility(View.INVISIBLE);
		}

		setTitleText(titleName);

	}
}
