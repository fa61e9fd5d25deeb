/*
 * Hosts a flipper of views for one stock: a CBlockCurSets view plus seven CBlockPicHis charts,
 * each given its own cycle type, switched through a five-tab title bar. Indices 0–4 map to the
 * tabs. The last tab also stands for the minute-level choices, which map to child indices beyond
 * the tab count and are offered in a drop-down popup. onCycleSelected stores the chosen index in
 * AppSettings.lastRequestId, and prepareView reads it back when it rebuilds the title bar.
 * setStockInfo dereferences every child field, so loadContent must have found those children
 * first.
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

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockGoodUP extends CBlockEFlipper
{
  /**
   * Labels of the five title tabs; updateTitleSelection treats indices 0–4 as these tabs, and the
   * last label is overwritten at runtime with the current minute level.
   */
  protected String[] periodNames = { "分时", "日K", "周K", "月K", "60分" };
  protected CBlockPicHis kLineWeek;
  protected CBlockPicHis kLineDay;
  protected CBlockPicHis kLineMonth;
  protected CBlockPicHis kLineHour;
  protected CBlockCurSets curSets;
  /**
   * Entry k is shown on the last tab for child index 4 + k, e.g. index 6 shows "15分".
   */
  protected String[] minuteLevels = { "60分", "30分", "15分", "5分" };
  /**
   * Created lazily by toggleMenu and reused afterwards; releaseDialog dismisses it.
   */
  protected PopupWindow menuPopup = null;
  /**
   * Which minuteLevels label the last tab currently shows; reset to 0 whenever index 4 itself is
   * selected.
   */
  protected int minuteLevelIndex = 0;
  protected CBlockPicHis kLine30;
  protected CBlockPicHis kLine15;
  protected CBlockPicHis kLine5;

  public CBlockGoodUP(Context paramContext)
  {
    super(paramContext);
  }

  public CBlockGoodUP(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Builds a fresh minute-level list for the popup: one map per label under key "r_column1", bound
   * to the row view with the same id, so row positions equal minuteLevels indices. The click
   * listener receives the same list and the anchor view.
   */
  private ListView buildMinuteMenu(View paramView)
  {
    ListView localListView = new ListView(getContext());
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localListView.setLayoutParams(localLayoutParams);
    // No background, cache colour hint or divider, so the popup's own background drawable shows
    // through.
    localListView.setBackgroundDrawable(null);
    localListView.setCacheColorHint(0);
    localListView.setDivider(null);
    localListView.setVerticalFadingEdgeEnabled(false);
    localListView.setLayoutParams(localLayoutParams);
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < this.minuteLevels.length; i++)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("r_column1", this.minuteLevels[i]);
      localArrayList.add(localHashMap);
    }
    localListView.setAdapter(new KlineDropdownAdapter(this, getContext(), localArrayList, new String[] { "r_column1" }, new int[] { com.tencent.emoney.R.id.r_column1 }));
    localListView.setOnItemClickListener(new UpDropdownItemClickListener(this, localArrayList, paramView));
    return localListView;
  }

  /**
   * Syncs the title bar to a child index. Indices 0–3 only select their tab. Index 4 selects the
   * last tab and resets its label to "60分". Any other index keeps the last tab selected and shows
   * the matching minute level.
   */
  private void updateTitleSelection(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.periodNames.length))
    {
      // indices past the tabs pick a minute level shown on the last tab
      this.titleBar.selectTab(-1 + this.periodNames.length);
      // Example: index 5 gives 1 ("30分"), index 7 gives 3 ("5分"); the minuteLevels lookup accepts
      // only indices 4 through 7.
      this.minuteLevelIndex = (paramInt - this.periodNames.length + 1);
      TextView localTextView2 = (TextView)this.titleBar.getChildAt(-1 + this.periodNames.length);
      localTextView2.setText(this.minuteLevels[this.minuteLevelIndex]);
    }
    else
    {
      this.titleBar.selectTab(paramInt);
      if (paramInt == this.periodNames.length - 1)
      {
        this.minuteLevelIndex = 0;
        TextView localTextView1 = (TextView)this.titleBar.getChildAt(paramInt);
        localTextView1.setText(this.minuteLevels[this.minuteLevelIndex]);
      }
    }
  }

  @Override
  public final void setStockInfo(StockInfo paramStockInfo)
  {
    try
    {
      // The set view gets its own deep copy and does not share the instance passed to the chart
      // views below.
      StockInfo localStockInfo = (StockInfo)deepCopy((Object)paramStockInfo);
      this.curSets.setStockInfo(localStockInfo);
    }
    catch (Exception localException)
    {
      // If copying fails, a new StockInfo carrying only the code and name is used instead.
      this.curSets.setStockInfo(new StockInfo(paramStockInfo.code, paramStockInfo.name));
    }
    this.kLineWeek.setStockInfo(paramStockInfo);
    this.kLineDay.setStockInfo(paramStockInfo);
    this.kLineMonth.setStockInfo(paramStockInfo);
    this.kLineHour.setStockInfo(paramStockInfo);
    this.kLine30.setStockInfo(paramStockInfo);
    this.kLine15.setStockInfo(paramStockInfo);
    this.kLine5.setStockInfo(paramStockInfo);
    // For suspended stocks, funds, indices and code 300, the add layout is hidden. Visibility 8 is
    // View.GONE, so the layout takes no space.
    if ((paramStockInfo != null) && ((paramStockInfo.isSuspended()) || (paramStockInfo.isFund()) || (StockInfo.isFund(paramStockInfo.code)) || (paramStockInfo.code == 300) || (StockInfo.isIndex(paramStockInfo.code)) || (StockInfo.isFund((long)paramStockInfo.code))))
    {
      LinearLayout localLinearLayout = (LinearLayout)findViewById(com.tencent.emoney.R.id.goods_addLayout);
      if (localLinearLayout != null) {
        localLinearLayout.setVisibility(8);
      }
    }
  }

  @Override
  public final int getDefaultType()
  {
    // Defers to the displayed child when it is a CBlockGoods; otherwise uses the inherited
    // default.
    ViewGroup localViewGroup = getCurrentBlock();
    if ((localViewGroup != null) && ((localViewGroup instanceof CBlockGoods))) {
      return ((CBlockGoods)localViewGroup).getDefaultType();
    }
    return super.getDefaultType();
  }

  public final void onCycleSelected(View paramView, int paramInt)
  {
    // Reselecting the displayed index does nothing, so the listener fires only on a change.
    if (this.displayedIndex != paramInt)
    {
      // Stored globally so that the next prepareView restores this selection.
      AppSettings.lastRequestId = paramInt;
      selectChild(paramInt);
      updateTitleSelection(paramInt);
      if (this.listener != null) {
        this.listener.onIndexSelected(paramView, paramInt);
      }
    }
  }

  @Override
  public final void initViews()
  {
    refreshAll2();
  }
  @Override
  public final void onShow() {
    super.onShow();
  }
  @Override
  protected final void prepareView()
  {
    if (this.titleBar == null) {
      this.titleBar = ((CSubTitleBar)findViewSafe(com.tencent.emoney.R.id.gg_up_title));
    }
    if (this.titleBar != null)
    {
      // Tabs are rebuilt from scratch on each call, so repeated prepareView calls do not duplicate
      // them.
      this.titleBar.clearTabs();
      this.titleBar.setTabCount(5);
      // Background attribute: the left style for the first tab, the right style for the last and
      // the middle style for the rest.
      int i = com.tencent.emoney.R.attr.subtitle_gg_title_left;
      for (int j = 0; j < this.periodNames.length; j++)
      {
        if (j == 0) {
          i = com.tencent.emoney.R.attr.subtitle_gg_title_left;
        } else if (j == -1 + this.periodNames.length) {
          i = com.tencent.emoney.R.attr.subtitle_gg_title_right;
        } else if (j > 0) {
          i = com.tencent.emoney.R.attr.subtitle_gg_title_middle;
        }
        TextView localTextView = createSubTitle(this.periodNames[j], 0, 3, 0, 3, i);
        if (j == -1 + this.periodNames.length) {
          // Only the last tab gets the down arrow, marking the tab that carries the minute levels.
          localTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tencent.emoney.R.drawable.tv_menu_arrow_down, 0);
        }
        localTextView.setOnClickListener(new UpTabClickListener(this, j));
        this.titleBar.addTab(localTextView);
      }
      this.titleBar.layoutTabs();
      // A negative lastRequestId means no saved selection; the title is then synced to whatever
      // child is displayed.
      if (AppSettings.lastRequestId >= 0) {
        selectChild(AppSettings.lastRequestId);
      }
      updateTitleSelection(this.displayedIndex);
    }
  }
  @Override
  protected final void loadContent() {
    this.curSets = ((CBlockCurSets)findViewSafe(com.tencent.emoney.R.id.gg_up_curSets));
    if (this.curSets != null)
    {
      // The set view takes this block's anchorIndex before refreshing.
      this.curSets.anchorIndex = this.anchorIndex;
      this.curSets.refreshCurrent();
    }
    this.kLineDay = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_day));
    if (this.kLineDay != null)
    {
      this.kLineDay.initViews();
      // Cycle types come from CBlockPicHis.periodCodes. Slots 0, 1 and 2 serve day, week and
      // month, slot 6 serves the hour view, and slots 5, 4 and 3 serve the 30, 15 and 5 views.
      this.kLineDay.setCycleType(CBlockPicHis.periodCodes[0]);
    }
    this.kLineWeek = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_week));
    if (this.kLineWeek != null)
    {
      this.kLineWeek.initViews();
      this.kLineWeek.setCycleType(CBlockPicHis.periodCodes[1]);
    }
    this.kLineMonth = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_month));
    if (this.kLineMonth != null)
    {
      this.kLineMonth.initViews();
      this.kLineMonth.setCycleType(CBlockPicHis.periodCodes[2]);
    }
    this.kLineHour = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_hour));
    if (this.kLineHour != null)
    {
      this.kLineHour.initViews();
      this.kLineHour.setCycleType(CBlockPicHis.periodCodes[6]);
    }
    this.kLine30 = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_30));
    if (this.kLine30 != null)
    {
      this.kLine30.initViews();
      this.kLine30.setCycleType(CBlockPicHis.periodCodes[5]);
    }
    this.kLine15 = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_15));
    if (this.kLine15 != null)
    {
      this.kLine15.initViews();
      this.kLine15.setCycleType(CBlockPicHis.periodCodes[4]);
    }
    this.kLine5 = ((CBlockPicHis)findViewSafe(com.tencent.emoney.R.id.gg_up_kLine_cycle_5));
    if (this.kLine5 != null)
    {
      this.kLine5.initViews();
      this.kLine5.setCycleType(CBlockPicHis.periodCodes[3]);
    }
  }
  @Override
  public final void releaseDialog() {
    super.releaseDialog();
    // Closes the minute-level popup along with the inherited dialogs.
    if (this.menuPopup != null) this.menuPopup.dismiss();
  }

  /**
   * Shows the minute-level popup under the given view, or dismisses it if it is already showing.
   * The list is rebuilt on every opening, with a width of 120 pixels and a wrap-content height
   * (-2). It is focusable and outside-touchable with a background set, so a touch outside closes
   * it.
   */
  protected final void toggleMenu(View paramView)
  {
    if (this.menuPopup == null) this.menuPopup = new PopupWindow(getContext());
    if (!this.menuPopup.isShowing())
    {
      ListView localListView = buildMinuteMenu(paramView);
      this.menuPopup.setBackgroundDrawable(getResources().getDrawable(com.tencent.emoney.R.drawable.tx_bg_klinepopmenu));
      this.menuPopup.setOutsideTouchable(true);
      this.menuPopup.setContentView(localListView);
      this.menuPopup.setWidth(120);
      this.menuPopup.setFocusable(true);
      this.menuPopup.setHeight(-2);
      this.menuPopup.setOnDismissListener(new UpPopupDismissListener(this));
      this.menuPopup.showAsDropDown(paramView);
      return;
    }
    this.menuPopup.dismiss();
  }
}
