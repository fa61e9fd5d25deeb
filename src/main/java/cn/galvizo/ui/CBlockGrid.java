/*
 * Shows a paged, sortable table of quotes for a chosen market block and mode, and keeps that table
 * in step with the server and a local cache. setBlock, applyBlock and inheritFrom all go through
 * configure. configure resets paging, sizes the stocks array, picks column and sort keys (partly
 * loaded from the "emstock.db" database), then calls onDataChanged, which rebuilds the local
 * watchlist or recent list. showLoading first tries loadCachedState and otherwise calls
 * startRequest; writeState encodes the request and readResponse decodes the bit-packed reply into
 * stocks. Rendering flows from refreshRows through sortStocks, fillRows, setupTable and
 * buildHeader. All of these share stocks, itemCount, offset, rowCount, sortKey and columnKeys, so
 * changing one usually means calling onDataChanged and a refresh afterwards.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BitStreamReader;
import cn.galvizo.BlockNavigator;
import cn.galvizo.ByteReader;
import cn.galvizo.ByteWriter;
import cn.galvizo.CacheStore;
import cn.galvizo.CodeNameList;
import cn.galvizo.DbHelper;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.StockListResponse;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.ClockUtil;
import cn.galvizo.ctrl.RowData;
import cn.galvizo.ctrl.StockTableAdapter;
import cn.galvizo.ctrl.TableView;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.Refreshable;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Registered with CStock.current as a Refreshable in the constructors, so the activity can drive
 * its automatic refresh.
 */
public class CBlockGrid extends CBlock implements Refreshable {

	// 版块行情显示模式.
	public static int MODE_MARKET = 0;
	/**
	 * The mode picks which column sets configure uses, which sort record ("sortid" or "sortidL2")
	 * is loaded and saved, which request code getLoginType returns, and which field layout
	 * readResponse decodes.
	 */
	public static int MODE_LEVEL2 = 1;

	// / 前后台状态
	public static boolean enabledFlag = false;

	/**
	 * These arrays become sortKeyList in configure. A negative entry is the same key sorted the
	 * other way: buildHeader draws a down arrow for a positive sortKey and an up arrow for a
	 * negative one.
	 */
	public static short[] bkSortKeys = { 93, 93, -93, 92, 42, -42, 91 };
	/**
	 * Despite its name, configure uses this array as the sortKeyList for ordinary stock blocks in
	 * market mode.
	 */
	public static short[] stockColumnKeys = { 42, 42, -42, 5, 6, 40, 91, 46, 48, 93, -93, 92 };
	/**
	 * Fund blocks (blockType 17) use this as sortKeyList.
	 */
	public static short[] fundSortKeys = { 0, 2, -2, 42, -42 };
	/**
	 * Futures blocks (blockType 19) use this as sortKeyList.
	 */
	public static short[] futuresSortKeys = { 0, 42, -42, 18, 19, 12, 13, 14,
			17, 16, 5, 6 };
	/**
	 * Every level-2 configuration uses this as sortKeyList, whatever the block type.
	 */
	public static short[] level2SortKeys = { 20, 20, 26, 22, 21, 24, 25, 42, 93,
			92 };

	protected static boolean globalFlag = false;

	public boolean customFlag;

	// / 是否强制刷新？
	public boolean firstLoad = true;

	// / 当前显示股票状态
	protected short blockType = 0;

	// / 版块类型
	protected byte sortIndex = 0;

	/**
	 * Set by setBlock, applyBlock and inheritFrom before configure runs, because configure
	 * branches on it.
	 */
	protected int mode = CBlockGrid.MODE_MARKET;

	// / 副标题
	protected String subTitle = "";

	// / 股票列表（数组对象的引用), 表格的ID
	protected int[] idList = null;
	/**
	 * Number of right-hand columns that fit across the screen. setupTable recomputes it as 2 or 3
	 * each time it lays out, and buildSubTitle forces 2 for the first level-2 tab.
	 */
	protected int columnCount = 3;
	/**
	 * Capacity of the preallocated stocks array and upper bound for itemCount after a response.
	 * setPreviewOnly lowers it to one page.
	 */
	protected int maxItems = 100;

	// / 实际返回的股票个数
	public int itemCount = 0;

	// / 当前游标
	int cursor = 0;

	// / 股票列表（数组对象的引用，不是本地的数据）
	public StockInfo[] stocks = null;

	/**
	 * Signed sort key; the sign carries the direction, and selectSortColumn flips it when the same
	 * column is chosen twice.
	 */
	protected short sortKey = 0;
	/**
	 * List of keys offered for sorting; configure assigns it per block type and mode.
	 */
	protected short[] sortKeyList = null;

	/**
	 * Comes from the first 18-bit field of a response and is sent back by writeState.
	 * onDataChanged zeroes it, and while it is zero writeState sends 0 for every stock code.
	 */
	protected int totalCount = 0;
	/**
	 * configure sets these two to 0 and tabCount - 1, which is 3 with the default tabCount.
	 */
	int startIndex = 0;
	int endIndex = 0;

	// 原返回股票的总数
	protected int rowCount = 0;
	// 原始的起始下标
	public int offset = 0;

	// / 要不要重新计算图表
	protected boolean needsReload = true;

	// 当前的栏目键值和标题
	short[] columnKeys = null;
	/**
	 * Parallel to columnKeys: columnTitles[i] is the header text for columnKeys[i].
	 */
	protected String[] columnTitles = null;

	/**
	 * -1 means no statistic subtype. In level-2 mode, values 2 to 5 make configure replace the
	 * columns with a fixed set; selectMenuItem sets it from the menu it builds.
	 */
	public short subType = -1;

	/**
	 * Shared with a predecessor grid by inheritFrom rather than recreated.
	 */
	ClockUtil clock = ClockUtil.create();

	/**
	 * prepareStockList sets it for the watchlist when AppSettings.sessionCode is nonzero.
	 */
	protected boolean needRefresh = false;

	/**
	 * Number of pages fetched per request; writeState sends pageStep * pageSize as the row count,
	 * and paging moves offset by the same amount.
	 */
	protected int pageStep = 1;
	// 每页股票数
	protected int pageSize = 20;
	// 切换栏目时的时间(hhmmss)
	int refreshTime = 0;
	// 总页数
	protected int pageCount = 0;

	// 每个排序序号保存的排序字段
	private short[] sortKeys = { 42, 93, 2, -2, 0 };

	// 大盘行情
	private String[] marketLabels = { "收盘", "样本均价", "成交额",
			"平均股本", "总市值", "占比%", "静态市盈率" };
	/**
	 * Used with marketLabels for blockType 22. Unlike the other market column sets, these are
	 * never overridden from the database.
	 */
	private short[] indexColumnKeys = { 0, 991, 6, 992, 993, 994, 995 };

	/**
	 * Default columns for stock blocks. findTitle maps each loaded key back to the title at the
	 * same position, so both arrays must stay the same length and order.
	 */
	private short[] marketColumnKeys = { 2, 42, 41, 91, 93, 92, 5, 6, 40, 46 };
	private String[] marketColumnTitles = { "最新价", "涨跌幅", "涨跌额", "换手率",
			"5日涨幅", "5日换手", "成交量", "成交额", "量比", "振幅" };

	/**
	 * Default columns for the board block types 14, 15, 16 and 18 in market mode, stored under
	 * "BKCol".
	 */
	private short[] bkColumnKeys = { 2, 42, 91, 93, 92 };
	private String[] bkColumnTitles = { "最新价", "涨跌幅", "换手率", "5日涨幅",
			"5日换手" };

	/**
	 * Default fund columns; a saved layout lives under "FUNDCol".
	 */
	private short[] fundColumnKeys = { 2, 42, 41 };
	private String[] fundColumnTitles = { "净值", "涨跌幅", "涨跌额" };

	/**
	 * Default futures columns; a saved layout lives under "GZQHCol".
	 */
	private short[] futuresColumnKeys = { 2, 42, 41, 12, 13, 14, 18, 19, 17, 16, 5, 6 };
	private String[] futuresColumnTitles = { "最新价", "涨跌幅",
			"涨跌额", "现增仓", "日增仓", "持仓量", "基差", "基差%", "前结算", "结算价", "成交量", "成交额" };

	/**
	 * Only used by configure to derive endIndex.
	 */
	private int tabCount = 4;

	/**
	 * Level-2 columns for every block type. The database record id is "STOCKColL2", "FUNDColL2" or
	 * "BKColL2" depending on the block.
	 */
	private short[] level2ColumnKeys = {
			2, 20, 26, 21, 22, 24, 25, 42, 93, 92 };
	private String[] level2ColumnTitles = { "最新价", "主力净买", "大单比率",
			"5日净买", "主力连买", "10日增仓", "20日增仓", "涨幅", "5日涨", "5日换" };

	// 版块全景
	public String[] defaultTitles = { "沪深Ａ股", "上证Ａ股", "深证Ａ股", "上证Ｂ股",
			"深证Ｂ股", "中小板", "创业板", "上证基金", "深证基金", "上证债券", "深证债券" };
	/**
	 * Parallel to defaultTitles: choosing row i in the popup switches to blockType menuCodes[i],
	 * and negative codes such as -14 are passed to setBlock as they are.
	 */
	public short[] menuCodes = { 0, 1, 3, 2, 4, 9, -14, 5, 6, 7, 8 };
	public String[] indexMenuTitles = { "指数全景", "重点指数" };
	public String[] zxgMenuTitles = { "自选行情", "主力统计" };
	public String[] futuresMenuTitles = { "股指期货" };
	public String[] fundMenuTitles = { "基金净值" };
	public String[] blockMenuTitles = { "板块全景", "行业板块", "概念板块",
			"地区板块" };
	/**
	 * The level-2 popup lists these names; by default this is the same array object as
	 * defaultTitles.
	 */
	public String[] marketNames = defaultTitles;

	// 前台数据渲染
	protected TableView tableView = null;
	protected LinearLayout topLayout = null;
	protected LinearLayout bottomLayout = null;
	protected StockTableAdapter tableAdapter = null;
	protected ArrayList rowList = null;
	protected TextView headerView1 = null;
	protected TextView headerView2 = null;
	protected TextView headerView3 = null;
	protected TextView headerView4 = null;
	protected TextView headerView5 = null;
	protected RelativeLayout overlayLayout = null;
	protected GridView gridView = null;
	protected ArrayList itemList = new ArrayList();

	// 快捷操作
	protected boolean isScrolling = false;
	/**
	 * onTouchEvent hands every touch to this detector before the default handling.
	 */
	protected GestureDetector gestureDetector = new GestureDetector(
			new BlockGridGestureListener(this));
	protected LinearLayout footerLayout = null;

	/**
	 * Index of the selected level-2 subtitle tab; buildSubTitle selects it and, at 0, narrows the
	 * table to two columns.
	 */
	int selectedTab = 0;
	/**
	 * -1 keeps the market-mode tab that buildSubTitle chooses from blockType; any other value
	 * overrides it.
	 */
	int selectedSubIndex = -1;

	/**
	 * Created on demand by updateTitleBar and always left invisible there.
	 */
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null;

	/**
	 * When false, updateTitleBar returns at once.
	 */
	protected boolean titleEnabled = true;
	public boolean editEnabled = false;
	// 从板块页打开: 个股页返回时回到板块页
	public boolean isBkPage = false;
	public boolean searchEnabled = false;

	/**
	 * Copied from the previous grid by inheritFrom; getChosenIndex exposes chosenIndex.
	 */
	protected int previousIndex = -1;
	protected int chosenIndex = -1;

	protected boolean goBack = true;
	protected int lastX = 0;
	protected int lastY = 0;

	private int defaultColumns = 4;
	/**
	 * Server timestamp of the cached response, if one was used. showLoading skips the network
	 * request when neither it nor refreshTime falls within trading time.
	 */
	private int lastTimestamp = 100000;
	/**
	 * While true, every isMenuTitleEnabled call also asks the activity to refresh its current
	 * block.
	 */
	private boolean menuTitleEnabled = true;

	/**
	 * When set, the popup list and selectMenuItem use its names and codes instead of the built-in
	 * menus, and selectMenuItem forces market mode.
	 */
	CodeNameList codeNames = null;

	protected int rowLimit = AppSettings.flatColor;

	/**
	 * refreshRows passes these to sortStocks. sortPosition -1 leaves the server order untouched,
	 * and buildHeader only highlights a sorted column for blocks 11 and 22 when it is not -1.
	 */
	public boolean sortReverse = false;
	public int sortPosition = -1;
	public StockInfo[] savedStocks = null;

	// 是否显示排序箭头
	public boolean showSortArrow = true;
	/**
	 * When true, initViews clears the title, hides the menu bar and updates the subtitle bar.
	 */
	public boolean restoreState = false;

	protected int scrollOffset = 0;

	/**
	 * Constructors give it an outside-touch background; showPopup reconfigures it each time it
	 * opens, and touches, Back and onDestroy dismiss it.
	 */
	protected PopupWindow popupWindow;

	// 读取时不弹出等待框
	protected boolean hideLoading = false;

	// /////////////////////////////////////////////////////////////////////////
	// 版块行情
	// /////////////////////////////////////////////////////////////////////////
	public CBlockGrid(Context context) {
		// The popup and data source must exist before anything calls setBlock on this grid.
		super(context);

		// The popup closes when the user touches outside it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}

		// prepareStockList and loadCachedState also work with the process-wide MemoryCache, keyed
		// by getPageName.
		setDataSource(MemoryCache.getInstance());

		// 自动刷新 (the widget's headless grid runs without the activity)
		if (CStock.current != null)
			CStock.current.addListener(this);
	}

	/**
	 * Same setup as the Context constructor, used when the grid is inflated from XML with
	 * attributes.
	 */
	public CBlockGrid(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}

		setDataSource(MemoryCache.getInstance());

		// 自动刷新
		CStock.current.addListener(this);
	}

	/**
	 * Linear search over parallel arrays. It returns a new copy of the matching title, or "" when
	 * the key is not in keys, so a saved key with no default title gets a blank header.
	 */
	private static String findTitle(short key, short[] keys, String[] titles) {
		for (int i = 0; i < keys.length; ++i) {
			if (key == keys[i]) {

				return new String(titles[i]);
			}
		}

		return "";
	}

	/**
	 * Same as setBlock without the menu-bar title rule: the title passed to configure is always
	 * "", so configure falls back to its default title name.
	 */
	private void applyBlock(CBlock previous, short blockType, String subTitle,
			short sortKey, int mode) {
		this.parentBlock = previous;
		this.mode = mode;

		// For the watchlist (12) and recent (13) blocks, an empty stockNameCache is first handed
		// to AppSettings.resetIndexList, so configure sizes stocks from whatever that leaves in
		// the cache.
		if ((blockType == 12 || blockType == 13)
				&& AppSettings.stockNameCache != null
				&& AppSettings.stockNameCache.size() == 0) {
			AppSettings.resetIndexList(AppSettings.stockNameCache);
		}

		configure("", blockType, subTitle, sortKey);

		// firstLoad only records that one configuration has already happened.
		if (firstLoad) {
			firstLoad = false;
		}
	}

	/**
	 * Rebuilds all per-block state in a fixed order: reset paging, allocate stocks, set titles,
	 * choose columns and sortKeyList by mode and blockType, apply a stored sort key, then
	 * onDataChanged. A later step can overwrite an earlier one: subType overrides loaded level-2
	 * columns, and the stored sort key overrides the sortKey argument.
	 */
	private void configure(String title, short blockType, String subTitle,
			short sortKey) {
		// Makes the next showData treat the table as needing a full reload.
		needsReload = true; // 第一次都要刷新一次

		// 如果有更换类型
		if (this.blockType != blockType || stocks == null) {
			itemCount = 0;
			cursor = 0;
			idList = null;
			totalCount = 0;
			rowCount = 0;
			pageStep = 1;
			offset = 0;
		}

		// 指定缓存大小
		int maxCount = maxItems;

		// 显示的股票名字, 设置自选股或最近浏览的股票
		if (blockType == 12) {
			int count;

			if (AppSettings.stockNameCache == null) {
				count = 0;
			} else {
				count = AppSettings.stockNameCache.size();
			}

			stocks = new StockInfo[count];

			for (int i = 0; i < count; ++i) {
				stocks[i] = new StockInfo();
				stocks[i].code = ((StockItem) AppSettings.stockNameCache
						.elementAt(i)).id;
			}

		} else if (blockType == 13) {
			int count;

			if (AppSettings.recentStocks == null) {
				count = 0;
			} else {
				count = AppSettings.recentStocks.size();
			}

			stocks = new StockInfo[count];

			for (int i = 0; i < count; ++i) {
				stocks[i] = new StockInfo();
				stocks[i].code = ((StockItem) AppSettings.recentStocks
						.elementAt(i)).id;
			}
		} else {
			// Other blocks preallocate maxItems empty rows, 100 by default, which readResponse
			// later replaces.
			stocks = new StockInfo[maxCount];

			for (int i = 0; i < stocks.length; ++i) {
				stocks[i] = new StockInfo();
			}
		}

		// Resets the slots before the mode-specific assignment below and before loadSortKeys fills
		// them from the database.
		sortKeys = new short[] { 42, 93, 2, -2, 0 };

		this.blockType = blockType;

		this.subTitle = subTitle;

		// An empty subtitle falls back to the market name indexed by blockType; negative block
		// types keep the empty string.
		if (this.subTitle.length() == 0 && this.blockType >= 0) {
			this.subTitle = AppSettings.marketNames[this.blockType];
		}

		// 板块监控的subTitle
		if (this.blockType == 18) {
			if (mode == CBlockGrid.MODE_MARKET) {
				this.subTitle = "板块全景";
			} else if (mode == CBlockGrid.MODE_LEVEL2) {
				this.subTitle = "板块资金";
			}
		}

		hasData = false;

		titleName = "掌上股市";
		if (title != null && !title.equals("")) {
			titleName = title;
		}

		// 自选股
		if (this.blockType == 12) {
			titleName = "我的自选";
		}

		confirmText = "选项";
		cancelText = "返回";

		// Only the initial value; the loadSortKeys step at the end of this method may replace it.
		this.sortKey = sortKey;

		// Market mode: board types 14, 15, 16 and 18 use board columns, 17 fund, 19 futures, 22
		// the fixed index columns, and anything else stock columns. sortIndex picks the sortKeys
		// slot for each.
		if (mode == MODE_MARKET) {
			sortKeys = new short[] { 42, 93, 2, -2, 0 };

			if (blockType != 14 && blockType != 15 && blockType != 16
					&& blockType != 18) {
				if (blockType == 17) {
					columnKeys = new short[fundColumnKeys.length];
					columnTitles = new String[fundColumnTitles.length];

					// loadColumnKeys fills the fresh array in place. If it fails, the default
					// arrays themselves are used, not copies; if it succeeds, titles are looked up
					// key by key.
					if (!loadColumnKeys("FUNDCol", columnKeys)) {
						columnKeys = fundColumnKeys;
						columnTitles = fundColumnTitles;
					} else {
						for (int i = 0; i < columnKeys.length; ++i)
							columnTitles[i] = findTitle(columnKeys[i],
									fundColumnKeys, fundColumnTitles);
					}

					sortIndex = 2;
					sortKeyList = fundSortKeys;
				} else if (blockType == 19) {
					columnKeys = new short[futuresColumnKeys.length];
					columnTitles = new String[futuresColumnTitles.length];

					if (!loadColumnKeys("GZQHCol", columnKeys)) {
						columnKeys = futuresColumnKeys;
						columnTitles = futuresColumnTitles;
					} else {
						for (int i = 0; i < columnKeys.length; ++i)
							columnTitles[i] = findTitle(columnKeys[i],
									futuresColumnKeys, futuresColumnTitles);
					}

					sortIndex = 3;
					sortKeyList = futuresSortKeys;
				} else if (blockType == 22) {
					// The index block keeps the sortKeyList left from the previous configuration,
					// because none is assigned here.
					columnKeys = indexColumnKeys;
					columnTitles = marketLabels;

					sortIndex = 4;
				} else {
					columnKeys = new short[marketColumnKeys.length];
					columnTitles = new String[marketColumnTitles.length];

					if (!loadColumnKeys("STOCKCol", columnKeys)) {
						columnKeys = marketColumnKeys;
						columnTitles = marketColumnTitles;
					} else {
						for (int i = 0; i < columnKeys.length; ++i)
							columnTitles[i] = findTitle(columnKeys[i],
									marketColumnKeys, marketColumnTitles);
					}

					sortIndex = 0;
					sortKeyList = CBlockGrid.stockColumnKeys;
				}
			} else {
				columnKeys = new short[bkColumnKeys.length];
				columnTitles = new String[bkColumnTitles.length];

				if (!loadColumnKeys("BKCol", columnKeys)) {
					columnKeys = bkColumnKeys;
					columnTitles = bkColumnTitles;
				} else {
					for (int i = 0; i < columnKeys.length; ++i)
						columnTitles[i] = findTitle(columnKeys[i], bkColumnKeys,
								bkColumnTitles);
				}

				sortIndex = 1;
				sortKeyList = bkSortKeys;
			}
		} else if (mode == MODE_LEVEL2) {
			// Level-2 keeps three sort slots under its own record; sortIndex 2 (fund) falls on the
			// 0 slot.
			sortKeys = new short[] { 20, 21, 0 };

			columnKeys = new short[level2ColumnKeys.length];
			columnTitles = new String[level2ColumnTitles.length];
			sortKeyList = level2SortKeys;

			String id;

			if (blockType != 14 && blockType != 15 && blockType != 16
					&& blockType != 18) {
				if (blockType == 17) {
					id = "FUNDColL2";
					sortIndex = 2;
				} else {
					id = "STOCKColL2";
					sortIndex = 0;
				}
			} else {
				id = "BKColL2";
				sortIndex = 0;
			}

			if (!loadColumnKeys(id, columnKeys)) {
				columnKeys = level2ColumnKeys;
				columnTitles = level2ColumnTitles;
			} else {
				for (int i = 0; i < columnKeys.length; ++i)
					columnTitles[i] = findTitle(columnKeys[i],
							level2ColumnKeys, level2ColumnTitles);
			}

			// 主力统计的子类型使用固定栏目
			if (subType == 2) {
				columnKeys = new short[] {
						20, 26, 42, 93, 92 };
				columnTitles = new String[] { "当日净买", "大单比率",
						"涨幅", "5日涨", "5日换" };
			} else if (subType == 3) {
				columnKeys = new short[] { 21, 42, 93, 92 };
				columnTitles = new String[] { "5日净买", "涨幅", "5日涨", "5日换" };
			} else if (subType == 4) {
				columnKeys = new short[] { 22, 42, 93, 92 };
				columnTitles = new String[] { "主力连买", "涨幅", "5日涨", "5日换" };
			} else if (subType == 5) {
				columnKeys = new short[] { 24, 25, 42, 93, 92 };
				columnTitles = new String[] { "10日增仓", "20日增仓", "涨幅", "5日涨", "5日换" };
			}
		}

		// Watchlist, recent and futures blocks keep the sortKey they were given. The others take
		// their slot from the stored record: a stock block in market mode uses slot 0, so it sorts
		// by 42 unless a different key was saved.
		if (sortIndex >= 0 && this.blockType != 12 && this.blockType != 13
				&& this.blockType != 19) {
			loadSortKeys();

			if (sortIndex < sortKeys.length) {
				this.sortKey = sortKeys[sortIndex];
			}
		}

		startIndex = 0;
		// With tabCount 4 this gives endIndex 3.
		endIndex = startIndex + tabCount - 1;

		// Must come last: prepareStockList reads the blockType, offset and sortKey set above.
		onDataChanged();
	}

	/**
	 * Reads a saved column layout into targetKeys. It returns true only if exactly
	 * targetKeys.length keys were read; on a shorter record the array is partly overwritten and
	 * the caller switches to the defaults.
	 */
	private boolean loadColumnKeys(String id, short[] targetKeys) {

		// No database file means the defaults are used.
		if (!DbHelper.exists(getStockActivity(), "emstock.db"))
			return false;

		DbHelper globalDb = DbHelper.open(getStockActivity(), "emstock.db", "estock");

		byte[] buffer = globalDb.read(id);

		boolean retValue = true;

		if (buffer != null) {
			try {
				if (buffer.length > 0) {
					ByteReader reader = new ByteReader(id, buffer);
					// Skips the leading name string and int, the same header that saveSortKeys
					// writes.
					reader.readString();
					reader.readInt();

					String type = reader.readString();

					int i = 0;
					// x表示原来的顺序
					if (type.equals("x")) {
						// Stops early when the stream runs out; the count check below then rejects
						// the record.
						for (i = 0; (reader.available() > 0)
								&& (i < targetKeys.length); ++i) {
							targetKeys[i] = reader.readShort();
						}

						if (i != targetKeys.length)
							retValue = false;
					} else {
						int index = targetKeys.length - 1;
						targetKeys[index] = Short.parseShort(type);

						for (i = index - 1; (reader.available() > 0) && (i >= 0); --i) {
							targetKeys[i] = reader.readShort();
						}

						if (i != -1)
							retValue = false;
					}

					reader.close();
				} else
					retValue = false;
			} catch (Exception e) {
				globalDb.close();
				return false;
			}
		} else
			retValue = false;

		globalDb.close();

		return retValue;
	}

	/**
	 * 清空股票历史.
	 * 
	 * @return Always empty.
	 */
	public static StockInfo[] emptyStocks() {
		return new StockInfo[0];
	}

	public static void noOp() {
	}

	/**
	 * 切换栏目前丢弃旧的股票, 下一次 setBlock 从第一行重新开始.
	 */
	final void clearGrid() {
		stocks = null;
	}

	/**
	 * Has a side effect: while menuTitleEnabled is set it makes the activity refresh its current
	 * block before returning true.
	 */
	private boolean isMenuTitleEnabled() {
		boolean enabled = false;
		if (menuTitleEnabled) {
			getStockActivity().refreshCurrentBlock();
			enabled = true;
		}
		return enabled;
	}

	/**
	 * The login prompt only shows on the watchlist when the user is neither logged in nor
	 * registered and has not closed it. The 60 px bottom padding keeps the table clear of it; in
	 * every other case hideLoginPanel runs.
	 */
	private void updateLoginPanel() {
		if (!isLoggedInOrRegistered() && blockType == 12 && !AppSettings.loginPromptClosed) {
			ViewGroup backContent = (ViewGroup) findViewById(R.id.back_content);
			if (backContent != null) {
				backContent.setPadding(0, 0, 0, 60);
			}
			View loginView = findViewById(R.id.login_port);
			if (loginView != null) {
				loginView.setOnClickListener(new GridOptionClickListener(this));
			}
			View closeView = findViewById(R.id.login_port_close);
			if (closeView != null) {
				closeView.setOnClickListener(new GridSyncConfirmClickListener(this));
			}
		} else {
			hideLoginPanel();
		}
	}

	/**
	 * Hides the prompt and removes the padding that updateLoginPanel added.
	 */
	final void hideLoginPanel() {
		View frontContent = findViewById(R.id.front_content);
		if (frontContent != null) {
			frontContent.setVisibility(View.GONE);
		}
		ViewGroup backContent = (ViewGroup) findViewById(R.id.back_content);
		if (backContent != null) {
			backContent.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Both counts round up. Example: offset 40, pageSize 20, rowCount 95 gives page 2 and
	 * totalPages 5, so the labels end with "(2/5页)".
	 */
	final void updatePageLabels() {
		int page = offset / pageSize;

		if (offset % pageSize != 0) {
			page++;
		}

		int totalPages = rowCount / pageSize;

		if ((rowCount % pageSize) != 0) {
			++totalPages;
		}

		// For any block type, a nonzero offset gets the page counters appended. Offset 0 uses the
		// separate ...label1 strings without counters.
		if (tableView != null) {
			if (blockType != 19 && blockType != 17 && blockType != 11
					&& blockType != 22 && blockType != 13 && blockType != 12
					&& offset != 0) {
				tableView.setRefreshLabels(getContext().getString(
						R.string.pull_to_refresh_pull_headerlabel)
						+ "(" + page + "/" + totalPages + "页)",
						getContext().getString(
								R.string.pull_to_refresh_pull_footerlabel)
								+ "(" + page + "/" + totalPages + "页)");
			} else if (offset == 0) {
				tableView.setRefreshLabels(getContext().getString(
						R.string.pull_to_refresh_pull_headerlabel1),
						getContext().getString(
								R.string.pull_to_refresh_pull_footerlabel1));
			} else {
				tableView.setRefreshLabels(getContext().getString(
						R.string.pull_to_refresh_pull_headerlabel)
						+ "(" + page + "/" + totalPages + "页)",
						getContext().getString(
								R.string.pull_to_refresh_pull_footerlabel)
								+ "(" + page + "/" + totalPages + "页)");
			}
		}
	}

	/**
	 * Title order decides which block a row opens: selectMenuItem builds its codes and titles
	 * under matching conditions, so change both together. In market mode blockType 13 reaches the
	 * default case and gets a single blank row.
	 */
	private ListView createPopupList() {
		ListView listView = new ListView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		listView.setBackgroundDrawable(null);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setLayoutParams(params);

		String[] titles = this.defaultTitles;
		if (codeNames != null) {
			titles = codeNames.getNames();
		} else if (mode == MODE_MARKET
				&& (blockType == 22 || blockType == 13 || blockType == 12
						|| blockType == 11 || blockType == 19 || blockType == 17)) {
			switch (blockType) {
			case 11:
				titles = indexMenuTitles;
				break;
			case 12:
				titles = zxgMenuTitles;
				break;
			case 17:
				titles = fundMenuTitles;
				break;
			case 19:
				titles = futuresMenuTitles;
				break;
			case 22:
				titles = indexMenuTitles;
				break;
			default:
				titles = new String[] { "" };
				break;
			}
		} else if (mode == MODE_LEVEL2 && blockType == 12) {
			titles = zxgMenuTitles;
		} else if (mode == MODE_MARKET
				&& (blockType == 18 || blockType == 16 || blockType == 14 || blockType == 15)) {
			titles = blockMenuTitles;
		} else if (mode == MODE_LEVEL2
				&& (blockType == 18 || (blockType >= 0 && blockType < 18 || blockType == -14)
						&& subType >= 0)) {
			titles = marketNames;
		}

		// Each title becomes a one-column row under the key "r_column1", bound to the
		// R.id.r_column1 view.
		ArrayList list = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			HashMap map = new HashMap();
			map.put("r_column1", titles[i]);
			list.add(map);
		}

		listView.setAdapter(new BlockGridAdapter(this, getContext(), list,
				new String[] { "r_column1" }, new int[] { R.id.r_column1 }));
		listView.setOnItemClickListener(new GridSelectionItemClickListener(this));
		return listView;
	}

	/**
	 * Writes the record that loadSortKeys reads: name, length int, "x", then every slot, with slot
	 * sortIndex holding the live sortKey. Example: {42, 93, 2, -2, 0}, sortIndex 0 and sortKey -42
	 * store {-42, 93, 2, -2, 0}.
	 */
	private boolean saveSortKeys() {
		DbHelper db = DbHelper.open(getStockActivity(), "emstock.db", "estock");
		String key;
		if (mode == CBlockGrid.MODE_MARKET) {
			key = "sortid";
		} else {
			key = "sortidL2";
		}

		int length = sortKeys.length;
		if (length <= 0) {
			return false;
		}

		try {
			// The old record is deleted first, so only one copy of the key remains.
			db.delete(key);
			ByteWriter writer = new ByteWriter();
			writer.writeString(key);
			// Stores the byte count written so far plus the four bytes of this int; the readers
			// here only skip it.
			writer.writeInt(writer.getBytes().length + 4);
			writer.writeString("x");
			for (int i = 0; i < length; i++) {
				short value = sortKeys[i];
				// 当前排序序号保存最新的排序字段
				if (i == sortIndex) {
					value = sortKey;
				}
				writer.writeShort(value);
			}
			writer.stream.close();
			db.write(key, writer.stream.toByteArray());
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * Fills every slot of sortKeys from the record for the current mode. How many shorts it reads
	 * depends on the array configure just set: 5 in market mode, 3 in level 2. Any read error
	 * returns false and leaves the slots read so far.
	 */
	private boolean loadSortKeys() {
		if (DbHelper.exists(getStockActivity(), "emstock.db")) {
			DbHelper db = null;
			try {
				db = DbHelper.open(getStockActivity(), "emstock.db", "estock");
				String key;
				if (mode == MODE_MARKET) {
					key = "sortid";
				} else {
					key = "sortidL2";
				}

				byte[] buffer = db.read(key);
				if (buffer == null) {
					return false;
				}

				ByteReader reader = new ByteReader(key, buffer);
				reader.readString();
				reader.readInt();
				String type = reader.readString();
				// x表示原来的顺序
				if (type.equals("x")) {
					for (int i = 0; i < sortKeys.length; i++) {
						sortKeys[i] = reader.readShort();
					}
				} else {
					int index = sortKeys.length - 1;
					sortKeys[index] = Short.parseShort(type);
					for (int i = index - 1; i >= 0; i--) {
						sortKeys[i] = reader.readShort();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.close();
			}
			return true;
		}
		return false;
	}

	/**
	 * If the navigator's current block is a menu, its add-to-watchlist button is updated;
	 * showLoading calls this when it skips the network request.
	 */
	static void refreshMenu() {
		CBlock block;
		if (BlockNavigator.instance == null) {
			block = null;
		} else {
			block = BlockNavigator.instance.currentBlock;
		}
		if (block != null && block instanceof CBlockMenu) {
			((CBlockMenu) block).updateAddZxgButton();
		}
	}

	static void clearCodeNames(CBlockGrid grid) {
		grid.codeNames = null;
	}

	/**
	 * 弹出菜单选中一项后切换版块.
	 */
	static void selectMenuItem(CBlockGrid grid, int index) {
		if (grid.blockType != 19 && grid.blockType != 17 && grid.blockType != 13) {
			String[] titles = grid.defaultTitles;
			short[] codes = grid.menuCodes;
			int newMode = CBlockGrid.MODE_MARKET;
			short[] subTypes;

			if (grid.mode == CBlockGrid.MODE_MARKET
					&& (grid.blockType == 11 || grid.blockType == 22
							|| grid.blockType == 19 || grid.blockType == 17)) {
				switch (grid.blockType) {
				case 11:
				case 22:
					codes = new short[] { 11, 22 };
					titles = new String[] { "指数全景", "重点指数" };
					subTypes = new short[2];
					newMode = CBlockGrid.MODE_MARKET;
					break;
				case 17:
					codes = new short[] { 17 };
					titles = new String[] { "基金净值" };
					newMode = CBlockGrid.MODE_MARKET;
					subTypes = null;
					break;
				case 19:
					codes = new short[] { 19 };
					titles = new String[] { "股指期货" };
					newMode = CBlockGrid.MODE_MARKET;
					subTypes = null;
					break;
				default:
					subTypes = null;
					break;
				}
			} else if (grid.mode == CBlockGrid.MODE_MARKET
					&& (grid.blockType == 18 || grid.blockType == 16
							|| grid.blockType == 14 || grid.blockType == 15)) {
				titles = new String[] { "板块全景", "行业板块", "概念板块", "地区板块" };
				codes = new short[] { 18, 15, 14, 16 };
				newMode = CBlockGrid.MODE_MARKET;
				subTypes = null;
			} else if (grid.blockType == 12) {
				// Both watchlist entries stay on blockType 12; the index only picks the mode, so 0
				// gives market quotes and 1 level-2 statistics.
				codes = new short[] { 12, 12 };
				titles = grid.zxgMenuTitles;
				int[] modes = { CBlockGrid.MODE_MARKET, MODE_LEVEL2 };
				subTypes = new short[] { 0, 1 };
				newMode = CBlockGrid.MODE_MARKET;
				if (index >= 0 && index <= 1) {
					newMode = modes[index];
				}
			} else if (grid.mode == MODE_LEVEL2
					&& (grid.blockType == 18 || (grid.blockType >= 0 && grid.blockType < 18
							|| grid.blockType == -14) && grid.subType >= 0)) {
				titles = grid.defaultTitles;
				codes = grid.menuCodes;
				// Every level-2 entry keeps the current statistic subtype, or 1 if none is
				// positive, so switching market keeps the same statistic.
				subTypes = grid.subType > 0
						? new short[] { grid.subType, grid.subType, grid.subType, grid.subType,
								grid.subType, grid.subType, grid.subType, grid.subType,
								grid.subType, grid.subType, grid.subType, grid.subType,
								grid.subType, grid.subType, grid.subType, grid.subType }
						: new short[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
				newMode = MODE_LEVEL2;
			} else {
				subTypes = null;
			}

			// A custom list wins over everything above; its subTypes are all 0 and it always opens
			// in market mode.
			if (grid.codeNames != null) {
				codes = grid.codeNames.getCodes();
				titles = grid.codeNames.getNames();
				if (titles != null) {
					subTypes = new short[titles.length];
				}
				newMode = CBlockGrid.MODE_MARKET;
			}

			// Text from the first "(" on is dropped, so "行业板块(30)" becomes "行业板块". A name that
			// starts with "(" is kept whole, because bracket must be above 0.
			String name = titles[index];
			int bracket = name.indexOf("(");
			if (bracket > 0) {
				name = name.substring(0, bracket);
			}

			if (subTypes != null) {
				grid.subType = subTypes[index];
			} else {
				grid.subType = -1;
			}

			// The previous sort key is put back after setBlock, except for watchlist and recent
			// blocks, so switching market keeps the sort order. The index block then sorts by 991,
			// which is indexColumnKeys[1].
			if (codes[index] > 0) {
				short oldSortKey = grid.sortKey;
				grid.stocks = null;
				grid.setBlock(null, "", codes[index], name, (short) 0, newMode);
				if (grid.blockType != 12 && grid.blockType != 13) {
					grid.sortKey = oldSortKey;
				}
				if (codes[index] == 22 && grid.blockType == 22) {
					grid.sortKey = 991;
				}
			} else {
				short oldSortKey = grid.sortKey;
				grid.stocks = null;
				grid.setBlock(null, "", codes[index], name, (short) 0, newMode);
				if (grid.blockType != 12 && grid.blockType != 13) {
					grid.sortKey = oldSortKey;
				}
			}

			// Redraws the title for the new block and starts loading (cache or request) before the
			// popup closes.
			grid.updateTitleBar();
			grid.showLoading();

			if (grid.popupWindow != null && grid.popupWindow.isShowing()) {
				try {
					grid.popupWindow.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Rebuilds the tab strip and returns false when there is no subtitle bar. Watchlist and recent
	 * blocks hide it. Market mode gets five tabs and level 2 gets four. With keepSelection false,
	 * the selected tab is clicked, which runs its listener; setupSubTitle passes false, while
	 * setActive, initViews and inheritFrom pass true.
	 */
	private boolean buildSubTitle(boolean keepSelection) {
		TextView selected = null;

		if (subTitleBar != null) {
			subTitleBar.clear();
			subTitleBar.setStyle(5);

			if (blockType != 12 && blockType != 13) {
				if (mode == MODE_MARKET) {
					subTitleBar.setStyle(6);

					TextView indexItem = createSubTitle("大盘", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					indexItem.setOnClickListener(new GridMarketAnalysisClickListener(this));
					// Selection precedence: the index tab for 11 and 22, otherwise the rank tab,
					// which the board, fund and futures tabs then override for their own block
					// types.
					if (blockType == 11 || blockType == 22) {
						selected = indexItem;
					}
					subTitleBar.addItem(indexItem);

					TextView rankItem = createSubTitle("排名", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					rankItem.setOnClickListener(new SortByChangeClickListener(this));
					if (selected == null) {
						selected = rankItem;
					}
					subTitleBar.addItem(rankItem);

					TextView blockItem = createSubTitle("板块", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					blockItem.setOnClickListener(new BlockMonitorClickListener(this));
					if (mode == MODE_MARKET
							&& (blockType == 18 || blockType == 16 || blockType == 14 || blockType == 15)) {
						selected = blockItem;
					}
					subTitleBar.addItem(blockItem);

					TextView fundItem = createSubTitle("基金", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					fundItem.setOnClickListener(new FundNetValueClickListener(this));
					if (blockType == 17) {
						selected = fundItem;
					}
					subTitleBar.addItem(fundItem);

					TextView futuresItem = createSubTitle("股指", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					futuresItem.setOnClickListener(new FuturesClickListener(this));
					if (blockType == 19) {
						selected = futuresItem;
					}
					subTitleBar.addItem(futuresItem);

					subTitleBar.layoutItems();
					subTitleBar.selectItem(selected);

					// An explicit selectedSubIndex overrides the tab chosen from blockType.
					if (selectedSubIndex != -1) {
						subTitleBar.selectIndex(selectedSubIndex);
					}

					if (!keepSelection) {
						View item = subTitleBar.getItem(selectedSubIndex);
						if (item != null) {
							item.performClick();
						}
					}
				} else {
					// Level-2 tabs clear codeNames so that the popup falls back to the built-in
					// market names.
					codeNames = null;
					subTitleBar.setStyle(6);

					TextView netBuyItem = createSubTitle("当日净买", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					netBuyItem.setOnClickListener(new MainFundInflowClickListener(this));
					subTitleBar.addItem(netBuyItem);

					TextView fiveDayItem = createSubTitle("5日净买", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					fiveDayItem.setOnClickListener(new MainFundOutflowClickListener(this));
					subTitleBar.addItem(fiveDayItem);

					TextView continuousItem = createSubTitle("连买榜", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					continuousItem.setOnClickListener(new MainFundNetClickListener(this));
					subTitleBar.addItem(continuousItem);

					TextView increaseItem = createSubTitle("增仓榜", 1, 0, 1, 0,
							R.attr.subtitle_style_oneZDPM_field);
					increaseItem.setOnClickListener(new GridMainForceClickListener(this));
					subTitleBar.addItem(increaseItem);

					subTitleBar.layoutItems();
					subTitleBar.selectIndex(selectedTab);

					if (!keepSelection) {
						View item = subTitleBar.getItem(selectedTab);
						if (item != null) {
							item.performClick();
						}
					}

					// The first level-2 tab is narrowed to two columns.
					if (selectedTab == 0) {
						columnCount = 2;
					}
				}
			} else {
				subTitleBar.setVisibility(View.GONE);
			}

			return true;
		}

		return false;
	}

	public final boolean setupSubTitle() {
		return buildSubTitle(false);
	}

	@Override
	public void onLoadData() {
		refreshRows(true);
	}

	@Override
	public final int getPageType() {
		int sizeOfClass = 12;

		if (blockType < 0)
			sizeOfClass = AppSettings.getByteLength(subTitle) + 12;

		if (idList != null) {
			sizeOfClass += idList.length * 4;
		}

		sizeOfClass += (itemCount * 4 + 1);

		return sizeOfClass;
	}

	@Override
	public final short getLoginType() {
		if (mode == CBlockGrid.MODE_LEVEL2) {
			return (short) 22009;
		} else {
			return (short) 21409;
		}
	}

	@Override
	protected final void onDataChanged() {
		isDataSent = false;
		totalCount = 0;
		itemCount = 0;

		prepareStockList();
	}

	@Override
	public final void refreshData() {
		onDataChanged();
	}

	@Override
	public void showLoading() {
		if (blockType != 12 || canRefresh()) {

			// 查询缓存
			boolean isCacheUsed = false;

			if (blockType != 12 && !CZXGOperator.zxgLoading) {
				isCacheUsed = loadCachedState();
			}

			// The request is skipped only if refreshTime is outside trading time, lastTimestamp is
			// outside trading time, and either refreshTime is not a non-trading time or a cached
			// page was used. Otherwise startRequest runs.
			if (!isTradeTime(refreshTime)
					&& (!isNotTradeTime(refreshTime) || isCacheUsed)
					&& !isTradeTime(lastTimestamp)) {
				refreshMenu();
			} else {
				startRequest();
			}

			// The progress dialog appears only when no cached page was shown and hideLoading is
			// off. An existing dialog is dismissed and shown again, and delayDismissLoading is
			// scheduled.
			if (!hideLoading && !isCacheUsed) {

				if (progressDialog == null)
					createProgressDialog();
				else
					progressDialog.dismiss();

				progressDialog.setMessage(loadingMessage);

				if (titleBar != null)
					CTitleBar.update();

				if (progressDialog != null) {
					progressDialog.show();
					delayDismissLoading();
				}
			}
		}
	}

	/**
	 * Rebuilds the header cells from columnTitles, marking the sorted column. The method only adds
	 * views, so callers such as resetHeader clear the old cells first. It does nothing while
	 * stocks is null.
	 */
	protected final void buildHeader(ViewGroup fixedTableHeader,
			ViewGroup tableHeader) {
		if (stocks != null) {

			ArrayList list = new ArrayList();
			int columnCount = columnTitles == null ? 0 : columnTitles.length;
			for (int i = 0; i < columnCount; ++i) {
				HashMap map = new HashMap();
				map.put("cgrid_column" + i, columnTitles[i]);
				map.put("cgrid_column" + i + "color", AppSettings.textColor);

				list.add(new RowData(map, columnCount));
			}

			if (tableHeader != null) {
				int count = list.size();

				Context context = getContext();

				TextView tv = null;

				for (int i = 0; i < count; ++i) {

					// / 水平线性布局
					LinearLayout cellLayout = createCellLayout();

					LinearLayout.LayoutParams columnParams = createColumnParams();

					RowData rd = (RowData) list.get(i);

					tv = new TextView(context);
					tv.setTextSize(14f);
					tv.setTag("" + i);
					String text = rd.getString("cgrid_column" + i);
					tv.setText(text);
					tv.setTextColor(rd.getInt("cgrid_column" + i + "color"));
					tv.setLayoutParams(columnParams);

					boolean clickEnabled = !text.equals("代码");

					// A column counts as sorted for either sign of sortKey; for example sortKey
					// -42 marks the column with key 42 and gives it an up arrow.
					if ((i >= 0 && i < columnKeys.length && (columnKeys[i] == sortKey || columnKeys[i] == -sortKey))) {
						if (clickEnabled) {
							// Index blocks 11 and 22 only show the highlight after a local sort
							// column is chosen, because sortStocks reorders those rows on the
							// device.
							if ((blockType != 11 && blockType != 22) || sortPosition != -1) {
								tv.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.zdpm_field));
								tv.setTextColor(AppSettings.highlightColor);

								if (sortKey > 0) {
									tv.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null,
											getResources().getDrawable(
													R.drawable.zdpm_field_arrow_down),
											null);
								} else if (sortKey < 0) {
									tv.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null,
											getResources().getDrawable(
													R.drawable.zdpm_field_arrow_up),
											null);
								}
							} else {
								tv.setBackgroundDrawable(null);
							}
						}
					} else {
						tv.setBackgroundDrawable(null);
					}

					// Each column except "代码" sorts on click, and GridSortClickListener gets the
					// column index.
					if (clickEnabled)
						tv.setOnClickListener(new GridSortClickListener(this, i));
					cellLayout.setGravity(Gravity.CENTER);
					tv.setGravity(Gravity.CENTER);
					cellLayout.addView(tv);

					if (tableHeader != null)
						tableHeader.addView(cellLayout);
				}

				if (fixedTableHeader != null) {
					TextView textView = (TextView) fixedTableHeader
							.findViewById(R.id.leftheader_text);

					// The left header opens the block menu, except in CBlockGridBK, for fund and
					// futures blocks, or when showSortArrow is off.
					if (!(this instanceof CBlockGridBK) && textView != null
							&& blockType != 19 && blockType != 17 && showSortArrow) {
						textView.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources().getDrawable(
										R.drawable.tv_menu_arrow_down),
								null);

						textView.setOnClickListener(new GridItemClickListener(this));
					}

					TextView priceView = (TextView) fixedTableHeader
							.findViewById(R.id.leftheader_price);
					if (priceView != null) {
						// When the first column is the sort key, the price header is highlighted
						// and gets ↓ or ↑ by the sign of sortKey.
						if ((columnKeys[0] == sortKey || columnKeys[0] == -sortKey)) {
							priceView.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.zdpm_field));

							if (sortKey > 0) {
								priceView.setText(priceView.getText() + "↓");
							} else if (sortKey < 0) {
								priceView.setText(priceView.getText() + "↑");
							}

							tv.setCompoundDrawables(null, null,
									getResources().getDrawable(
											R.drawable.zdpm_field_arrow_up),
									null);

							priceView.setTextColor(AppSettings.highlightColor);
						}

						priceView.setOnClickListener(new GridFilterClickListener(this));
					}
				}
			}
		}
	}

	public final void setCodeNameList(CodeNameList list) {
		codeNames = list;
	}

	/**
	 * 不分页时一次请求最多 maxItems 只股票.
	 */
	public final void setPagingEnabled(boolean enabled) {
		// Example: maxItems 100 and pageSize 20 give pageStep 5, so writeState asks for 100 rows
		// at once.
		pageStep = enabled ? 1 : maxItems / pageSize;
	}

	/**
	 * 只预览时最多显示一页.
	 */
	public final void setPreviewOnly(boolean previewOnly) {
		// Passing false does nothing. Call it before setPagingEnabled(false), so that pageStep is
		// derived from the lowered maxItems (20 / 20 = 1).
		if (previewOnly) {
			maxItems = pageSize;
		}
	}

	public final void setBlock(CBlock previous, String title, short blockType,
			String subTitle, short sortKey, int mode) {
		// Outside the watchlist and recent lists, and unless opened from CBlockBKSets, the given
		// title is replaced by the mode's menu-bar name. The check also refreshes the activity's
		// current block.
		if (isMenuTitleEnabled()
				&& !(previous instanceof CBlockBKSets)
				&& blockType != 12 && blockType != 13) {
			if (mode == CBlockGrid.MODE_LEVEL2) {
				title = getResources().getString(R.string.menuBarZLtName);
			} else if (mode == CBlockGrid.MODE_MARKET) {
				title = getResources().getString(R.string.menuBarMarketName);
			}
		}

		this.parentBlock = previous;
		this.mode = mode;

		if ((blockType == 12 || blockType == 13)
				&& AppSettings.stockNameCache != null
				&& AppSettings.stockNameCache.size() == 0) {
			AppSettings.resetIndexList(AppSettings.stockNameCache);
		}

		configure(title, blockType, subTitle, sortKey);

		if (firstLoad) {
			firstLoad = false;
		}
	}

	public final void setBlockSimple(CBlock previous, short blockType,
			String subTitle, short sortKey) {

		// Mode 0 is MODE_MARKET.
		applyBlock(previous, blockType, subTitle, sortKey, 0);
	}

	/**
	 * 产生请求页面私有数据排版.
	 */
	@Override
	public final void writeState(DataOutputStream os) {
		try {
			isDataSent = false;

			os.writeInt(totalCount);
			os.writeByte((byte) blockType);

			if (blockType < 0) {
				AppSettings.writeString(os, subTitle);
			}

			os.writeByte(sortIndex);
			os.writeByte((byte) sortKey);
			os.writeByte((byte) (pageStep * pageSize));
			os.writeShort((short) offset);

			short len = 0;

			if (idList != null) {
				len = (short) idList.length;
			}

			os.writeShort(len);

			for (short i = 0; i < len; ++i) {
				os.writeInt(idList[i]);
			}

			os.writeByte((byte) itemCount);

			for (int i = 0; i < itemCount; ++i) {
				// A code is sent only for stocks that already have a previous close while
				// totalCount is nonzero; every other slot is sent as 0.
				if (stocks[i] != null && stocks[i].preClose > 0 && totalCount > 0) {
					os.writeInt(this.stocks[i].code);
				} else {
					os.writeInt(0);
				}
			}

		} catch (Exception ex) {
		}
	}

	@Override
	public final void setActive(boolean shown) {

		if (shown)
			initViews();

		onDataChanged();

		onLoadData();

		buildSubTitle(true);
		updateTitleBar();
		updateLoginPanel();
	}

	/**
	 * 创建或更新整个Table层.
	 */
	protected void setupTable(boolean refreshOnly, StockInfo[] list) {
		if (tableView == null) {
			TableView view = new TableView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tableView = view;

			tableView.setCallback(new GridSwipeListener(this));

			ViewGroup contentLayout = (ViewGroup) inflate(getContext(),
					R.layout.cstock_pm_content, this);
			ViewGroup marketContent = (ViewGroup) contentLayout
					.findViewById(R.id.back_content);

			marketContent.addView(tableView);
		}

		ensureTableAdapter(refreshOnly);

		if (tableView != null && this.columnTitles != null) {
			tableView.setLeftHeader(this.subTitle, this.columnTitles[0]);
			tableView.setRightHeader();
		}

		Paint textSizePaint = new Paint();
		textSizePaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.titlebar_textsize));

		int screenWidth;
		// Orientation 1 uses the full screen width; otherwise the menu bar height minus the right
		// padding is taken off.
		if (getStockActivity().getScreenOrientation() == 1) {
			screenWidth = getStockActivity().getScreenWidth();
		} else {
			screenWidth = getStockActivity().getScreenWidth()
					- (getResources().getDimensionPixelSize(R.dimen.cstock_menubar_height)
							- getResources().getDimensionPixelSize(
									R.dimen.frame_content_rightpadding));
		}

		// 窄屏的重点指数或主力净买只显示两列
		this.columnCount = blockType != 22 && (mode != MODE_LEVEL2 || selectedTab != 0)
				|| AppSettings.getScreenWidth() > 480 ? 3 : 2;

		// Example: 480 px and 3 columns give 960 / 8 = 120 px, raised if needed to the measured
		// width of "长虹CWB1" at title text size.
		int firstColWidth = screenWidth * 2 / (this.columnCount + 5);
		int minWidth = (int) textSizePaint.measureText("长虹CWB1");

		if (firstColWidth <= minWidth) {
			firstColWidth = minWidth;
		}

		tableView.setLeftWidth(firstColWidth);
		// Each right column gets (screen - first) / columnCount, so 10 keys at 480 px, 120 px and
		// 3 columns make a 1200 px right side.
		tableView.setRightWidth((columnKeys == null ? 1 : columnKeys.length)
				* (screenWidth - firstColWidth) / this.columnCount);

		// 页选择
		tableView.setItemClickListener(new GridPageSelectListener(this, list));

		int columns = this.columnCount;
		// The final column sizing is posted to the handler and runs on a later message-loop turn.
		handler.post(new GridColumnLayoutRunnable(this, screenWidth,
				firstColWidth, columns));
	}

	/**
	 * 行排版.
	 * 
	 * @param stocks
	 */
	protected final void fillRows(StockInfo[] stocks) {
		if (rowList == null) {
			rowList = new ArrayList();
		}

		rowList.clear();

		CellPainter painter = new CellPainter(paint);

		for (int i = 0; i < itemCount; ++i) {
			// Reads as (stocks non-null and i past its end) or columnKeys null; either ends the
			// whole fill and leaves the rows built so far.
			if (stocks != null && i >= stocks.length || columnKeys == null)
				return;

			if (stocks[i] != null && !stocks[i].isEmpty()) {
				HashMap map = new HashMap();

				// 第一列：名称、代码及首个栏目
				painter.market = stocks[i].code;
				painter.threshold = stocks[i].preClose;

				if (stocks[i].name != null && stocks[i].name.length() != 0) {
					map.put("column0_one", stocks[i].name);
				} else {
					// Type -2 makes the painter format the code, which stands in when the stock
					// has no name.
					painter.type = -2;
					painter.value = stocks[i].code;
					map.put("column0_one", painter.getText());
				}

				map.put("column0_onecolor", AppSettings.highlightColor);

				painter.type = -2;
				painter.value = stocks[i].getValue(painter.type);
				map.put("column0_two", painter.getText());
				map.put("column0_twocolor", AppSettings.textColor);

				String key = String.valueOf(stocks[i].code);
				painter.type = columnKeys[0];
				painter.value = stocks[i].getValue(painter.type);
				map.put("column0_three", painter.getText());
				map.put("column0_threecolor", painter.getColor());

				map.put("column0_infoid", new Long(stocks[i].infoId));

				// The alert flag is recomputed on every render from whether
				// AppSettings.settingsMap holds the code as a string.
				if (AppSettings.settingsMap.containsKey(key)) {
					stocks[i].hasAlert = true;
				} else
					stocks[i].hasAlert = false;

				map.put("column0_hasalert", stocks[i].hasAlert);

				if (stocks != null && i < stocks.length && stocks[i] != null) {
					int columnCount = columnKeys == null ? 0 : columnKeys.length;

					// 其余栏目
					for (int j = 0; j < columnCount; ++j) {
						painter.type = columnKeys[j];
						painter.value = stocks[i].getValue(painter.type);

						map.put("cgrid_column" + j, painter.getText());
						map.put("cgrid_column" + j + "color", painter.getColor());

						map.put("cgrid_column_ID" + j, painter.type);
					}

					rowList.add(new RowData(map, columnCount));
				}

				map.put("m_sSortID", sortKey);
				map.put("goodsId", stocks[i].code);
			}
		}
	}

	@Override
	public final boolean inheritFrom(CBlock old) {
		if ((old instanceof CBlockGrid) && (super.inheritFrom(old))) {
			clock = ((CBlockGrid) old).clock;

			selectedTab = ((CBlockGrid) old).selectedTab;
			selectedSubIndex = ((CBlockGrid) old).selectedSubIndex;
			restoreState = ((CBlockGrid) old).restoreState;
			showSortArrow = ((CBlockGrid) old).showSortArrow;
			subType = ((CBlockGrid) old).subType;
			codeNames = ((CBlockGrid) old).codeNames;

			applyBlock(old.parentBlock, ((CBlockGrid) old).blockType,
					((CBlockGrid) old).subTitle, ((CBlockGrid) old).sortKey,
					((CBlockGrid) old).mode);

			stocks = ((CBlockGrid) old).stocks;

			mode = ((CBlockGrid) old).mode;

			offset = ((CBlockGrid) old).offset;
			pageStep = ((CBlockGrid) old).pageStep;
			startIndex = ((CBlockGrid) old).startIndex;
			titleName = ((CBlockGrid) old).titleName;

			columnTitles = ((CBlockGrid) old).columnTitles;
			columnKeys = ((CBlockGrid) old).columnKeys;
			sortKey = ((CBlockGrid) old).sortKey;
			idList = ((CBlockGrid) old).idList;

			previousIndex = ((CBlockGrid) old).previousIndex;
			chosenIndex = ((CBlockGrid) old).chosenIndex;

			buildSubTitle(true);

			// Only a showing popup of the old grid is dismissed and released.
			if (((CBlockGrid) old).popupWindow != null
					&& ((CBlockGrid) old).popupWindow.isShowing()) {
				((CBlockGrid) old).popupWindow.dismiss();
				((CBlockGrid) old).popupWindow = null;
			}
			return true;
		}

		return false;
	}

	// ////////////////////////////////////////////////////////////////////////
	// 解读响应
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public synchronized boolean readResponse(DataInputStream is,
			RequestThread rt) {
		int nextRefresh = 100000;
		try {
			byte pkgtype = is.readByte();

			if ((pkgtype & 2) != 0) {
				rt.stopped = true;
				onPrepare();
				nextRefresh = 190500;
			}

			// 是否返回了数据?
			if ((pkgtype & 1) != 0) {
				BitStreamReader reader = new BitStreamReader(is);

				// The data type takes 2 bits in level-2 mode and 4 bits otherwise, and the field
				// layout per row depends on it.
				byte dataType = (byte) reader.readBits(mode == MODE_LEVEL2 ? 2 : 4, true);
				totalCount = reader.readBits(18, true);

				// 返回总个数
				rowCount = reader.decodeValue(BitStreamReader.COUNT_TABLE, null, false);

				// 最后一页会溢出
				if (rowCount > 0 && offset >= rowCount) {
					// An offset past the end snaps to the last full page boundary. Example:
					// rowCount 95, pageSize 20 and offset 100 give 94 / 20 * 20 = 80. The request
					// is retried and no refresh task is posted.
					offset = (rowCount - 1) / pageSize * pageSize;

					totalCount = 0;

					rt.pendingRetry = true;

					return false;
				}

				// 以前已下载的股票
				StockInfo[] oldArray = new StockInfo[itemCount == 0 ? (stocks == null ? 0
						: stocks.length) : itemCount];

				for (int i = 0; i < oldArray.length && stocks[i] != null; ++i) {
					oldArray[i] = new StockInfo();

					oldArray[i].code = stocks[i].code;
					oldArray[i].preClose = stocks[i].preClose;
					oldArray[i].open = stocks[i].open;
					oldArray[i].name = stocks[i].name;
				}

				// 当前返回个数
				itemCount = reader.decodeValue(BitStreamReader.COUNT_TABLE, null, false);

				// The server count is capped at maxItems, and the whole array is rebuilt at that
				// size.
				if (itemCount > maxItems) {
					itemCount = maxItems;
				}

				stocks = new StockInfo[itemCount];

				for (int i = 0; i < itemCount; ++i) {
					stocks[i] = new StockInfo();
				}

				for (int i = 0; i < itemCount; ++i) {
					stocks[i].code = reader.readBits(32, true);

					PackedDecimal currentTime = reader.decodeLogValue(
							BitStreamReader.TIME_TABLE, null);
					stocks[i].infoId = currentTime.toLong();

					stocks[i].total = totalCount;

					if (blockType == 18) {
						stocks[i].subCount = (short) reader.readBits(16, true);
					}

					// 价格精度
					if ((byte) reader.readBits(1, true) == 0)
						stocks[i].priceUnit = 1;
					else
						stocks[i].priceUnit = 10;

					// 是否有后继解码指示
					if ((byte) reader.readBits(1, true) != 0) {
						// 昨收
						stocks[i].preClose = reader.decodeValue(BitStreamReader.PRICE_TABLE,
								null, false);

						// Index rows use the previous close as the settlement price.
						if (StockInfo.isIndex((long) stocks[i].code))
							stocks[i].settlePrice = stocks[i].preClose;

						// 基础价格
						int basePrice = stocks[i].preClose / stocks[i].priceUnit;

						if (dataType == 1 || dataType == 0) {
							// 开盘
							int delta = reader.decodeValue(
									BitStreamReader.BASE_DELTA_TABLE, new Integer(basePrice), false);
							stocks[i].open = delta * stocks[i].priceUnit;
						}

						// The name is a length followed by that many 16-bit chars.
						int descLen = reader.decodeValue(BitStreamReader.LENGTH_TABLE,
								null, false);
						char[] desc = new char[descLen];

						for (int k = 0; k < descLen; ++k) {
							desc[k] = (char) reader.readBits(16, true);
						}

						stocks[i].name = new String(desc);

						// 缓存有没有名字
						if (blockType == 12) {
							int index = AppSettings.indexOfId(
									AppSettings.stockNameCache, stocks[i].code);

							if (index >= 0) {
								StockItem item = (StockItem) AppSettings.stockNameCache
										.elementAt(index);

								if (item.name.length() <= 0) {
									item.name = stocks[i].name;
								}
							}
						}

						if (blockType == 13) {
							int index = AppSettings.indexOfId(
									AppSettings.recentStocks, stocks[i].code);

							if (index >= 0) {
								StockItem item = (StockItem) AppSettings.recentStocks
										.elementAt(index);

								if (item.name.length() <= 0) {
									item.name = stocks[i].name;
								}
							}
						}
					} else {
						for (int j = 0; j < oldArray.length; ++j) {
							if (stocks[i].code == oldArray[j].code) {
								stocks[i].preClose = oldArray[j].preClose;
								stocks[i].name = oldArray[j].name;
								stocks[i].open = oldArray[j].open;
								break;
							}
						}
					}

					// 一条股票的基本价格
					int basePrice = stocks[i].preClose / stocks[i].priceUnit;

					// Market layouts: type 1 has price, amplitude and change; type 3 has futures
					// positions and settlement; type 4 has index statistics; any other type has
					// price, volume, amount, ratios, and the change only for type 0.
					if (mode == CBlockGrid.MODE_MARKET) {
						if (dataType == 1) {
							int delta = reader.decodeValue(
									BitStreamReader.BASE_DELTA_TABLE, new Integer(basePrice), false);
							stocks[i].price = delta * stocks[i].priceUnit;

							stocks[i].amplitude = reader.decodeValue(
									BitStreamReader.RATE_TABLE, null, false);

							stocks[i].changePercent = reader.decodeValue(
									BitStreamReader.RATE_TABLE, null, false);

						} else if (dataType == 3) {
							int delta = reader.decodeValue(
									BitStreamReader.BASE_DELTA_TABLE, new Integer(basePrice), false);

							// The last price is coded relative to refPrice, which is itself coded
							// relative to the base price.
							int delta2 = reader.decodeValue(
									BitStreamReader.PRICE_DELTA_TABLE, new Integer(delta), false);
							stocks[i].price = delta2 * stocks[i].priceUnit;
							stocks[i].refPrice = delta * stocks[i].priceUnit;

							stocks[i].volume = reader.decodeLogValue(BitStreamReader.VOLUME_TABLE,
									null);
							stocks[i].amount = reader.decodeLogValue(BitStreamReader.AMOUNT_TABLE,
									null);

							stocks[i].interestChange = reader.decodeValue(
									BitStreamReader.INTEREST_TABLE, null, false);
							stocks[i].dayInterestChange = reader.decodeValue(
									BitStreamReader.INTEREST_TABLE, null, false);
							stocks[i].openInterest = reader.decodeValue(
									BitStreamReader.INTEREST_TABLE, null, false);
							stocks[i].basis = reader.decodeValue(
									BitStreamReader.INTEREST_TABLE, null, false);
							stocks[i].basisRate = reader.decodeValue(
									BitStreamReader.INTEREST_TABLE, null, false);

							stocks[i].settlePrice = reader.decodeValue(
									BitStreamReader.VOLUME_TABLE, null, false);
							stocks[i].preSettlePrice = reader.decodeValue(
									BitStreamReader.VOLUME_TABLE, null, false);

						} else if (dataType == 4) {
							int delta = reader.decodeValue(
									BitStreamReader.BASE_DELTA_TABLE, new Integer(basePrice), false);
							stocks[i].price = delta * stocks[i].priceUnit;
							stocks[i].sampleAvgPrice = reader.readBits(32, true);
							stocks[i].avgCapital = reader.readBits(32, true);
							stocks[i].marketValue = reader.readBits(32, true);
							stocks[i].shareRatio = reader.readBits(32, true);
							stocks[i].staticPe = reader.readBits(32, true);
							stocks[i].indexAmount = reader.readBits(32, true);
						} else {
							int delta = reader.decodeValue(
									BitStreamReader.BASE_DELTA_TABLE, new Integer(basePrice), false);

							int delta2 = reader.decodeValue(
									BitStreamReader.PRICE_DELTA_TABLE, new Integer(delta), false);
							stocks[i].price = delta2 * stocks[i].priceUnit;
							stocks[i].refPrice = delta * stocks[i].priceUnit;

							// / 总手
							stocks[i].volume = reader.decodeLogValue(BitStreamReader.VOLUME_TABLE,
									null);

							// / 金额
							stocks[i].amount = reader.decodeLogValue(BitStreamReader.AMOUNT_TABLE,
									null);

							stocks[i].peRatio = reader.decodeValue(
									BitStreamReader.PE_TABLE, null, false);

							stocks[i].amplitude = reader.decodeValue(
									BitStreamReader.RATE_TABLE, null, false);

							stocks[i].turnover = reader.decodeValue(
									BitStreamReader.TURNOVER_TABLE, null, false);

							if (dataType == 0) {
								stocks[i].changePercent = reader.decodeValue(
										BitStreamReader.RATE_TABLE, null, false);
							}
						}

					} else if (mode == MODE_LEVEL2) {
						int delta = reader.decodeValue(BitStreamReader.BASE_DELTA_TABLE,
								new Integer(basePrice), false);
						int delta2 = reader.decodeValue(BitStreamReader.PRICE_DELTA_TABLE,
								new Integer(delta), false);
						stocks[i].price = delta2 * stocks[i].priceUnit;
						stocks[i].refPrice = delta * stocks[i].priceUnit;

						stocks[i].changePercent = reader.decodeValue(BitStreamReader.RATE_TABLE, null,
								false);

						// The 10-day and 20-day increases are divided by the price unit.
						stocks[i].increase10 = reader.decodeLogValue(BitStreamReader.AMOUNT_TABLE, null)
								.toLong()
								/ stocks[i].priceUnit;
						stocks[i].increase20 = reader.decodeLogValue(BitStreamReader.AMOUNT_TABLE, null)
								.toLong()
								/ stocks[i].priceUnit;
						stocks[i].mainNetBuy = (int) reader.decodeLogValue(
								BitStreamReader.FLOW_TABLE, null).toLong();
						stocks[i].netBuy5 = (int) reader.decodeLogValue(
								BitStreamReader.FLOW_TABLE, null).toLong();
						stocks[i].continuousBuy = (int) reader.decodeLogValue(
								BitStreamReader.FLOW_TABLE, null).toLong();
						stocks[i].bigOrderRatio = (int) reader.decodeLogValue(
								BitStreamReader.RATIO_TABLE, null).toLong();
					}

					// Keeps the navigation cursor inside the new item count.
					if (cursor < 0 || cursor >= this.itemCount) {
						cursor = 0;
					}

					short type = blockType;

					// 指数总是高亮, 涨幅榜首页的前几名也高亮
					if (!stocks[i].isIndex() && !StockInfo.isIndex(stocks[i].code)) {
						if (this.sortKey == 42 && this.offset == 0) {
							if ((type == 0 || type == 1 || type == 3) && i < 20) {
								stocks[i].highlighted = true;
							} else if ((type == 9 || type == -14) && i < 10) {
								stocks[i].highlighted = true;
							}
						}
					} else {
						stocks[i].highlighted = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler.post(new BlockGridRefreshTask(this, nextRefresh));

		return true;
	}

	/**
	 * 股票排序时调用.
	 * 
	 * @param reverse
	 *            false 由大到小, true 由小到大
	 * @param column
	 *            用哪一个栏目排序
	 */
	public final Object[] sortStocks(boolean reverse, int column) {
		// 支持重点指数的股票排序
		if ((blockType == 11 || blockType == 22) && column != -1) {
			long[] valueSort = new long[this.stocks.length];

			StockInfo[] psock = this.stocks;

			ArrayList allinfo = new ArrayList();
			CellPainter painter = new CellPainter(paint);
			for (int i = 0; i < this.stocks.length; i++) {
				HashMap infomap = new HashMap();
				painter.type = columnKeys[0];
				painter.value = this.stocks[i].getValue(painter.type);
				// The "count" strings are what the sort compares; a missing value sorts as 0.
				infomap.put("count1444", String.valueOf(painter.value));
				infomap.put("obj1444", "" + this.stocks[i]);

				int columnCount = (columnKeys == null ? 0 : columnKeys.length);
				for (int j = 0; j < columnCount - 1; ++j) {
					painter.type = columnKeys[j + 1];
					painter.value = this.stocks[i].getValue(painter.type);
					infomap.put("count" + j, String.valueOf(painter.value));
					infomap.put("obj" + j, "" + this.stocks[i]);
				}
				allinfo.add(infomap);
			}

			if (!reverse) {
				// 将stock的key转换成long型后，按key由大到小排序
				for (int i = 0; i < this.stocks.length; i++) {
					HashMap mapTemp = (HashMap) allinfo.get(i);
					if (mapTemp != null) {
						String stemp = (String) mapTemp.get("count" + column);
						if (stemp != null)
							valueSort[i] = Long.valueOf(stemp);
					}
				}

				for (int i = 0; i < valueSort.length; i++) {
					for (int j = i + 1; j < valueSort.length; j++) {
						// Example: values {3, 7, 5} sorted largest first become {7, 3, 5}, then
						// {7, 5, 3}; the rows move in the same swaps.
						if (valueSort[j] > valueSort[i]) {
							long swap = valueSort[j];
							valueSort[j] = valueSort[i];
							valueSort[i] = swap;
							StockInfo temp = psock[j];
							psock[j] = psock[i];
							psock[i] = temp;
						}
					}
				}
			} else {
				// 将stock的key转换成long型后，按key由小到大排序
				for (int i = 0; i < this.stocks.length; i++) {
					HashMap mapTemp = (HashMap) allinfo.get(i);
					if (mapTemp != null) {
						String stemp = (String) mapTemp.get("count" + column);
						if (stemp != null)
							valueSort[i] = Long.valueOf(stemp);
					}
				}

				for (int i = 0; i < valueSort.length; i++) {
					for (int j = i + 1; j < valueSort.length; j++) {
						if (valueSort[j] < valueSort[i]) {
							long swap = valueSort[j];
							valueSort[j] = valueSort[i];
							valueSort[i] = swap;
							StockInfo temp = psock[j];
							psock[j] = psock[i];
							psock[i] = temp;
						}
					}
				}
			}
			this.stocks = psock;

			return this.stocks;
		}
		return this.stocks;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if (this.overlayLayout != null) {
			overlayLayout.removeAllViewsInLayout();
			removeView(overlayLayout);
			overlayLayout = null;
		}

		tableAdapter = null;
		stocks = null;

		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * 股票排序选中的索引.
	 * 
	 * @return index
	 */
	public final int getChosenIndex() {
		return chosenIndex;
	}

	/**
	 * Builds the title bar: centered with 17-pt text in orientation 1, left-aligned with 15-pt
	 * text otherwise. The right and left title views are inflated into title_content only when
	 * missing. The subtitle view is attached but kept GONE.
	 */
	protected void updateTitleBar() {
		if (!titleEnabled)
			return;

		int mPagePadding = AppSettings.lineHeight;
		int mLeftRightPadding = AppSettings.lineHeight;

		int titleContentGravity;
		int titleContentHeight;

		if (getStockActivity().getScreenOrientation() == 1) {
			titleContentGravity = Gravity.CENTER;
			titleContentHeight = 17;
		} else {
			titleContentGravity = Gravity.LEFT;
			titleContentHeight = 15;
		}

		LinearLayout leftLayout = (LinearLayout) findViewSafe(R.id.title_textcontent);
		titleView = (TextView) leftLayout.findViewById(R.id.title_text);

		if (titleView != null)
			titleView.setTextSize(titleContentHeight);

		if (subtitleView == null) {
			subtitleView = new TextView(getContext());
			subtitleView.setTextSize(15f);
			subtitleView.setTextColor(AppSettings.highlightBgColor);
		}

		LinearLayout.LayoutParams lp = null;
		if (subtitleView != null) {
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			subtitleView.setLayoutParams(lp);

			subtitleView.setGravity(titleContentGravity);
		}

		float titleWeight1;
		if (getStockActivity().getScreenOrientation() == 1) {
			titleWeight1 = 1f;
			leftLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			titleWeight1 = 1.2f;
			leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// An Android view can have only one parent, so the subtitle view is detached everywhere
		// before it is added again.
		leftLayout.removeView(subtitleView);

		if (subtitleView != null && subtitleView.getParent() != null) {
			((ViewGroup) subtitleView.getParent()).removeView(subtitleView);
		}

		// The watchlist and recent-list subtitles are never attached.
		if (!subTitle.equals("自选股")
				&& !subTitle.equals("最近浏览"))
			leftLayout.addView(subtitleView);

		titleView.setText("掌上股市");
		if (titleView != null) {
			titleView.setText(titleName);
		}

		if (subtitleView != null) {
			subtitleView.setText(subTitle);
			subtitleView.setVisibility(View.GONE);
		}

		leftLayout.requestLayout();

		rightTitleView = (TextView) findViewSafe(R.id.title_right);
		titleView.setGravity(Gravity.CENTER);
		if (rightTitleView == null) {
			LinearLayout rightContainer = (LinearLayout) getStockActivity()
					.getLayoutInflater().inflate(R.layout.title_right, null);
			rightTitleView = (TextView) rightContainer
					.findViewById(R.id.title_right);
			rightTitleView.setTextSize(15f);
			rightTitleView.setPadding(0, 0, 0, 0);
			rightTitleView.setGravity(Gravity.LEFT);
			if (rightContainer != null) {
				rightContainer.setLayoutParams(lp);
				LinearLayout titleContainer = (LinearLayout) findViewSafe(R.id.title_content);
				titleContainer.addView(rightContainer);
				titleContainer.requestLayout();
			}

		} else {
			rightTitleView.getParent();
		}

		// Called only for its side effect of refreshing the activity's current block.
		isMenuTitleEnabled();

		leftTitleView = (TextView) findViewSafe(R.id.title_left);

		if (leftTitleView == null) {
			LinearLayout titleLeftLayout = (LinearLayout) getStockActivity()
					.getLayoutInflater().inflate(R.layout.title_left, null);
			leftTitleView = (TextView) titleLeftLayout
					.findViewById(R.id.title_left);

			leftTitleView.setTextSize(titleContentHeight);
			leftTitleView.setPadding(0, 0, 20, 0);

			if (titleLeftLayout != null) {
				LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				ly.weight = titleWeight1;
				titleLeftLayout.setLayoutParams(ly);
				LinearLayout titleContainer = (LinearLayout) findViewSafe(R.id.title_content);
				titleContainer.addView(titleLeftLayout, 0);
				titleContainer.requestLayout();
			}

		} else {
			leftTitleView.getParent();
		}

		leftTitleView.setVisibility(View.INVISIBLE);

		// For these blocks the title is set again after the bar is rebuilt; the watchlist and
		// recent subtitles fall back to "掌上股市".
		final boolean allowDisplayMarket = (blockType == 11
				|| blockType == 13
				|| blockType == 12
				|| blockType == 19
				|| blockType == 17);

		if (allowDisplayMarket) {
			if (titleView != null) {
				titleView.setText(titleName);
			}

			if (subTitle.equals("自选股")
					|| subTitle.equals("最近浏览")) {
				titleView.setText("掌上股市");
			}

			if (subtitleView != null) {
				subtitleView.setText(subTitle);
			}
		}

		// On the watchlist, the logo view becomes an "编辑" (edit) button.
		if (blockType == 12) {
			logoView = (TextView) findViewSafe(R.id.title_logo);
			if (logoView != null) {
				logoView
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zxg_edit_entrance));
				logoView.setVisibility(View.VISIBLE);
				logoView.setText("编辑");
				logoView
						.setOnClickListener(new GridPrimaryClickListener(this));
			}
		}
	}

	@Override
	public final void onBack() {
		super.onBack();

		if (sortIndex >= 0 && blockType != 12 && blockType != 11
				&& blockType != 13 && sortKey != sortKeys[sortIndex])
			saveSortKeys();
	}

	/**
	 * Acts as a toggle. The list is 40% of this view's width and always drops from the table's
	 * left header; anchorView only goes to the dismiss listener.
	 */
	protected final void showPopup(View anchorView) {
		// / 弹出式列表框.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
		}

		if (!popupWindow.isShowing()) {
			ListView listView = createPopupList();
			int width = (int) (getWidth() * 0.4);

			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popup_list_bg));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(listView);
			popupWindow.setWidth(width);
			popupWindow.setFocusable(true);
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setOnDismissListener(new GridPopupDismissListener(this,
					anchorView));
			popupWindow.showAsDropDown(tableView.getLeftHeader());
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Hook that showData calls with the current rows after each render; it does nothing here.
	 */
	public void onStocksChanged(StockInfo[] stocks) {
	}

	/**
	 * The subtitle bar shows except on the watchlist or when opened from CBlockBKSets.
	 */
	protected final void updateSubTitleBar() {
		subTitleBar = (CSubTitleBar) findViewSafe(R.id.cstock_subtitle);
		if (subTitleBar != null) {
			if (blockType != 12
					&& !(parentBlock instanceof CBlockBKSets))
				subTitleBar.setVisibility(View.VISIBLE);
			else
				subTitleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载缓存数据.
	 * 
	 * @return 是否使用了缓存
	 */
	protected final boolean loadCachedState() {
		CacheStore memCache = getCacheStore();

		if (memCache != null) {
			Object item = memCache.get(getPageName(),
					ObjectSerializer.getInstance());

			StockListResponse saveObject = null;
			if (item != null && item instanceof StockListResponse)
				saveObject = (StockListResponse) item;

			if (saveObject != null) {

				short savedType = saveObject.getStatus();
				short savedSortKey = saveObject.getLevel();

				// 同一版块且同一排序才使用缓存
				if (savedType == this.blockType && savedSortKey == this.sortKey) {
					pageStep = saveObject.getKind();
					idList = saveObject.getIds();
					stocks = saveObject.getItems();
					subTitle = saveObject.getName();
					totalCount = saveObject.getSize();
					sortIndex = (byte) saveObject.getIndex();
					itemCount = saveObject.getOffset();
					rowCount = saveObject.getLength();
					offset = saveObject.getTotal();
					lastTimestamp = saveObject.timestamp;

					int count = stocks == null ? 0 : stocks.length;

					for (int i = 0; i < count; ++i) {
						if (blockType == 12) {
							int index = AppSettings.indexOfId(
									AppSettings.stockNameCache, stocks[i].code);

							if (index >= 0) {
								StockItem item2 = (StockItem) AppSettings.stockNameCache
										.elementAt(index);

								if (item2.name.length() <= 0) {
									item2.name = stocks[i].name;
								}
							}
						}

						if (blockType == 13) {
							int index = AppSettings.indexOfId(
									AppSettings.recentStocks, stocks[i].code);

							if (index >= 0) {
								StockItem item2 = (StockItem) AppSettings.recentStocks
										.elementAt(index);

								if (item2.name.length() <= 0) {
									item2.name = stocks[i].name;
								}
							}
						}
					}

					// A cache hit renders at once and backfills empty watchlist and recent names,
					// so showLoading can skip the progress dialog.
					showData(isNotTradeTime(lastTimestamp));
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The right header's first child holds the column cells that buildHeader adds to.
	 */
	protected void refreshHeader() {
		LinearLayout mainLayout = (tableView == null) ? null : tableView
				.getRightHeader();

		LinearLayout headerLayout = (mainLayout == null) ? null
				: (LinearLayout) mainLayout.getChildAt(0);
		buildHeader(((tableView == null) ? null : tableView.getLeftHeader()),
				headerLayout);
	}

	protected LinearLayout.LayoutParams createColumnParams() {
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		columnParams.gravity = Gravity.CENTER;
		return columnParams;
	}

	protected LinearLayout createCellLayout() {
		LinearLayout.LayoutParams cellLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cellLayoutParam.weight = 1;
		cellLayoutParam.gravity = Gravity.CENTER;

		LinearLayout cellLayout = new LinearLayout(getContext());
		cellLayout.setLayoutParams(cellLayoutParam);
		return cellLayout;
	}

	/**
	 * Clears the old cells first, because buildHeader only appends.
	 */
	protected void resetHeader() {
		LinearLayout header = (LinearLayout) tableView.getRightHeader()
				.getChildAt(0);
		header.removeAllViews();
		if (tableView != null) {
			tableView.setLeftHeader(this.subTitle, this.columnTitles[0]);
		}
		refreshHeader();

		if (tableAdapter != null) {
			tableAdapter.notifyAllChanged();
		}
	}

	/**
	 * 自选股和最近浏览的股票列表由本地列表生成.
	 */
	protected void prepareStockList() {
		if (blockType == 12 || blockType == 13) {
			int maxCount;
			Vector stockNames;

			if (blockType == 12) {
				if (AppSettings.sessionCode != 0)
					needRefresh = true;

				stockNames = getStockItems();

				maxCount = maxItems;
			} else {
				stockNames = AppSettings.recentStocks;
				stocks = null;
				MemoryCache.getInstance().remove(getPageName());

				maxCount = pageSize;
			}

			pageCount = offset / pageSize;

			if ((offset % pageSize) != 0)
				++pageCount;

			// 总共有多少只股票
			int size = stockNames == null ? 0 : stockNames.size();

			int first;
			// A list longer than maxCount shows its tail. Example: 25 recent stocks, pageSize 20
			// and offset 0 give first 5 and rowCount 20.
			if ((maxCount != 0) && (size > maxCount)) {
				first = size - maxCount + offset;
			} else {
				first = offset;
			}

			int oldCount = (stocks == null) ? 0 : stocks.length;

			int count = (stockNames == null) ? 0 : stockNames.size();

			itemCount = count;

			rowCount = size - first;

			int idCount;
			// On the first page, sorted by 0, with the last watchlist entry still unnamed, the
			// previous row count is kept for the ids.
			if (first == 0) {
				StockItem lastItem = AppSettings.stockNameCache != null
						&& AppSettings.stockNameCache.size() > 0
						? (StockItem) AppSettings.stockNameCache.lastElement() : null;
				if (sortKey == 0 && lastItem != null
						&& (((StockItem) AppSettings.stockNameCache.lastElement()).name == null
								|| ((StockItem) AppSettings.stockNameCache.lastElement()).name.equals(""))) {
					idCount = oldCount;
				} else {
					idCount = count;
				}
			} else {
				idCount = count;
			}

			int[] ids = new int[idCount];

			// Rows are reallocated when the list size or first code changes, and never shrink
			// below the old length.
			if (count != oldCount
					|| (count == oldCount && (((StockItem) stockNames
							.elementAt(first)).id != stocks[0].code))) {
				if (count <= oldCount) {
					count = oldCount;
				}

				if (count > 0) {
					stocks = new StockInfo[count];

					for (int i = 0; i < count; ++i) {
						stocks[i] = new StockInfo();
					}
				}
			}

			// Only rows without a code or name are filled; their codes also go into ids.
			for (int i = first; i < first + idCount; ++i) {
				int index = i - first;
				StockInfo info = stocks[index];
				if (info != null
						&& (info.code == 0 || info.name == null || info.name.equals(""))
						&& i < stockNames.size()) {
					StockItem item = (StockItem) stockNames.elementAt(i);

					info.code = ids[index] = item.id;

					if (item.name != null && !item.name.equalsIgnoreCase("")) {
						info.name = item.name;
					}
				}
			}

			// idList is replaced only when the first id was filled. A cached page whose first code
			// no longer matches the list is dropped.
			if (ids.length > 0 && ids[0] != 0) {
				idList = ids;
				itemCount = idList.length;

				if (((StockItem) stockNames.elementAt(first)).id != idList[0]) {
					MemoryCache.getInstance().remove(getPageName());
				}
			}
		}
	}

	/**
	 * Returns a new copy when there is no navigator or current block, or when adding to the
	 * watchlist. Otherwise it returns AppSettings.stockNameCache itself, so changes to it affect
	 * that cache; if the cache is empty, a new vector is passed to resetIndexList instead.
	 */
	protected Vector getStockItems() {
		Vector stockList = new Vector();

		if (BlockNavigator.instance == null
				|| BlockNavigator.instance.currentBlock == null
				|| (BlockNavigator.instance.currentBlock instanceof CBlockAddZXG)) {
			int size = (AppSettings.stockNameCache == null) ? 0
					: AppSettings.stockNameCache.size();

			for (int i = 0; i < size; ++i) {
				stockList.add((StockItem) AppSettings.stockNameCache.elementAt(i));
			}

			return stockList;
		}

		// / 自选股
		if (AppSettings.stockNameCache != null
				&& AppSettings.stockNameCache.size() == 0)
			AppSettings.resetIndexList(stockList);
		else
			stockList = AppSettings.stockNameCache;

		return stockList;
	}

	/**
	 * Runs CZXGOperator operation 3 only for a logged-in user on the watchlist from the menu
	 * block, when AppSettings.apnId is 0.
	 */
	protected final void showOperatorIfNeeded() {
		if (AppSettings.apnId == 0
				&& blockType == 12
				&& BlockNavigator.instance != null
				&& (BlockNavigator.instance.currentBlock instanceof CBlockMenu)
				&& AppSettings.isUserLoggedIn()) {
			new CZXGOperator(getContext(), this).operate(3);
		}
	}

	/**
	 * Hook that readResponse calls when the stop bit arrives; it does nothing here.
	 */
	protected void onPrepare() {
	}

	public final StockInfo nextStock() {
		// Wraps around in both directions. With itemCount 0 there is no stock to move to.
		if (itemCount <= 0)
			return null;
		cursor++;
		if (cursor >= itemCount) {
			cursor = 0;
		}
		return stocks[cursor];
	}

	/**
	 * Example: itemCount 3 and cursor 0 move to cursor 2.
	 */
	public final StockInfo previousStock() {
		if (itemCount <= 0)
			return null;
		cursor--;
		if (cursor < 0) {
			cursor = itemCount - 1;
		}
		return stocks[cursor];
	}

	/**
	 * An unaligned offset snaps down to its page boundary, and an aligned one steps back pageStep
	 * pages; both stop at 0. Example: 45 becomes 40, then 40 becomes 20.
	 */
	protected final void pageUp() {
		if (offset != 0) {
			if (offset % pageSize != 0) {
				offset -= offset % pageSize;
			} else {
				offset -= pageStep * pageSize;
			}
		}
		if (offset < 0) {
			offset = 0;
		}
		refreshRows(true);
		onDataChanged();
		showLoading();
	}

	/**
	 * Steps forward, but the last step stops where one request still fills pageStep pages, and the
	 * step after that wraps to 0. Example: rowCount 95 and pageStep 1 go 60, 80, then 75, then 0.
	 */
	protected final void pageDown() {
		if (offset + pageStep * pageSize < rowCount) {
			offset += pageStep * pageSize;
			if (offset + pageStep * pageSize > rowCount) {
				offset = rowCount - pageStep * pageSize;
			}
		} else {
			offset = 0;
		}
		refreshRows(false);
		onDataChanged();
		showLoading();
	}

	/**
	 * Rows are rendered only when hosted by CStock. The page labels and the end of pull-to-refresh
	 * run in every host.
	 */
	protected void showData(boolean refreshOnly) {

		if (getContext() instanceof CStock) {
			if (needsReload) {
				refreshRows(false);
				needsReload = false;
			} else {
				refreshRows(false);
			}
		}

		onStocksChanged(stocks);

		updatePageLabels();

		if (tableView != null)
			tableView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		startRequest();
	}

	/**
	 * Synchronized with readResponse. Rows are sorted locally if needed, each code-to-name pair is
	 * stored in AppSettings.colorMap, then rows, table and header are rebuilt in that order,
	 * because the table reads rowList and the header reads the table.
	 */
	public final synchronized void refreshRows(boolean refreshOnly) {
		if (tableAdapter != null) {
			tableAdapter.resetHighlight();
		}

		if (getWidth() == 0) {
			setMeasuredDimension(-1, -1);
		}

		if (stocks != null) {
			StockInfo[] list = (StockInfo[]) sortStocks(sortReverse, sortPosition);
			for (int i = 0; i < list.length; i++) {
				AppSettings.colorMap.put(list[i].code, list[i].name);
			}
			fillRows(list);
			setupTable(refreshOnly, list);
			refreshHeader();
		}
	}

	@Override
	public final String getPageName() {
		String savePageName = "";
		savePageName += super.getPageName();

		savePageName += Math.abs(mode);
		savePageName += Math.abs(blockType);
		savePageName += (blockType > 0 ? 0 : 1);
		savePageName += Math.abs(sortKey);
		savePageName += (sortKey <= 0 ? 1 : 0);
		savePageName += offset;
		savePageName += pageStep;
		savePageName += pageCount;
		savePageName += subTitle;

		return savePageName;
	}

	/**
	 * refreshOnly forces a new adapter over the current rowList.
	 */
	protected void ensureTableAdapter(boolean refreshOnly) {
		if (refreshOnly)
			tableAdapter = null;

		if (tableAdapter == null) {
			tableAdapter = new StockTableAdapter(getStockActivity(), rowList);
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		onDataChanged();

		onLoadData();

		buildSubTitle(true);

		updateTitleBar();

		updateLoginPanel();

		if (restoreState) {
			setTitleText("");

			BlockViewUtil.hideMenuBar(this);
			updateSubTitleBar();
		}
	}

	/**
	 * Picks the clicked column's key, or 0 when out of range. The same key again flips the sign:
	 * 42 becomes -42, and another click on that column returns to 42. The offset always resets to
	 * 0. Both sortIndex branches behave the same way.
	 */
	public final boolean selectSortColumn(int columnIndex) {
		short tempSortKey = this.sortKey;

		if (columnIndex >= 0 && columnIndex < columnKeys.length)
			this.sortKey = columnKeys[columnIndex];
		else
			this.sortKey = 0;

		if (sortIndex != 2) {
			if (tempSortKey != sortKey) {
				offset = 0;
				onDataChanged();
			} else {
				this.sortKey = (short) -tempSortKey;
				offset = 0;
				onDataChanged();
			}
		} else {
			if (tempSortKey != sortKey) {
				offset = 0;
				onDataChanged();
			} else {

				this.sortKey = (short) -tempSortKey;
				offset = 0;
				onDataChanged();

			}
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (event == null)
			return ret;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return ret;
			}
			if (getStockActivity().navigator.currentBlock != null) {
				if (getStockActivity().navigator.currentBlock.parentBlock == null) {
					return false;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return ret;
		}
		ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (popupWindow != null)
			popupWindow.dismiss();

		if (gestureDetector.onTouchEvent(event))
			return true;

		return super.onTouchEvent(event);
	}

	/**
	 * 窗体焦点变变事件.
	 */
	@Override
	public final void onShow() {
		setTitleText(titleName);
	}

}
