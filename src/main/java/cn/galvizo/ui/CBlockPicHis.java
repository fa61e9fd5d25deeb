/*
 * Draws a historical candlestick chart with a moving-average overlay, a volume pane and a
 * swipeable row of indicator panes, and decodes the bit-packed history reply into a date-sorted
 * vector of PicDataPoint items. readResponse merges each decoded point into dataItems by date
 * through insertItem, or updates an existing point found with indexOfItem, and then always posts a
 * RequestRunnable. Drawing runs prepareDraw for pane geometry, then onDrawContent with recalcRange
 * for value ranges, then drawOverlay for legends and the cursor tooltip. The chosen indicator
 * lives in period, indexSeries and the ViewPager page; setPeriod and selectIndex keep these in
 * step and copy the id into AppSettings.alertType. showLoading may restore a cached state before
 * it asks for data.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.Stubs;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BitStreamReader;
import cn.galvizo.CacheRow;
import cn.galvizo.CacheStore;
import cn.galvizo.InfoItem;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RowCell;
import cn.galvizo.StockInfo;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPicBottomTime;
import cn.galvizo.ctrl.CTrlPicIndArea;
import cn.galvizo.ctrl.CTrlPicPopArea;
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {
	/**
	 * Static, so every chart instance shares one value. prepareDraw overwrites it with three times
	 * the 13-pixel font ascent, and onTouchPoint2 and onTapAt use it to size the touch bands
	 * around minOffset.
	 */
	private static float bottomBarHeight = 28F;
	
	/**
	 * Display names that pair by index with periodCodes, so index 3, the five-minute name, goes
	 * with code 100.
	 */
	protected static String[] periodNames;
	static {
		periodNames = new String[] { "日线", "周线", "月线", "5分钟", "15分钟",
				"30分钟", "60分钟" };
	}
	protected static byte[] periodCodes;
	static {
		// Codes below 100 are the day, week and month cycles and 100 to 103 are the minute cycles.
		// getLabel and readResponse branch on the same cycleType < 100 split, and readResponse
		// maps 100 to 103 onto default time steps of 5, 15, 30 and 60.
		periodCodes = new byte[] { 0, 1, 2, 100, 101, 102, 103 };
	}
	/**
	 * Static counters shared by every instance, and nothing in this class resets them. Slot 0
	 * guards the period-2 reload, and the other slots are indexed by period - 7 (6 for period 32)
	 * in readResponse. Because each limit is 1, a slot lets its follow-up be posted at most once.
	 */
	private static int[] sendCounts = new int[7]; // 保存发送的次数
	private static int[] sendLimits = new int[] { 1, 1, 1, 1, 1, 1, 1 };
	ViewPager indPager;
	
	private final float scaleFactor = 1.15F;
	private final boolean adjustable = true;
	private final float minGap = 4;
	
	CTrlPicBottomTime bottomTime;
	CTrlPicIndArea volumeArea;
	protected CBlockInfoText infoText = null;
	protected CTrlPicPopArea popArea = null;
	
	private boolean paddingApplied; // 横屏右侧留白是否已调整
	
	/**
	 * PicDataPoint items in ascending date order with at most one item per date, because
	 * insertItem replaces an item on an equal date. The binary search in indexOfItem depends on
	 * this order. The same Vector object is passed to histArea, and inheritFrom can make it the
	 * template's vector.
	 */
	Vector dataItems = new Vector(); 
	/**
	 * Pixel width of one candle. onKeyDown steps it through 2, 4, 6 and 10, and every index-to-x
	 * conversion multiplies or divides by it.
	 */
	int barWidth = 6;
	/**
	 * Narrowest width asked for so far. writeState requests (long screen side / savedBarWidth)
	 * bars, so onKeyDown only starts a new request when the width drops below this value.
	 */
	int savedBarWidth = 6;
	public byte cycleType = 0; // 0-日线，1-周线，2-月线, 100-5分钟
	public int displayMode = 1; // 1-K线
	
	private MaIndicator maSeries = new MaIndicator(this);	

	protected byte period = 0; // 当前指标类型
	protected IndicatorDrawer indexSeries = null;
	protected IndicatorDrawer volumeSeries = null;
	protected int extraValue = 0;
	protected boolean isExtended = false; // 交易扩展状态
	protected byte chartKind = 0; // 0-正常K线走势，非0-净值曲线
	
	/**
	 * Per-column sizes decoded from the reply: countsA for the moving-average columns, countsB for
	 * the volume columns and countsC for the indicator columns. readResponse and resetData clear
	 * them before reuse, and showLoading can swap in the arrays from a cached state.
	 */
	int[] countsA = new int[7]; // 数据块A的尺寸
	int[] countsB = new int[7]; // 数据块B的尺寸
	int[] countsC = new int[7]; // 数据块C的尺寸
	/**
	 * Earliest and latest item.date seen in full-data replies. A minDate of 0 means no date has
	 * been seen yet; writeState sends both values after the indicator parameters.
	 */
	int minDate = 0;
	int maxDate = 0;
	int visibleCount = 0; // 一屏可见的K线数
	private int pendingType = 0;
	
	// 自选快捷栏
	protected CSubTitleBar subTitleBar = null;

	protected int layoutColumns = (AppSettings.getScreenWidth() < 540) ? 2 : 3; 
	
	/**
	 * The order of these ids is the page order of the indicator ViewPager, because setupIndAreas
	 * builds one pane per entry. setStockInfo and setStockType restore this list through
	 * resetIndicators.
	 */
	private byte[] defaultIndicators = new byte[]{2,4,3,25,5,21,13,6,17,7,16,15,14,20,22,23,26,24};
	// 特色功能
	private byte[] specialIds = new byte[]{9,10,8,11,12,32};
	
	/**
	 * Set to false only while selectCurrentPeriod runs inside setStockInfo and setStockType, then
	 * set back to true.
	 */
	public boolean suppressSelect = true;
	private View headerView = null;
	private float maxMinGap = 0;
	private float subTitleHeight = 0;
	private float buttonRight = 0;
	private float priceBottom = 0; // 价格区的下边界
	private float cachedCur = 0; // 成交量区的上边界
	private Canvas drawCanvas = null;
	// 翻页处理
	private int pendingX = 0;
	/**
	 * inheritFrom copies this from the template and sets needScroll. The next onDraw then scrolls
	 * one tab strip to this offset and clears needScroll, so the scroll happens once.
	 */
	private int pendingScroll = 0;
	private boolean needScroll = false;
	CTrlPichisArea histArea = null;
	/**
	 * Indicator panes in the same order as indicators, so a ViewPager page number is also an index
	 * into this list and into indicators.
	 */
	List indAreas = new ArrayList();
	private ViewListPagerAdapter pagerAdapter;
	private LayoutInflater inflater;

	private LinearLayout paddingLayout;
	
	private LinearLayout scrollLayoutA, scrollLayoutB;
	private TextView tabTextA, tabTextB, rightText;
	
	/**
	 * Active indicator id list. resetIndicators points it at defaultIndicators, and every page
	 * lookup in this class indexes it by pager position.
	 */
	private byte[] indicators = null;
	/**
	 * Calls resetIndicators before anything can read indicators, then attaches the shared
	 * MemoryCache instance as the data source. pressed starts out true.
	 */
	public CBlockPicHis(Context context) {
		super(context);
		pressed = true;
		resetIndicators();

		setDataSource(MemoryCache.getInstance());
	}
	
	public CBlockPicHis(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressed = true;
		resetIndicators();
		
		setDataSource(MemoryCache.getInstance());
	}
	
	/**
	 * Binary search over dataItems by date; it returns the matching index, or -1 when no item has
	 * that date. Example with dates [101, 102, 105] and item 105: middle 1 holds 102, which is
	 * below 105, so left becomes 2; middle 2 then matches and 2 is returned.
	 */
	private int indexOfItem(PicDataPoint item) {
		int left = 0;
		int right = dataItems.size() - 1;
		int current = -1;

		while (left <= right) {
			// 二分法查找该基点的日期
			int middle = (left + right) / 2;
			int middleValue = ((PicDataPoint) dataItems.elementAt(middle)).date;

			if (item.date == middleValue) {
				current = middle;
				break;
			} else if (item.date > middleValue)
				left = middle + 1;
			else
				right = middle - 1;
		} // while

		return current;
	}
	
	/**
	 * Returns null instead of throwing when the vector is null or empty, or when the index is
	 * outside 0..size-1.
	 */
	protected static PicDataPoint itemAt(Vector items, int index)
	{
		if (items == null || items.size() <= 0 || index < 0 || index >= items.size()) return null;
        return (PicDataPoint)items.elementAt(index);
	}
	
	/**
	 * Pushes AppSettings.alertType into every other CBlockPicHis child of the flipper whose period
	 * differs, through setPeriod, so all K-line views show the same indicator.
	 */
	private void syncFlipper(ViewFlipper flipper)
	{
        if (flipper != null) {
    		for (int i = 0; i < flipper.getChildCount(); i++) {
    			View view = flipper.getChildAt(i);
    			if (view != null && view instanceof CBlockPicHis && view != this) {
    				CBlockPicHis block = (CBlockPicHis)view;
    				if (block == null)
    					continue;
    				if (block.period != AppSettings.alertType)
    					block.setPeriod(AppSettings.alertType);
    			}
    		}		
		}
		else return;
	}

	// 把当前指标同步到各页中的其它K线视图
	private void syncAllFlippers()
	{
		// Looks up gg_pager first and walks the contentBlocks of a CBlockGoodSets parent. It tries
		// bk_pager only when gg_pager is absent, and it walks goodsViews when the pager's parent
		// is a CBlockBKSets.
		ymViewPager pager = (ymViewPager) findViewSafe(R.id.gg_pager);
		if (pager != null && pager.getParent() instanceof CBlockGoodSets) {
			for (CBlockGoods goods : (List<CBlockGoods>) (List) ((CBlockGoodSets) pager.getParent()).contentBlocks) {
				if (goods != null) {
					View view = goods.findViewById(R.id.gg_up);
					ViewFlipper flipper;
					if (view != null) {
						flipper = (ViewFlipper) view.findViewById(R.id.e_flipper);
					} else {
						flipper = null;
					}
					if (flipper != null) {
						syncFlipper(flipper);
					}
				}
			}
		} else if (pager == null) {
			pager = (ymViewPager) findViewSafe(R.id.bk_pager);
		}
		if (pager != null && pager.getParent() instanceof CBlockBKSets) {
			for (CBlockGoods goods : (List<CBlockGoods>) ((CBlockBKSets) pager.getParent()).goodsViews) {
				if (goods != null) {
					View view = goods.findViewById(R.id.gg_up);
					ViewFlipper flipper;
					if (view != null) {
						flipper = (ViewFlipper) view.findViewById(R.id.e_flipper);
					} else {
						flipper = null;
					}
					if (flipper != null) {
						syncFlipper(flipper);
					}
				}
			}
		}
	}

	// 指标切换后重新请求数据
	final void reloadForIndicator()
	{
		byte currentType = AppSettings.alertType;
		byte currentPeriod = period;
		// resetData(false) keeps the items and only zeroes their indicator amounts. Clearing
		// loaded afterwards makes showLoading treat the reload like a first load, which may bring
		// up the progress dialog.
		resetData(false);
		dismissLoading();
		loaded = false;
		showLoading();
	}
	
	/**
	 * Formats each value through one reused CellPainter, using the stock's code, threshold and the
	 * given column type, to get the text and colour of each cell. When the area has an indicator,
	 * it then asks that indicator for legend values at the selected bar, or at the last bar when
	 * nothing is selected.
	 */
	private void fillAreaData(long[] fields, short columnType, CTrlPicAreaAbstract editArea)
	{
		CellPainter cell = new CellPainter(paint);
		
		cell.fontSize = 13;
		cell.market = stockInfo.code;
		cell.threshold = stockInfo.threshold;
		cell.type = columnType; // 2-最新， 27-成交量
		
		List<RowCell> cells = new ArrayList<RowCell>();
		for (int i=0; i < fields.length; i++) {
			cell.value = fields[i];
			cells.add(new RowCell(-1, cell.getText(), cell.getColor()));
		}
		
		if (editArea != null) {
			editArea.setCells(cells);
			IndicatorDrawer volumnIndary = editArea.getIndicator();
			if (volumnIndary != null)
			{
				int rightIndex = 0;
				if (dataItems != null) rightIndex = dataItems.size();
				// Starts from the last item, or -1 when there is no data. Example with 50 items:
				// selectedIndex 47 inside scrollStart..49 gives legend values at 47; a
				// selectedIndex of -1 leaves 49.
				rightIndex = rightIndex - 1;
				if (selectedIndex >= scrollStart && selectedIndex < rightIndex + 1)
					rightIndex = selectedIndex;
				editArea.setCurrentValues(volumnIndary.buildLegendItems(columnType, rightIndex));
			}
		}
	}
	/**
	 * Places item by date in dataItems and returns its index. Each round tests the left end, then
	 * the right end, then the middle: an equal date replaces that item, an earlier date than the
	 * left end is inserted before it, and a later date than the right end is inserted after it.
	 * Example with [101, 103, 107] and date 104: no end matches, middle 103 moves left to 2, and
	 * the next round inserts before 107, giving [101, 103, 104, 107] and returning 2.
	 */
	private int insertItem(PicDataPoint item) {
		// 二分法搜索左侧位置
		int left = 0;
		int right = dataItems.size() - 1;
		int current = -1;

		// Because both ends are tested before each halving, a sorted vector always gets the item
		// replaced or inserted before the range empties.
		if (right >= 0) {
			while (right >= left) {
				// 如果是个在左侧相等则更新
				int checkIndex = left;
				int checkDate = ((PicDataPoint) dataItems.elementAt(left)).date;
				if (item.date == checkDate) {
					dataItems.setElementAt(item, checkIndex);
					current = checkIndex;
					break;
				} else if (item.date < checkDate) {
					// 插入到左侧位置
					dataItems.insertElementAt(item, checkIndex);
					current = checkIndex;
					break;
				}

				// 如果是个在右侧相等则更新
				checkIndex = right;
				checkDate = ((PicDataPoint) dataItems.elementAt(right)).date;
				if (item.date == checkDate) {
					dataItems.setElementAt(item, checkIndex);
					current = checkIndex;
					break;
				} else if (item.date > checkDate) {
					// 插入到右侧位置
					dataItems.insertElementAt(item, checkIndex + 1);
					current = checkIndex + 1;
					break;
				}

				// 二分法查找该基点的日期
				checkIndex = (left + right) / 2;
				checkDate = ((PicDataPoint) dataItems.elementAt(checkIndex)).date;

				if (item.date == checkDate) {
					dataItems.setElementAt(item, checkIndex);
					current = checkIndex;
					break;
				} else if (item.date > checkDate)
					left = checkIndex + 1;
				else
					right = checkIndex - 1;
			} // while
		} else {
			// An empty vector simply receives the item at index 0.
			dataItems.addElement(item);
			current = 0;
		}

		return current;
	}
	
	/**
	 * Rebuilds the current pane's cells and legend from baseRange. It then gives every pane the
	 * ruler width cursorX and lays it out again; callers pass minValue, the width of the price
	 * label column.
	 */
	final void updateIndAreas(float cursorX) {
		if (indAreas == null)
			return;

		CTrlPicIndArea curIndArea = getCurrentIndArea();
		if (curIndArea != null && baseRange != null) {
			// 刷新当前块的数据
			fillAreaData(baseRange, curIndArea.getColumnType(), curIndArea);
			curIndArea.invalidate();
		}
		int len = indAreas.size();
		for (int i = 0; i < len; i++) {
			CTrlPicIndArea indPanel = (CTrlPicIndArea) indAreas.get(i);
			if (indPanel == null)
				continue;
			indPanel.setRulerWidth(cursorX);
			indPanel.updateLayout();
		}
	}
	
	/**
	 * Finds the child views and gives them their shared inputs: the item vector, the label ruler
	 * width, the volume drawer, the tooltip drawer and the date-axis drawer. The zoom listeners
	 * receive both icons. refreshChartView calls this lazily while histArea is still null.
	 */
	private void bindViews() {
		// K线图展示区域
		histArea = (CTrlPichisArea) findViewById(R.id.e_pichis_content);
		if (histArea != null) {
			histArea.setRulerWidth(measureLabelWidth());
			histArea.setItems(dataItems);
		}
		// 成交量区域
		volumeArea = (CTrlPicIndArea) findViewById(R.id.e_picind_volumn);
		if (volumeArea != null) {
			// 设置实际宽度（尺子宽度）
			volumeArea.setRulerWidth(measureLabelWidth());
			IndicatorDrawer indicator = (IndicatorDrawer) volumeSeries;
			volumeArea.setIndicator(indicator);
		}
		popArea = (CTrlPicPopArea) findViewById(R.id.e_pic_up_frame);
		if (popArea != null) {
			popArea.setDrawer(new PicHisTooltipDrawer(this));
		}
		// 放大缩小图标
		ImageView zoomOut = (ImageView) findViewById(R.id.c_zoom_out);
		ImageView zoomIn = (ImageView) findViewById(R.id.c_zoom_in);
		if (zoomOut != null) {
			zoomOut.setOnClickListener(new ZoomOutListener(this, zoomOut, zoomIn));
		}
		if (zoomIn != null) {
			zoomIn.setOnClickListener(new ZoomInListener(this, zoomOut, zoomIn));
		}
		// 底部时间区域
		bottomTime = (CTrlPicBottomTime) findViewById(R.id.e_pic_time);
		if (bottomTime != null) {
			bottomTime.setDrawer(new DateAxisDrawer(this));
		}
		
	}

	private void resetIndicators() {
		indicators = defaultIndicators;
	}
	
	/**
	 * Rebuilds the pager from scratch with one CTrlPicIndArea per entry of indicators. Each pane
	 * gets a drawer, an alignment flag and a column type chosen by its id, and its page index is
	 * its position. An empty or null list leaves the existing panes and pager untouched.
	 */
	private void setupIndAreas() {

		if (indicators == null || indicators.length == 0)
			return;

		if (indAreas != null && indAreas.size() > 0)
			indAreas.clear();

		int len = indicators.length;
		// 指标可左右滑动
		indPager = (ViewPager) findViewSafe(R.id.ind_pager);
		if (indPager != null) {
			inflater = ((Activity) getContext())
					.getLayoutInflater();

			// All panes come from the same layout; only the drawer, the flags and the column type
			// set below tell them apart.
			int[] resIds = new int[len];
			for (int i = 0; i < len; i++) {
				resIds[i] = R.layout.cstock_goods_ind;
			}
			for (int i = 0; i < resIds.length; i++) {
				CTrlPicIndArea indPanel = (CTrlPicIndArea) inflater
						.inflate(resIds[i], null);
				IndicatorDrawer indary;
				// Any id without a case gets a null drawer, but its pane is still added, so page
				// numbers stay in step with indicators.
				switch (indicators[i]) {
				case 2:
					indary = new VolumeIndicator(this);
					break;
				case 3:
					indary = new MacdIndicator(this);
					break;
				case 4:
					indary = new KdjIndicator(this);
					break;
				case 5:
					indary = new RsiIndicator(this);
					break;
				case 6:
					indary = new WrIndicator(this);
					break;
				case 7:
					indary = new VrIndicator(this);
					break;
				case 8:
					indary = new FundFlowChangeBlock(this);
					break;
				case 9:
					indary = new FundFlowBlock(this);
					break;
				case 10:
					indary = new BigRatioIndicator(this);
					break;
				case 11:
					indary = new SmoothDispersionBlock(this);
					break;
				case 12:
					indary = new SuperFundBlock(this);
					break;
				case 13:
					indary = new DmiIndicator(this);
					break;
				case 14:
					indary = new DmaIndicator(this);
					break;
				case 15:
					indary = new TrixIndicator(this);
					break;
				case 16:
					indary = new BrarBlock(this);
					break;
				case 17:
					indary = new CrBlock(this);
					break;
				case 18:
					indary = new AsiLineBlock(this);
					break;
				case 19:
					indary = new ObvIndicator(this);
					break;
				case 20:
					indary = new EmvIndicator(this);
					break;
				case 21:
					indary = new SarIndicator(this);
					break;
				case 22:
					indary = new CciBlock(this);
					break;
				case 23:
					indary = new RocIndicator(this);
					break;
				case 24:
					indary = new MtmIndicator(this);
					break;
				case 25:
					indary = new BollBlock(this);
					break;
				case 26:
					indary = new PsyIndicator(this);
					break;
				case 27:
					indary = new McstIndicator(this);
					break;
				case 28:
					indary = new FslIndicator(this);
					break;
				case 29:
					indary = new ValueIndexBlock(this);
					break;
				case 30:
					indary = new FourSeaIndicator(this);
					break;
				case 31:
					indary = new CandlePatternIndicator(this);
					break;
				case 32:
					indary = new MoneyFlowIndicator(this);
					break;
				default:
					indary = null;
					break;
				}
				indPanel.setIndicator(indary);
				// 窗口之间对齐
				boolean sync;
				// The flag stored here becomes autoScroll when setPeriod or selectIndex selects
				// this page.
				switch (indicators[i]) {
				case 2:
				case 4:
				case 5:
				case 6:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 30:
				case 31:
				case 32:
					sync = true;
					break;
				default:
					sync = false;
					break;
				}
				indPanel.setAligned(sync);
				
				// 坐标刻度
				short colId = 5;
				switch (indicators[i]) {
				case 2:
					colId = 27;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 29:
					colId = -100;
					break;
				case 8:
					colId = -101;
					break;
				case 9:
					colId = -102;
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 30:
				case 31:
				case 32:
					colId = -103;
					break;
				default:
					break;
				}
				
				indPanel.setColumnType(colId);
				
				// 指标标题
				indPanel.setIndicatorType(indicators[i]);
				// 页号
				indPanel.setPageIndex(i);
				// 实际宽度（尺子宽度）
				indPanel.setRulerWidth(measureLabelWidth());
				
				indPanel.updateLayout();
	
				// Seeds the pane with three zero values, so it has cells and legend values before
				// any data arrives.
				fillAreaData(new long[3],
						indPanel.getColumnType(), indPanel);
	
				indAreas.add(indPanel);
			}
	
			// The adapter wraps the same list object, so indAreas and the pager pages stay
			// index-aligned.
			pagerAdapter = new ViewListPagerAdapter(indAreas);
			indPager.setAdapter(pagerAdapter);
			indPager.requestLayout();
	
			// 翻页事件
			if (indPager != null)
				indPager.setOnPageChangeListener(new PageChangeListener(this));

		}
	}
	
	// 选中当前指标所在的页
	private void selectCurrentPeriod() {
		// setPeriod first applies the stored AppSettings.alertType. The scan then maps period to
		// its page, falling back to page 0 when the id is absent, and selectIndex copies that
		// page's drawer and flags.
		setPeriod(AppSettings.alertType);

		int curPage = 0;
		byte idVal = period;
		for (int i = 0; i < indicators.length; i++) {
			if (idVal == indicators[i]) {
				curPage = i;
				break;
			}
		}

		selectIndex(curPage);
	}
	
	private boolean isSpecialPeriod() {
		boolean special = false;
		for (byte id : specialIds) {
			if (period == id) {
				special = true;
				break;
			}
		}
		return special;
	}
	
	/**
	 * Copies the price-axis levels into the K-line area as type 2 cells and the volume axis values
	 * into the volume area as type 27 cells. Each step is skipped while its source array is still
	 * null.
	 */
	private void updateDataAreas() {
		if (histArea != null && displayLevels != null) {
			long[] fields = new long[displayLevels.length];
			for (int i = 0; i < fields.length; i++) {
				fields[i] = (long) displayLevels[i];
			}
			fillAreaData(fields, (short) 2, histArea);
		}
		
		if (volumeArea != null && displayRange != null) {
			long[] fields = new long[displayRange.length];
			for (int i = 0; i < fields.length; i++) {
				fields[i] = (long) displayRange[i];
			}
			fillAreaData(fields, (short) 27, volumeArea);
		}
	}	
	
	/** 重新计算每一个数据块的范围 */
	final void recalcRange()
	{
        // Derives all value ranges from the bars that fit on screen. The price range is the high
        // and low of those bars, widened by the moving averages; the volume and indicator ranges
        // come from their drawers or from defaults. The results go through setLevels, setBaseRange
        // and setRange.
        long baseRange1 = 100L;
        long baseRange2 = 0L;
        long maxRange;
        long minRange;

        CStock.current.getScreenOrientation();
        minValue = measureLabelWidth();
		maxPrice = boundsRect.right;

        int count = dataItems.size();
        
        // Example: screen width 720, label width 60 and barWidth 6 give (720 - 60 + 1) / 6 = 110
        // visible bars. With 300 items, asbScroll is 190, so the scan below covers items 190 to
        // 299.
        visibleCount = (int)(getStockActivity().getScreenWidth() - minValue + 1.0F) / barWidth;
        int asbScroll = count - visibleCount;
        if (asbScroll < 0)
        	asbScroll = 0;

        int highPrice = 0;
        int lowPrice = 0;
        int i = asbScroll;
        
		while (i < count) {
			PicDataPoint item = (PicDataPoint) dataItems.elementAt(i);
			// The first visible item seeds both extremes, so one bar is enough to give a valid
			// high and low.
			if (i == asbScroll || highPrice < item.high)
				highPrice = item.high;
			if (i == asbScroll || lowPrice > item.low)
				lowPrice = item.low;

			i++;
		} // for
		
		// Only a normal K-line chart lets the moving-average values widen the price range; a
		// net-value curve does not.
		if (chartKind == 0) {
			// 叠加均线值范围
			maSeries.computeRange(asbScroll, count);
			if (maSeries.hasRange) {
				if (highPrice < (int) maSeries.maxValue)
					highPrice = (int) maSeries.maxValue;
				if (lowPrice > (int) maSeries.minValue)
					lowPrice = (int) maSeries.minValue;
			}
		}

		// Without a volume drawer, or when it has no range, the volume pane falls back to 0..100.
		if (volumeSeries != null) {
			// 重新计算成交量范围
			volumeSeries.computeRange(asbScroll, count);
			if (volumeSeries.hasRange) {
				maxRange = volumeSeries.maxValue;
				minRange = volumeSeries.minValue;
			} else {
				minRange = 0L;
				maxRange = 100L;
			}
		} else {
			minRange = 0L;
			maxRange = 100L;
		}

		// 指标范围
		if (indexSeries != null) {
			// 重算指标值范围
			indexSeries.computeRange(asbScroll, count);
			// When there is no indicator or no indicator range, the defaults 100 and 0 stay.
			if (indexSeries.hasRange) {
				baseRange1 = indexSeries.maxValue;
				baseRange2 = indexSeries.minValue;
			}
		}

		// 价格范围过小时抬高上限，避免线段太短
		setLevels(highPrice - lowPrice < 30 && lowPrice * 3 / 1000 > 30 ? lowPrice + 30 : highPrice, lowPrice);
		// The price range goes to the levels of the K-line pane; setBaseRange is overridden to
		// write the indicator range.
		setBaseRange(baseRange1, baseRange2);
		setRange(maxRange, minRange);
        
        getStockActivity().getScreenOrientation();
        minValue = measureLabelWidth();
		maxValue = maxPrice = boundsRect.right; // CBlockPic reads the right edge as maxValue
	}

	private void resetTradeInfo() {
		StockInfo.resetFlags();

		chartKind = 0; // 强制成为正常走势图
	}

	protected static void doNothing() {
	}

	/**
	 * Makes idVal the active indicator when it is on a page. It copies the page's drawer, column
	 * type and alignment into this view, moves the pager, and records the id in period and
	 * AppSettings.alertType. Once those steps run, any refresh listener is told.
	 */
	private void setPeriod(byte idVal) {
		boolean exists = false;
		// 保证不为null
		if (volumeSeries == null)
			volumeSeries = new VolumeAxisIndicator(this);

		// Maps the id to its page; -1 means the id is not in indicators.
		int curPage = -1;
		for (int i = 0; i < indicators.length; i++) {
			if (idVal == indicators[i]) {
				curPage = i;
				break;
			}
		}
		// Nothing changes when the same id is already on the pager's current page, and the
		// listener is not notified in that case.
		if (period == idVal && indPager != null && curPage == indPager.getCurrentItem())
			return; // 避免重复刷新

		if (indicators != null) {
			if (curPage == -1)
				return; // 如果并不在指标项中，跳出
            
            // Published before the page is switched, so other views that read alertType, such as
            // through syncFlipper, see the new id.
            AppSettings.alertType = indicators[curPage];
            
            CTrlPicIndArea indPanel = null;
            if (indPager != null && indAreas != null)
            	indPanel = (CTrlPicIndArea)indAreas.get(curPage);
            if (indPanel != null) {
            	//检查指标变量
            	indexSeries = indPanel.getIndicator();
            	indexColumnType = indPanel.getColumnType();
            	autoScroll = indPanel.isAligned();
            	period = indPanel.getIndicatorType();
            	indPager.setCurrentItem(curPage);
            	exists = true;
            }
            
            // period first takes the pane's own type, then idVal once the page was found; both
            // values name the same page.
            if (exists) {
            	period = idVal;
            	AppSettings.alertType = period;
            }
		} else {
			period = idVal;
		}
        
		if (listener != null)
			listener.refresh();
	}

	/**
	 * Pushes this view's current state into the K-line and volume areas and redraws both.
	 * measuredRange becomes the ruler width, which is why callers pass minValue after recalcRange.
	 */
	final void refreshChartView(float measuredRange) {
		if (histArea == null) {
			bindViews();
		}

		if (histArea != null) {
			histArea.updateLayout();
			histArea.setRulerWidth(measuredRange);
			histArea.setItems(dataItems);

			// 设置数据块
			histArea.setLevels(levelValues);
			// 设置柱形宽度
			histArea.setBarWidth((float) barWidth);
			histArea.setMaIndicator(maSeries);

			histArea.setLineMode(3);
			histArea.setDisplayMode(displayMode);
			histArea.setExtraValue(extraValue);
			histArea.setCycleType(cycleType);
			histArea.setExtended(isExtended);
			String[] message = new String[2];
			message[0] = "特色功能已过期，咨询400-555-0100";
			message[1] = "过期";
			histArea.setMessages(message);

			// 成交量
			if (volumeArea != null) {
				volumeArea.setIndicator(volumeSeries);
				volumeArea.updateLayout();
				volumeArea.setLineMode(1);
				volumeArea.invalidate();
			}

			updateDataAreas();
			histArea.invalidate(); // 刷新
		}

	}
	/** 重置数据 */
	private void resetData(boolean clearItem)
	{						
		// Reopens interaction and takes the current width as savedBarWidth, so the next request in
		// writeState matches what is on screen.
		allowInteraction = true;
		savedBarWidth = barWidth;

		// countsC is set to -1 here, while readResponse clears it to 0 before decoding.
		countsA[0] = countsA[1] = countsA[2] = countsA[3] = countsA[4] = 0;
		if (dataItems != null && clearItem) dataItems.removeAllElements();
		super.onDataChanged();
		modeFlag = 0;
		countsC[0] = countsC[1] = countsC[2] = countsC[3] = -1;
		minDate = 0;
		maxDate = 0;
		// 清零
		int count = dataItems.size();
		// With clearItem false the items stay, but the first four indicator amounts of each item
		// are zeroed, so a newly chosen indicator never draws the old one's values.
		for (int i = 0; i < count; i++) {
			PicDataPoint item = (PicDataPoint) dataItems.elementAt(i);
			
			item.amounts[0] = item.amounts[1] = item.amounts[2] = item.amounts[3] = 0;
		}
		recalcRange();
	}
	/** 扩大值域范围 */
	private static long[] expandRange(long high, long low)
	{
		// Raises the top by about 15% of the span and keeps the bottom. Example: high 1000 and low
		// 0 give a top of 1150 before splitRange.
		return splitRange((long)((high - low) * 0.14999998F + high), low);
	}
	/** 扩大值域范围 */
	private static long[] expandRangeTight(long high, long low)
	{
		long top;

		// A nonzero low spreads the 15% margin half above and half below; a zero low puts all of
		// it on top, so the zero baseline stays. Example: 200 and 100 give a span of 15, so top
		// 207 and low 92. Example: 100 and 0 give top 115 and low 0.
		float span = (high - low) * 0.14999998F;
		if (low != 0.0F && ((int)(low - 0.0F) != 0 || (int)(high - 0.0F) == 0))
		{
			// 最小值不为0时上下各扩展一半
			top = (long)(high + span / 2);
			low = (long)(low - span / 2);
		}
		else
		{
			top = (long)(high + span);
		}

		return splitRange(top, low);
	}
	@Override
	public final boolean initMenuBar()
	{			
		return true;
	}
	@Override
	public final void onLayoutChanged()
	{		
		super.onLayoutChanged();	    
	}
	/** 当前的页类型 */
	@Override
	public final int getPageType()
	{
		// Adds up the parameter sizes that writeState writes, so both follow the same chartKind
		// rule. A net-value curve (chartKind not 0) gives 27 + 4 + 1 = 32. A normal chart adds the
		// moving-average size, the volume size plus 1, the indicator size and 8.
		int type = 27;

		if (chartKind == 0)
		{
			type = type + maSeries.getDataSize();
			AppSettings.isCompatible();
			type = type + volumeSeries.getDataSize() + 1;
			if (indexSeries != null)
				type += indexSeries.getDataSize();

			type += 8;
		}

		type += 4;

		type = type + 1;

		return type;
	}
	@Override
	public final short getLoginType()
	{
		return (short)0x52df;
	}

	/** when the data table changed */
	@Override
	protected final void onDataChanged()
	{
		resetData(true);
	}

	/** 当前使用的布局 */
	@Override
	public final int getLayoutId()
	{
		// Packs period, cycle and mode into one number. Example: period 3, cycleType 100 and
		// displayMode 1 give 3 * 1000000 + 100 * 1000 + 4 = 3100004.
		if (displayMode == 1)
		{
			return (period * 1000000 + cycleType * 1000 + 4);
		}

		return (period * 1000000 + cycleType * 1000);
	}
	/** 位置转索引 */
	@Override
	protected final float valueToX(float value)
	{
		// Inverse of indexToValue; barWidth / 2 is integer division. Example: minValue 60 and
		// barWidth 6 put bar offset 6 at 60 + 36 + 3 = 99, and x 99 maps back to (99 - 3 - 60) / 6
		// = 6.
		return (value - barWidth / 2 - minValue) / barWidth;
	}
	/** 行情“游标线”的时间格式的字符串 */
	@Override
	protected final String getLabel(int date)
	{
		// Splits the value into a head (value / 100) and two padded digits (value % 100): for
		// example 1230 becomes "12/30" for day-based cycles and "12:30" for minute cycles.
		// drawOverlay passes item.date % 10000.
		String text = "";
		if (this.cycleType < 100)
			text = String.valueOf(date / 100) + '/'	+ AppSettings.padLeft(date % 100, 2);
		else
			text = String.valueOf(date / 100) + ':'	+ AppSettings.padLeft(date % 100, 2);
		return text;
	}
	/** 复制数据 */
	protected final Vector copyItems(Vector items)
	{
		// Deep copy made through copyFrom; null entries are dropped, and a null vector gives an
		// empty one.
		int count = (items == null) ? 0 : items.size();

		Vector clones = new Vector();
		for (int i = 0; i < count; i++)
		{
			PicDataPoint item = (PicDataPoint)items.elementAt(i);
			if (item == null) continue;

			PicDataPoint clone = new PicDataPoint(this);
			clone.copyFrom(item);

			clones.addElement(clone);
		}

		return clones;
	}
	/** "加载中"显示的时候执行 */
	@Override
	public final void showLoading()
	{		
		// 首次进入快速展示数据
		boolean hasCached = false;
		// Reads the cached state for this page's key, built by getPageName, and adopts it only
		// when the cached stock code equals the current one.
		CacheStore store = getCacheStore();
		if (store != null) {
			CacheRow state = null;
			Object obj = store.get(getPageName(), ObjectSerializer.getInstance());
			if (obj != null && obj instanceof CacheRow) {
				state = (CacheRow) obj;
			}
			if (state != null) {
				StockInfo oldStock = state.getStock();
				if (oldStock != null && oldStock.code == stockInfo.code) {
					// The view takes over the cached vector itself and stores a fresh copy back
					// into the state, so later edits to dataItems do not change the cached row.
					dataItems = state.getItems();
					state.setItems(copyItems(dataItems));
					displayMode = state.getDisplayMode();
					cycleType = state.getCycleType();
					extraValue = state.getExtraValue();
					period = state.getPeriod();
					countsC = state.getCountsC();
					countsA = state.getCountsA();
					countsB = state.getCountsB();
					minDate = state.getMinDate();
					maxDate = state.getMaxDate();
					stateFlag = state.getStateFlag();
					isExtended = state.getExtended();
					allowInteraction = state.getFlagged();
					modeFlag = state.getModeFlag();
					stockInfo.totalValue = oldStock.totalValue;
					stockInfo.averageValue = oldStock.averageValue;
					stockInfo.threshold = oldStock.threshold;
					stockInfo.infoItems = oldStock.infoItems;
					threshold = state.requestType;
					
					// Cached data is drawn right away; the ranges must be computed first because
					// the area refresh reads minValue and the level arrays.
					recalcRange();
					updateIndAreas(minValue);
					refreshChartView(minValue);
					invalidate();
					hasCached = true;
				}
			}
		}
		// Asks for data when pendingType or threshold counts as trading time, or when it is
		// outside trading time but nothing came from the cache.
		if (isTradeTime(pendingType) || (isNotTradeTime(pendingType) && !hasCached) || isTradeTime(threshold))
			startRequest();

		invalidate();
		
		// 当前页显示的不是本视图时不弹出等待框
		ymViewPager tabPager = (ymViewPager) findViewSafe(R.id.gg_pager);
		if (tabPager == null) {
			tabPager = (ymViewPager) findViewSafe(R.id.bk_pager);
		}
		if (tabPager != null) {
			CBlockGoods block = (CBlockGoods) tabPager.getChildAt(tabPager.getCurrentItem() % 3);
			if (block != null && ((CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_day) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_week) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_month) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_week) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_30) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_15) != this
					|| (CBlockPicHis) block.findViewById(R.id.gg_up_kLine_cycle_5) != this)) {
				return;
			}
		}
		
		// The progress dialog appears only when nothing is loaded yet and no cached state was
		// restored.
		if (!loaded && !hasCached) {
			// 展示等待进度条
			createProgressDialog();
			if (progressDialog != null) {
				progressDialog.setMessage("正在请求数据...");
				progressDialog.show();
				ProgressDialog dialog = progressDialog;
				startRequest();
			}
		}
	}
	/** 成交量区域的范围 */
	@Override
	protected final void setRange(long abase, long bbase)
	{
		// getExtraHeight picks the volume axis mode. 0 uses the base behaviour; 1 expands only the
		// drawing range, while the labels split the raw range; 2 uses the expanded range for both.
		// Any other value, or a null volume drawer, leaves the ranges unchanged.
		if (volumeSeries != null)
		{
			switch (volumeSeries.getExtraHeight())
			{
			case 0:
				super.setRange(abase, bbase);
				break;
			case 1:
				currentRange = expandRange(abase, bbase);
				displayRange = splitRange(abase, bbase);
				break;
			case 2:
				currentRange = expandRange(abase, bbase);
				displayRange = currentRange;
				break;
			}
		}
	}
	/** redraw the block window. */
	@Override
	protected final void onDrawContent(Canvas canvas)
	{				
        // When the activity reports orientation 2, volume drawing is turned off and the volume
        // pane is hidden.
        if (getStockActivity().getScreenOrientation() == 2) {
        	drawEnabled = false;
        	if (volumeArea != null)
        		volumeArea.setVisibility(View.GONE); // 关闭成交量视图
        }

		// 暂存canvas
		drawCanvas = canvas;
        
        // Ranges are recomputed before the base class draws, so each frame uses the current data
        // and bar width.
        recalcRange();
        
        super.onDrawContent(canvas);
        
        int count = dataItems.size();
        if (maxPrice == 0.0F)
        	maxPrice = boundsRect.right;		
        
		// Shows the newest bars. Example: right edge 700, minValue 60 and barWidth 6 give (700 - 2
		// - 60) / 6 = 106 bars; with 300 items, scrollStart becomes 194.
		visibleCount = (int) (maxPrice - 2.0F - minValue) / barWidth;

		scrollStart = count - visibleCount;
        if (scrollStart < 0)
        	scrollStart = 0;
	}
	
	/** 画竖线 */
	public final void drawCursorLine(Canvas canvas, CTrlPicAreaAbstract parent, int avolue)
	{		
		// Draws only when the selected bar lies in scrollStart..avolue-1. The line starts below
		// the parent's header plus top padding and runs to the parent's bottom.
		Paint localPaint = new Paint();

        if (selectedIndex >= scrollStart && selectedIndex < avolue)
        {
            float x = indexToValue(selectedIndex - scrollStart);

            localPaint.setColor(AppSettings.backgroundColor);
            localPaint.setAntiAlias(false);
            
			float infoHeight = parent.getPaddingTop();

            canvas.drawLine(x, parent.getHeaderHeight() + infoHeight, x, parent.getBottom(), localPaint);        
        }
	}
	
	/**
     * 画长方形的文字框
     * @param canvas 作用区
     * @param message 文字内容
     * @param minWidth 左边界
     * @param minHeight 上边界
     * @param maxWidth 右边界
     * @param maxHeight 下边界
     */
    protected final void drawTextBox(Canvas canvas, String[] message, float minWidth, float minHeight,
    		float maxWidth, float maxHeight) {
        
        // Tries the messages in order and keeps the first whose wrapped lines fit the box height.
        // If none fits, the lines are emptied after the last try and only the background is drawn.
        if (message == null || message.length == 0)
            return;

        Vector lines = new Vector(); // 保存行

        paint.setColor(AppSettings.alphaColor);// 位置在该函数前
        applyTextSize(paint, 13.0F);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        // 计算行高
        float height = -paint.ascent() + 1;
        for (int i = 0; i < message.length; i++) {
            // 字串分行
            layoutLines(message[i], lines, maxPrice - minWidth);
            
            // 行是否过多
            if (lines.size() <= (int)((maxHeight - minHeight) / height))
                break;
            lines.removeAllElements();
        }

        int lineCount = lines.size();
        canvas.drawRect(minWidth, minHeight, maxWidth, maxHeight, paint);

        // 输出
        paint.setColor(AppSettings.yellowColor);
        paint.setTextAlign(Paint.Align.LEFT);
        
        for (int i = 0; i < lineCount; i++) {
        	// Centres the block of lines vertically in the box. Example: box 100..200, two lines
        	// of height 20 and ascent -18 put the baselines at 150 - 20 + 18 + 1 = 149 and 169;
        	// each line is centred horizontally between minWidth and maxPrice.
        	float mHeight = i * height + ((minHeight + maxHeight) / 2 - lineCount * height / 2 - paint.ascent() + 1);
        	String line = (String) lines.elementAt(i);
        	if (line != null) {
        		float width = paint.measureText(line);
        		canvas.drawText((String) lines.elementAt(i), (maxPrice + minWidth - width) / 2, mHeight, paint);
        	}
        }
    }

	/** 清除选择 */
	@Override
	protected final void clearSelection(MotionEvent e)
	{
		super.clearSelection(e);
		// 清除可能的路牌
		if (histArea != null)
			histArea.invalidate();
		if (popArea != null )
			popArea.invalidate();

	}
	
	/** Bind a stock to this page */
	public final void bindBlock(CBlock block, byte period)
	{
		// Attaches to the parent block, selects the indicator and clears all items, so the next
		// reply starts from an empty vector.
		parentBlock = block;
		pressed = true;

		setPeriod(period);
		resetData(true);
	}
	// 指标变化刷新页面
	private Refreshable listener;
	
	public final void setListener(Refreshable listener)
	{
		this.listener = listener;
	}

	/** store the current block state */
	@Override
	public final void writeState(DataOutputStream stream)
	{		
	    try
        {
	        // Writes the request body in a fixed order: stock type and code, flags, the two stock
	        // values, chart kind, cycle, bar count, the first and last dates held, and then the
	        // indicator parameters when chartKind is 0.
	        stream.writeInt(0);
	        stream.writeByte(stockInfo.type);
	        stream.writeInt(stockInfo.code);
	        stream.writeByte(stateFlag);
	        stream.writeByte(modeFlag);
	        stream.writeInt(stockInfo.averageValue.getBits());
	        stream.writeInt(stockInfo.totalValue.getBits());
	        stream.writeByte(chartKind);
	        stream.writeByte(cycleType);

	        // 屏幕宽度计算
	        int width = getStockActivity().getScreenWidth();
	        int height = getStockActivity().getScreenHeight();
	        // Uses the longer screen side, so the bar count does not change with orientation.
	        // Example: 1280 by 720 with savedBarWidth 6 asks for 1280 / 6 = 213 bars.
	        if (width <= height)
	            width = height;
	        stream.writeShort((short)(width / savedBarWidth));
	        
	        int a;
	        int b = 0;
	        
			// An empty vector sends 0 for both dates.
			if (dataItems.size() > 0) {
				a = ((PicDataPoint) dataItems.firstElement()).date;
				b = ((PicDataPoint) dataItems.lastElement()).date;
			} else {
				a = 0;
			}

			String firstTag = "[" + getClass().getSimpleName() + "]";
			String firstText = " first data : " + a;
			Stubs.onStart();
	        stream.writeInt(a);
			String lastTag = "[" + getClass().getSimpleName() + "]";
			String lastText = " last data : " + b;
			Stubs.onStart();
	        stream.writeInt(b);
	        stream.writeByte(0);

	        // The same chartKind test decides which sizes getPageType adds up.
	        if (this.chartKind == 0)
	        {
	            maSeries.writeData(stream);
	            AppSettings.isCompatible();
	            volumeSeries.writeData(stream);
	            stream.writeByte(period);

	            if (indexSeries != null)
	                indexSeries.writeData(stream);

	            stream.writeInt(minDate);
	            stream.writeInt(maxDate);
	        }
        }
        catch (Exception e)
        {
            
        }
	}

	/** show or hide the block. */
	@Override
	public final void setActive(boolean active)
	{		
		// Both branches run the same sequence as initViews: build the panes, bind the views,
		// select the current indicator page and set the long-press listener.
		if (active) {
			initViews();
		} else {
			setupIndAreas();
			bindViews();
			selectCurrentPeriod();
			setOnLongClickListener(new BlockLongClickListener(this));
		}
	}
	
	/** 是否接受周期变化 */
	@Override
	protected final boolean accepts(byte period)
	{
		// Only the mode-0 view accepts, and only for the indicator id it already shows.
		if (displayMode == 0 && this.period == period)
			return true;

		return false;
	}

	/** 点击测试，命中快讯时弹出快讯 */
	@Override
	protected final boolean onTouchPoint(float x, float y)
	{
		// The top band near the right-hand button counts as a hit. The upper part of the price
		// pane looks for a news item near the touched bar and returns false even when it opens
		// one. Every other point counts as a hit.
		boolean hit = false;
		if (y > minLong - subTitleHeight - 20
				&& y < minLong + 20
				&& x > buttonRight - 50
				&& x < buttonRight)
		{
			hit = true;
		}
		else if (!(y > (minPrice * 3 + priceBottom) / 4 * 0.9 + 30)
				&& !(y < minPrice))
		{
			// 快讯优先处理
			int index = (int)valueToX(x) + scrollStart;
			InfoItem item = null;

			if (dataItems != null && index < dataItems.size()) {				
				// Searches outward from the touched bar for up to two bars, in the order index,
				// index, index+1, index-1, index+2, index-2, and stops at the first bar carrying a
				// news item.
				for (int i = 0; i < 3 && dataItems != null && index + i < dataItems.size(); i++) {
					if (index + i < dataItems.size() && index + i >= 0) {
						PicDataPoint picdata = (PicDataPoint) dataItems.elementAt(index + i);
						if (picdata.extra != null) {
							item = picdata.extra;
							break;
						}
					}
					if (index - i >= 0 && index - i < dataItems.size()) {
						PicDataPoint picdata = (PicDataPoint) dataItems.elementAt(index - i);
						if (picdata.extra != null) {
							item = picdata.extra;
							break;
						}
					}
				}
			}
			else
				item = null;
					
			// 确定点击
			if (item != null && BlockNavigator.instance.currentBlock != null) {
				infoText = new CBlockInfoText(getContext());
				int count = (stockInfo.infoItems == null) ? 0 : stockInfo.infoItems.length;
				
				// Opens the notice list at the entry whose code matches the bar's item, or at
				// entry 0 when none matches.
				int selection = 0;
				for (int i = 0; item != null && count > 0 && i < count; i++)
	            {
	                if (stockInfo.infoItems[i].code == item.code)
	                {
	                    // 找到选择项
	                    selection = i;
	                    break;
	                }
	            }

	            showNotice(stockInfo.infoItems, selection);
			}
		}
		else
		{
			hit = true;
		}
		return hit;
	}
	
	/** 当前页继承参考页的状态(true-继承, false-重新读取). */
	@Override
	public final boolean inheritFrom(CBlock template)
	{
		
	    // Takes over the template's indicator, mode, cycle and data so a new page shows the same
	    // chart without a fresh load. bindBlock clears this view's own vector before the
	    // template's vector is assigned, so the template's items are never cleared.
	    if (template instanceof CBlockPicHis && super.inheritFrom(template))
		{			
			pendingScroll = ((CBlockPicHis)template).pendingScroll;
			needScroll = true;

			bindBlock(template.parentBlock, ((CBlockPicHis)template).period);
			displayMode = ((CBlockPicHis)template).displayMode;
			cycleType = ((CBlockPicHis)template).cycleType;
	        // Keeps savedBarWidth no wider than the current bar width.
	        if (savedBarWidth > barWidth)
	        	savedBarWidth = barWidth;

			dataItems = ((CBlockPicHis)template).dataItems;
			modeFlag = 0;

			super.onLayoutChanged();

			return true;
		}

	
		return false;
	}

	/** 重建绘图数据 */
	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread thread)
	{
		// sn is the value handed to the RequestRunnable posted at the end. It stays 100000 unless
		// the reply sets the retry bit, which makes it 190500.
		int sn = 100000;
		try
		{
			boolean exchanged;
			// Anything that is not an index, futures or block code counts as exchanged, and its
			// volume and amount values are multiplied by 100 below. Example: a decoded 1234 is
			// stored as 123400.
			int market = stream.readInt();
			if (!StockInfo.isIndex(market) && !StockInfo.isFutures(market) && !StockInfo.isIndex((long) market) && !StockInfo.isBlock(market)) {
				exchanged = true;
			} else {
				exchanged = false;
			}
			byte cycleType = stream.readByte();
			// Remembers allowInteraction as it was before this reply; if the reply flips allowInteraction while data
			// is already held, pagesFlag forces modeFlag back to 0 below.
			boolean pagesFlag = allowInteraction;
			// A reply for another stock code or cycle is read no further, and loaded stays
			// unchanged.
			if (market == stockInfo.code && cycleType == this.cycleType)
			{
				int intervalByCycle = 1;
				switch (this.cycleType)
				{
				case 100:
					intervalByCycle = 5;
					break;
				case 101:
					intervalByCycle = 15;
					break;
				case 102:
					intervalByCycle = 30;
					break;
				case 103:
					intervalByCycle = 60;
					break;
				}

				// The attribute byte drives the rest: 0x04 means a data body follows, 0x08 a name
				// and threshold header, 0x80 extended trading, 0x40 interaction allowed, 0x20 a
				// reply without full data, 0x10 the last reply and 0x02 a retry request.
				byte attrByte = stream.readByte();
				if (attrByte != 0)
				{
					if ((attrByte & 0x04) != 0)
					{
						if ((attrByte & 0x08) != 0)
						{
					        stateFlag = 0;
							stockInfo.threshold = stream.readInt();
							// 更新当前的名称
							stockInfo.name = AppSettings.readString(stream);

							BlockNavigator.instance.currentBlock.stockInfo = stockInfo;
							AppSettings.recordStockHistory(stockInfo.code, stockInfo.name);
						}

						// 交易扩展状态
						if ((attrByte & 0x80) != 0)
							isExtended = true;
						else
							isExtended = false;

						if ((attrByte & 0x40) != 0)
							allowInteraction = true;
						else
							allowInteraction = false;

						if (dataItems.size() > 0 && pagesFlag != allowInteraction) pagesFlag = true;

				        // 如果有扩展消息
				        if (isExtended || allowInteraction) {
				            // The extra int is present in the stream only when the extended or
				            // allowInteraction bit is set, so the check must use the just-decoded bits and
				            // not older state.
				            extraValue = stream.readInt();
				        }

						// 快讯信息
						int infoCount = stream.readInt();
						// A negative count aborts the parse through the catch block. Items decoded
						// before this point are kept, and the RequestRunnable is still posted.
						if (infoCount < 0)
							throw new IOException("invalid info count: " + infoCount);
						if (stockInfo != null) {
							stockInfo.infoItems = null;
						}

						// Info items get only a date and a code here; they are attached to bars
						// after all points are decoded.
						List<InfoItem> infoList = new ArrayList<InfoItem>();
						for (int i = 0; i < infoCount; i++)
						{
							int date = stream.readInt();
							long code = stream.readLong();
							infoList.add(new InfoItem(stockInfo.code, code, date, "", ""));
						}
						if (stockInfo != null) {
							stockInfo.infoItems = infoList.toArray(new InfoItem[infoList.size()]);
						}

						// With bit 0x20 set, only dates, closes, flags and indicator values are
						// present: no high, low, open, moving-average or volume fields and no
						// column sizes.
						boolean fullData = ((attrByte & 0x20) != 0) ? false : true;
						
						BitStreamReader reader = new BitStreamReader(stream);

						// A single bit says whether new average and total values follow; each is
						// decoded with the stock's previous value as its base.
						if ((byte)reader.readBits(1, true) == 1)
						{
							stockInfo.averageValue = reader.decodeLogValue(BitStreamReader.huffmanTable5,
									stockInfo.averageValue);
							stockInfo.totalValue = reader.decodeLogValue(BitStreamReader.huffmanTable7,
									stockInfo.totalValue);
						}

						// 清除数据的大小
						countsA[0] = countsA[1] = countsA[2] = countsA[3] = countsA[4] = 0;
						countsB[0] = countsB[1] = countsB[2] = countsB[3] = countsB[4] = 0;
						countsC[0] = countsC[1] = countsC[2] = countsC[3] = 0;

						byte indexKind = 0;
						int indexColumns = 0;
						// The column counts come from the drawers' parameter lists, with one extra
						// column for the volume pane, so the decode stays in step with what
						// writeState sent.
						int columnCount = maSeries.getShortValues().length;
						int columnCount2 = volumeSeries.getShortValues().length + 1;
						
						if (fullData)
						{
							// 均线的大小
							for (int i = 0; i < columnCount; i++)
							{
								if ((byte)reader.readBits(1, true) != 0) {
									countsA[i] = reader.decodeValue(BitStreamReader.huffmanTable21, null, false);
								}
							}
							AppSettings.isCompatible();

							// 成交量的大小
							for (int i = 0; i < columnCount2; i++)
							{
								if ((byte)reader.readBits(1, true) != 0) {
									countsB[i] = reader.decodeValue(
											BitStreamReader.huffmanTable21, null, false);
								}
							}

							// 指标类型及列数
							indexKind = (byte)reader.readBits(8, true);
							if (indexKind != 0)
							{
								indexColumns = reader.readBits(3, true) + 1;
								for (int i = 0; i < indexColumns; i++)
								{
									if ((byte)reader.readBits(1, true) != 0)
										countsC[i] = reader.decodeValue(BitStreamReader.huffmanTable21, null, false);
								}
							}
						}

						// Number of points in this reply; with 0 the vector and preClose stay as
						// they were.
						int packCount = reader.decodeValue(BitStreamReader.huffmanTable21, null, false);

						if (packCount > 0)
						{
							int itemNum;
							// Scale applied to every decoded price. Example: with the bit set, a
							// raw close of 1234 is stored as 12340.
							if ((byte)reader.readBits(1, true) == 0)
								itemNum = 1;
							else
								itemNum = 10;

							short second = 0;
							int[] columnValues = new int[5];
							PackedDecimal[] cachedPds = new PackedDecimal[5];
							PackedDecimal[] cachedPds2 = new PackedDecimal[5];
							int lastPrice = 0;
							int lastDate = 0;

							// Each point's date, price and series values are decoded with the
							// previous point's values passed as the base, so the points must be
							// read in stream order.
							for (int i = 0; i < packCount; i++)
							{
								PicDataPoint item = new PicDataPoint(this);
								// Day-based cycles decode the date with the previous date as base
								// and store it through AppSettings.offsetDate.
								if (this.cycleType < 100)
								{
									// 日线以上的日期
									lastDate = reader.decodeValue(BitStreamReader.huffmanTable22,
											new Integer(lastDate), false);
									item.date = AppSettings.offsetDate(lastDate);
								}
								else
								{
									// 分钟线的日期和时间
									int date = reader.decodeValue(BitStreamReader.huffmanTable23, new Integer(lastDate), false);
									int day = AppSettings.offsetDate(date);
									if (date != lastDate)
										second = 0;
									second = AppSettings.addTime(second, (byte)reader.readBits(1, true) != 0
											? (short)reader.decodeValue(BitStreamReader.huffmanTable24, null, false)
											: (short)intervalByCycle);
									item.date = (day - 20000000) * 10000 + second;
									lastDate = date;
								}

								// A detail bit of 1 marks a point that only carries indicator
								// values for an existing bar; its price fields are skipped.
								byte detail = (byte)reader.readBits(1, true);
								if (detail == 0)
								{
									// The first point's close is decoded on its own; later closes
									// get the previous close as their base.
									if (i == 0)
									{
										lastPrice = reader.decodeValue(
												BitStreamReader.huffmanTable15, null, false);
									}
									else
									{
										lastPrice = reader.decodeValue(
												BitStreamReader.huffmanTable16, new Integer(lastPrice),
												false);
									}

									/* 收盘价 */
									item.close = lastPrice * itemNum;

									// A net-value curve has no candle body, so open, high and low
									// all repeat the unscaled close.
									if (this.chartKind != 0)
									{
										item.low = lastPrice;
										item.high = lastPrice;
										item.open = lastPrice;
									}						

									// 涨跌情况
									byte rise = (byte)reader.readBits(1, true);
									if ((byte)reader.readBits(1, true) == 0){
										item.flag = 2;
									} else {
										item.flag = 1;
									}
									
									// 跌为负数
									if (rise == 0)
										item.flag = (byte)-item.flag;

									if (fullData)
									{
										// High and low are decoded with the close as base, and
										// open with the low as base. Without the bit, all three
										// equal the close, which draws a flat bar.
										if ((byte)reader.readBits(1, true) != 0)
										{
											item.high = reader.decodeValue(BitStreamReader.huffmanTable17, new Integer(lastPrice), false) * itemNum;
											int low = reader.decodeValue(BitStreamReader.huffmanTable17, new Integer(lastPrice), true);
											item.low = low * itemNum;
											item.open = reader.decodeValue(BitStreamReader.huffmanTable17, new Integer(low), false) * itemNum;	
										}
										else
										{                                
											int close = item.close;
											item.low = close;
											item.high = close;
											item.open = close;
										}

										// 均线
										for (int j = 0; j < columnCount; j++)
										{
											int value;
											// The first point decodes each average with the close
											// as base; later points use the same column's previous
											// value.
											if (i == 0) {
												value = reader.decodeValue(BitStreamReader.huffmanTable17, new Integer(lastPrice), false);
											} else {
												value = reader.decodeValue(BitStreamReader.huffmanTable16, new Integer(columnValues[j]), false);
											}
											columnValues[j] = value;
											item.codes[j] = value * itemNum;
										}

										AppSettings.isCompatible();
										// 成交量、成交额
										for (int j = 0; j < columnCount2; j++)
										{
											// Each volume column keeps its previous decoded value
											// in cachedPds2 as the base for the next point.
											PackedDecimal PDJ = new PackedDecimal();
											if (i == 0)
											{
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable25, null);
												cachedPds2[j] = new PackedDecimal();
											}
											else
											{
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable25, cachedPds2[j]);
											}
											cachedPds2[j] = PDJ;
											if (exchanged) {
												item.values[j] = PDJ.toLong() * 100L;	
											} else {
												item.values[j] = PDJ.toLong();
											}
										}
									}
								}

								if (fullData)
								{
									// Only full-data replies move the date bounds that writeState
									// reports.
									if (minDate == 0 || minDate > item.date)
										minDate = item.date;
									if (maxDate < item.date)
										maxDate = item.date;

									// 指标值
									for (int j = 0; j < indexColumns; j++)
									{
										PackedDecimal PDJ = new PackedDecimal();
										// The Huffman table depends on the indicator kind, and the
										// first point decodes without a base. Later points pass
										// the same column's previous value from cachedPds.
										if (i == 0)
										{
											if (indexKind == 2) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable25, null);
											} else if (indexKind == 3) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable28, null);
											} else if (indexKind == 7) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable31, null);
											} else if (indexKind == 8) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable42, null);
											} else if (indexKind == 9) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable42, null);
											} else if (indexKind != 10 && indexKind != 11 && indexKind != 12 && indexKind != 32) {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable29, null);
											} else {
												PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable42, null);
											}
											cachedPds[j] = new PackedDecimal();
										}
										else if (indexKind == 2) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable25, cachedPds[j]);
										} else if (indexKind == 3) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable28, cachedPds[j]);
										} else if (indexKind == 7) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable32, cachedPds[j]);
										} else if (indexKind == 8) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable43, cachedPds[j]);
										} else if (indexKind == 9) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable43, cachedPds[j]);
										} else if (indexKind != 10 && indexKind != 11 && indexKind != 12 && indexKind != 32) {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable30, cachedPds[j]);
										} else {
											PDJ = reader.decodeLogValue(BitStreamReader.huffmanTable43, cachedPds[j]);
										}

										// 存入浮动值
										if (indexKind == 2) {
											if (exchanged) {
												item.amounts[j] = PDJ.toLong() * 100L;	
											} else {
												item.amounts[j] = PDJ.toLong();
											}
										} else {
											item.amounts[j] = PDJ.toLong();
										}
										cachedPds[j] = PDJ;

										// 派生值和固定参考线
										if (indexKind == 3) {
											item.amounts[2] = (item.amounts[0] - item.amounts[1]) * 2L;
										} else if (indexKind == 4) {
											item.amounts[2] = item.amounts[0] * 3L - item.amounts[1] * 2L; // J = 3*K - 2*D
										} else if (indexKind == 22) {
											item.amounts[1] = 100000L;
											item.amounts[2] = -100000L;
										} else if (indexKind == 30) {
											AppSettings.isCompatible();
											item.amounts[1] = 20000L;
											item.amounts[2] = 50000L;
											item.amounts[3] = 80000L;
										} else if (indexKind == 31) {
											AppSettings.isCompatible();
											item.amounts[6] = 90000L;
											item.amounts[5] = 80000L;
											item.amounts[4] = 20000L;
											item.amounts[3] = 10000L;
										}
									}
								}

								// 更新或插入基点
								if (detail == 0)
								{
									// Full points are merged by date, so a repeated date replaces
									// the older bar instead of adding another.
									insertItem(item);
								}
								else
								{
									// Detail points overwrite the indicator amounts of the bar
									// with the same date; a date with no bar is dropped.
									int srcPackCount = indexOfItem(item);
									if (srcPackCount >= 0)
									{							
										PicDataPoint src2 = (PicDataPoint) dataItems.elementAt(srcPackCount);
										// 更新浮动线
										int indexs = 0;
										if (src2.amounts != null) {
											indexs = src2.amounts.length;
										}
										for (int j = 0; j < indexs; j++) {
											src2.amounts[j] = item.amounts[j];
										}
									}
								}
							}

							// 注入快信
							int count = dataItems.size();
							for (int i = 0; i < count; i++) {
								PicDataPoint item2 = (PicDataPoint) dataItems.elementAt(i);
								if (item2 == null)
									continue;
								for (int j = 0; j < infoCount; j++) {
									// 开始日期之前的快信放到第一天，结束日期之后的放到最后一天
									if (stockInfo.infoItems[j].timestamp == item2.date
											|| (i == 0) && (item2.date > stockInfo.infoItems[j].timestamp)
											|| (i == count - 1) && (item2.date < stockInfo.infoItems[j].timestamp)) {
										item2.extra = stockInfo.infoItems[j];
										break;
									}
								}
							}

							// 更新最新收盘价
							PicDataPoint lastItem = (PicDataPoint) dataItems.lastElement();
							if (lastItem != null)
							{
								stockInfo.preClose = lastItem.close;
							}
						}
					}

					// The last-reply bit stops the request thread. Otherwise modeFlag becomes 1,
					// unless pagesFlag forces 0, and the retry bit marks the thread for another
					// request.
					if ((attrByte & 0x10) != 0) {
						modeFlag = 0;
						thread.stopped = true;
						sn = 100000;
					} else {
						modeFlag = 1;
						if (pagesFlag)
							modeFlag = 0;
						if ((attrByte & 0x02) != 0) {
							thread.pendingRetry = true;
							sn = 190500;
						} else {
							sn = 100000;
						}
					}
				} else {
					sn = 100000;
				}
				loaded = true;
			} else {
				sn = 100000;
			}

			// Posts a one-time reload for the extended mode-0 view while indicator 2 is selected;
			// sendCounts[0] keeps it from repeating.
			if (isExtended && displayMode == 0 && chartKind == 0 && stockInfo.enabled && sendCounts[0] < sendLimits[0] && this.period == 2) {
				sendCounts[0]++;
				handler.post(new ReloadRunnable2(this));
			}
			// 发送特色功能数据
			if (allowInteraction && this.period >= 8 && stockInfo.enabled) {
				// Maps the feature period to its counter slot and request id. Example: period 9
				// uses slot 2 and id 216; period 32 uses slot 6 and id 223. A period with no id
				// still uses up its slot's count but posts nothing.
				int num = this.period - 7;
				if (this.period == 32) {
					num = 6;
				}

				if (num < sendCounts.length && num < sendLimits.length && sendCounts[num] < sendLimits[num]) {
					sendCounts[num]++;
					
					int id = 0;
					if (this.period == 9) {
						id = 216;
					} else if (this.period == 10) {
						id = 217;
					} else if (this.period == 8) {
						id = 215;
					} else if (this.period == 12) {
						id = 221;
					} else if (this.period == 11) {
						id = 222;
					} else if (this.period == 32) {
						id = 223;
					}
					
					if (id != 0) {
						handler.post(new ReloadCodeRunnable(this, id));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Posted after both success and a caught exception, so the request cycle always goes on
		// with the current sn.
		handler.post(new RequestRunnable(this, sn));
		
		return true;
	}
	/** clean up the resources */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		if (dataItems != null) dataItems.removeAllElements();
	}

	public final void setCycleType(byte cycleType)
	{
		// The cycle is also stored in AppSettings.chartCycle, and all items are cleared because
		// bars of another cycle cannot be merged by date.
		this.cycleType = cycleType;
		AppSettings.chartCycle = this.cycleType;
		resetData(true);
	}

	/** 指标区域的范围 */
	@Override
	protected final void setBaseRange(final long abase, final long bbase)
	{
		// Works like setRange but for the indicator pane, and uses the tight expansion, which
		// keeps a zero baseline and otherwise spreads the margin both ways.
		if (indexSeries != null)
		{
			switch (indexSeries.getExtraHeight())
			{
			case 0:
				super.setBaseRange(abase, bbase);
				break;
			case 1:
				rangeValues = expandRangeTight(abase, bbase);
				baseRange = splitRange(abase, bbase);
				break;
			case 2:
				rangeValues = expandRangeTight(abase, bbase);
				baseRange = rangeValues;
				break;
			}
		}
	}
	/**
	 * 绘制叠加层（图例和游标提示框）.
	 * 
	 * @param canvas
	 *            Canvas执行绘制.
	 */
	@Override
	protected final void drawOverlay(Canvas canvas)
	{		
		// Legends and the tooltip describe the selected bar, or the last bar when the selection is
		// outside scrollStart..count-1.
		int count = dataItems.size();
		int current = count - 1;

        if (selectedIndex >= scrollStart && selectedIndex < count)
            current = selectedIndex;

		if (chartKind == 0)
		{
			applyTextSize(paint, 12.0F);					
			// Centres the legend text in the strip between the top edge and the top of the price
			// area.
			final float valY = (minPrice + minOffset - paint.ascent()) / 2 + paint.ascent() / 8;
			
			// 主窗的图例
			maSeries.drawLegend(canvas, this.boundsRect.left + 2, valY, current, (short) 2);

			final float y4;
			if (drawEnabled)
			{
				paint.setColor(AppSettings.downColor);
				// Separator line along the top edge of the volume pane, whose legend goes in the
				// strip above it.
				canvas.drawLine(0, cachedCur, getRight() - 1, cachedCur, paint);

				final float y2 = (priceBottom + cachedCur - paint.ascent()) / 2 + paint.ascent() / 8;				
				
				// 副窗的图例
				volumeSeries.drawLegend(canvas, this.boundsRect.left + 2, y2, current,
														(short) 27);
				
				// The indicator legend goes between the volume pane and the indicator pane, or
				// between the price pane and the indicator pane when volume is off.
				y4 = (cachedMax + minLong - paint.ascent()) / 2 + paint.ascent() / 8;
			}
			else
			{
				y4 = (priceBottom + minLong - paint.ascent()) / 2 + paint.ascent() / 8;
			}
            if (indexSeries != null)
                indexSeries.drawLegend(canvas, this.boundsRect.left + 2, y4, current, indexColumnType);
		}

		// The cursor is drawn as three separate vertical segments, one for each pane, so the gaps
		// between panes stay clear.
		if (selectedIndex >= scrollStart && selectedIndex < count)
		{
			final float x = indexToValue(selectedIndex - scrollStart);
			paint.setColor(AppSettings.backgroundColor);
			paint.setAntiAlias(false);			
			
			highlighted = true;
			canvas.drawLine(x, minPrice, x, priceBottom, paint);
            canvas.drawLine(x, 1 + cachedCur, x, cachedMax, paint);
			canvas.drawLine(x, minLong, x, maxLong, paint);

			applyTextSize(paint, 13.0F);
            
            // the tooltip
            float boxWidth = minValue - this.boundsRect.left + 24;
            float boxLeft = minValue;
            // A selection in the left half moves the box to the right edge so it does not cover
            // the bar. Example: scrollStart 194 and count 300 put the midpoint at 247, so bar 220
            // gets the box on the right.
            if (selectedIndex < (scrollStart + count) / 2)
            	boxLeft = maxPrice - boxWidth - 1;
            float boxTop = 1 + minPrice;
            
            // Row count for the box height: date, open, high, low, close and change for a K-line,
            // or date, close and change for a net-value curve. Each row takes two text lines, a
            // label and then its value.
            int count2 = 0;
            if (this.chartKind == 0)
            	count2 = 6;
            else
            	count2 = 3;
            
            paint.setAntiAlias(false);
            paint.setColor(AppSettings.upColor ^ 0x3a000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(boxLeft , boxTop - 1, 
                    boxLeft + boxWidth, (-paint.ascent() - 0.8F) * 2 * count2 + boxTop), 6, 6, paint);
            
            paint.setColor(AppSettings.backgroundColor ^ 0x3a000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(boxLeft, boxTop - 1, boxLeft + boxWidth - 1,
                                count2 * ((-paint.ascent() - 0.8F) * 2) + boxTop), 6, 6, paint);
            
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);                     
            
            // draw the time
            boxTop -= paint.ascent() - 3;
            if (cycleType < 100)
            	AppSettings.drawAlignedText(canvas, "日期", boxLeft + 2, boxTop, 
						Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
            else
            	AppSettings.drawAlignedText(canvas, "时间", boxLeft + 2, boxTop, 
						Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
			
            boxTop -= paint.ascent() + 1.5F;
			PicDataPoint item = (PicDataPoint)dataItems.elementAt(selectedIndex);            
			// Only the lowest four digits of the date go to getLabel.
			AppSettings.drawAlignedText(canvas, this.getLabel(item.date % 10000), boxLeft + boxWidth - 1, boxTop, 
					Paint.Align.RIGHT, AppSettings.backgroundColor, 13.0F, paint);
			
            boxTop -= paint.ascent() + 1.5F;
            // the field values
            CellPainter tag2 = new CellPainter(paint);
            tag2.fontSize = 13;
            tag2.market = stockInfo.code;
            // The change is measured against the previous bar's close, or against the bar's own
            // open for the first bar.
            if (selectedIndex > 0)
            	tag2.threshold = ((PicDataPoint) dataItems.elementAt(selectedIndex - 1)).close;
            else
            	tag2.threshold = item.open;
            tag2.type = (short)0;
            
            if (this.chartKind == 0)
            {
                AppSettings.drawAlignedText(canvas, "开盘", boxLeft + 2, boxTop, 
						Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
            
                boxTop -= paint.ascent() + 1.5F;
                tag2.value = item.open;
                tag2.draw(canvas, boxLeft + boxWidth - 1, boxTop, Paint.Align.RIGHT);
			
                boxTop -= paint.ascent() + 1.5F;
                AppSettings.drawAlignedText(canvas, "最高", boxLeft + 2, boxTop, 
						Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
			
                boxTop -= paint.ascent() + 1.5F;
                tag2.value = item.high;
                tag2.draw(canvas, boxLeft + boxWidth - 1, boxTop, Paint.Align.RIGHT);
            
            	boxTop -= paint.ascent() + 1.5F;
				AppSettings.drawAlignedText(canvas, "最低", boxLeft + 2, boxTop, 
						Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
				boxTop -= paint.ascent() + 1.5F;
				tag2.value = item.low;
				tag2.draw(canvas, boxLeft + boxWidth - 1, boxTop, Paint.Align.RIGHT);
				boxTop -= paint.ascent() + 1.5F;
            }
            AppSettings.drawAlignedText(canvas, "收盘", boxLeft + 2, boxTop, 
					Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
            boxTop -= paint.ascent() + 1.5F;
            tag2.value = item.close;
            tag2.draw(canvas, boxLeft + boxWidth - 1, boxTop, Paint.Align.RIGHT);
            boxTop -= paint.ascent() + 1.5F;
            AppSettings.drawAlignedText(canvas, "涨副", boxLeft + 2, boxTop, 
					Paint.Align.LEFT, AppSettings.backgroundColor, 13.0F, paint);
            boxTop -= paint.ascent() + 1.5F;
            tag2.type = (short)42;
            // The change is stored as hundredths of a percent, with 0 when there is no positive
            // base. Example: previous close 1000 and close 1050 give 10000 * 50 / 1000 = 500.
            tag2.value = tag2.threshold > 0 ? (int) (10000L * (item.close - tag2.threshold) / tag2.threshold) : 0L;
            tag2.draw(canvas, boxLeft + boxWidth - 1, boxTop, Paint.Align.RIGHT);            
		}
		else
		{
            highlighted = false;
		}
	}
	/** request the related group for this stock */
	@Override
	public final void setStockInfo(StockInfo entry)
	{
		// Records isVip() and the stock kind before the switch and compares them after it. The
		// indicator list and panes are rebuilt only when one of them changed.
		allowInteraction = true;

		boolean rejector = isVip();
		
		short kind = stockInfo.getKind();

		super.setStockInfo(entry);
		resetTradeInfo();

		boolean blocked = isVip();

		if (rejector != blocked || kind != stockInfo.getKind())
		{
			resetIndicators();
			suppressSelect = false;
			selectCurrentPeriod();
			suppressSelect = true;
			// 下方指标初始化
			setupIndAreas();

			// A special indicator falls back to AppSettings.quoteLevel when isVip() is now false.
			if (blocked == false && isSpecialPeriod())
			{
				bindBlock(parentBlock, AppSettings.quoteLevel);
			}
			else {
				bindBlock(parentBlock, this.period);
			}
			
			displayMode = 1;
			
            // The scan keeps the last matching page because it does not stop at the first match;
            // the pager then jumps there without animation.
            int pos = -1;
            byte idVal = this.period;
            for (int i = 0; i < indicators.length; i++) {
            	if (idVal == indicators[i]) {
            		pos = i;
            	}
            }
            if (indPager != null && pos >= 0)
            	indPager.setCurrentItem(pos, false);
		}
	}
	@Override
	protected final boolean onTouchPoint2(float x, float y) {
		// Consumes touches from two bottom-bar heights above minOffset down to one height below
		// it; other touches go to the base class.
		if (y > minOffset - bottomBarHeight * 2
				&& y < minOffset + bottomBarHeight) {
			return true;
		}
		else
			return super.onTouchPoint2(x, y);
	}
	/** 初始化绘制需要的变量 */
	@Override
	protected final void prepareDraw()
	{
		// Computes the pane geometry used by drawing and touch handling: the bounds, the header
		// height minOffset, and the price, volume and indicator bands. The layout depends on
		// orientation, chartKind and drawEnabled.
		View indPanelsView = findViewById(R.id.pind_area);
		
		// 设置合适的行高
		applyTextSize(paint, 13.0F);
		fontHeight = paint.getFontMetrics().bottom
						- paint.getFontMetrics().top;

        // Stored in the static field, so every chart instance sees the new value.
        bottomBarHeight = -paint.ascent() * 3;
        
		if (this.chartKind == 0)
			applyTextSize(paint, AppSettings.lineHeight * 2);
		else
			applyTextSize(paint, AppSettings.lineHeight * 3 / 2);
		int maxHeaderHeight = (int)(paint.getFontMetrics().bottom - paint.getFontMetrics().top
							+ fontHeight);

		// The header gap is the largest of padding plus three text lines, the subtitle height and
		// the title font height.
		maxMinGap = getPaddingTop() + fontHeight * 3 + AppSettings.topMargin;
		if (maxMinGap < subTitleHeight)
		    maxMinGap = subTitleHeight;
		if (maxMinGap < maxHeaderHeight)
			maxMinGap = maxHeaderHeight;

		int left;
		int top;
		int right;
		int bottom;
		int offset;
		// In orientation 1 the bottom excludes the indicator panel height directly; otherwise that
		// height is taken off through offset.
		if (getStockActivity().getScreenOrientation() == 1)
		{
            clipRect.set(0, 0, 0, 0);
            left = getPaddingLeft();
			top = clipRect.bottom + 0 + 1;
			right = getWidth() - 1;
			bottom = getBottom() - getPaddingBottom() - getTop() - ((indPanelsView == null) ? 0 : indPanelsView.getHeight());
			offset = (int)fontHeight;
		}
		else
		{
            clipRect.set(0, 0, 0, 0);
            left = clipRect.right;
			top = getPaddingTop() + 1;
			right = getRight() - getLeft() - 1;
			bottom = getBottom() - getPaddingBottom() - (int)fontHeight;
			offset = (indPanelsView == null)? 0 : indPanelsView.getHeight();
		}

		// 整个剪切区域
        boundsRect.set(left, top, right, bottom - offset);
        
        // Outside landscape the bounds start 2 pixels lower.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			boundsRect.top = boundsRect.top + 2;

		// A header view gets the gap as top padding, and its height then sets minOffset.
		if (headerView != null)
		{
			headerView.setPadding(0, (int)maxMinGap, 0, 0);
			minOffset = headerView.getHeight() - getPaddingBottom();
		}
		else
		{
            minOffset = boundsRect.top;
		}

		maxOffset = boundsRect.bottom - 1;

		if (this.chartKind == 0)
		{
			if (drawEnabled)
			{
                // Example: minOffset 40, maxOffset 640 and fontHeight 20 give bar height 280,
                // price area 62..397, volume top 417, volume bottom 518.5 and indicator area
                // 540.5..639.
                final float barHeight = (maxOffset - minOffset - fontHeight * 2) / 2;
				// 开始位置
                minPrice = minOffset + fontHeight + 2;
				priceBottom = (float)(minPrice + barHeight * 1.2 - 1.0);
				// 量柱
                cachedCur = priceBottom + fontHeight;
				cachedMax = (maxOffset - cachedCur - fontHeight) / 2 + cachedCur;
                minLong = cachedMax + fontHeight + 2;
				maxLong = maxOffset - 1;
			}
			else
			{
                // Without volume, the price area takes the top third of the bounds. Example:
                // minOffset 40 and maxOffset 640 give a split at 440, so the price area ends at
                // 439 and the indicator starts at 462.
                final float rate = (minOffset + maxOffset * 2) / 3;
                minPrice = minOffset + fontHeight + 2;
				priceBottom = rate - 1;
				cachedCur = cachedMax = priceBottom;
                minLong = rate + fontHeight + 2;
				maxLong = maxOffset - 1;
			}
		}
		else
		{
            // A net-value curve uses the whole height for price, and the indicator band shrinks to
            // zero.
            minPrice = minOffset + 1;
			priceBottom = maxOffset - 1;
			minLong = priceBottom;
			maxLong = priceBottom;
		}
	}
	
	/**
	 * Marks the moving-average, current indicator and visible pane drawers for recalculation, and
	 * asks the visible pane to redraw from a background-safe postInvalidate.
	 */
	protected final void setupIndicatorsFlag() {
		// 切换下指标的刷新标志
		if (maSeries != null)
			maSeries.onUpdate();
		if (indexSeries != null)
			indexSeries.onUpdate();
		if (indPager != null) {
	        CTrlPicIndArea indPanel = (CTrlPicIndArea)indAreas.get(indPager.getCurrentItem());
	        if (indPanel != null) {
	            IndicatorDrawer ind = indPanel.getIndicator();
	            if (ind != null)
	                ind.onUpdate();
	            indPanel.postInvalidate();
	        }
		}
	}

	@Override
	protected final int getItemCount()
	{
		return (dataItems == null) ? 0 : dataItems.size();
	}

	/** 重建均线，当前为指标2时重新选中 */
	public final void resetSeries()
	{

		// Replaces the moving-average drawer; when indicator 2 is active, setPeriod(2) runs again.
		maSeries = new MaIndicator(this);
		if (period == 2) {
			this.setPeriod((byte) 2);
		}

	}

	@Override
	public final float getTitleRatio() {
		// Screen y of the indicator panel minus the current pane height.
		View indPanelsView = findViewById(R.id.pind_area);
		
		int[] location = new int[2] ;
		indPanelsView.getLocationOnScreen(location) ;

		return location[1] - getCurrentIndArea().getHeight();
	}
	
	@Override
	public final float getLineHeight() {
		// Screen y of the indicator panel's bottom edge plus 10 pixels.
		View indPanelsView = findViewById(R.id.pind_area);
		
		int[] location = new int[2] ;
		indPanelsView.getLocationOnScreen(location) ;
		int y = location[1];

		return indPanelsView.getHeight() + y + 10;
	}


	/** selection changed */
	@Override
	protected final void onSelectionChanged()
	{
		// Rebuilds the axis cells and the current pane's legend for the new selection, and sets
		// highlighted from whether any bar is selected.
		updateDataAreas();
		
		CTrlPicIndArea indPanel = this.getCurrentIndArea();
		fillAreaData(baseRange, indPanel.getColumnType(), indPanel);
		if (selectedIndex < 0)
		{
		    highlighted = false;
		}
		else
		{
		    highlighted = true;
		}
		// 请求路牌刷新
		if (histArea != null)
			histArea.invalidate();

		if (popArea != null)
			popArea.invalidate();

	}
	
	/**
	 * Returns the pane on the pager's current page, or null before setupIndAreas has found a
	 * pager.
	 */
	public final CTrlPicIndArea getCurrentIndArea() {
	    CTrlPicIndArea area = null;
	    if (indPager != null && indAreas != null)
	        area = (CTrlPicIndArea)indAreas.get(indPager.getCurrentItem());
	    return area;
	}
	
	
	public final int getCurrentIndex() {
     int ret = 0;
	    if (indPager != null)
	        ret = indPager.getCurrentItem();
	    return ret;
	}
	

	
	@Override
	protected final void drawItems(Canvas canvas)
	{
	}
	/** handling the tap gesture */
	@Override
	public final boolean onTapAt(float x, float y)
	{
		// Taps in the header band, above minOffset - bottomBarHeight - 20, are consumed here.
		if (y > 0 && y < minOffset - bottomBarHeight - 20)
		{
			return true;
		}

		return super.onTapAt(x, y);
	}
	/** retrieves the cache key for this page */
	@Override
	public final String getPageName()
	{			
		// Builds the cache key from every setting that changes the data. Example: base "X", mode
		// 1, cycle 0, period 3, width 6, three indicator parameters 12, 26, 9, averages 5 and 10,
		// and type 1 give "X103632-5-10-12-26-901".
		int indexCnt = indexSeries != null && indexSeries.getShortValues() != null ? indexSeries.getShortValues().length : 0;
		int maCnt = maSeries != null && maSeries.getShortValues() != null ? maSeries.getShortValues().length : 0;
		
		StringBuffer o = new StringBuffer();
        if (maCnt > 0) {
        	short[] mass = maSeries.getShortValues();
        	for (int i = 0 ; i < maCnt; i++) {
        		
        		o.append("-" + mass[i]);
        	}
        }
        if (indexCnt > 0) {
        	short[] mass = indexSeries.getShortValues();
        	for (int i = 0 ; i < indexCnt; i++) {
        		
        		o.append("-" + mass[i]);
        	}
        }
        o = o.append("" +  0);
		return super.getPageName()  + displayMode + cycleType + period + barWidth + indexCnt + maCnt + (o.toString() + stockInfo.type);
	}
	
	@Override
	public final void initViews() {
        // Panes must exist before bindViews and selectCurrentPeriod, because selecting a page
        // copies its drawer into indexSeries.
        setupIndAreas();
        bindViews();
        selectCurrentPeriod();
        setOnLongClickListener(new BlockLongClickListener(this));		
	}

	/** Switching to Quote */
	@Override
	protected final void switchToGoods(StockInfo goods)
	{				
		// Sends the picked stock to the current goods block. The board code and name are copied
		// when the stock is pinned or the code is positive, and code -14 gets its fixed name. An
		// index or block stock under board codes 12, 13, 19 or 20 switches to indicator 2, and the
		// page reloads.
		CBlock currentBlock = BlockNavigator.instance.currentBlock;

		if (currentBlock != null && goods != null && currentBlock instanceof CBlockGoods)
		{
			currentBlock.setStockInfo(new StockInfo(goods.code, goods.name));
			// 将扩展信息调整

			if (goods.isPinned()) {
				((CBlockGoods)currentBlock).boardCode = boardCode;
				((CBlockGoods)currentBlock).boardName = boardName;
			} else if (boardCode > 0) {
				((CBlockGoods)currentBlock).boardCode = boardCode;
				((CBlockGoods)currentBlock).boardName = boardName;
			} else if (boardCode == -14) {
				((CBlockGoods)currentBlock).boardCode = boardCode;
				((CBlockGoods)currentBlock).boardName = "创业板";
			}
			// 调整指标
			if ((boardCode == 20
					|| boardCode == 19
					|| boardCode == 12 
					|| boardCode == 13)
                && (StockInfo.isIndex((long)goods.code) || StockInfo.isBlock((long)goods.code))
                && period != 2)
			{
				setPeriod((byte)2);
			}

			// 强行刷新页
			currentBlock.isLoaded = false;
			currentBlock.initMenuBar();
			currentBlock.showLoading();

		}
			
	}
	

	@Override
	public final void setStockType(int itemIndex) {
		// Same rebuild rule as setStockInfo: indicators and panes are rebuilt only when isVip() or
		// the stock kind changed.
		allowInteraction = true;
		
		boolean rejector = isVip();
		
		short kind = stockInfo.getKind();
		
		super.setStockType(itemIndex);
		
		resetTradeInfo();
		boolean blocked = isVip();
		
	        if (rejector != blocked || kind != stockInfo.getKind()) {
	                resetIndicators();
	                
	                suppressSelect = false;
	                selectCurrentPeriod();
	                suppressSelect = true;
	                //下方指标初始化
	                setupIndAreas();
	                
	                if (blocked == false && isSpecialPeriod()) {
	                    bindBlock(parentBlock, AppSettings.quoteLevel);
	                }
	                else {
	                    bindBlock(parentBlock, this.period);
	    		    }
					
					displayMode = 1;
					
		            int curPage = -1;
		            byte idVal = this.period;
		            for (int i = 0; i < indicators.length; i++) {
		            	if (idVal == indicators[i]) {
		            		curPage= i;
		            	}
		            }
		            if (indPager != null && curPage >= 0)
		            	indPager.setCurrentItem(curPage, false);
	        }

	}

	/** 索引值转像素值 */
    @Override
    protected final float indexToValue(int locOffset)
    {
        // Centre x of the bar at locOffset from the first visible bar. Example: minValue 60 and
        // barWidth 6 put offset 6 at 99.
        return minValue + barWidth * locOffset + barWidth / 2;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The pending scroll is applied after the view has drawn, to the strip of the tab that is
        // not selected, and only once.
        if (needScroll) {
        	int scrollValue = pendingScroll;
            if (scrollLayoutB != null && scrollLayoutA != null) {
                if (tabTextA != null && tabTextA.isSelected())
                ((View) scrollLayoutB.getParent()).scrollTo(scrollValue, 0);
                else if (tabTextB != null && tabTextB.isSelected())
                ((View) scrollLayoutA.getParent()).scrollTo(scrollValue, 0);
            }
            
            needScroll = false;
        }
        
		// In landscape the right padding is set once, when the layout first has a visible right
		// edge.
		if (paddingLayout != null && !paddingApplied && 
				getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Rect bounds = new Rect();
			paddingLayout.getGlobalVisibleRect(bounds);
			
			if (bounds.right > 0)
			{
				paddingApplied = true;
				int rightx = bounds.right;
				// Example: screen width 1280, visible right edge 1100 and a 80-pixel right label
				// give a padding of 1280 - 1100 - 80 = 100.
				int deta = (AppSettings.getScreenWidth() - rightx);

				if (rightText != null)
					deta -= rightText.getWidth();

				paddingLayout.setPadding(0, 0, deta, 0);		
			}
		}

    }
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the two zoom keys are handled here, and only while no bar is selected; everything
		// else goes to the base class.
		if ((keyCode != AppSettings.tabLimit
				&& keyCode != AppSettings.rowOffset) || selectedIndex >= 0)
		{
			return super.onKeyDown(keyCode, event);
		}

		int oldWidth = barWidth;

		// Widening steps 2, 4, 6, 10 and narrowing steps back; a width outside these steps stays
		// as it is. Both keys return true even when the width does not change.
		if (keyCode == AppSettings.tabLimit) {
			// 柱子加宽
			if (barWidth == 2) {
				barWidth = 4;
			} else if (barWidth == 4) {
				barWidth = 6;
			} else if (barWidth == 6) {
				barWidth = 10;
			}
		} else if (keyCode == AppSettings.rowOffset) {
			// 柱子变窄
			if (barWidth == 10) {
				barWidth = 6;
			} else if (barWidth == 6) {
				barWidth = 4;
			} else if (barWidth == 4) {
				barWidth = 2;
			}
		}

		// 任何宽度的变化都需要重新计算值域
		if (barWidth != oldWidth) {
			// 只在变窄的时候请求后台
			if (savedBarWidth > barWidth) {
				// More bars fit when the width drops below the narrowest width requested so far,
				// so data is requested again. Example: width 6 with savedBarWidth 6 narrowed to 4
				// sets savedBarWidth to 4 and reloads.
				savedBarWidth = barWidth;
				modeFlag = 0;
				loaded = false;
				showLoading();
			}

			// The ranges, panes and chart are refreshed on every width change, because the visible
			// bar count changes.
			recalcRange();
			updateIndAreas(minValue);
			refreshChartView(minValue);

			invalidate();
		}
		return true;
	}
    
    @Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
        return super.onTouchEvent(motionevent);
	}

	@Override
	public final void onShow() {
		// The title depends on the chart kind, the mode and the indicator id. When the stock has
		// no name, the K-line and net-value titles show the code formatted through CellPainter
		// type -2.
		if (stockInfo != null && stockInfo.name != null && stockInfo.name.length() != 0) {
			if (chartKind == 0) {
				if (displayMode == 0) {
					if (period == 9) {
						setTitleText("资金博弈-" + stockInfo.name);
					} else if (period == 10) {
						setTitleText("大单比率-" + stockInfo.name);
					} else if (period == 8) {
						setTitleText("资金流变-" + stockInfo.name);
					} else if (period == 12) {
						setTitleText("超级资金-" + stockInfo.name);
					} else if (period == 11) {
						setTitleText("筹码聚散-" + stockInfo.name);
					} else {
						setTitleText("操盘线-" + stockInfo.name);
					}
				} else {
					setTitleText("K线-" + stockInfo.name);
				}
			} else {
				// 净值曲线
				setTitleText("净值曲线-" + stockInfo.name);
			}
		} else if (stockInfo != null) {
                CellPainter cell = new CellPainter(paint);
                cell.fontSize = 0;
                cell.market = stockInfo.code;
                cell.threshold = stockInfo.threshold;
                cell.type = (short) -2;
                cell.value = (long) stockInfo.code;
                
				if (chartKind == 0) {
					if (displayMode == 0) {
						if (period == 9) {
							setTitleText("资金博弈-" + stockInfo.name);
						} else if (period == 10) {
							setTitleText("大单比率-" + stockInfo.name);
						} else if (period == 8) {
							setTitleText("资金流变-" + stockInfo.name);
						} else if (period == 12) {
							setTitleText("超级资金-" + stockInfo.name);
						} else if (period == 11) {
							setTitleText("筹码聚散-" + stockInfo.name);
						} else {
							setTitleText("操盘线-" + stockInfo.name);
						}
						
					} else {
						setTitleText("K线-" + cell.getText());
					}
				} else {
					// 净值曲线
					setTitleText("净值曲线-" + cell.getText());
				}
		}
		
	}

	public final void selectIndex(int curPage)
	{
		// Sets AppSettings.alertType to the page's id. When a pager exists, it also copies that
		// page's drawer, column type, alignment and type into this view and switches the pager to
		// the page.
		if (curPage < 0 || curPage >= indicators.length) {
			resetIndicators();
			// 下方指标初始化
			setupIndAreas();
			curPage = 0;
		}

		// An index outside the indicators resets them and selects the first page.
		byte idVal = (byte) indicators[curPage];

		// 设置类型
		AppSettings.alertType = idVal;

		CTrlPicIndArea indPanel = null;
		if (indPager != null) {
			indPanel = (CTrlPicIndArea) indAreas.get(curPage);
		}
		if (indPanel != null) {
			// 检查指标变量
			this.indexSeries = indPanel.getIndicator();
			this.indexColumnType = indPanel.getColumnType();
			
			this.autoScroll = indPanel.isAligned();
			this.period = indPanel.getIndicatorType();
			
			indPager.setCurrentItem(curPage);
		} 

	}
}
