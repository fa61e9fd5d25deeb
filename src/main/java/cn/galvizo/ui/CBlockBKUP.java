/*
 * Shows one stock's charts in a flipper: an intraday chart and seven historical charts, switched
 * by a five-tab title bar. The last tab stands for the minute cycles: it shows whichever
 * minuteOptions entry is active, and toggleMenu opens a drop-down list of those options below it.
 * Tab clicks and list picks are handled by separate listener objects that are given this block.
 * selectPeriod changes the shown child, stores its index in the shared AppSettings.lastRequestId
 * so that prepareView can restore it later, and relabels the tabs. setStockInfo and setStockType
 * pass each change on to every chart that loadContent found.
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

public class CBlockBKUP extends CBlockEFlipper{
	protected CBlockPicCur curPic;
	/**
	 * Found by loadContent; each stays null when the layout has no view with the matching id.
	 */
	protected CBlockPicHis weekPic, dayPic, monthPic, hourPic, min30Pic, min15Pic, min5Pic;
	
	/**
	 * The last label is overwritten at runtime by updateTitle with the active minuteOptions entry.
	 */
	protected String[] titles = new String[] { "分时", "日K",  "周K", "月K", "60分" };
	protected String[] minuteOptions = new String[] {"60分", "30分", "15分", "5分"};
	
	/**
	 * Created on the first toggleMenu call and reused after that; releaseDialog closes it.
	 */
	protected PopupWindow popup = null;
	/**
	 * Position in minuteOptions shown on the last tab; it is reset to 0 whenever that tab itself
	 * is selected.
	 */
	protected int minuteIndex = 0;
	
	public CBlockBKUP(Context context) {
		super(context);
	}
	
	public CBlockBKUP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds a new list each time the menu opens, with one row map per minuteOptions entry whose
	 * "r_column1" value is bound to R.id.r_column1; the click listener gets the same row maps and
	 * the anchor tab.
	 */
	private ListView createMenu(final View anchor){
		
		ListView listView = new ListView(getContext());
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			
		listView.setLayoutParams(lp);
		listView.setBackgroundDrawable(null);
		// A cache colour hint of 0 keeps Android from painting a solid colour behind the rows
		// while scrolling, so the popup background stays visible.
		listView.setCacheColorHint(0);
		
		listView.setDivider(null);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setLayoutParams(lp);
		
		
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < minuteOptions.length; i++){
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("r_column1", minuteOptions[i]);
			items.add(item);
		}
		
		BKUPDropdownAdapter adapter = new BKUPDropdownAdapter(this, getContext(), items,
				new String[] { "r_column1" }, new int[] { R.id.r_column1 });
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BKUPItemClickListener(this, items, anchor));
		return listView;
	}
	
	/**
	 * Indexes 0 to 4 select their own tab, and index 4 also resets the label to the first minute
	 * option. Larger indexes all select the last tab and pick a minute option from the offset.
	 */
	private void updateTitle(int index){
		if (index >= 0 && index < titles.length){
			titleBar.selectTab(index);
			if (index == titles.length - 1){
				minuteIndex = 0;
				((TextView)titleBar.getChildAt(index)).setText(minuteOptions[minuteIndex]);
			}
		}else{
			// indexes past the last tab select one of the minute periods
			titleBar.selectTab(titles.length - 1);
			// For example, with five titles, index 5 gives minuteIndex 1 ("30分") and index 7 gives
			// 3 ("5分").
			minuteIndex = index - titles.length + 1;
			((TextView)titleBar.getChildAt(titles.length - 1)).setText(minuteOptions[minuteIndex]);
		}
	}
	
	/**
	 * Does nothing when the index is already displayed, so the listener fires only on a real
	 * change.
	 */
	public final void selectPeriod(View target, int index){
		if (displayedIndex != index)
		{
			// Stored before the switch, so a later prepareView can restore the same child.
			AppSettings.lastRequestId = index;
			selectChild(index);
			updateTitle(index);
			
			if (listener != null){
				listener.onIndexSelected(target, index);
			}
		}
	}
	
	@Override
	protected final void prepareView() {
		// title bar
		if (titleBar == null) {
			titleBar = ((CSubTitleBar) findViewSafe(R.id.gg_up_title));
		}
		if (titleBar != null) {
			titleBar.clearTabs();
			titleBar.setTabCount(5);	
			
			int titleStyle = R.attr.subtitle_gg_title_left;
			for (int i = 0; i < titles.length; i++) {
				
				// The first tab gets the left style, the last the right style, and the rest the
				// middle style.
				if (i == 0)
					titleStyle = R.attr.subtitle_gg_title_left;
				else if (i == titles.length - 1)
					titleStyle = R.attr.subtitle_gg_title_right;
				else
					if (i > 0)
						titleStyle = R.attr.subtitle_gg_title_middle;
				
				
				TextView tab = super.createSubTitle(titles[i], 0, 3, 0, 3, titleStyle);
				
				// The down arrow marks the tab that opens the minute menu.
				if (i == titles.length - 1){
					tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tv_menu_arrow_down, 0);
				}
				
				final int index = i;
				tab.setOnClickListener(new BKUPButtonClickListener(this, index));
				
				titleBar.addTab(tab);
			}
			titleBar.layoutTabs();
			
			// A non-negative saved index restores the child chosen earlier; updateTitle then
			// labels whichever child is displayed.
			if (AppSettings.lastRequestId >= 0){
				selectChild(AppSettings.lastRequestId);
			}
			
			updateTitle(displayedIndex);
		}
		
		
	}

	@Override
	protected final void loadContent() {
		// content
		curPic = (CBlockPicCur) findViewSafe(R.id.gg_up_cur);
		if (curPic != null) {
			curPic.setBlock(parentBlock, false);
			curPic.loaded = false;
		}
		dayPic = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_day);
		if (dayPic != null){
			dayPic.initViews();
			dayPic.setCycleType(CBlockPicHis.periodCodes[0]);
		}
		weekPic = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_week);
		if (weekPic != null){
			weekPic.initViews();
			weekPic.setCycleType(CBlockPicHis.periodCodes[1]);
		}
		monthPic = (CBlockPicHis) findViewSafe(R.id.gg_up_kLine_cycle_month);
		if (monthPic != null){
			monthPic.initViews();
			monthPic.setCycleType(CBlockPicHis.periodCodes[2]);
		}
		hourPic = (CBlockPicHis)findViewSafe(R.id.gg_up_kLine_cycle_hour);
		if (hourPic != null){
			hourPic.initViews();
			hourPic.setCycleType(CBlockPicHis.periodCodes[6]);
		}
		min30Pic = (CBlockPicHis)findViewSafe(R.id.gg_up_kLine_cycle_30);
		if (min30Pic != null){
			min30Pic.initViews();
			min30Pic.setCycleType(CBlockPicHis.periodCodes[5]);
		}
		min15Pic = (CBlockPicHis)findViewSafe(R.id.gg_up_kLine_cycle_15);
		if (min15Pic != null){
			min15Pic.initViews();
			min15Pic.setCycleType(CBlockPicHis.periodCodes[4]);
		}
		min5Pic = (CBlockPicHis)findViewSafe(R.id.gg_up_kLine_cycle_5);
		if (min5Pic != null){
			min5Pic.initViews();
			min5Pic.setCycleType(CBlockPicHis.periodCodes[3]);
		}
	}
	
	@Override
	public final void releaseDialog() {
		super.releaseDialog();
		// Besides the parent's dialogs, it also closes the minute menu if one was created.
		if (popup != null){
			popup.dismiss();
		}
	}
	
	protected final void toggleMenu(View target){
		// Shows the menu when it is hidden and closes it when it is shown, so a second tap on the
		// same tab closes it.
		if (popup == null){
			popup = new PopupWindow(getContext());
		}
		
		if (!popup.isShowing()){
			ListView lv = createMenu(target);
			// With a background drawable set, outside-touchable and focusable together let a touch
			// outside the popup or the back key close it.
			popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bg_klinepopmenu));
			popup.setOutsideTouchable(true);
			popup.setContentView(lv);
			popup.setWidth(120);
			popup.setFocusable(true);
			popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			popup.setOnDismissListener(new BKUPDismissListener(this));
			popup.showAsDropDown(target);
		}else{
			popup.dismiss();
		}
		
		
	}
	
	// 重新绑定页面代码
	@Override
	public final void setStockInfo(StockInfo info) {
		// Every chart field must have been found by loadContent first; a null one throws
		// NullPointerException here.
		curPic.setStockInfo(info);
		weekPic.setStockInfo(info);
		dayPic.setStockInfo(info);
		monthPic.setStockInfo(info);
		hourPic.setStockInfo(info);
		min30Pic.setStockInfo(info);
		min15Pic.setStockInfo(info);
		min5Pic.setStockInfo(info);
		if(AppSettings.lastRequestId<0){//记住或者第一次加载默认显示日线
			selectChild(1);//默认选中的子类
		}
	}
	
	@Override
	public final int getDefaultType() {
		// A current child that is a CBlockGoods supplies the type; otherwise the parent's default
		// is used.
		ViewGroup current = getCurrentBlock();
		if (current != null && current instanceof CBlockGoods) {
			return ((CBlockGoods)current).getDefaultType();
		}else {
			return super.getDefaultType();
		}
	}
	
	@Override
	public final void initViews() {
		refreshAll2();
	}
	
	@Override
	public final void setStockType(int type) {
		// Same precondition as setStockInfo: all eight chart fields must be non-null.
		curPic.setStockType(type);	
		weekPic.setStockType(type);
		dayPic.setStockType(type);
		monthPic.setStockType(type);
		hourPic.setStockType(type);
		min30Pic.setStockType(type);
		min15Pic.setStockType(type);
		min5Pic.setStockType(type);
	}
}
