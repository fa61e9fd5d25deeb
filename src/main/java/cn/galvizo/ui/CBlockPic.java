/*
 * Base for the intraday and K-line charts: it maps screen x to data index and level or long values
 * to drawing positions, and keeps a selected data index driven by keys and touch. Subclasses
 * supply getItemCount, prepareDraw and drawItems, and onDrawContent calls prepareDraw before
 * drawItems. onDataChanged resets the state flags and picks pageSize by market. pageSize,
 * minValue, maxValue and scrollStart together decide which index a touch selects. setLevels and
 * setBaseRange fill the tables read by levelToPos, longToPos and measureLabelWidth.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.ymViewPager;

import com.tencent.emoney.R;

/**
 * 分时、K线条线图等图表系的基类，处理键盘和触摸移动选择显示
 */
public class CBlockPic extends CBlockGoods {
	protected static int defaultSize = 111;

	protected boolean pressed = false;

	/** 阶梯值 */
	protected int levelValues[] = new int[5];

	/** 数据范围阶梯值 */
	protected long rangeValues[] = new long[3];
	/**
	 * setRange stores one array in both currentRange and displayRange, so a write through either
	 * is seen by the other.
	 */
	protected long currentRange[] = new long[3];
	/**
	 * setLevels makes this the same array as levelValues.
	 */
	protected int displayLevels[] = new int[5];
	protected long baseRange[] = new long[3];
	protected long displayRange[] = new long[3];
	public boolean highlighted = false;
	protected long[] savedRange = new long[3];
	protected long[] savedDisplayRange = new long[3];
	protected int lastIndex = 0;

	protected boolean autoScroll = true;

	protected short indexColumnType = 5;

	protected boolean drawEnabled = true;

	/** 坐标值 */
	protected float minValue = 0; // 最小

	protected float maxValue = 0; // 最大

	protected float lowLimit = 0;

	protected float highLimit = 0;

	protected float minOffset = 0;

	protected float maxOffset = 0;

	protected float minPrice = 0;

	protected float maxPrice = 0;

	protected float minLong = 0;

	protected float maxLong = 0;

	protected float cachedMin = 0;

	protected float cachedMax = 0;

	/** 信息栏高度的下限 */
	protected float minHeaderHeight = 0;

	/** 信息栏文字的左边距 */
	protected float textLeft = 0;

	/** 一页数据个数 */
	protected int pageSize = 240;

	/** 滚动显示起始位置 */
	protected int scrollStart = 0;

	
	/** 被选择的线索引 */
	public int selectedIndex = -1;

	/**
	 * onDataChanged resets stateFlag to 1 and modeFlag to 0.
	 */
	protected byte stateFlag = 1;

	protected byte modeFlag = 0;

	protected Rect clipRect = new Rect();

	/** 存储绘制区域 */
	protected Rect boundsRect = new Rect();

	/** 是否已加载 */
	protected boolean loaded = true;
	
	/**
	 * 布局参数
	 */
	protected FrameLayout containerLayout = null;

	/**
	 * The gesture detector is created only when none exists yet, with a PicGestureListener bound
	 * to this chart; focus is enabled so key events can move the selection.
	 */
	public CBlockPic(Context context) {
		super(context);
		setLongClickable(true);
		setFocusable(true);
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new PicGestureListener(this));
		}
	}

	public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLongClickable(true);
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new PicGestureListener(this));
		}
		setFocusable(true);
	}

	/**
	 * 分割数据区间
	 * 
	 * @param from
	 * @param to
	 * @return 区间[from,mid,to]
	 */
	protected static long[] splitRange(long from, long to) {
		// The midpoint is rounded toward zero by integer division; e.g. 100 and 201 give [100,
		// 150, 201].
		long[] range = new long[3];
		range[0] = from;
		range[2] = to;
		range[1] = (range[0] + range[2]) / 2;
		return range;
	}

	@Override
	public boolean canRefresh() {
		return super.canRefresh();
	}

	/**
	 * 根据行情标识重置状态并设置一页数据个数，子类可覆盖此方法。
	 */
	@Override
	protected void onDataChanged() {
		// pageSize follows the market: StockInfo.getPageSize() for index codes, 270 for Hong Kong
		// codes, 240 otherwise; valueToX, indexToValue and the key handling all depend on it.
		needsRefresh = false;

		stateFlag = 1;
		modeFlag = 0;
		boolean bIndex = StockInfo.isIndex(stockInfo.code);
		boolean b = StockInfo.isHongKong(stockInfo.code);

		if (bIndex) {
			pageSize = StockInfo.getPageSize();
		} else if (b) {
			pageSize = 270;
		} else {
			pageSize = 240;
		}
	}

	/** 横坐标转换为数据索引位置 */
	protected float valueToX(float value) {
		// Maps x linearly from [minValue, maxValue] onto [0, pageSize]; e.g. minValue 0, maxValue
		// 480, pageSize 240 and x 120 give 60. An empty or inverted span returns pageSize / 2,
		// computed with integer division.
		return maxValue > minValue ? (value - minValue) * pageSize
				/ (maxValue - minValue) : pageSize / 2;
	}

	/** 长数据区间对应的长值位置 */
	protected final float longToPos(long value) {

		// rangeValues[0] lands on minLong and rangeValues[2] on maxLong; e.g. range [100, 50, 0],
		// minLong 10, maxLong 110 and value 50 give (10 * 50 + 110 * 50) / 100 = 60. With a
		// zero-width range a non-zero value goes to minLong and zero to maxLong; the result is
		// clamped to [minLong, maxLong].
		float nPos = minLong * (value - rangeValues[2]) + maxLong
				* (rangeValues[0] - value);
		if (rangeValues[0] - rangeValues[2] == 0) {
			nPos = value != 0 ? minLong : maxLong;
		} else {
			nPos /= (rangeValues[0] - rangeValues[2]);
		}
		if (nPos < minLong)
			nPos = minLong;
		else if (nPos > maxLong)
			nPos = maxLong;

		return nPos;
	}

	/** 子类需继承此取数据描述的方法 */
	protected String getLabel(int value) {
		return "";
	}

	/** 设置长影线区间 */
	protected void setRange(long from, long to) {
		// splitRange returns a new array on each call, so references taken earlier keep the old
		// range.
		currentRange = splitRange(from, to);
		displayRange = currentRange;
	}

	/**
	 * 绘制股票图表，先准备绘制参数，再绘制图表项。
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDrawContent(Canvas canvas) {
		prepareDraw();
		drawItems(canvas);
	}

	/** 清除被选择的部分 */
	protected void clearSelection(MotionEvent event) {
		selectedIndex = -1;
		invalidate();
	}

	@Override
	public boolean inheritFrom(CBlock lastBlock) {
		// The level and range arrays are shared with the previous chart by reference, and only
		// when the base class inherited and the previous block is also a chart.
		if (super.inheritFrom(lastBlock) && lastBlock instanceof CBlockPic) {
			levelValues = ((CBlockPic) lastBlock).levelValues;
			rangeValues = ((CBlockPic) lastBlock).rangeValues;

			savedRange = ((CBlockPic) lastBlock).savedRange;
			savedDisplayRange = ((CBlockPic) lastBlock).savedDisplayRange;
			return true;
		}

		return false;
	}

	/** 设置所有阶梯值 */
	protected final void setLevels(int last, int first) {
		// Five evenly spaced levels from last to first; e.g. last 1000 and first 600 give [1000,
		// 900, 800, 700, 600].
		levelValues = new int[] { last, (last * 3 + first) / 4,
				(last + first) / 2, (first * 3 + last) / 4, first };
		displayLevels = levelValues;
	}

	/** 设置长影线区间的基准值 */
	protected void setBaseRange(long from, long to) {
		// rangeValues and baseRange end up as the same array.
		rangeValues = splitRange(from, to);
		baseRange = rangeValues;
	}

	/** 子类按需继承此方法 */
	protected void drawOverlay(Canvas canvas) {

	}

	@Override
	public void setStockInfo(StockInfo stock) {
		super.setStockInfo(stock);
	}

	/**
	 * 按触点横坐标选择数据项，选择改变时返回true。
	 */
	@Override
	protected boolean onTouchPoint2(float x, float y) {
		if (super.onTouchPoint2(x, y)) {
			return true;
		}

		// Touch x becomes an index within the page, then scrollStart shifts it into the full data;
		// e.g. valueToX giving 60 with scrollStart 100 selects 160. Points outside [minValue,
		// maxValue], indexes past getItemCount and an unchanged index return false.
		int max = getItemCount();
		if (max > 0 && x >= minValue && x <= maxValue) {
			int oldIndex = selectedIndex;
			int index = (int) valueToX(x) + scrollStart;
			if (index >= 0 && index < max && oldIndex != index) {
				selectedIndex = index;
				onSelectionChanged();

				invalidate();
				return true;
			}
		}

		return false;
	}

	/**
	 * @return 当前选择索引
	 */
	@Override
	public final int getDefaultType() {
		// Returns the selected index, -1 when nothing is selected.
		return selectedIndex;
	}

	/** 子类按需继承此方法 */
	protected void prepareDraw() {

	}

	/** 子类需继承返回数据个数 */
	protected int getItemCount() {
		return 0;
	}

	/** 测算标签最大范围宽度 */
	protected final float measureLabelWidth() {
		// The four-digit sample's width is the starting minimum; nAvg is its per-character width
		// and estimates each label's width from its length.
		String strMeasure = "8899";

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		applyTextSize(paint, 13);

		float nWidth = paint.measureText(strMeasure);
		float nAvg = nWidth / strMeasure.length();
		float nMax = paint.measureText("资金博弈");
		CellPainter cell = new CellPainter(paint);
		cell.market = stockInfo.code;
		cell.type = 2;
		// Level labels use CellPainter type 2, while rangeValues[0] and [1] use indexColumnType;
		// the result is at least the width of the four-character string in nMax.
		for (int i = 0; i < 5; ++i) {
			cell.value = levelValues[i];
			String t = cell.getText();
			float len = t.length() * nAvg;
			if (nWidth < len)
				nWidth = len;
		}

		cell.type = indexColumnType;
		for (int i = 0; i < 2; ++i) {
			cell.value = rangeValues[i];
			String t = cell.getText();
			float len = t.length() * nAvg;
			if (nWidth < len)
				nWidth = len;
		}

		if (nWidth < nMax) {
			nWidth = nMax;
		}
		return nWidth;
	}

	protected void onSelectionChanged() {

	}

	/**
	 * 绘制图表项，子类实现。
	 * 
	 * @param canvas
	 */
	protected void drawItems(Canvas canvas) {

	}

	/**
	 * 无选择时，点击转发为当前界面的确认键。
	 */
	public boolean onTapAt(float x, float y) {
		boolean handled = false;
		// A tap becomes a DPAD_CENTER key on the navigator's current block only when nothing is
		// selected or index 0 is selected.
		if (BlockNavigator.instance.currentBlock != null && selectedIndex <= 0) {
			BlockNavigator.instance.currentBlock.onKeyDown(
					KeyEvent.KEYCODE_DPAD_CENTER, null);
			handled = true;
		}

		return handled;
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void setStockType(int market) {
		super.setStockType(market);
	}

	/** 显示位置的指数位转换为对应的值 */
	protected float indexToValue(int index) {
		// Inverse of valueToX: index 60 with minValue 0, maxValue 480 and pageSize 240 gives 120.
		return (minValue * (pageSize - index) + maxValue * index) / pageSize;
	}

	/**
	 * 键盘消息处理，移动或清除选择索引，注意，子类如重载，应该调用父类执行
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the listed AppSettings key codes and code 35 are handled here; any other key, or
		// one that leaves selectedIndex unchanged, goes to the base class.
		if (keyCode == AppSettings.columnIndex || keyCode == AppSettings.rowSpan
				|| keyCode == AppSettings.tabLimit
				|| keyCode == AppSettings.rowOffset
				|| keyCode == AppSettings.gridStep || keyCode == 35)
		{
			int max = getItemCount();
			if (max > 0) {
				// from is the first index of the last page; e.g. 300 items with pageSize 240 give
				// 60, and fewer items than a page give 0.
				int from = max - pageSize;
				if (from < 0)
					from = 0;
				boolean flush = false;
				int oldIndex = selectedIndex;
				if (keyCode == AppSettings.gridStep
						|| keyCode == 35)
				{
					selectedIndex = -1;
					highlighted = false;
				} else if (keyCode == AppSettings.columnIndex) {
					// columnIndex steps back one item and wraps to the last item at or before
					// from, so with no selection (-1) it starts at max - 1.
					if (selectedIndex <= from) {
						selectedIndex = max - 1;
					} else {
						--selectedIndex;
					}

				} else if (selectedIndex >= from)
				{
					// The remaining keys act only on a selection already at or after from, so they
					// never start one from -1. tabLimit jumps back a quarter page, clamped at
					// from: with from 60, pageSize 240 and selection 70 it reaches 10 and is
					// clamped to 60.
					if (keyCode == AppSettings.tabLimit) // 以四分之一屏为单位向前查看
					{
						selectedIndex -= pageSize / 4;
						if (selectedIndex < from) {
							selectedIndex = from;
						}

					} else if (keyCode == AppSettings.rowOffset) // 以四分之一屏为单位向后查看
					{
						// Forward a quarter page, clamped to the last item.
						selectedIndex += pageSize / 4;
						if (selectedIndex >= max) {
							selectedIndex = max - 1;
						}
					} else if (selectedIndex == max - 1) {
						// rowSpan steps forward one item, wrapping from the last item back to
						// from.
						selectedIndex = from;
					} else {
						++selectedIndex;
					}
				}

				if (oldIndex != selectedIndex) {
					flush = true;
				}

				if (flush) {
					// Clearing the selection also drops the highlight before repainting.
					if (selectedIndex == -1) {
						highlighted = false;
					}
					invalidate();
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 触屏处理，拖动时选择数据项，按下时清除选择
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		event.getX();
		// A drag only moves a selection that already exists; it never starts one here.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (selectedIndex >= 0) {
				handled = onTouchPoint2(event.getX(), event.getY());

				// 拖动选择时禁止外层分页器拦截触摸事件
				ymViewPager pager = (ymViewPager) findViewSafe(R.id.gg_pager);
				// If gg_pager is not found, bk_pager is tried instead.
				if (pager == null) {
					pager = (ymViewPager) findViewSafe(R.id.bk_pager);
				}
				if (pager != null) {
					pager.requestDisallowInterceptTouchEvent(true);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new press clears any existing selection and highlight.
			if (selectedIndex >= 0) {
				selectedIndex = -1;
				highlighted = false;
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// Lifting, cancelling or leaving the view clears the selection through clearSelection,
			// which also repaints.
			clearSelection(event);
		}
		// Events not consumed by the drag selection go on to the base class.
		return !handled ? super.onTouchEvent(event) : true;
	}

	/** 阶梯值对应的价格位置 */
	protected final float levelToPos(int value) {
		// levelValues[0] maps to minPrice and levelValues[4] to maxPrice, computed in long
		// arithmetic and truncated; e.g. levels 1000 to 600, minPrice 20, maxPrice 220 and value
		// 800 give (20 * 200 + 220 * 200) / 400 = 120. Equal end levels yield minPrice, and the
		// result is clamped to [minPrice, maxPrice].
		long nPos = (long) minPrice * (value - levelValues[4]) + (long) maxPrice
				* (levelValues[0] - value);
		float result = minPrice;
		if (levelValues[0] - levelValues[4] != 0) {
			result = (int) (nPos / (levelValues[0] - levelValues[4]));
		}
		if (result < minPrice)
			result = minPrice;
		else if (result > maxPrice)
			result = maxPrice;

		return result;
	}

}
