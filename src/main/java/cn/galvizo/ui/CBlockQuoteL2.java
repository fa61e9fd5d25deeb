/*
 * Shows a ten-level order book for one stock: ten sell levels above ten buy levels, with a volume
 * bar on each level and, next to the best ask and best bid, their order counts, average lots per
 * order and order queues. showLoading first tries a cached QuoteL2Response snapshot for the same
 * stock code and starts a request when the snapshot is missing or the trade-time checks call for
 * fresh data. readResponse parses the binary reply into goods.prices, stockInfo.volumes and the
 * two queue arrays, then posts a refresh task. onDrawContent paints from that shared state. goods
 * and stockInfo point at the same quote object once onDataChanged has run.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.AppSettings;
import cn.galvizo.CacheStore;
import cn.galvizo.QuoteL2Response;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CMenuBar;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockQuoteL2 extends CBlockGoods {
	/**
	 * Static, so every instance shares it. Together with maxRefreshCount it lets readResponse post
	 * at most one QuoteL2DelayedTask in total for message replies.
	 */
	private static int[] refreshCount = new int[1];
	private static int[] maxRefreshCount = new int[] { 1 };

	/**
	 * First level shown, counted in rows of one price and one volume. onDrawContent starts at
	 * entry rowOffset * 2. It is reset to 0 on data change and on inherit, and restored from a
	 * cached snapshot.
	 */
	int rowOffset = 0;
	// The block's quote under this panel's name; it follows stockInfo in onDataChanged.
	protected StockInfo goods = stockInfo;

	/**
	 * When true, onDrawContent draws nothing but computes rowHeight. It is set from
	 * StockInfo.isExcluded and from a cached snapshot.
	 */
	boolean isClosed = false;
	protected boolean isExpanded = false;
	protected int lastState = 0;
	/**
	 * Counts come from the server and can be above 50, but each details array keeps only the first
	 * 50 entries. Drawing shows at most 31 of them and then an ellipsis.
	 */
	int sellCount = 0;
	int[] sellDetails = new int[50];
	int buyCount = 0;
	int[] buyDetails = new int[50];

	/**
	 * Recomputed on every draw as the height below the header divided by 20 rows.
	 */
	public float rowHeight = 12.0f;

	/**
	 * Entries alternate price code, volume code for one row each. Price codes run from 0x33 to
	 * 0x46 and each volume code is its price code plus 20 (0x33 + 20 = 0x47). The drawing code
	 * relies on this to find a volume's price with cell.type - 20.
	 */
	private short[] levelCodes = new short[] { 0x33, 0x47, 0x34, 0x48, 0x35,
			0x49, 0x36, 0x4a, 0x37, 0x4b, 0x38, 0x4c, 0x39, 0x4d, 0x3a, 0x4e,
			0x3b, 0x4f, 0x3c, 0x50, 0x3d, 0x51, 0x3e, 0x52, 0x3f, 0x53, 0x40,
			0x54, 0x41, 0x55, 0x42, 0x56, 0x43, 0x57, 0x44, 0x58, 0x45, 0x59,
			0x46, 0x5a, };

	/**
	 * Runs in parallel with levelCodes: the label sits at the even (price) index and the odd index
	 * is empty. Index 0 is the farthest sell level, index 18 is sell one, index 20 is buy one, and
	 * index 38 is buy ten.
	 */
	private String[] levelLabels = new String[] { "卖十", "", "... 九", "",
			"... 八", "", "... 七", "", "... 六", "", "... 五", "", "... 四", "",
			"... 三", "", "... 二", "", "... 一", "", "买 一", "", "... 二", "",
			"... 三", "", "... 四", "", "... 五", "", "... 六", "", "... 七", "",
			"... 八", "", "... 九", "", "... 十", "", };

	public CBlockQuoteL2(Context c) {
		super(c);

		// The detector is created here only when the superclass has not set one already.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(
					this));

		setDataSource(MemoryCache.getInstance());
	}

	public CBlockQuoteL2(Context c, AttributeSet attrs) {
		super(c, attrs);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(
					this));

		setDataSource(MemoryCache.getInstance());

	}

	@Override
	public boolean initMenuBar() {
		// Users who are not premium get the superclass menu. Premium users get this custom set of
		// items.
		if (!AppSettings.isPremiumUser()) {
			super.initMenuBar();
		} else {
			if (menuBar == null) {
				menuBar = (CMenuBar) findViewSafe(R.id.c_menubar);
				if (menuBar != null)
					menuBar.setBackgroundResource(R.drawable.mbar);
			} else {
				// On later calls the bar is cleared and these layout references are nulled, so the
				// null checks below create those items again.
				menuBar.clear();
				homeLayout = null;
				bottomBarLayout = null;
				quoteLayout = null;
				leftLayout = null;
				detailLayout = null;
				rightLayout = null;
				topLayout = null;
				footerLayout = null;
				toolbarLayout = null;
				contentLayout = null;
			}

			if (homeLayout == null) {

				homeLayout = createMenuItem(R.drawable.menubar_home, "首页");
				homeLayout.setOnClickListener(new QuoteL2ResetClickListener(this));
			}
			if (footerLayout == null) {
				footerLayout = createMenuItem(R.drawable.menubar_xfxby, "主力分时");
				footerLayout.setOnClickListener(new PressResetListener(this));

			}
			if (rightLayout == null) {
				rightLayout = createMenuItem(R.drawable.menubar_xzjby, "主力分析");
				rightLayout.setOnClickListener(new PressResetListenerAlt(this));

			}
			// The ten-level item is offered only for a stock that is not excluded and has no trade
			// detail. Otherwise a detail item is added when trade detail exists and the board code
			// is not 12, -12, 13 or -13.
			if (toolbarLayout == null && !StockInfo.isExcluded(goods.code)
					&& !StockInfo.hasTradeDetail(stockInfo.code)) {
				toolbarLayout = createMenuItem(R.drawable.x10quote, "十档");
				toolbarLayout
						.setOnClickListener(new QuoteL2ClickAndResetListener(
								this));
				if (toolbarLayout != null) {
					toolbarLayout.setSelected(true);
				}
			} else if (detailButtonLayout == null && StockInfo.hasTradeDetail(stockInfo.code)
					&& boardCode != 12 && boardCode != -12 && boardCode != 13
					&& boardCode != -13) {
				detailButtonLayout = createMenuItem(R.drawable.menubar_xdetail, "细节");
				detailButtonLayout
						.setOnClickListener(new QuoteL2GridClickListener(
								this));
			}
			if (contentLayout == null) {
				contentLayout = createMenuItem(R.drawable.xlhkp, "龙虎");
				contentLayout.setOnClickListener(new PressResetListenerTwo(this));
			}

			if (topLayout == null) {
				topLayout = createMenuItem(R.drawable.menubar_more, "菜单");
				topLayout.setOnClickListener(new QuoteL2ToggleClickListener(
						this));
			}

		}

		return true;
	}

	@Override
	public void onLayoutChanged() {
		requestLayout();
		super.onLayoutChanged();
	}

	@Override
	public int getPageType() {
		return 8;
	}

	@Override
	public short getLoginType() {
		return 21803;
	}

	@Override
	protected void onDataChanged() {
		// goods is pointed back at stockInfo before anything else, so the excluded check and later
		// drawing read the current quote.
		goods = stockInfo;
		super.onDataChanged();

		isClosed = StockInfo.isExcluded(goods.code);

		rowOffset = 0;
	}

	@Override
	public int getLayoutId() {
		return 21803;
	}

	@Override
	public void showLoading() {
		boolean restored;
		restored = false;

		{

			// A snapshot is used only if it is a QuoteL2Response for the same stock code. It then
			// replaces the quote, scroll position, flags, counts and both queue arrays.
			CacheStore store = getCacheStore();
			if (store != null) {
				Object v = store.get(getPageName(), ObjectSerializer
						.getInstance());

				QuoteL2Response snapshot = null;
				if (v != null && v instanceof QuoteL2Response)
					snapshot = (QuoteL2Response) v;
				if (snapshot != null) {
					StockInfo stock = snapshot.getGoods();
					if (stock != null && stock.code == goods.code) {
						// use cache
						QuoteL2Response.restoreGoods(stockInfo, stock);
						rowOffset = snapshot.getRowOffset();
						isClosed = snapshot.isClosed();
						isExpanded = snapshot.isExpanded();
						buyCount = snapshot.getBuyCount();
						sellCount = snapshot.getSellCount();

						buyDetails = snapshot.getBuyDetails();
						sellDetails = snapshot.getSellDetails();

						cacheTime = snapshot.timestamp;
						restored = true;

						initViews();
						requestLayout();
						invalidate();
					}
				}
			}

		}

		// A request goes out when the current time is outside trade time, when it is trade time
		// and nothing was restored, or when the cached snapshot was taken outside trade time. A
		// snapshot restored during trade time and stamped within trade time therefore skips the
		// request.
		if (isNotTradeTime(currentStamp)
				|| (isTradeTime(currentStamp) && restored == false)
				|| isNotTradeTime(cacheTime)) {
			startRequest();
		}

		// The progress dialog appears only when no message reply is pending and nothing came from
		// cache.
		if (hasMessage == false) {
			if (restored == false) {
				if (progressDialog == null)
					createProgressDialog();

				progressDialog.setMessage("正在请求数据...");
				progressDialog.show();

				delayDismissLoading();
			}
		}

		initViews();
	}

	@Override
	protected void onDrawContent(Canvas canvas) {
		CellPainter cell = new CellPainter(paint);
		cell.market = goods.code;
		// Prices are coloured by comparing them with the previous close held in threshold.
		cell.threshold = stockInfo.preClose;

		paint.setAntiAlias(true);
		applyTextSize(paint, AppSettings.lineHeight);
		final float fntHt = -paint.ascent();

		// columnCount is added as a header offset above the first row.
		float top = getPaddingTop() + (float) AppSettings.columnCount;

		cell.type = -2;
		cell.value = goods.code;

		applyTextSize(paint, 13.0f);

		rowHeight = (getBottom() - (top)) / (20.0f);

		if (!isClosed) {

			// Both start at 1, so the bar division by maxVol never divides by zero when every
			// volume is 0.
			long maxPrice = 1;
			long maxVol = 1;

			for (short i = 0x47; i <= 0x5a; i++) {
				long n = goods.getValue(i);
				if (maxVol < n)
					maxVol = n;
			}

			for (short i = 0x33; i <= 0x46; i++) {
				long n = goods.getValue(i);
				if (maxPrice < n)
					maxPrice = n;
			}

			// Widths are taken at 13 point. wQty is the bar column and wDriiect is one label
			// character.
			float wQty = paint.measureText("000");
			float wDriiect = paint.measureText("买");
			paint.measureText("00");

			cell.type = 0x3c;
			cell.value = maxPrice;
			// The price and volume columns are sized to the widest values found, plus 2 pixels.
			float wP1 = paint.measureText(cell.getText()) + 2;

			cell.type = 0x50;
			cell.value = maxVol;
			float wP2 = paint.measureText(cell.getText()) + 2;

			float centerY = getHeight() / 2 + top + fntHt;

			float centerX = getPaddingLeft() + (getWidth() / 2);

			paint.setAntiAlias(false);

			AppSettings.drawStrokeRect(canvas, getPaddingLeft(), top,
					getRight() - 1, getBottom() - 1,
					AppSettings.downColor, paint);

			// Columns run from the right edge: bars (wQty), volumes (wP2), prices (wP1), and a
			// label column three characters wide ending 2 pixels left of the prices. x0 is the
			// label column's left edge, and the two lines below bracket it.
			final float x0 = getRight() - wP1 - wP2 - wQty - 3 * wDriiect
					- 2;
			canvas.drawLine(x0, top, x0, getBottom(), paint);
			canvas.drawLine(x0 + wDriiect * 3, top, x0 + wDriiect * 3,
					getBottom(), paint);

			applyTextSize(paint, 60.0f);
			paint.setAntiAlias(true);
			paint.setColor(0x88666666);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT_BOLD);

			// The large grey watermarks are centred in the area left of the labels, at about one
			// quarter and three quarters of the height.
			canvas.drawText("卖盘", x0 / 2, (getBottom() + top) / 4
					- paint.ascent() / 4, paint);
			canvas.drawText("买盘", x0 / 2, (getBottom() + top) * 3 / 4
					- paint.ascent() / 4, paint);

			paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			applyTextSize(paint, 13.0f);

			paint.setAlpha(255);

			// Integer division puts two entries (price, then volume) on each row. Example: with
			// rowOffset 3, ix starts at 6, so the seventh sell level is drawn on row 0, and the
			// loop stops once ix reaches 40.
			for (int i = 0; i < 40; i++) {
				final int ix = rowOffset * 2 + i;
				if (ix >= 40)
					break;

				final float y = top + rowHeight * (i / 2);

				float uY = y - paint.ascent();

				float pvX, pe;

				if (ix % 2 == 0) {
					pvX = getRight() - wP1 - wP2 - wQty;
					pe = pvX + wP1;
				} else {
					pvX = getRight() - wP2 - wQty;
					pe = pvX + wP2;
				}

				cell.type = levelCodes[ix];
				cell.value = goods.getValue(cell.type);

				paint.setAntiAlias(true);

				// A zero value is drawn as "--" at the middle of its column instead of as a
				// number.
				if (cell.value != 0) {
					int color = AppSettings.accentColor;

					// prices are coloured against the reference price
					if (cell.type >= 0x33 && cell.type <= 0x46) {
						color = AppSettings.compareColor((int) cell.value,
								cell.threshold);
					}

					AppSettings.drawAlignedText(canvas, cell.getText(), pe, uY,
							Paint.Align.RIGHT, color, 13.0f, paint);

				} else {
					AppSettings.drawAlignedText(canvas, "--", pvX
							+ (pe - pvX) / 2, uY, Paint.Align.RIGHT,
							AppSettings.textColor, 13.0f, paint);

				}

				paint.setColor(AppSettings.flatColor);
				float x2 = getRight() - 2.5f * wDriiect - wP1 - wP2
						- wQty;
				AppSettings.drawAlignedText(canvas, levelLabels[ix], x2 - 2, uY,
						Paint.Align.LEFT, AppSettings.flatColor,
						13.0f, paint);

				// Index 20 is the buy-one row. centerX becomes x0 and centerY becomes this row's
				// top, and both anchor the summary lines and queues drawn after the loop. If
				// rowOffset is above 10, this row is never drawn and both keep their starting
				// values.
				if (ix == 20) {
					centerX = x2 - 2 - 0.5f * wDriiect;

					paint.setAntiAlias(false);
					paint.setColor(AppSettings.downColor);
					canvas.drawLine(0, y + AppSettings.columnCount,
							getRight(), y + AppSettings.columnCount,
							paint);
					canvas.drawLine(0, y + AppSettings.columnCount
							- rowHeight, centerX, y
							+ AppSettings.columnCount - rowHeight,
							paint);
					canvas.drawLine(0, y + AppSettings.columnCount
							+ rowHeight, centerX, y
							+ AppSettings.columnCount + rowHeight,
							paint);
					centerY = y;
				}

				// Only volume entries get a bar, coloured by their own level's price. Example:
				// maxVol 500, value 250 and wQty 21 give fCellW 18, so the bar is 9 pixels wide
				// and drawn in the middle third of the row.
				if (ix >= 0 && ix % 2 != 0) {
					if (cell.value > 0) {
						final float cR = getRight();
						final float fCellW = wQty - 3.0f;

						if (cell.value <= maxVol && maxVol > 0) {
							long value = goods.getValue((short) (cell.type - 20));
							int color = AppSettings.compareColor(
									(int) value, cell.threshold);

							// volume bar, scaled to the largest volume
							AppSettings.fillRect(canvas, cR
									- (fCellW * cell.value)
									/ maxVol - 1, y + rowHeight
									/ 3.0f, cR - 1, y + 2.0f
									* rowHeight / 3.0f, color, paint);
						}
					}
				}
			}

			float uY = centerY - paint.ascent() + 2.0f;

			// The level at index 10 is shown as sell one, one row above the buy-one anchor. Its
			// pieces are drawn left to right, and each x is the sum of the measured widths before
			// it. The price colour reads stockInfo.getValue(0x3c) rather than prices[10] itself.
			if (goods.prices[10] > 0) {
				float tW;
				// sell one label
				tW = paint.measureText("卖① ");
				AppSettings.drawAlignedText(canvas, "卖① ", 0.0f, uY
						- rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// sell price
				String s;

				cell.type = 0x3c;
				cell.value = goods.prices[10];

				s = cell.getText();
				float tW2 = paint.measureText(s + " ");
				int pColor = AppSettings.compareColor((int) stockInfo.getValue(cell.type), cell.threshold);
				AppSettings.drawAlignedText(canvas, s + " ", tW, uY - rowHeight
						- 3.0f, Paint.Align.LEFT, pColor, 13.0f, paint);

				// sell vol
				cell.type = 0x50;
				cell.value = stockInfo.volumes[10].toLong();

				s = cell.getText();

				float tW3 = paint.measureText(s);
				AppSettings.drawAlignedText(canvas, s, tW + tW2, uY - rowHeight
						- 3.0f, Paint.Align.LEFT, AppSettings.accentColor,
						13.0f, paint);

				// sell lot
				float tW4 = paint.measureText("手 ");
				AppSettings.drawAlignedText(canvas, "手 ", tW + tW2 + tW3, uY
						- rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// sell count
				s = String.valueOf(sellCount);

				float tW5 = paint.measureText(s);
				AppSettings.drawAlignedText(canvas, s, tW + tW2 + tW3 + tW4,
						uY - rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.accentColor, 13.0f, paint);

				AppSettings.drawAlignedText(canvas, "单", tW + tW2 + tW3 + tW4
						+ tW5, uY - rowHeight - (3.0f), Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// The average is volume divided by order count, shown in hundreds with one rounded
				// decimal. Example: volume 12345 and 10 orders give vol 1234 and vol_ex1 34, and
				// (34 + 5) / 10 = 3, so the text is 12.3. With vol 1203 the decimal rounds to 0
				// and only 12 is shown.
				if (sellCount > 0) {
					// The text is placed ten rows above the anchor and drawn only if that is not
					// above the top of the view. rowHeight is truncated to int before it is
					// multiplied.
					int nLot = (int) uY - (int) rowHeight * 10;
					if (nLot >= (int) top) {
						// average lots per order
						long vol = (long) stockInfo.volumes[10].toLong()
								/ (long) sellCount;
						long vol_ex1 = vol % 100;
						long vol_ex2 = (long) (vol_ex1 + 5) / 10;

						if (vol_ex2 != 0)
							s = String.valueOf((int) vol / 100) + "."
									+ String.valueOf((int) ((vol_ex1 + 5)) / 10)
									+ "手/单";
						else
							s = String.valueOf((int) vol / 100) + "手/单";

						AppSettings.reset();
						AppSettings.drawAlignedText(canvas, s, centerX - 10,
								nLot, Paint.Align.RIGHT,
								AppSettings.flatColor, 13.0f, paint);
					}

					float detailY = uY - rowHeight * 2.0f;
					float c = centerX;

					// order queue, five per row, going upwards
					for (int i = 0; i < sellCount; i++) {
						if (i % 5 == 0) {
							c = centerX - centerX / 5 * 4.0f - 2.0f;
							detailY -= rowHeight;
						} else {
							c += centerX / 5;
						}

						if (detailY <= top + AppSettings.lineHeight)
							break;

						s = String.valueOf(sellDetails[i] / 100);

						if (i >= 31) {
							AppSettings.drawAlignedText(canvas, "...", c, detailY,
									Paint.Align.RIGHT,
									AppSettings.flatColor, 13.0f, paint);
							break;
						}
						AppSettings.drawAlignedText(canvas, s, c, detailY,
								Paint.Align.RIGHT,
								AppSettings.lineColor, 13.0f, paint);
					}
				}

			}

			// The level at index 9 is shown as buy one on the anchor row, laid out the same way as
			// the sell line.
			if (goods.prices[9] > 0) {
				float tW;
				// buy one label
				tW = paint.measureText("买① ");
				AppSettings.drawAlignedText(canvas, "买① ", 0.0f, uY, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// buy price
				String s;

				cell.type = 0x3d;
				cell.value = goods.prices[9];

				s = cell.getText();
				float tW2 = paint.measureText(s + " ");
				int pColor = AppSettings.compareColor((int) stockInfo.getValue(cell.type), cell.threshold);

				AppSettings.drawAlignedText(canvas, s + " ", tW, uY, Paint.Align.LEFT,
						pColor, 13.0f, paint);

				// buy vol
				cell.type = 0x51;
				cell.value = stockInfo.volumes[9].toLong();

				s = cell.getText();

				float tW3 = paint.measureText(s);
				AppSettings.drawAlignedText(canvas, s, tW + tW2, uY, Paint.Align.LEFT,
						AppSettings.accentColor, 13.0f, paint);

				// buy lot
				float tW4 = paint.measureText("手 ");
				AppSettings.drawAlignedText(canvas, "手 ", tW + tW2 + tW3, uY,
						Paint.Align.LEFT, AppSettings.flatColor, 13.0f,
						paint);

				// buy count
				s = String.valueOf(buyCount);

				float tW5 = paint.measureText(s);
				AppSettings.drawAlignedText(canvas, s, tW + tW2 + tW3 + tW4, uY,
						Paint.Align.LEFT, AppSettings.accentColor, 13.0f,
						paint);

				AppSettings.drawAlignedText(canvas, "单", tW + tW2 + tW3 + tW4
						+ tW5, uY, Paint.Align.LEFT, AppSettings.flatColor,
						13.0f, paint);

				if (buyCount > 0) {
					// average lots per order
					long vol = (long) stockInfo.volumes[9].toLong()
							/ (long) buyCount;
					long vol_ex1 = vol % 100;
					long vol_ex2 = (long) (vol_ex1 + 5) / 10;

					if (vol_ex2 != 0)
						s = String.valueOf((int) vol / 100) + "."
								+ String.valueOf((int) ((vol_ex1 + 5)) / 10)
								+ "手/单";
					else
						s = String.valueOf((int) vol / 100) + "手/单";

					AppSettings.reset();
					// Unlike the sell side, this line always goes nine rows below the anchor, and
					// the queue below it grows downwards with no bottom check.
					int nLot = (int) uY + (int) rowHeight * 9;
					AppSettings.drawAlignedText(canvas, s, centerX - 10, nLot,
							Paint.Align.RIGHT, AppSettings.flatColor,
							13.0f, paint);

					float c = centerX;
					float detailY = uY + rowHeight / 2.0f;

					// order queue, five per row, going downwards
					for (int i = 0; i < buyCount; i++) {

						if (i % 5 == 0) {
							c = centerX - centerX / 5 * 4.0f - 2.0f;
							detailY += rowHeight;
						} else {
							c += centerX / 5;
						}

						s = String.valueOf(buyDetails[i] / 100);

						if (i >= 31) {
							AppSettings.drawAlignedText(canvas, "...", c, detailY,
									Paint.Align.RIGHT,
									AppSettings.flatColor, 13.0f, paint);
							return;
						}
						AppSettings.drawAlignedText(canvas, s, c, detailY,
								Paint.Align.RIGHT,
								AppSettings.boardBgColor, 13.0f, paint);
					}
					return;
				}

			}
			return;
		}
	}

	@Override
	public void writeState(DataOutputStream os) {
		try {
			// Only the stock code and a zero int are saved. Stream exceptions are caught and
			// nothing else is done.
			os.writeInt(goods.code);

			os.writeInt(0);
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean inheritFrom(CBlock ic) {
		// Only another CBlockQuoteL2 is accepted. onDataChanged is called last so goods and
		// isClosed follow the inherited stock.
		if (ic instanceof CBlockQuoteL2) {
			if (super.inheritFrom(ic) == false)
				return false;

			pageTitle = ic.pageTitle;
			rowOffset = 0;

			menuLocked = false;
			confirmText = "菜单";
			titleName = "买卖十档";

			onDataChanged();

			return true;
		}

		return false;
	}

	@Override
	public boolean readResponse(DataInputStream is, RequestThread rt) {

		int waitTime = 100000;

		try {

			int v;

			// The reply starts with a stock code. When it differs from goods.code, nothing more is
			// read.
			int s = is.readInt();

			if (s == goods.code) {
				s = is.readByte();

				// Flag bit 64 marks a message reply carrying no quote data. Bit 2 adds previous
				// close and name, bit 8 sets isExpanded, and bit 16 asks for a retry with the
				// longer wait of 190500 instead of 100000.
				if ((s & 64) != 0) {
					hasMessage = true;

					if (stockInfo.enabled
							&& refreshCount[0] < maxRefreshCount[0]) {
						refreshCount[0]++;

						handler.post(new QuoteL2DelayedTask(this));
					}
				} else if (s != 0) {

					if ((s & 2) != 0) {
						stockInfo.preClose = is.readInt();
						goods.name = AppSettings.readString(is);
						AppSettings.recordStockHistory(goods.code,
								goods.name);
					}

					stockInfo.time = is.readInt();

					if ((s & 8) != 0)
						isExpanded = true;
					else
						isExpanded = false;

					if ((s & 16) != 0) {
						refreshTask.pendingRetry = true;

						waitTime = 190500;
					}

					// levels stored backwards from index 9
					v = is.readInt();
					for (int i = 0; i < v; i++) {
						// Each level is an int price followed by a long volume. The first block
						// ends at index 9: with v = 3 it fills indices 7, 8 and 9. The second
						// block starts at index 10.
						goods.prices[10 - v + i] = is.readInt();
						long tol = is.readLong();
						stockInfo.volumes[10 - v + i].setValue(tol);

					}

					// levels stored from index 10
					v = is.readInt();
					for (int i = 0; i < v; i++) {
						goods.prices[10 + i] = is.readInt();
						long tol = is.readLong();
						stockInfo.volumes[10 + i].setValue(tol);
					}

					// buy order queue
					if (is.available() > 0) {
						buyCount = is.readInt();
						// Entries past the 50 kept are read and dropped, so the next part starts in place.
						for (int i = 0; i < buyCount; i++) {
							int detail = is.readInt();
							if (i < 50)
								buyDetails[i] = detail;
						}
					}

					// sell order queue
					if (is.available() > 0) {
						sellCount = is.readInt();
						// Entries past the 50 kept are read and dropped, so the next part starts in place.
						for (int i = 0; i < sellCount; i++) {
							int detail = is.readInt();
							if (i < 50)
								sellDetails[i] = detail;
						}
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The refresh is posted even when the code does not match or parsing throws, so polling
		// goes on. Only its wait time depends on the reply.
		handler.post(new QuoteL2RefreshTask(this, waitTime));

		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected StockInfo previousGoods() {
		StockInfo g = super.previousGoods();

		{
			int mr = 0;
			// skip excluded goods, trying at most goodsCount times
			while (g != null && StockInfo.isExcluded(g.code)) {

				g = super.previousGoods();
				mr++;
				if (mr >= AppSettings.getMaxItems())
					break;
			}
		}

		return g;
	}

	@Override
	protected StockInfo nextGoods() {
		StockInfo g = super.nextGoods();

		{
			int mr = 0;
			// skip excluded goods, trying at most goodsCount times
			while (g != null && StockInfo.isExcluded(g.code)) {
				g = super.nextGoods();
				mr++;
				if (mr >= AppSettings.getMaxItems())
					break;
			}
		}

		return g;
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;

		// Without an exact width the view asks for at most 320 pixels.
		int maxWidth = 320;

		// Measure Width
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = Math.min(maxWidth, widthSize);
		} else {
			// Be whatever you want
			width = maxWidth;
		}

		// Measure Height
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int baseHeight = (int) -paint.ascent();

		// The preferred height fits 24 text rows at the paint's current ascent, plus the header
		// offset, padding and 10 pixels. Example: ascent -12 with no padding and columnCount 0
		// gives 298.
		int maxHeight = baseHeight * 24 + AppSettings.columnCount
				+ getPaddingTop() + getPaddingBottom() + 10;

		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = Math.min(maxHeight, heightSize);
		} else {
			// Be whatever you want
			height = maxHeight;
		}

		setMeasuredDimension(width, height);
	}
}
