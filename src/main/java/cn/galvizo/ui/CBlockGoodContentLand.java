/*
 * Shows the landscape stock chart as a flipper of pages: intraday at index 0, then day, week and
 * month K-lines, then minute K-lines chosen from a popup. The title bar tabs switch pages. The
 * last tab doubles as the minute menu, and its label shows the chosen minute period. The chosen
 * page index is stored in the static AppSettings.lastRequestId, so later instances restore it in
 * prepareView. The lower panel is hidden on the intraday page and shown on the others.
 * setStockInfo fills the name and code labels, the quote copy and the rights-mode button, and it
 * reloads the current K-line page when the rights mode differs.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockGoodContentLand extends CBlockEFlipper
{

	
	
	protected CBlockPicCur picCurrent;
	protected CBlockPicHis picCycleHour;
	protected CBlockPicHis picCycle30;
	protected CBlockPicHis picCycle15;
	protected CBlockPicHis picCycle5;
	protected CBlockPicHis picCycleDay;
	protected CBlockPicHis picCycleWeek;
	protected CBlockPicHis picCycleMonth;
	private TextView paramButton;
	

	private GoodSetsListener indexChangeListener;
	protected CBlockQuote quoteBlock = null;
	/**
	 * The last entry is the minute tab. Its text is replaced by the chosen label from
	 * minuteLabels.
	 */
	protected String[] periodNames = { "分时", "日K", "周K", "月K", "60分" };

	private byte[] typeCodes = { 2, 4, 3, 25,
			5, 21, 13, 6, 17, 7, 16, 15, 14, 20, 22, 23, 26, 24 };


	private ViewGroup downPanel;        //下半部分的按钮栏
	private TextView goodNameView=null;
	private TextView goodIdView =null;
	
	/** 横屏时kline的不同周期选择菜单. */
	protected PopupWindow cyclePopup = null;

	/** 选择的分钟 */
	protected int selectedMinuteIndex = 0;
	/** 可选的分钟K线周期. */
	protected String[] minuteLabels = { "60分", "30分", "15分", "5分" };

	public CBlockGoodContentLand(Context context)
	{
		super(context);
	}

	/** 由Inflater调用, 这时Context中携带属性信息 */
	public CBlockGoodContentLand(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected static void resetStaticState()
	{

	}

	public static String[] indicatorNames = new String[] { "VOL", "KDJ", "MACD","BOLL", "RSI", "SAR",  
		"DMI", "WR", "CR", "VR","BRAR","TRIX", "DMA", "EMV",  "CCI",
		"ROC", "PSY",  "MTM"};

	// 查找指标按钮和下方面板, 按当前页切换面板显示;
	private void setupParamButton()
	{
		paramButton = (TextView) findViewById(R.id.gg_param_btn);
		downPanel = (ViewGroup) findViewSafe(R.id.gg_down);
		// Index 0 is the intraday page, where the lower panel is hidden.
		if (displayedIndex==0)
		{
			downPanel.setVisibility(View.GONE);
		}else
		{
			downPanel.setVisibility(View.VISIBLE);
		}
	}

	private void dismissCyclePopup()
	{
		if (cyclePopup != null)
			cyclePopup.dismiss();
	}

	@Override
	public final void showLoading()
	{
		super.showLoading();
		if (quoteBlock != null)
			quoteBlock.showLoading();
	}

	public final void onPeriodSelected(View v, int index)
	{
		// Reselecting the current page does nothing.
		if (displayedIndex != index)
		{
			if (index > 0){
				if (downPanel!=null)downPanel.setVisibility(View.VISIBLE);
			}				
			else{				
				if (downPanel!=null)downPanel.setVisibility(View.GONE);
			}
		
			// The index is stored before switching, so prepareView in a later instance restores
			// this page.
			AppSettings.lastRequestId = index;
			super.selectChild(index);
			updateMinuteTitle(index);
			// Runs after selectChild so the panel visibility follows the new page.
			setupParamButton();
			if (listener != null)
				listener.onIndexSelected(v, index);
		}
	}

	/** 设置指标设置的监听器 */
	public final void setIndexChangeListener(GoodSetsListener indexChangeListener)
	{
		this.indexChangeListener = indexChangeListener;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if (quoteBlock != null)
			quoteBlock.dismissLoading();
	}

	@Override
	protected final void prepareView()
	{
		setupParamButton();
		// 调整一下标题;
		if (titleBar == null)
			titleBar = (CSubTitleBar) findViewSafe(R.id.gg_land_title);
		if (titleBar != null)
		{
			titleBar.clearItems();
			titleBar.setMode(6);
			int styleAttr = R.attr.subtitle_gg_land_title;
			// The first tab gets the left style, the last tab the right style, and the others the
			// middle style.
			for (int k = 0; k < periodNames.length; k++)
			{
				if (k == 0)
					styleAttr = R.attr.subtitle_gg_title_left;
				else if (k == (periodNames.length - 1))
					styleAttr = R.attr.subtitle_gg_title_right;
				else if (k > 0)
					styleAttr = R.attr.subtitle_gg_title_middle;
				TextView tv = this.createSubTitle(periodNames[k], 0, 3, 0, 3, styleAttr);
				// The down arrow marks the last tab as the one that opens the minute menu.
				if (k == (periodNames.length - 1))
				{
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.tv_menu_arrow_down, 0);
				}
				tv.setOnClickListener(new TabClickListener(this, k));
				titleBar.addItem(tv);
			}
			titleBar.finishItems();
			// Restores the stored page when one exists. Any page above 0 also needs the lower
			// panel.
			if (AppSettings.lastRequestId >= 0)
			{
				selectChild(AppSettings.lastRequestId);
				if (AppSettings.lastRequestId > 0)
				{
					if (downPanel!=null)downPanel.setVisibility(View.VISIBLE);
				}
			}
			// Syncs the tab highlight and the minute label with the page actually shown.
			updateMinuteTitle(displayedIndex);
		}
	}

	@Override
	protected final void loadContent()
	{
		picCurrent = (CBlockPicCur) findViewById(R.id.gg_up_cur);
		if (picCurrent != null)
		{
			// The intraday page is bound to the parent block, and loaded is cleared so that it
			// fetches again.
			picCurrent.setBlock(parentBlock, false);
			picCurrent.loaded = false;
		}
		
		// Each K-line page gets its period code from CBlockPicHis.periodCodes: day 0, week 1,
		// month 2, 5-minute 3, 15-minute 4, 30-minute 5 and hour 6. Each page also gets its own
		// listener.
		picCycleDay = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_day);
		if (picCycleDay != null)
		{
			picCycleDay.initViews();
			picCycleDay.setCycleType(CBlockPicHis.periodCodes[0]);
			picCycleDay.setListener(new GoodContentLandCallback(this));
		}
		picCycleWeek = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_week);
		if (picCycleWeek != null)
		{
			picCycleWeek.initViews();
			picCycleWeek.setCycleType(CBlockPicHis.periodCodes[1]);
			picCycleWeek.setListener(new LandResetCallback1(
					this));
		}
		picCycleMonth = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_month);
		if (picCycleMonth != null)
		{
			picCycleMonth.initViews();
			picCycleMonth.setCycleType(CBlockPicHis.periodCodes[2]);
			picCycleMonth.setListener(new LandResetCallback2(
					this));
		}
		picCycleHour = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_hour);
		if (picCycleHour != null)
		{
			picCycleHour.initViews();
			picCycleHour.setCycleType(CBlockPicHis.periodCodes[6]);
			picCycleHour.setListener(new LandResetCallback3(
					this));
		}
		picCycleHour =  (CBlockPicHis)findViewSafe(R.id.gg_up_kLine_cycle_hour);
		if(picCycleHour != null){
			picCycleHour.initViews();
			picCycleHour.setCycleType(CBlockPicHis.periodCodes[6]);
			picCycleHour.setListener(new LandResetCallback4(this));
		}
		
		picCycle30 = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_30);
		if (picCycle30 != null)
		{
			picCycle30.initViews();
			picCycle30.setCycleType(CBlockPicHis.periodCodes[5]);
			picCycle30.setListener(new LandResetCallback5(this));
		}
		picCycle15 = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_15);
		if (picCycle15 != null)
		{
			picCycle15.initViews();
			picCycle15.setCycleType(CBlockPicHis.periodCodes[4]);
			picCycle15.setListener(new LandResetCallback6(this));
		}
		picCycle5 = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_5);
		if (picCycle5 != null)
		{
			picCycle5.initViews();
			picCycle5.setCycleType(CBlockPicHis.periodCodes[3]);
			picCycle5.setListener(new LandResetCallback7(this));
		}
		// The quote block is created in code rather than inflated, and it gets a listener that
		// points back at this block.
		quoteBlock = new CBlockQuote(getContext());
		if (quoteBlock != null)
		{
			initPriceArea();
			quoteBlock.setListener(new LandRefreshListener(this));
		}
		
		// These labels are filled later by setStockInfo. Either one may be absent from the layout.
		goodNameView =(TextView) findViewById(R.id.goodName);
		goodIdView = (TextView) findViewById(R.id.goodID);
	}

	@Override
	public final void releaseDialog()
	{
		super.releaseDialog();
		// The minute popup is closed along with the other dialogs.
		this.dismissCyclePopup();
	}

	@Override
	public final void onBack()
	{
		// The popup is closed before the parent handles back navigation.
		this.dismissCyclePopup();
		super.onBack();
	}

	
	/** 显示/隐藏菜单. */
	protected final void toggleCyclePopup(View anchorView)
	{
		// The popup is created once and reused. Calling this while it is showing closes it
		// instead.
		if (cyclePopup == null)
		{
			cyclePopup = new PopupWindow(getContext());
		}
		if (!cyclePopup.isShowing())
		{
			ListView listView = this.buildPopupList(anchorView);
			cyclePopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tx_bg_klinepopmenu));
			cyclePopup.setOutsideTouchable(true);
			cyclePopup.setContentView(listView);
			// The width is a fixed 120 pixels, while the height follows the list content.
			cyclePopup.setWidth(120);
			cyclePopup.setFocusable(true);
			cyclePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			cyclePopup.setOnDismissListener(new PopupDismissListener(this));

			cyclePopup.showAsDropDown(anchorView);
		} else
		{
			cyclePopup.dismiss();
		}
	}

	// 创建一个PopupWindow的菜单列表;
	private ListView buildPopupList(View anchorView)
	{

		// The list has one row per minuteLabels entry. Each label sits under the key "r_column1",
		// which is bound to view R.id.r_column1.
		ListView listView = new ListView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lp);
		listView.setBackgroundDrawable(null);
		// A transparent cache color hint keeps the list from drawing an opaque background while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setLayoutParams(lp);
		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		for (int k = 0; k < minuteLabels.length; k++)
		{
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("r_column1", minuteLabels[k]);
			datas.add(hm);
		}
		DropdownAdapter minuteAdapter = new DropdownAdapter(this, getContext(),
				datas, new String[] { "r_column1" }, new int[] { R.id.r_column1 });
		listView.setAdapter(minuteAdapter);
		listView.setOnItemClickListener(new DropdownItemClickListener(
				this, datas, anchorView));
		return listView;
	}

	private void updateMinuteTitle(int newIndex)
	{
		// 检查是否需要刷新 分时 菜单
		if (titleBar != null)
		{
			// The valid range is 0 to 8: five tabs, with the last tab covering four minute pages.
			// Selecting the last tab directly resets its label to "60分".
			if (newIndex >= 0 && newIndex < periodNames.length)
			{
				titleBar.selectItem(newIndex);

				if (newIndex == periodNames.length - 1)
				{
					selectedMinuteIndex = 0;
					((TextView) titleBar.getChildAt(newIndex))
							.setText(minuteLabels[selectedMinuteIndex]);
				}
			} else
			{
				titleBar.selectItem(periodNames.length - 1);
				// Maps a minute page back to its label. For example, page 6 gives 6 - 5 + 1 = 2,
				// which is "15分", while tab 4 stays highlighted.
				selectedMinuteIndex = newIndex - periodNames.length + 1;
				((TextView) titleBar.getChildAt(periodNames.length - 1))
						.setText(minuteLabels[selectedMinuteIndex]);
			}

		}
	}

	@Override
	public final void setStockInfo(StockInfo s)
	{
		super.setStockInfo(s);

		if (quoteBlock != null)
		{
			try
			{
				// As in the portrait container, the quote block gets a deep copy, or only the code
				// and name if the copy fails.
				quoteBlock.setStockInfo((StockInfo) deepCopy(s));
			} catch (Exception ex)
			{
				quoteBlock.setStockInfo(new StockInfo(s.code, s.name));
			}

		}
		
		if (goodNameView!=null)
		{
			goodNameView.setText(stockInfo.name);
		}

		// Applies only when no page has been stored yet and the stock prefers K-lines. It then
		// opens the daily K page (index 1) and shows the lower panel.
		if ((AppSettings.lastRequestId < 0) && (s.prefersKline()))
		{
			selectChild(1);
			if (downPanel!=null)downPanel.setVisibility(View.VISIBLE);
		}
		
		if (goodIdView!=null)
		{
			// The code is formatted with the same CellPainter type -2 used for the feedback title.
			CellPainter cp = new CellPainter(null);
			cp.type = -2;
			cp.value = stockInfo.code;
			String text=cp.getText();
			goodIdView.setText(text);
		}

		final TextView fsButton = (TextView) findViewById(R.id.gg_land_fs);
		if (fsButton != null)
		{
			final String nFsDs = getResources().getString(R.string.good_bar_chuuquan);
			final String nFsAs = getResources().getString(R.string.good_bar_fuquan);
			// Rights mode 0 shows the good_bar_fuquan text, and any other mode shows
			// good_bar_chuuquan.
			fsButton.setText((s.rightsMode == 0) ? nFsAs : nFsDs);
			ViewGroup t = getCurrentBlock();
			// When the current page is a K-line page showing a different rights mode, it is marked
			// unloaded, given the new info and reloaded.
			if (t instanceof CBlockPicHis)
			{
				CBlockPicHis hs = (CBlockPicHis) t;
				StockInfo shown = hs.getOrderOption();
				if (shown!=null && shown.rightsMode != s.rightsMode) 
				{
					hs.loaded = false;
					hs.setStockInfo(s);
					hs.onDataChanged();
					hs.showLoading();
				}
			}
			
			// The listener receives both labels and this StockInfo, and it is replaced on each
			// setStockInfo call.
			fsButton.setOnClickListener(new ToggleTextClickListener(
					this, fsButton,
					nFsDs, nFsAs, s));
		}
	}

	@Override
	public final void setTitleText(String title)
	{

	}
}
