/*
 * A base stock-detail page that keeps the current security's board code and name, builds a title
 * bar with left and right stepping arrows, and fills a price area and a small statistics grid from
 * a StockInfo. Stepping works in two steps. findPreviousGoods or findNextGoods picks a neighbour
 * from a parent grid, the tab item list or a board-detail page's grid, and may rewrite boardCode
 * and boardName. switchToGoods then loads that neighbour into the navigator's current page. Board
 * state moves between pages through inheritFrom, copyStateTo and switchToGoods. The static
 * pendingGoods carries a name into the next page that calls showLoading.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.InfoItem;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;

public class CBlockGoods extends CBlock {
	
	/**
	 * Set by inheritFrom to the page this one inherited from, and reset to null whenever
	 * inheritance is refused.
	 */
	protected CBlock sourceBlock;
	
	/**
	 * When true, both title arrows show, and the previous/next lookups also use the CBlockMenu3
	 * and CBlockBKDetail parent paths.
	 */
	protected boolean inMenuMode = false;

	protected boolean isSelectedState = false;
	
	/** 所属的板块代码 */
	protected short boardCode = 0;
	
	protected String boardName = "";
	
	/**
	 * When false, isVip reports true even if the base class does not.
	 */
	protected boolean allowInteraction = true;

	/** 屏幕宽度的1/12 */
	protected float iconSize = AppSettings.getScreenWidth() /12;
	
	/**
	 * Computed once, when the instance is built, from the orientation at that moment; it does not
	 * follow a later rotation. For a 1080-pixel-wide screen it is 900 when orientation is 1 and
	 * about 771.4 otherwise. CStock.current must already exist when this runs.
	 */
	protected float columnWidth = (CStock.current.getScreenOrientation() == 1)
			? (float) (AppSettings.getScreenWidth() / 1.2)
					: (float) (AppSettings.getScreenWidth() / 1.4);

	/**
	 * Static, so it is shared by every instance. The first page to run showLoading copies its name
	 * and clears it.
	 */
	protected static StockInfo pendingGoods = null;

	/**
	 * onTouchEvent offers events to this detector first when it is set.
	 */
	protected GestureDetector gestureDetector = null;
	
	protected GoodsGestureListener goodsListener = null;

	protected GridView menuGrid = null;

	/**
	 * Created in each constructor. inheritFrom and onDestroy dismiss it and drop the reference,
	 * but only while it is showing.
	 */
	protected PopupWindow popupWindow = null;

	/**
	 * The grid attached to rootLayout; the BACK key handling in onKeyDown resets its layout and
	 * detaches it.
	 */
	protected GridView optionalGrid = null;

	protected boolean isFirstLoad = false;

	/** 缓存数据保存时的时间（hhmmss） */
	protected int cacheTime = 0;

	/** 行高，各行情页面共用 */
	protected static float rowHeight = fontHeight;

	
	/**
	 * While true, BACK hides the optional grid instead of leaving the page.
	 */
	protected boolean isOptionalShown = false;
	
	/**
	 * Read only by the MENU key branch of onKeyDown.
	 */
	protected ArrayList menuItems = new ArrayList();
	
	protected ArrayList items = new ArrayList();

	protected ArrayList pendingItems = new ArrayList();
	
	protected RelativeLayout topLayout = null;
	
	protected RelativeLayout bottomLayout = null;
	
	protected RelativeLayout leftLayout = null;
	
	protected RelativeLayout rightLayout = null;
	
	protected RelativeLayout detailLayout = null;
	
	protected RelativeLayout quoteLayout = null;
	
	protected RelativeLayout extraLayout = null;
	
	/**
	 * Parent of optionalGrid. It must be set before BACK is pressed with isOptionalShown true.
	 */
	protected RelativeLayout rootLayout = null;
	
	protected RelativeLayout infoLayout = null;
	
	protected RelativeLayout noticeLayout = null;
	
	protected RelativeLayout bottomBarLayout = null;
	
	protected RelativeLayout toolbarLayout = null;
	
	protected RelativeLayout contentLayout = null;
	
	protected RelativeLayout footerLayout = null;
	
	protected RelativeLayout homeLayout = null;
	
	protected RelativeLayout detailButtonLayout = null;
	
	/**
	 * Set by initTitleBar2. setTitleText strips its arrow when the left arrow is hidden.
	 */
	protected TextView titleLeftView = null;
	
	protected TextView titleRightView = null;
	
	protected OnClickListener leftClickListener = null;
	
	protected OnClickListener rightClickListener = null;
	
	/**
	 * Looked up in initPriceArea. updatePriceInfo does nothing while it is null.
	 */
	protected CTrlPriceArea priceArea = null;
	
	protected CTrlPriceDiffArea priceDiffArea = null;
	
	/** 内容区的子页面（K线页面清除内容后刷新它） */
	protected CBlock contentView = null;
	
	/**
	 * The explicit null initializer of popupWindow runs after super(context), so this check is
	 * true and every instance gets its own popup. Outside touches can reach it, and shape8 is its
	 * background.
	 */
	public CBlockGoods(Context context) {
		super(context);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape8));
		}

		// Long-click events are enabled for this view.
		setLongClickable(true);
	}

	/**
	 * Inflation-time constructor. It sets up the popup and long-click support the same way as the
	 * single-argument constructor.
	 */
	public CBlockGoods(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape8));
		}
		
		setLongClickable(true);
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void reset() {
	}

	/**
	 * Empty static hook.
	 */
	protected static void clearStatic() {
	}

	/** 关闭当前页的弹出菜单 */
	protected static void dismissPopup() {
		// Acts on the navigator's current page, not on this instance. Nothing happens when there
		// is no navigator, or when the current page is not a CBlockGoods.
		CBlock block = BlockNavigator.instance == null ? null : BlockNavigator.instance.currentBlock;
		if (block instanceof CBlockGoods && ((CBlockGoods) block).popupWindow != null)
			((CBlockGoods) block).popupWindow.dismiss();
	}

	/** 小屏幕下，整数部分超过4位时去掉小数部分 */
	private static String shortenName(String name) {
		// Cuts at the first '.' only on screens 540 pixels wide or less, and only when more than
		// four characters come before it. For example, "12345.67" becomes "12345", while "1234.56"
		// and null pass through unchanged.
		if (AppSettings.getScreenWidth() <= 540 && name != null && name.contains(".")
				&& name.substring(0, name.indexOf(".")).length() > 4) {
			return name.substring(0, name.indexOf("."));
		}
		return name;
	}
	
	@Override
	public void showLoading() {
		// The request starts before the progress dialog appears. The dialog is created lazily, and
		// is shown only for a page not yet loaded with a non-zero login type; delayDismissLoading
		// schedules its removal.
		startRequest();

		if (isLoaded == false && getLoginType() != 0) {
			if(progressDialog == null) createProgressDialog();
			
			progressDialog.setMessage("正在请求数据...");
			progressDialog.show();
			delayDismissLoading();
		}
	
		// Consumes the static pendingGoods name, so later pages do not reuse it.
		if (pendingGoods != null) {
			stockInfo.name = pendingGoods.name;
			pendingGoods = null;
		}
	}
	
	@Override
	public void onStockChanged(StockInfo data) {
		// Null data is ignored. The name is copied only when the codes match, but onShow refreshes
		// the title for any non-null data.
		if (data != null) {
			if (data.code == stockInfo.code) {
				stockInfo.name = data.name;
			}
			onShow();
		}
	}

	/**
	 * The target takes this page's board in three cases: the target shows a board, this board code
	 * is positive, or this code is -14 (the name then becomes the literal "创业板"). Otherwise the
	 * target keeps its own board. onPrepared runs whenever the target and its stockInfo are
	 * non-null.
	 */
	protected final void copyStateTo(CBlockGoods block) {
		if (block != null && block.stockInfo != null) {
			if (block.stockInfo.isBlock()) {
				block.boardCode = this.boardCode;
				block.boardName = this.boardName;
			} else if (this.boardCode > 0) {
				block.boardCode = this.boardCode;
				block.boardName = this.boardName;
			} else if (this.boardCode == -14) {
				block.boardCode = this.boardCode;
				block.boardName = "创业板";
			}
			block.onPrepared();
		}
	}

	
	/**
	 * Hook that refuses every type; subclasses override it.
	 */
	protected boolean accepts(byte type) {
		return false;
	}
	
	/**
	 * Notified by toggleQuote with the quote block's new view mode.
	 */
	private BlockSelectListener quoteListener = null;
	
	/** 
	 * 设置行情区域被点击监听器
	 */
	public final void setQuoteListener(BlockSelectListener listener) {
		quoteListener = listener;
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
	}
	
	/** 
	 * 显示公告
	 * @param items InfoItem数组
	 * @param index 公告所在的索引
	 */
	public final void showNotice(InfoItem[] items, int index) {
		// An index outside items throws, and a null entry makes the call do nothing. The inflated
		// layout is cast to CBlockInfoText, given the whole array and position so it can page
		// through notices, and then made the navigator's content.
		InfoItem item = items[index];
		if (item != null) {
			CBlockInfoText block = (CBlockInfoText) inflateBlock(R.layout.cstock_infotext);

			block.initWithItems(BlockNavigator.instance.currentBlock, items,
					index, "公告");
			block.stockInfo = stockInfo;
			block.itemIndex = index;
			block.itemArray = items;
			block.currentItem = item;
			block.onDataChanged();

			BlockNavigator.instance.setContent(block);
		}
	}
	
	/** 从上级页面得到需要的数据 */
	@Override
	public boolean inheritFrom(CBlock block) {
		// Copies state only from another CBlockGoods that the base class accepts. memoIds is
		// assigned by reference, so both pages share one list, and a memo type marked on either
		// page counts as seen on both.
		if (block instanceof CBlockGoods) {
			if (super.inheritFrom(block)) {
				this.boardCode = ((CBlockGoods) block).boardCode;
				this.boardName = ((CBlockGoods) block).boardName;
				this.pageIndex = ((CBlockGoods) block).pageIndex;
				this.memoIds = ((CBlockGoods) block).memoIds;
				this.sourceBlock = block;
				
				// A showing popup is dismissed and the reference dropped, so later popup checks on
				// this page skip it.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
				return true;
			}
		}
		
		// Reached when the source is not a CBlockGoods or the base class refused it.
		this.sourceBlock = null;

		return false;
	}

	@Override
	public void onDestroy() {
		// Base cleanup runs first. Each child container then has its children removed without a
		// layout pass, is detached from this view and is released; absent containers are skipped.
		super.onDestroy();
		

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		if(menuGrid != null) {
			menuGrid.removeAllViewsInLayout();
			this.removeView(menuGrid);
			menuGrid = null;
		}
		
		if(extraLayout != null) {
			extraLayout.removeAllViewsInLayout();
			this.removeView(extraLayout);
			extraLayout = null;
		}
		
		if(topLayout != null) {
			topLayout.removeAllViewsInLayout();
			this.removeView(topLayout);
			topLayout = null;
		}
		
		if(bottomLayout != null) {
			bottomLayout.removeAllViewsInLayout();
			this.removeView(bottomLayout);
			bottomLayout = null;
		}
		
		if(leftLayout != null) {
			leftLayout.removeAllViewsInLayout();
			this.removeView(leftLayout);
			leftLayout = null;
		}
		
		if(rightLayout != null) {
			rightLayout.removeAllViewsInLayout();
			this.removeView(rightLayout);
			rightLayout = null;
		}
		
		if(detailLayout != null) {
			detailLayout.removeAllViewsInLayout();
			this.removeView(detailLayout);
			detailLayout = null;
		}
	}

	/** 是否为付费板块 */
	@Override
	public boolean isVip() {
		// A page counts as paid when the base class says so or when interaction is disabled.
		return super.isVip() || !allowInteraction;
	}

	/**
	 * Steps back and loads the result into the current page. A null result leaves the page
	 * unchanged, because switchToGoods ignores null.
	 */
	protected StockInfo previousGoods() {
		StockInfo goods = findPreviousGoods();

		switchToGoods(goods);

		return goods;
	}

	/**
	 * firstMemo is true only the first time a memo type is seen by this page or by any page
	 * sharing memoIds. The type is boxed to Integer for both contains and add.
	 */
	protected final void showMemo(int type, String str) {
		if (this.memoIds.contains(type)) {
			this.stockInfo.firstMemo = false;
		} else {
			this.stockInfo.firstMemo = true;
			memoIds.add(type);
		}

		// The memo page borrows this page's layout params and starts its own loading.
		CBlockMemo block = new CBlockMemo(this.getContext());
		block.setLayoutParams(this.getLayoutParams());
		block.setupMemo(this, type, 0, str);

		block.showLoading();
	}
	
	/** 绑定行情数据到UI */
	@Override
	public void setStockInfo(StockInfo data) {
		// The board code is taken from the new data's block id and truncated to short.
		super.setStockInfo(data);
		
		if(stockInfo != null) {
			boardCode = (short) stockInfo.getBlockId();
		}
		
		// Only CBlockGoodContent pages refresh the watch-list button. data is dereferenced here,
		// and negative codes stop early.
		if(this instanceof CBlockGoodContent) {	
			if(data.code < 0) return;
			// 底栏自选按钮
			LinearLayout	addLayout = (LinearLayout) findViewById(R.id.goods_addLayout);	
			if(addLayout != null) {
				ImageView add_pic  = (ImageView) addLayout.findViewById(R.id.addOrDel_pic);
				TextView btn = (TextView)addLayout.findViewById(R.id.goods_addbtn);
				btn.setTextSize(13);
				btn.setTextColor(AppSettings.flatColor);
				btn.setText("自选");
				int code = data.code;
				String name = data.name; 
				// The icon shows delete when the code is in stockNameCache and add otherwise. The
				// listener receives code, icon and name so that it can swap the icon when clicked.
				if (AppSettings.indexOfId(AppSettings.stockNameCache, code) >= 0) {
					add_pic.setImageDrawable(getResources().getDrawable(
							R.drawable.optional_del));

					add_pic.setVisibility(View.VISIBLE);
					 
				} else {
					add_pic.setImageDrawable(getResources().getDrawable(
							R.drawable.optional_add));

					add_pic.setVisibility(View.VISIBLE);
				}
				addLayout.setOnClickListener(new OptionalStockToggleListener(this, code,add_pic,name));
			
			}
		}
	}
	
	/**
	 * Hook that reports price display as disabled.
	 */
	protected boolean isPriceEnabled()
	{
		return false;
	}
	
	
	/**
	 * 取得默认类型
	 * @return -1 未定义
	 */
	public int getDefaultType() {
		// Subclasses return their default type; -1 means none.
		return -1;
	}
	
	/**
	 * Steps forward, mirroring previousGoods.
	 */
	protected StockInfo nextGoods() {
		StockInfo goods = findNextGoods();

		switchToGoods(goods);

		return goods;
	}

	/**
	 * Both controls are optional in the layout, and each is configured only if found.
	 */
	protected void initPriceArea() {
		priceArea = (CTrlPriceArea) findViewById(R.id.goods_pricearea);
		if (priceArea != null) {
			priceArea.init();
			priceArea.setHighlighted(false);
		}
		
		priceDiffArea = (CTrlPriceDiffArea) findViewById(R.id.goods_pricediffarea);
		if (priceDiffArea != null) {
			priceDiffArea.setCellTextSize(15);
		}
	}
	
	/**
	 * Runs only when both arrows are shown. Orientation value 1 centres the texts, uses size 19
	 * and gives each arrow weight 1.0; any other orientation uses left/right gravity, size 15 and
	 * weight 1.2.
	 */
	protected void initTitleBar2() {
		if(isShowRightArrow() && isShowLeftArrow()) {

			int gravity = Gravity.LEFT;
			int gravity2 = Gravity.RIGHT;
			int titleSize = 15;
			
			float weight1 = 1.2f;
			float weight2 = 1.2f;
			
			if(CStock.current.getScreenOrientation() == 1) 
			{
				gravity = Gravity.CENTER;
				gravity2 = Gravity.CENTER;
				titleSize = 19;
				weight1 = 1.0f;
				weight2 = 1.0f;
			}
			
			// 左侧切换按钮
			titleLeftView = (TextView)findViewSafe(R.id.title_left);
			// The left arrow is inflated and inserted as the first child of title_content only
			// when it is missing, so repeated calls do not add duplicates. title_content must
			// exist.
			if(titleLeftView == null) {
				final LinearLayout left = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_left, null);
				LinearLayout titleContent = (LinearLayout)findViewSafe(R.id.title_content);
				titleContent.addView(left, 0);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.weight = weight1;
				left.setLayoutParams(layoutParams);
				titleLeftView = (TextView)left.findViewById(R.id.title_left);
				titleLeftView.setPadding(0, 0, 20, 0);
				titleLeftView.setTextSize(titleSize);
			}
			
			// 右侧切换按钮
			titleRightView = (TextView)findViewSafe(R.id.title_right);
			// The right arrow is appended after the existing children when it is missing.
			if(titleRightView == null) {
				LinearLayout right = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_right, null);
				LinearLayout titleContent = (LinearLayout)findViewSafe(R.id.title_content);
				titleContent.addView(right);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.weight = weight2;
				right.setLayoutParams(layoutParams);
				
				titleRightView = (TextView)right.findViewById(R.id.title_right);
				titleRightView.setPadding(20, 0, 0, 0);
				// Unlike the left view, this text size stays 15 in both orientations.
				titleRightView.setTextSize(15);

			}
			
			// The left view draws its arrow on its right side, and the right view draws its arrow
			// on its left side, so both arrows sit beside the title. Each gets its own click
			// listener.
			if(titleLeftView != null && isShowLeftArrow()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.left_move),null);
				titleLeftView.setOnClickListener(new GoodsBackClickListener(this));
			}
			
			if(titleRightView != null && isShowRightArrow()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move),null,null,null);
				titleRightView.setOnClickListener(new GoodsActionClickListener2(this));
			}
			
			
			// 显示股票名及价格
			LinearLayout titleTextContent = (LinearLayout)findViewSafe(R.id.title_textcontent);
			// title_textcontent must exist; the stock title uses the second gravity.
			titleView = (TextView)titleTextContent.findViewById(R.id.title_text);
			if(titleView != null) {
				titleView.setTextSize(titleSize);
				titleView.setGravity(gravity2);
			}
			
			// subtitleView is detached from its old parent before it is added again, because a
			// view can have only one parent.
			if (subtitleView != null) {
				if (subtitleView.getParent() != null) {
					((ViewGroup)subtitleView.getParent()).removeView(subtitleView);
				}
			}
			// Created only once per page and then reused across calls.
			if (subtitleView == null) {
				subtitleView = new TextView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				subtitleView.setLayoutParams(layoutParams);
				subtitleView.setTextSize(15);
				subtitleView.setTextColor(0xFFEFEFFF);
			}
			
			// When orientation is 1, name and subtitle are stacked vertically; otherwise they sit
			// side by side.
			subtitleView.setGravity(gravity); 
			if(CStock.current.getScreenOrientation() == 1) {
				titleTextContent.setOrientation(LinearLayout.VERTICAL);
			} else {
				titleTextContent.setOrientation(LinearLayout.HORIZONTAL);
			}
			
			// Removing before adding keeps the subtitle as the single last child, even when it was
			// already in this container.
			titleTextContent.removeView(subtitleView);
			titleTextContent.addView(subtitleView);
			titleTextContent.requestLayout();
		}
	}
	
	/**
	 * Every page empties contentView. A CBlockPicHis page also refreshes it afterwards. A null
	 * contentView is skipped.
	 */
	protected final void clearContent() {
		if (!(this instanceof CBlockPicHis)) {
			if (contentView != null) {
				contentView.removeAllViews();
			}
		} else {
			if (contentView != null) {
				contentView.removeAllViews();
				contentView.refresh();
			}
		}
	}

	
	/**
	 * Hook called by copyStateTo after the board state is copied.
	 */
	protected void onPrepared() {

	}
	/**
	 * Checks run in order and the first match wins. Settlement-based or board codes give -1; then
	 * futures 2, Shenzhen 1, Shanghai 3, index 4, block code 5, otherwise 0. The result is passed
	 * to selectCategory in switchToGoods.
	 */
	protected final int getMarketType() {
		return stockInfo.isSettlementBased() || stockInfo.isBlock() ? -1 : (StockInfo
				.isFutures(stockInfo.code) ? 2
				: (StockInfo.isShenzhen(stockInfo.code) ? 1
						: (StockInfo.isShanghai(stockInfo.code) ? 3 
								: (StockInfo.isIndex(stockInfo.code) ? 4
								:(StockInfo.isBlock((long) stockInfo.code)?5:0)))));
	}
	
	/**
	 * Arrows show inside a grid parent or in menu mode. The right arrow uses the same rule.
	 */
	protected boolean isShowLeftArrow() {
		return this.parentBlock instanceof CBlockGrid || inMenuMode;
	}
	
	protected boolean isShowRightArrow() {
		return this.parentBlock instanceof CBlockGrid || inMenuMode;
	}

	/**
	 * Returns null when no source applies, when the code is not in the tab list, or when a
	 * board-detail parent has no grid. Only the two grid paths can change boardCode and boardName.
	 */
	protected final StockInfo findPreviousGoods() {
		StockInfo goods = null;
		
		if (this.parentBlock instanceof CBlockGrid) {
			CBlockGrid grid = (CBlockGrid)this.parentBlock;

			// The grid's previousStock result is dereferenced directly, so the grid must return a
			// stock.
			goods = grid.previousStock();
			
			// For a board neighbour, the code becomes the negated grid type, or the negated block
			// id when the grid type is 18. For example, grid type 7 gives -7.
			if(goods.isBlock()) {
				if (grid.blockType != 18) {
					boardCode = (short) -grid.blockType;
				} else {
					boardCode = (short) -goods.getBlockId();
				}
				boardName = goods.name;
			} 
			else if(this.boardCode > 0) {
				// A positive board follows the grid's type. The name changes only when that type
				// indexes marketNames; for example, type 3 needs at least four names.
				this.boardCode = grid.blockType;
				if(this.boardCode >= 0 && this.boardCode < AppSettings.marketNames.length)
				{
					this.boardName = AppSettings.marketNames[this.boardCode];
				}
			} 
			else if(this.boardCode==-14)
			{
				this.boardCode = grid.blockType;
				this.boardName = "创业板";
			}
		} 
		else if (inMenuMode && this.parentBlock instanceof CBlockMenu3) {
						
			// The tab list wraps around: stepping back from index 0 gives the last item. A code
			// missing from the list gives null.
			int index = AppSettings
					.indexOfId(AppSettings.tabItems, stockInfo.code);

			if (index >= 0) {
				if (index == 0) {
					StockItem si = (StockItem)AppSettings.tabItems.get(AppSettings.tabItems.size()-1);
					goods = new StockInfo(si.id, si.name);
				} else {
					StockItem si = (StockItem)AppSettings.tabItems.get(index - 1);
					goods = new StockInfo(si.id, si.name);
				}
			}
		}
		else if (inMenuMode && (this.parentBlock instanceof CBlockBKDetail)) {
			CBlockBKDetail block = (CBlockBKDetail) this.parentBlock;
			
			// A board-detail page steps through its own parent grid; the cast requires that parent
			// to be a CBlockGrid.
			CBlockGrid grid = (CBlockGrid)block.parentBlock;			
			if (grid == null) return null;
			
			goods = grid.previousStock();
			if (goods.isBlock()) {
				if (grid.blockType != 18) {
					boardCode = (short) -grid.blockType;
				} else {
					boardCode = (short) -goods.getBlockId();
				}
				boardName = goods.name;
			}
			else if(this.boardCode > 0) {
				this.boardCode = grid.blockType;
				if(this.boardCode >= 0 && this.boardCode < AppSettings.marketNames.length)
				{
					this.boardName = AppSettings.marketNames[this.boardCode];
				}
			}
			else if(this.boardCode==-14)
			{
				this.boardCode = grid.blockType;
				this.boardName = "创业板";
			}
		}

		return goods;
	}
	
	/**
	 * Mirrors findPreviousGoods, using nextStock and forward wrapping.
	 */
	protected final StockInfo findNextGoods() {
		StockInfo goods = null;
		
		if (this.parentBlock instanceof CBlockGrid) {
			CBlockGrid grid = (CBlockGrid)this.parentBlock;
			
			goods = grid.nextStock();
			if(goods.isBlock()) {
				if (grid.blockType != 18) {
					boardCode = (short) -grid.blockType;
				} else {
					boardCode = (short) -goods.getBlockId();
				}
				boardName = goods.name;
			}
			else if(this.boardCode > 0) {
				this.boardCode = grid.blockType;
				if(this.boardCode >= 0 && this.boardCode < AppSettings.marketNames.length)
				{
					this.boardName = AppSettings.marketNames[this.boardCode];
				}
			}
			else if(boardCode==-14)
			{
				this.boardCode = grid.blockType;
				this.boardName = "创业板";
			}
		} 
		else if (inMenuMode && this.parentBlock instanceof CBlockMenu3) {
			
			// A null or empty tab list yields null before any lookup.
			if(AppSettings.tabItems == null || AppSettings.tabItems.size() == 0)
			{
				return goods;
			}
			
			int index = AppSettings
					.indexOfId(AppSettings.tabItems, stockInfo.code);

			if (index >= 0) {
				// Stepping past the last tab wraps to index 0.
				if (index == AppSettings.tabItems.size() - 1) {
					StockItem si = (StockItem)AppSettings.tabItems.get(0);
					goods = new StockInfo(si.id, si.name);
				} else {
					StockItem si = (StockItem)AppSettings.tabItems.get(index + 1);
					goods = new StockInfo(si.id, si.name);
				}
			}
		}
		else if (inMenuMode && (this.parentBlock instanceof CBlockBKDetail)) {
			CBlockBKDetail block = (CBlockBKDetail) this.parentBlock;
			CBlockGrid grid = (CBlockGrid)block.parentBlock;		
			if(grid == null) return null;
			
			goods = grid.nextStock();
			if(goods.isBlock()) {
				if (grid.blockType != 18) {
					boardCode = (short) -grid.blockType;
				} else {
					boardCode = (short) -goods.getBlockId();
				}
				boardName = goods.name;
			}
			else if(this.boardCode > 0) {
				this.boardCode = grid.blockType;
				if(this.boardCode >= 0 && this.boardCode < AppSettings.marketNames.length)
				{
					this.boardName = AppSettings.marketNames[this.boardCode];
				}
			}
			else if(this.boardCode==-14)
			{
				this.boardCode = grid.blockType;
				this.boardName = "创业板";
			}
		} 

		return goods;
	}
	
	/**
	 * Memo type ids already shown. This list can be replaced by another page's list in
	 * inheritFrom.
	 */
	private ArrayList memoIds = new ArrayList();

	/**
	 * Same icon rule as setStockInfo, but keyed on the current stockInfo. It also makes the button
	 * clickable again. Nothing happens without the icon view.
	 */
	protected final void updateOptionalIcon() {
		
		ImageView itemView = (ImageView)findViewById(R.id.addOrDel_pic);
	
		if(itemView != null){	
			LinearLayout addLayout = (LinearLayout) findViewById(R.id.goods_addLayout);
			if(addLayout != null){
				addLayout.setClickable(true);
			}
			if (AppSettings.indexOfId(AppSettings.stockNameCache, stockInfo.code) < 0) {
				itemView.setImageDrawable(getResources().getDrawable(				
						R.drawable.optional_add));
				itemView.setVisibility(View.VISIBLE);
				
			} else {
				itemView.setImageDrawable(getResources().getDrawable(
						R.drawable.optional_del));
				itemView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected final void toggleQuote(){

		// Runs only without full depth, so each hasFullDepth() choice inside yields "五档".
		if(!stockInfo.hasFullDepth()) {
			CBlockQuote topBlock = (CBlockQuote)findViewById(R.id.gg_up_quote);
			CSubTitleBar title = (CSubTitleBar)findViewById(R.id.gg_up_quote_title);
			
			if(topBlock != null && title != null) {
				// Index codes and title bars with fewer than two labels are left unchanged.
				if(title.getChildCount() > 1 && !StockInfo.isIndex(stockInfo.code))
				{
					// Swaps the two tab labels: "五档" first becomes "盘口" first, and the reverse.
					if(((TextView)title.getChildAt(0)).getText().equals(stockInfo.hasFullDepth() ? "买卖档" : "五档")) {
						((TextView)title.getChildAt(0)).setText("盘口");
						((TextView)title.getChildAt(1)).setText(stockInfo.hasFullDepth() ? "买卖档" : "五档");
					}else 
						if (((TextView)title.getChildAt(0)).getText().equals("盘口")) {
						((TextView)title.getChildAt(1)).setText("盘口");
						((TextView)title.getChildAt(0)).setText(stockInfo.hasFullDepth() ? "买卖档" : "五档");
					}
					// Flips the quote block between main and detail, redraws it, and reports the
					// new mode to quoteListener.
					if(topBlock.viewMode == CBlockQuote.MODE_MAIN) {
						topBlock.viewMode = CBlockQuote.MODE_DETAIL;
						setVisibility(View.VISIBLE);
						invalidate();
						topBlock.invalidate();
						if(quoteListener != null) {
							quoteListener.onBlockSelected(this, topBlock.viewMode);
						}
					}else if(topBlock.viewMode == CBlockQuote.MODE_DETAIL) {
						topBlock.viewMode = CBlockQuote.MODE_MAIN;
						setVisibility(View.VISIBLE);
						invalidate();
						topBlock.invalidate();
						if(quoteListener != null) {
							quoteListener.onBlockSelected(this, topBlock.viewMode);
						}
					}
				}
			}
		}
	
	}
	
	/**
	 * Hook; -1 means no ratio.
	 */
	public float getTitleRatio() {
		return -1;
	}
	
	/**
	 * Hook; -1 means no line height.
	 */
	public float getLineHeight() {
		return -1;
	}
	
	@Override
	public  void setTitleText(String title) {
		if (title == null)
			return;
		
		// Simple mode applies when the arrows are not both shown and no subtitle exists. Example:
		// "600000-600000" with stock code 600000, and a current-page name longer than one
		// character, becomes "Name-600000".
		if (!(isShowLeftArrow() && isShowRightArrow()) && subtitleView == null) {
			if (title.contains("-")) {
				String[] strs = title.split("-");
				// 名称与代码相同时，用当前页面的股票名称替换
				if (strs.length > 1 && strs[0].equals(strs[1])
						&& BlockNavigator.instance != null
						&& BlockNavigator.instance.currentBlock != null
						&& BlockNavigator.instance.currentBlock.stockInfo != null
						&& BlockNavigator.instance.currentBlock.stockInfo.name != null
						&& strs[1] != null
						&& BlockNavigator.instance.currentBlock.stockInfo.name.length() > 1
						&& strs[1].equals(String.valueOf(stockInfo.code))) {
					title = BlockNavigator.instance.currentBlock.stockInfo.name + "-"
							+ strs[1];
				}
			}

			super.setTitleText(title);
			
			return;
		}
		
		// In split mode the first '-' separates name from subtitle. "ABC-600000" puts "ABC" in the
		// title and "600000" in the subtitle, in ma5Color. Without a '-', or with '-' at position
		// 0, the whole text goes to the title.
		int pos = title.indexOf("-");
		
		if(titleLeftView != null) {
			// With hidden arrows, the drawables are cleared and the click listeners are replaced.
			if(!isShowLeftArrow()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				titleLeftView.setOnClickListener(new GoodsPlaceholderClickListener(this));
			}
		}
		
		if(titleRightView != null) {
			if(!isShowRightArrow()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				titleRightView.setOnClickListener(new GoodsSpareClickListener(this));
			}
		}
		
		if (titleView != null)
		{
			if (pos > 0)
			{
				titleView.setText(title.substring(0, pos));
				titleView.setTextSize(15);
				if (subtitleView != null && pos < title.length())
				{
					subtitleView.setTextSize(15);
					subtitleView.setTextColor(AppSettings.ma5Color);
					subtitleView.setText(title.substring(pos +1, title.length()));
					
				}
			}else {
				titleView.setText(title);
			}
		}
	}
	
	/**
	 * Null data or a missing price area skips the whole update.
	 */
	protected void updatePriceInfo(final StockInfo data) {
		if(data == null || priceArea == null) return;

		// One CellPainter is reused for every field, so type must be set before value on each step.
		// The type of the last step also decides the color applied to the price area below.
		CellPainter c = new CellPainter(paint);
		c.market = data.code;
		c.type = 0;
		c.threshold = data.preClose; // 昨收
		c.type = 2;		// 最新价
		c.value = data.price; 
		// The price text uses the previous close as its colour threshold.
		String price = c.getText();
		
		// 状态栏显示最新价、涨跌额以及涨跌幅
		c.type = 41;	//  涨跌额
		if(StockInfo.isIndexFuture((long) data.code)) {
			// The change is zero when either price or previous close is zero. Example: price 1050
			// with previous close 1000 gives 50, shown with a leading '+'.
			c.value = data.preClose != 0 ? (data.price != 0 && data.preClose != 0 ? data.price - data.preClose : 0) : 0;
		} 
		else {
			// 涨跌额=现价-昨收
			c.value = data.price != 0 && data.preClose != 0 ? data.price - data.preClose : 0;
		}
		String amount = c.getText();
		if(c.value > 0) {
			amount = "+" + amount;
		}
		
		
		c.type = 42;	//  涨跌幅
		if(data.isSettlementBased()) {
			// The percentage is in hundredths of a percent, rounded half away from zero. Example:
			// 1050 against 1000 gives 100000*50/1000 = 5000, then (5000+5)/10 = 500. For 950 it
			// gives (-5000-5)/10 = -500, because integer division truncates. Equal prices give 0,
			// and the long arithmetic avoids int overflow.
			c.value = (data.preClose > 0 && data.price != 0) ? (data.price - data.preClose > 0 ? (int)( (100000L*(data.price - data.preClose)/data.preClose) + 5) / 10 : (data.price - data.preClose < 0 ? (int)((100000L*(data.price - data.preClose)/data.preClose) - 5) / 10 : (int)(10000L*(data.price - data.preClose)/data.preClose))) : 0;	
		}
		else {
			c.value = (c.threshold > 0 && data.price != 0) ? 
					(data.price - c.threshold > 0 ? (int)( (100000L*(data.price - data.preClose)/data.preClose) + 5) / 10 : (data.price - c.threshold < 0 ? (int)((100000L*(data.price - data.preClose)/data.preClose) - 5) / 10 : (int)(10000L*(data.price - data.preClose)/data.preClose)))
					: 0;
		}
		String percent = c.getText();
		// An empty price text leaves the area unchanged. The highlight follows this page's
		// stockInfo, not data.
		if(priceArea != null && price.length() > 0) {
			priceArea.setTexts(price, amount, percent);	
			priceArea.setTextColor(c.getColor());
			if(this.stockInfo.isFluctuating()){
				priceArea.setHighlighted(true);
			}
			else{
				priceArea.setHighlighted(false);
			}		
		}
		
	
		// 行情页面显示数值  
		CharSequence[][] texts = null;
		int[][] colors = null;

			// Portrait uses a 2x2 grid. When the panel already holds arrays with matching row
			// counts, those same arrays are written in place and handed back.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				texts = new CharSequence[2][2];
				colors = new int[2][2];
				// 沿用面板已有的内容
				if ( priceDiffArea != null&& priceDiffArea.getCellTexts()!= null && priceDiffArea.getCellColors() != null) {
					priceDiffArea.setTypeface(Typeface.DEFAULT_BOLD);
					if (priceDiffArea.getCellTexts().length > 0 && priceDiffArea.getCellColors().length > 0) {
						CharSequence[][] text = priceDiffArea.getCellTexts();
						int[][] color = priceDiffArea.getCellColors();

						if (texts.length == text.length && colors.length == color.length) {
							texts = text;
							colors = color;
						}
					}
				} else {
					for (int i = 0; i < texts.length; i++) {
						for (int j = 0; j < texts[i].length; j++) {
							texts[i][j] = "";
						}
					}
				}

				// 成交额
				c.type = 6;
				c.value = data.getValue(c.type);
				texts[0][0] = "成交额" + " :" + shortenName(c.getText());
				colors[0][0] = AppSettings.flatColor;
				// 成交量
				c.type = 5;
				c.value = data.getValue(c.type);
				texts[1][0] = "成交量" + ":" + shortenName(c.getText());

				if (colors[1].length > 1)
					colors[1][0] = c.getColor();
				// 换手
				c.type = 91;
				c.value = data.getValue(c.type);
				texts[0][1] = "换手" + ":" + shortenName(c.getText());
				colors[0][1] = AppSettings.yellowColor;
				// 最低
				c.type = 4;
				c.value = data.getValue(c.type);
				texts[1][1] = "低" + ":" + shortenName(c.getText());
				colors[1][1] = c.getColor();
				texts[1][1] = "";
				colors[1][1] = 0xFFFFFF;

			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape uses one row of three cells: amount, volume and turnover rate, with
				// shorter labels.
				texts = new CharSequence[1][3];
				colors = new int[1][3];

				// 沿用面板已有的内容
				if (priceDiffArea != null&&priceDiffArea.getCellTexts() != null
						&& priceDiffArea.getCellColors() != null) {
					priceDiffArea.setTypeface(Typeface.DEFAULT_BOLD);
					if (priceDiffArea.getCellTexts().length > 0
							&& priceDiffArea.getCellColors().length > 0) {

						CharSequence[][] text = priceDiffArea.getCellTexts();

						int[][] color = priceDiffArea.getCellColors();

						if (texts.length == text.length
								&& colors.length == color.length) {
							texts = text;
							colors = color;
						}
					}
				} else {
					for (int i = 0; i < texts.length; i++) {
						for (int j = 0; j < texts[i].length; j++) {
							texts[i][j] = "";
						}
					}
				}
				// 成交额
				c.type = 6;
				c.value = data.getValue(c.type);
				texts[0][0] = "额" + " :" + shortenName(c.getText());
				colors[0][0] = AppSettings.flatColor;
				// 成交量
				c.type = 5;
				c.value = data.getValue(c.type);
				texts[0][1] = "量" + ":" + shortenName(c.getText());
				if (colors[0].length > 1)
					colors[0][1] = c.getColor();
				// 换手
				c.type = 91;
				c.value = data.getValue(c.type);
				texts[0][2] = "换 :" + shortenName(c.getText());
				colors[0][2] = AppSettings.flatColor;

			}
			// Any other orientation leaves texts and colors null before they are passed on.
			if(priceDiffArea != null) {
				priceDiffArea.setCellTexts(texts);
				priceDiffArea.setCellColors(colors);
			}		
	}

	/**
	 * Acts on the navigator's current page, which may differ from this one, and only when that
	 * page is a CBlockGoods. Null goods or no current page does nothing.
	 */
	protected void switchToGoods(StockInfo goods) {
		CBlock block = BlockNavigator.instance.currentBlock;

		if (block == null || goods == null)
			return;

		if ((block instanceof CBlockGoods)) {
			if(goods.isBlock()) {
				((CBlockGoods)block).boardCode = this.boardCode;
				((CBlockGoods)block).boardName = this.boardName;
			}
			else if(this.boardCode > 0) {
				((CBlockGoods)block).boardCode = this.boardCode;
				((CBlockGoods)block).boardName = this.boardName;
			}
			else if(this.boardCode==-14)
			{
				((CBlockGoods)block).boardCode = this.boardCode;
				((CBlockGoods)block).boardName = "创业板";
			}
			
			// Clearing isLoaded lets showLoading display its progress dialog again for the new
			// stock.
			block.isLoaded = false;
			
			// A fresh StockInfo with only code, name and tag is set, so the new page does not
			// share the neighbour object.
			StockInfo temp = new StockInfo(goods.code, goods.name);
			temp.tag = goods.tag;
			block.setStockInfo(temp);
			block.initMenuBar();
			
			// The category comes from getMarketType, which reads this page's stockInfo.
			if(block instanceof CBlockGoodsInfo) {
				((CBlockGoodsInfo)block).selectCategory(getMarketType());
			}
			
			CBlockCurSets block2 = (CBlockCurSets)block.findViewById(R.id.c_flippercursets);
			if(block2 != null) {
				block2.setupQuoteTitle();
			}
			
			// Loading starts only after the title, menu bar and quote title are set up.
			block.showLoading();
		}
	}
	
	@Override
	public void setStockType(int page) {
		super.setStockType(page);
		
		// Runs after the base class, so the board code reflects the stock as updated there.
		this.boardCode = (short) stockInfo.getBlockId();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;
		switch (keyCode) {
		// Left and right dismiss the current loading dialog and step. result stays false, so the
		// base class also receives these keys.
		case KeyEvent.KEYCODE_DPAD_LEFT: 
		{
			if (BlockNavigator.instance != null && BlockNavigator.instance.currentBlock != null) {
				BlockNavigator.instance.currentBlock
						.dismissLoading();
			}
			previousGoods();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
			if (BlockNavigator.instance != null
					&& BlockNavigator.instance.currentBlock != null) {
				BlockNavigator.instance.currentBlock
				.dismissLoading();
			}
			nextGoods();
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			// A showing popup swallows BACK without other action.
			if (popupWindow != null && popupWindow.isShowing()) {
				// 弹出窗口显示时直接消费返回键
			} else {
				// While the optional grid is shown, BACK hides it instead of leaving.
				if(this.isOptionalShown)
				{
					this.isOptionalShown = !this.isOptionalShown;
					if(this.isOptionalShown || popupWindow != null && popupWindow.isShowing())
					{
						if(optionalGrid != null)
						{
							rootLayout.removeView(optionalGrid);
							optionalGrid = null;
						}
						
						if(optionalGrid == null){
							optionalGrid = new GridView(getContext());
							
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							if(CStock.current.getScreenOrientation() == 1)
							{
								params.addRule(RelativeLayout.ABOVE, R.id.c_menubar);
							}
							else
							{
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							}
				            optionalGrid.setLayoutParams(params);
				            optionalGrid.setBackgroundResource(R.drawable.shape8);
							if(StockInfo.isIndex(this.stockInfo.code)){
								optionalGrid.setNumColumns(5);
							}else{
								optionalGrid.setNumColumns(6);
							}
				            
				            optionalGrid.setVerticalSpacing(5);
				            optionalGrid.setAdapter(new GoodsItemAdapter(this, getContext()));
						}

			            rootLayout.addView(optionalGrid);
					}
					else 
					{

						// Layout params are reset (above the menu bar when orientation is 1,
						// bottom-aligned otherwise), and the grid is detached from rootLayout
						// while its reference is kept.
						if(optionalGrid != null)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							if(CStock.current.getScreenOrientation() == 1)
							{
								params.addRule(RelativeLayout.ABOVE, R.id.c_menubar);
							}
							else
							{
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							}
							optionalGrid.setBackgroundResource(R.drawable.shape8);
							optionalGrid.setLayoutParams(params);
							rootLayout.removeView(optionalGrid);
							optionalGrid.requestLayout();
						}
					}
				}
				else
				{
					// With nothing to hide, BACK returns to the previous page and refreshes it.
					BlockNavigator.instance.backAndRefresh();
				}
			}
			// BACK is always consumed, so the base class never receives it.
			result = true;
			break;

		}
		case KeyEvent.KEYCODE_MENU: {
			if (this.popupWindow != null && menuItems != null && menuItems.size() > 0) {

			}
			break;
		}
		}

		// Keys not handled here go to the base class.
		if (!result) {
			result = super.onKeyDown(keyCode, msg);
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A gesture the detector handles stops further touch processing.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onShow() {
		if (stockInfo != null) {
			// Type -2, with the code as value, formats the security code as text.
			CellPainter cell = new CellPainter(paint);
			cell.fontSize = 0;
			cell.market = stockInfo.code;
			cell.threshold = stockInfo.preClose;
			cell.type = -2;
			cell.value = stockInfo.code; 
			
			// 名称为空时从最近股票列表取板块名
			if(stockInfo.name == null || stockInfo.name.equals("")) {
				// An empty name is looked up in recentStocks, but the result goes into boardName,
				// not into stockInfo.name.
				int index = AppSettings.indexOfId(AppSettings.recentStocks, stockInfo.code);
				
				if(index >= 0) {
					this.boardName = ((StockItem)AppSettings.recentStocks.elementAt(index)).name;
				}
			}
			
			// A positive code with a name gives "name-code". Otherwise the code is repeated on
			// both sides, which setTitleText may then replace with the current page's name.
			if(stockInfo.name != null && stockInfo.code > 0 && stockInfo.name.length() > 0){
				this.setTitleText(stockInfo.name+"-"+cell.getText());
			}else{
				this.setTitleText(cell.getText()+"-"+cell.getText());
			}
		}
	}

	/** 页面统计名称 */
	@Override
	public String getPageName() {
		// stockInfo must be set. For example, a base name "Page" with code 600000 gives
		// "Page600000".
		return super.getPageName()+stockInfo.code;
	}
	
	/**
	 * Adds nothing beyond the base class setup.
	 */
	@Override
	public void initViews() {
		super.initViews();
	}
}
