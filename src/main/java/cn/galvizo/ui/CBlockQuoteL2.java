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
import cn.galvizo.CachedQuote;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CMenuBar;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockQuoteL2 extends CBlockGoods {
	private static int[] refreshCount = new int[1];
	private static int[] maxRefreshCount = new int[] { 1 };

	int rowOffset = 0;

	boolean isClosed = false;
	protected boolean isExpanded = false;
	protected int lastState = 0;
	int sellCount = 0;
	int[] sellDetails = new int[50];
	int buyCount = 0;
	int[] buyDetails = new int[50];

	public float rowHeight = 12.0f;

	private short[] levelCodes = new short[] { 0x33, 0x47, 0x34, 0x48, 0x35,
			0x49, 0x36, 0x4a, 0x37, 0x4b, 0x38, 0x4c, 0x39, 0x4d, 0x3a, 0x4e,
			0x3b, 0x4f, 0x3c, 0x50, 0x3d, 0x51, 0x3e, 0x52, 0x3f, 0x53, 0x40,
			0x54, 0x41, 0x55, 0x42, 0x56, 0x43, 0x57, 0x44, 0x58, 0x45, 0x59,
			0x46, 0x5a, };

	private String[] levelLabels = new String[] { "卖十", "", "... 九", "",
			"... 八", "", "... 七", "", "... 六", "", "... 五", "", "... 四", "",
			"... 三", "", "... 二", "", "... 一", "", "买 一", "", "... 二", "",
			"... 三", "", "... 四", "", "... 五", "", "... 六", "", "... 七", "",
			"... 八", "", "... 九", "", "... 十", "", };

	public CBlockQuoteL2(Context c) {
		super(c);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(
					this));

		setMemoryCache(MemoryCache.getInstance());
	}

	public CBlockQuoteL2(Context c, AttributeSet attrs) {
		super(c, attrs);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(
					this));

		setMemoryCache(MemoryCache.getInstance());

	}

	@Override
	public boolean initMenuBar() {
		if (!AppSettings.isPremiumUser()) {
			super.initMenuBar();
		} else {
			if (menuBar == null) {
				menuBar = (CMenuBar) findView(R.id.c_menubar);
				if (menuBar != null)
					menuBar.setBackgroundResource(R.drawable.mbar);
			} else {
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

				homeLayout = addMenuItem(R.drawable.menubar_home, "首页");
				homeLayout.setOnClickListener(new QuoteL2ResetClickListener(this));
			}
			if (footerLayout == null) {
				footerLayout = addMenuItem(R.drawable.menubar_xfxby, "主力分时");
				footerLayout.setOnClickListener(new PressResetListener(this));

			}
			if (rightLayout == null) {
				rightLayout = addMenuItem(R.drawable.menubar_xzjby, "主力分析");
				rightLayout.setOnClickListener(new PressResetListenerAlt(this));

			}
			if (toolbarLayout == null && !StockInfo.isExcluded(goods.code)
					&& !goods.hasDetail()) {
				toolbarLayout = addMenuItem(R.drawable.x10quote, "十档");
				toolbarLayout
						.setOnClickListener(new QuoteL2ClickAndResetListener(
								this));
				if (toolbarLayout != null) {
					toolbarLayout.setSelected(true);
				}
			} else if (detailButtonLayout == null && goods.hasDetail()
					&& blockType != 12 && blockType != -12 && blockType != 13
					&& blockType != -13) {
				detailButtonLayout = addMenuItem(R.drawable.menubar_xdetail, "细节");
				detailButtonLayout
						.setOnClickListener(new QuoteL2GridClickListener(
								this));
			}
			if (contentLayout == null) {
				contentLayout = addMenuItem(R.drawable.xlhkp, "龙虎");
				contentLayout.setOnClickListener(new PressResetListenerTwo(this));
			}

			if (topLayout == null) {
				topLayout = addMenuItem(R.drawable.menubar_more, "菜单");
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

			CacheStore store = getCacheStore();
			if (store != null) {
				Object v = store.get(getCacheKey(), ObjectSerializer
						.getInstance());

				CachedQuote snapshot = null;
				if (v != null && v instanceof CachedQuote)
					snapshot = (CachedQuote) v;
				if (snapshot != null) {
					StockInfo stock = snapshot.getGoods();
					if (stock != null && stock.code == goods.code) {
						// use cache
						CachedQuote.restoreGoods(goods, stock);
						rowOffset = snapshot.getRowOffset();
						isClosed = snapshot.isClosed();
						isExpanded = snapshot.isExpanded();
						buyCount = snapshot.getBuyCount();
						sellCount = snapshot.getSellCount();

						buyDetails = snapshot.getBuyDetails();
						sellDetails = snapshot.getSellDetails();

						dataTime = snapshot.dataTime;
						restored = true;

						refreshViews();
						requestLayout();
						invalidate();
					}
				}
			}

		}

		if (isInvalid(requestTime)
				|| (isStale(requestTime) && restored == false)
				|| isInvalid(dataTime)) {
			requestRefresh();
		}

		if (quietMode == false) {
			if (restored == false) {
				if (progressDialog == null)
					createProgressDialog();

				progressDialog.setMessage("正在请求数据...");
				progressDialog.show();

				sendRequest();
			}
		}

		refreshViews();
	}

	@Override
	protected void drawQuote(Canvas canvas) {
		PriceCell cell = new PriceCell(paint);
		cell.market = goods.code;
		cell.threshold = goods.basePrice;

		paint.setAntiAlias(true);
		setFontSize(paint, AppSettings.lineHeight);
		final float fntHt = -paint.ascent();

		float top = getPaddingTop() + (float) AppSettings.columnCount;

		cell.type = -2;
		cell.value = goods.code;

		setFontSize(paint, 13.0f);

		rowHeight = (getBottom() - (top)) / (20.0f);

		if (!isClosed) {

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

			float wQty = paint.measureText("000");
			float wDriiect = paint.measureText("买");
			paint.measureText("00");

			cell.type = 0x3c;
			cell.value = maxPrice;
			float wP1 = paint.measureText(cell.format()) + 2;

			cell.type = 0x50;
			cell.value = maxVol;
			float wP2 = paint.measureText(cell.format()) + 2;

			float centerY = getHeight() / 2 + top + fntHt;

			float centerX = getPaddingLeft() + (getWidth() / 2);

			paint.setAntiAlias(false);

			AppSettings.drawFrame(canvas, getPaddingLeft(), top,
					getRight() - 1, getBottom() - 1,
					AppSettings.downColor, paint);

			final float x0 = getRight() - wP1 - wP2 - wQty - 3 * wDriiect
					- 2;
			canvas.drawLine(x0, top, x0, getBottom(), paint);
			canvas.drawLine(x0 + wDriiect * 3, top, x0 + wDriiect * 3,
					getBottom(), paint);

			setFontSize(paint, 60.0f);
			paint.setAntiAlias(true);
			paint.setColor(0x88666666);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT_BOLD);

			canvas.drawText("卖盘", x0 / 2, (getBottom() + top) / 4
					- paint.ascent() / 4, paint);
			canvas.drawText("买盘", x0 / 2, (getBottom() + top) * 3 / 4
					- paint.ascent() / 4, paint);

			paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			setFontSize(paint, 13.0f);

			paint.setAlpha(255);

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

				if (cell.value != 0) {
					int color = AppSettings.accentColor;

					// prices are coloured against the reference price
					if (cell.type >= 0x33 && cell.type <= 0x46) {
						color = AppSettings.getPriceColor((int) cell.value,
								cell.threshold);
					}

					AppSettings.drawText(canvas, cell.format(), pe, uY,
							Paint.Align.RIGHT, color, 13.0f, paint);

				} else {
					AppSettings.drawText(canvas, "--", pvX
							+ (pe - pvX) / 2, uY, Paint.Align.RIGHT,
							AppSettings.textColor, 13.0f, paint);

				}

				paint.setColor(AppSettings.flatColor);
				float x2 = getRight() - 2.5f * wDriiect - wP1 - wP2
						- wQty;
				AppSettings.drawText(canvas, levelLabels[ix], x2 - 2, uY,
						Paint.Align.LEFT, AppSettings.flatColor,
						13.0f, paint);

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

				if (ix >= 0 && ix % 2 != 0) {
					if (cell.value > 0) {
						final float cR = getRight();
						final float fCellW = wQty - 3.0f;

						if (cell.value <= maxVol && maxVol > 0) {
							long value = goods.getValue((short) (cell.type - 20));
							int color = AppSettings.getPriceColor(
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

			if (goods.prices[10] > 0) {
				float tW;
				// sell one label
				tW = paint.measureText("卖① ");
				AppSettings.drawText(canvas, "卖① ", 0.0f, uY
						- rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// sell price
				String s;

				cell.type = 0x3c;
				cell.value = goods.prices[10];

				s = cell.format();
				float tW2 = paint.measureText(s + " ");
				int pColor = AppSettings.getPriceColor((int) goods.getValue(cell.type), cell.threshold);
				AppSettings.drawText(canvas, s + " ", tW, uY - rowHeight
						- 3.0f, Paint.Align.LEFT, pColor, 13.0f, paint);

				// sell vol
				cell.type = 0x50;
				cell.value = goods.volumes[10].get();

				s = cell.format();

				float tW3 = paint.measureText(s);
				AppSettings.drawText(canvas, s, tW + tW2, uY - rowHeight
						- 3.0f, Paint.Align.LEFT, AppSettings.accentColor,
						13.0f, paint);

				// sell lot
				float tW4 = paint.measureText("手 ");
				AppSettings.drawText(canvas, "手 ", tW + tW2 + tW3, uY
						- rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// sell count
				s = String.valueOf(sellCount);

				float tW5 = paint.measureText(s);
				AppSettings.drawText(canvas, s, tW + tW2 + tW3 + tW4,
						uY - rowHeight - 3.0f, Paint.Align.LEFT,
						AppSettings.accentColor, 13.0f, paint);

				AppSettings.drawText(canvas, "单", tW + tW2 + tW3 + tW4
						+ tW5, uY - rowHeight - (3.0f), Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				if (sellCount > 0) {
					int nLot = (int) uY - (int) rowHeight * 10;
					if (nLot >= (int) detailTop) {
						// average lots per order
						long vol = (long) goods.volumes[10].get()
								/ (long) sellCount;
						long vol_ex1 = vol % 100;
						long vol_ex2 = (long) (vol_ex1 + 5) / 10;

						if (vol_ex2 != 0)
							s = String.valueOf((int) vol / 100) + "."
									+ String.valueOf((int) ((vol_ex1 + 5)) / 10)
									+ "手/单";
						else
							s = String.valueOf((int) vol / 100) + "手/单";

						AppSettings.resetFont();
						AppSettings.drawText(canvas, s, centerX - 10,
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

						if (detailY <= detailTop + AppSettings.lastDrawIndex)
							break;

						s = String.valueOf(sellDetails[i] / 100);

						if (i >= 31) {
							AppSettings.drawText(canvas, "...", c, detailY,
									Paint.Align.RIGHT,
									AppSettings.flatColor, 13.0f, paint);
							break;
						}
						AppSettings.drawText(canvas, s, c, detailY,
								Paint.Align.RIGHT,
								AppSettings.lineColor, 13.0f, paint);
					}
				}

			}

			if (goods.prices[9] > 0) {
				float tW;
				// buy one label
				tW = paint.measureText("买① ");
				AppSettings.drawText(canvas, "买① ", 0.0f, uY, Paint.Align.LEFT,
						AppSettings.flatColor, 13.0f, paint);

				// buy price
				String s;

				cell.type = 0x3d;
				cell.value = goods.prices[9];

				s = cell.format();
				float tW2 = paint.measureText(s + " ");
				int pColor = AppSettings.getPriceColor((int) goods.getValue(cell.type), cell.threshold);

				AppSettings.drawText(canvas, s + " ", tW, uY, Paint.Align.LEFT,
						pColor, 13.0f, paint);

				// buy vol
				cell.type = 0x51;
				cell.value = goods.volumes[9].get();

				s = cell.format();

				float tW3 = paint.measureText(s);
				AppSettings.drawText(canvas, s, tW + tW2, uY, Paint.Align.LEFT,
						AppSettings.accentColor, 13.0f, paint);

				// buy lot
				float tW4 = paint.measureText("手 ");
				AppSettings.drawText(canvas, "手 ", tW + tW2 + tW3, uY,
						Paint.Align.LEFT, AppSettings.flatColor, 13.0f,
						paint);

				// buy count
				s = String.valueOf(buyCount);

				float tW5 = paint.measureText(s);
				AppSettings.drawText(canvas, s, tW + tW2 + tW3 + tW4, uY,
						Paint.Align.LEFT, AppSettings.accentColor, 13.0f,
						paint);

				AppSettings.drawText(canvas, "单", tW + tW2 + tW3 + tW4
						+ tW5, uY, Paint.Align.LEFT, AppSettings.flatColor,
						13.0f, paint);

				if (buyCount > 0) {
					// average lots per order
					long vol = (long) goods.volumes[9].get()
							/ (long) buyCount;
					long vol_ex1 = vol % 100;
					long vol_ex2 = (long) (vol_ex1 + 5) / 10;

					if (vol_ex2 != 0)
						s = String.valueOf((int) vol / 100) + "."
								+ String.valueOf((int) ((vol_ex1 + 5)) / 10)
								+ "手/单";
					else
						s = String.valueOf((int) vol / 100) + "手/单";

					AppSettings.resetFont();
					int nLot = (int) uY + (int) rowHeight * 9;
					AppSettings.drawText(canvas, s, centerX - 10, nLot,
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
							AppSettings.drawText(canvas, "...", c, detailY,
									Paint.Align.RIGHT,
									AppSettings.flatColor, 13.0f, paint);
							return;
						}
						AppSettings.drawText(canvas, s, c, detailY,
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
			os.writeInt(goods.code);

			os.writeInt(0);
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean inheritFrom(CBlock ic) {
		if (ic instanceof CBlockQuoteL2) {
			if (super.inheritFrom(ic) == false)
				return false;

			blockName = ic.blockName;
			rowOffset = 0;

			showMenu = true;
			menuText = "菜单";
			title = "买卖十档";

			onDataChanged();

			return true;
		}

		return false;
	}

	@Override
	public boolean readState(DataInputStream is, RequestThread rt) {

		int waitTime = 100000;

		try {

			int v;

			int s = is.readInt();

			if (s == goods.code) {
				s = is.readByte();

				if ((s & 64) != 0) {
					retryPending = true;

					if (goods.autoRefresh
							&& refreshCount[0] < maxRefreshCount[0]) {
						refreshCount[0]++;

						handler.post(new QuoteL2DelayedTask(this));
					}
				} else if (s != 0) {

					if ((s & 2) != 0) {
						goods.basePrice = is.readInt();
						goods.name = AppSettings.readString(is);
						AppSettings.recordStockHistory(goods.code,
								goods.name);
					}

					goods.timestamp = is.readInt();

					if ((s & 8) != 0)
						isExpanded = true;
					else
						isExpanded = false;

					if ((s & 16) != 0) {
						requestState.delayed = true;

						waitTime = 190500;
					}

					// levels stored backwards from index 9
					v = is.readInt();
					for (int i = 0; i < v; i++) {
						goods.prices[10 - v + i] = is.readInt();
						long tol = is.readLong();
						goods.volumes[10 - v + i].set(tol);

					}

					// levels stored from index 10
					v = is.readInt();
					for (int i = 0; i < v; i++) {
						goods.prices[10 + i] = is.readInt();
						long tol = is.readLong();
						goods.volumes[10 + i].set(tol);
					}

					// buy order queue
					if (is.available() > 0) {
						buyCount = is.readInt();
						for (int i = 0; i < buyCount && i < 50; i++) {
							buyDetails[i] = is.readInt();
						}
					}

					// sell order queue
					if (is.available() > 0) {
						sellCount = is.readInt();
						for (int i = 0; i < sellCount && i < 50; i++) {
							sellDetails[i] = is.readInt();
						}
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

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
				if (mr >= goodsCount)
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
				if (mr >= goodsCount)
					break;
			}
		}

		return g;
	}

	@Override
	public void onResume2() {
		super.onResume2();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;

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
