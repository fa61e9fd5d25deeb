/*
 * Shows nine labelled holding statistics for the current stock, one per row, with each value
 * right-aligned. writeState sends only the stock code. readResponse checks the echoed code and
 * then either reads a header and posts DptjRequestRunnable, or reads the nine values into values.
 * showLoading first tries a cached LongArrayResponse stored under the page name and falls back to
 * the base load when none matches. onDataChanged clears the values and the row offset, and
 * onMeasure sizes the height from the label count.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import cn.galvizo.AppSettings;
import cn.galvizo.CacheStore;
import cn.galvizo.LongArrayResponse;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;

/**
 * 大盘统计
 * 
 */

public class CBlockDPTJ extends CBlockGoods {
	protected static int[] flags = new int[1];
	protected static int[] defaults = new int[] { 1 };

	public CBlockDPTJ(Context context) {
		super(context);
		// The listener and detector are created only when neither is set yet, so any existing pair
		// is kept.
		if (gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
		setFocusable(true);
		setDataSource(MemoryCache.getInstance());
	}

	public CBlockDPTJ(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
		setFocusable(true);
		setDataSource(MemoryCache.getInstance());
	}

	@Override
	public final int getPageType() {
		return 4;
	}

	@Override
	public final short getLoginType() {
		// Reports 21703 while no data has arrived and 0 once hasData is set.
		return (hasData ? (short) 0 : (short) 21703);
	}

	/** 字段标签 */
	private String[] labels = { "持股市值", "增量资金", "持股数量", "持股增减", "占流通股", "持筹增减",
			"持有基金", "基金增减", "时间" };
	/**
	 * Index of the label drawn on the first row; onDataChanged resets it to 0.
	 */
	private int startIndex = 0;
	/**
	 * Entry i holds the value shown for labels[i]; only indices 0 to 8 are filled and drawn.
	 */
	long[] values = new long[0x0b];

	@Override
	protected final void onDataChanged() {
		hasMessage = false; // 清除头信息
		hasData = false; // 数据标志
		// Only the first labels.length entries (nine) are cleared.
		final int array_len = labels.length;
		for (int i = 0; i < array_len; ++i) {
			values[i] = 0;
		}
		startIndex = 0;
	}

	@Override
	public final int getLayoutId() {
		return 10;
	}

	@Override
	public final void showLoading() {
		CacheStore store = getCacheStore();
		boolean cacheStatus = false;
		if (store != null) {
			Object obj = store.get(getPageName(),
					ObjectSerializer.getInstance());
			LongArrayResponse stocks = null;
			if (obj != null && obj instanceof LongArrayResponse) {
				stocks = (LongArrayResponse) obj;
			}
			if (stocks != null) {
				StockInfo si = stocks.getInfo();
				// Cached values are used only when their stock code matches the current one. In
				// that case values is replaced by the cached array and the view is redrawn without
				// the base load.
				if (si != null && si.code == stockInfo.code) {
					values = stocks.getValues();
					onShow();
					requestLayout();
					invalidate();
					cacheStatus = true;
				}
			}
		}
		if (!cacheStatus)
			super.showLoading();
	}

	@Override
	protected final void onDrawContent(Canvas canvas) {
		final int array_len = labels.length;
		final CellPainter painter = new CellPainter(paint);
		painter.fontSize = 13;
		painter.market = stockInfo.code;
		painter.threshold = stockInfo.prices[0];
		applyTextSize(paint, 13f);
		if (stockInfo.name.length() != 0) {
			paint.setColor(AppSettings.yellowColor);
			paint.setTextAlign(Paint.Align.LEFT);
		} else {
			painter.type = -2;
			painter.value = stockInfo.code;
		}
		paint.setColor(AppSettings.yellowColor);
		float y;
		String quoteClr = "";
		int color = 0;
		// Only rows from startIndex that fit into AppSettings.getMaxItems() are drawn, and the loop also stops
		// at the last label.
		for (int row = 0, i; row < AppSettings.getMaxItems() && (i = startIndex + row) < array_len; ++row) {
			// Example: rowHeight 20, row 1, padding 0, columnCount 0 and ascent -12 give y = 20 +
			// 10 + 6 = 36.
			y = rowHeight
					* row
					+ 10.0F
					+ getPaddingTop()
					+ AppSettings.columnCount
					- paint.ascent() / 2.0F;

			paint.setColor(AppSettings.flatColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(labels[i], iconSize, y, paint);
			paint.setColor(AppSettings.textGrayColor);
			// The separator is drawn a quarter of the ascent below the baseline, under the row's
			// text.
			canvas.drawLine(0, y - paint.ascent() / 4, getWidth(), y - paint.ascent()
					/ 4, paint);

			if (i == 0) {// 持股市值
				color = AppSettings.accentColor;
				String strValue = AppSettings
						.formatLargeNumber(values[i]);
				quoteClr = strValue + "元";
			} else if (i == 2) { // 持股数量
				color = AppSettings.highlightColor;
				String strValue = AppSettings
						.formatLargeNumber(values[i]);
				quoteClr = strValue + "股";
			} else if (i == 1 || i == 3) { // 增量资金、持股增减
				// Each increment row is coloured boardBgColor when zero or positive and lineColor
				// when negative.
				if (values[i] >= 0)
					color = AppSettings.boardBgColor;
				else
					color = AppSettings.lineColor;
				String strValue = AppSettings
						.formatLargeNumber(values[i]);
				quoteClr = i == 1 ? strValue + "元" : strValue + "股";
			} else if (i == 4) {// 占流通股
				color = AppSettings.accentColor;
				// values[4] is in hundredths of a percent, so 1234 becomes "12.34%".
				quoteClr = values[i] / 100 + "." + AppSettings.padLeft(
						(int) (values[i] % 100), 2) + "%";
			} else if (i == 5) {// 持筹增减
				int v = (int) values[i];
				// A value below -10000 marks a new holding; "<新增>" is shown only when the share
				// count values[2] is positive.
				if (v < -10000) {// 新增
					if (values[2] > 0) {
						color = AppSettings.boardBgColor;
						quoteClr = "<新增>";
					}
				} else {
					color = AppSettings.compareColor(v, 0);
					// Negatives are formatted from the absolute value because integer division
					// truncates toward zero. For example, -250 gives "-2.50%", while -250 / 100
					// and -250 % 100 would give -2 and -50.
					quoteClr = v >= 0 ? v / 100 + "." + AppSettings.padLeft((v % 100), 2) + "%"
							: "-" + (-v / 100) + "."+ AppSettings.padLeft((-v % 100), 2) + "%";
				}
			} else if (i == 6) {// 持有基金
				color = AppSettings.highlightColor;
				quoteClr = String.valueOf(values[i]);
			} else {
				// Rows 7 and 8 print the raw integer, coloured by its sign.
				color = AppSettings.compareColor((int) values[i], 0);
				quoteClr = String.valueOf((int) values[i]);
			}

			// Values are right-aligned at columnWidth, opposite the left-aligned labels.
			AppSettings.drawAlignedText(canvas, quoteClr, columnWidth, y,
					Paint.Align.RIGHT, color, painter.fontSize, paint);
		}

	}

	@Override
	public final void writeState(DataOutputStream stream) {
		try {
			hasMessage = false; // 必须重新读取头信息
			// The request body is just the stock code; readResponse expects the same code back
			// first.
			stream.writeInt(stockInfo.code); // 股票代码
		} catch (Exception ex) {
		}
	}

	@Override
	public final boolean readResponse(DataInputStream stream,
			RequestThread backupData) {
		try {
			// A response for another code skips all reading but still posts the refresh below.
			if (stream.readInt() == stockInfo.code) {
				// 0x80 is tested first, so a flag byte with both bits set takes only the header
				// path.
				final byte bits = stream.readByte();
				if ((bits & 0x80) != 0) { // 头信息
					hasMessage = true;
					final short version = stream.readShort();
					final String name = AppSettings.readString(stream);
					lastError = AppSettings.readString(stream);
					hasData = true;
					backupData.stopped = true;

					// The header path returns here without posting the refresh runnable.
					handler.post(new DptjRequestRunnable(this, version, name));
					return true;
				} else if ((bits & 0x01) != 0) {
					stockInfo.name = AppSettings.readString(stream);
					AppSettings.recordStockHistory(stockInfo.code,
							stockInfo.name);
					// The first four values arrive as PackedDecimal bits converted to long.
					// Entries 4, 5 and 8 are raw ints, and 6 and 7 are shorts, so the read order
					// must match the stream exactly.
					PackedDecimal dec = new PackedDecimal();

					// 持股市值
					dec.setBits(stream.readInt());
					values[0] = dec.toLong();
					// 增量资金
					dec.setBits(stream.readInt());
					values[1] = dec.toLong();
					// 持股数量
					dec.setBits(stream.readInt());
					values[2] = dec.toLong();
					// 持股增减
					dec.setBits(stream.readInt());
					values[3] = dec.toLong();
					values[4] = stream.readInt();// 占流通股
					values[5] = stream.readInt();
					values[6] = stream.readShort(); // 持有基金数
					values[7] = stream.readShort(); // 基金增减
					values[8] = stream.readInt(); // 统计日期
					hasData = true;
					backupData.stopped = true;
				}
			}
		} catch (Exception ex) {
		}

		// Also reached after a mismatched code or a caught exception, so the view is refreshed in
		// those cases too.
		handler.post(new DptjRefreshRunnable(this));
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width defaults to 320; an exact spec replaces it and an at-most spec caps it.
		int desiredWidth = 320;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			// 静态布局的宽度由布局文件指定
			desiredWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			desiredWidth = Math.min(desiredWidth, widthSize);
		}
		int desiredHeight = 0;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int em_height = (int) (-paint.ascent());
		if (heightMode == MeasureSpec.EXACTLY) {
			// 静态布局的高度由布局文件指定
			desiredHeight = heightSize;
		} else {
			// Example: ascent -12, no padding and columnCount 0 give 12 × (9 + 5) + 10 = 178.
			desiredHeight = AppSettings.columnCount
					+ getPaddingTop()
					+
					// 列表高度
					em_height * (labels.length + 5)
					+ getPaddingBottom() + 10;
			if (heightMode == MeasureSpec.AT_MOST) {
				desiredHeight = Math.min(desiredHeight, heightSize);
			}
		}
		// The reported width is 5 px less than the computed width.
		setMeasuredDimension(desiredWidth - 5, desiredHeight);

	}
}
