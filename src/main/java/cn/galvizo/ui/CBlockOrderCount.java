/*
 * Draws an order-flow panel for one stock: a pie chart of buy and sell amounts split into four
 * order-size levels, and beside it a summary of order counts, average amount per order, and each
 * level's amount and share. The data arrives either from a cached response in showLoading or from
 * the binary reply parsed in readResponse. Both fill the same count, amount and level fields,
 * which onDrawContent then reads. onLayoutChanged sets the pie radius, and onDrawContent sets the
 * row height that drawSummary lays out with. writeState builds the request body from the stock
 * code and orderTotal.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.ObjectSerializer;
import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.MemoryCache;
import cn.galvizo.AppSettings;
import cn.galvizo.TimedValueResponse;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.ymViewPager;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockOrderCount extends CBlockGoods {
	/**
	 * Sent with every request by writeState; replaced when a reply sets flag 0x04 or when a cached
	 * response is applied.
	 */
	int orderTotal = 0;
	int buyCount = 0;
	long buyAmount = 0;

	long[] buyLevelAmounts = new long[4];  //下标 0~3: 小,中,大,特大
	/**
	 * Uses the same small-to-extra-large index order as buyLevelAmounts; readResponse fills both
	 * arrays in place, four longs each.
	 */
	long[] sellLevelAmounts = new long[4];

	int sellCount = 0;
	long sellAmount = 0;

	static int ringColor = 0xffa00000;
	/**
	 * One shade per level index, darkest for small and brightest for extra large; the pie slices
	 * and the summary swatches use the same index, so their colors match.
	 */
	static int[] buyColors = { 0xff552020, 0xff7f3030, 0xffaa4040, 0xffff6060 };
	static int[] sellColors = { 0xff005555, 0xff007f7f, 0xff00aaaa, 0xff00e0e0 };

	private String[] buyLabels = { "委", "买", "单", "" };
	private String[] sellLabels = { "委", "卖", "单", "" };
	/**
	 * Indexed by level like the amount arrays; drawSummary reads them from index 3 down, so the
	 * extra-large row comes first.
	 */
	private String[] sizeLabels = { "小单", "中单", "大单", "特大" };
	private Paint paint;
	/**
	 * Starts from the inherited fontHeight and is recomputed on every draw in onDrawContent.
	 */
	private float rowHeight = fontHeight;
	/**
	 * Pie radius in pixels; it stays zero until onLayoutChanged runs, so only a one-pixel ring is
	 * drawn before layout.
	 */
	private int radius = 0;
	

	public CBlockOrderCount(Context paramContext) {
		super(paramContext);
		// The detector is created only if none exists yet, and its listener is bound to this
		// block.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
		
		// Every instance uses the single MemoryCache instance as its data source.
		setDataSource(MemoryCache.getInstance());
	}

	public CBlockOrderCount(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GoodsGestureListener(this));
			
			setDataSource(MemoryCache.getInstance());
	}

	/**
	 * Draws the ring and slices centered at (paramFloat1, paramFloat2) with radius paramInt, and
	 * returns the diameter. The outline is stroked one pixel outside the radius, so the filled
	 * slices drawn afterwards leave it visible.
	 */
	private float drawPieChart(Canvas paramCanvas, float paramFloat1,
			float paramFloat2, int paramInt) {
		Paint bkPaint;
		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		bkPaint=paint;
		paramCanvas.drawCircle(paramFloat1, paramFloat2, paramInt + 1, paint);
		bkPaint.setStyle(Paint.Style.FILL);
		long l1 = buyAmount + sellAmount;
		// With no traded amount only the empty ring is drawn, which also keeps the division below
		// from dividing by zero.
		if (l1 > 0) {
			// the start angle carries on from the sell half into the buy half
			double d2 = 90.0D;
			for (int i = 0; i < 2; i++) {
				// Degrees per unit of amount, which is 360 / total. Example: buy 300 plus sell 100
				// gives 0.9, so a sell level of 50 sweeps 45 degrees.
				double d4 = 36000.0D / l1 / 100.0D;
				for (int j = 0; j < 4; j++) {
					int k;
					double d3;
					// The first pass walks sell levels from extra large down to small, and the
					// second walks buy levels from small up. The two small slices therefore meet,
					// and both extra-large slices sit next to the bottom.
					if (i == 0) {
						k = sellColors[(3 - j)];
						d3 = d4 * sellLevelAmounts[(3 - j)];
					} else {
						k = buyColors[j];
						d3 = d4 * buyLevelAmounts[j];
					}
					paint.setColor(k);
					// Each sweep is rounded to whole degrees, and the start advances by that same
					// rounded value, so neighbouring slices share an edge with no gap or overlap.
					paramCanvas.drawArc(new RectF(paramFloat1 - paramInt ,paramFloat2 - paramInt,paramInt + paramFloat1,paramInt + paramFloat2), (int) d2, (int) Math.floor(0.5D + d3), true, paint);
					d2 += Math.floor(0.5D + d3);
				}
			}
		}

		return (paramInt << 1);
	}

	/**
	 * Lays out the summary to the right of the pie, starting at x paramFloat1 and y paramFloat2.
	 * It draws a title with an icon, then a framed buy block starting two rows down, then a framed
	 * sell block below the vertical midpoint. It relies on rowHeight, fontHeight and the paint
	 * text size set by onDrawContent.
	 */
	private void drawSummary(Canvas paramCanvas, float paramFloat1,
			float paramFloat2) {
		int i = this.normalColor;
		CellPainter localPriceCell = new CellPainter(paint);
		// Right edge of the content area; used with paramFloat1 to place the amount column.
		float f12 = getWidth() - getPaddingRight();
		paint.setAntiAlias(false);
		int j = getResources().getColor(R.color.tabview_divider_color);
		// The buy frame's top sits two rows below the top. Its bottom sits halfway between the end
		// of the first row and the view bottom, which is also where the sell block starts.
		float f1 = 3.0F + (paramFloat2 + 2.0F * this.rowHeight);
		float f2 = (paramFloat2 + this.rowHeight + getBottom()) / 2.0F + 1.0F;
		int k = paint.getColor();
		paint.setColor(j);
		AppSettings.drawStrokeRect(paramCanvas, paramFloat1, f1, getRight() - 1, f2, j,
				paint);
		paint.setColor(k);

		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.FILL);
		localPaint.setAntiAlias(true);
		localPaint.setColor(j);

		Bitmap localBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.point_blue)).getBitmap();
		int m = localBitmap.getWidth() + (int) paint.measureText("  ");
		// Vertical offset that centers the icon against the text ascent; it is negative when the
		// icon is taller than the text.
		int n = (int) ((-paint.ascent() - localBitmap.getHeight()) / 2.0F);

		float f13 = m / 2 + getLeft();
		paramCanvas.drawBitmap(localBitmap, f13, getTop() + n + this.fontHeight,
				paint);
		localPaint.setColor(i);
		applyTextSize(localPaint, AppSettings.lineHeight);
		// The title uses a separate paint at the full line text size, while paint stays at the
		// smaller body size.
		paramCanvas.drawText("龙虎看盘", m + (m + f13), getTop() + this.fontHeight - paint.ascent(), localPaint);
		int i1 = (int) paint.measureText("共");

		float f14 = 0;
		paint.setAntiAlias(true);
		// Pass 1 draws the buy block starting two rows down; passes 0 and 2 draw the sell block
		// below the midpoint.
		for (int i2 = 0; i2 < 3; i2++) {
			float f3;
			long l3;
			long l2;
			if (i2 != 1) {
				f14 = (paramFloat2 + this.rowHeight + getBottom()) / 2.0F
						- paint.ascent() + 3.0F;
				f3 = f14;
				l2 = sellCount;
				// Average amount per order, by integer division. It is zero when there are no
				// orders, which hides the average text below. Example: 1,000,000 over 40 orders
				// gives 25000.
				l3 = 0;
				if (sellCount != 0)
					l3 = sellAmount/sellCount;
			} else {
				f14 = paramFloat2 + (i2 + 1) * this.rowHeight;
				f3 = f14;
				l2 = buyCount;
				l3 = 0;
				if (buyCount != 0)
					l3 = buyAmount/buyCount;
			}
			float f4 = 3.0F + paramFloat1;
			paint.setColor(i);
			paint.setTextAlign(Paint.Align.LEFT);
			paramCanvas.drawText("共", 0.0F + f4, f3, paint);
			int i3 = (int) (i1 + 0.0F);
			String str3 = String.valueOf(l2);
			paint.setColor(hotColor);
			paint.setTextAlign(Paint.Align.LEFT);
			paramCanvas.drawText(str3, f4 + i3, f3, paint);
			// Each text piece starts where the previous one ended, measured with the current paint
			// text size.
			int i4 = (int) (i3 + paint.measureText(str3));
			paint.setColor(i);
			paint.setTextAlign(Paint.Align.LEFT);
			paramCanvas.drawText("单", f4 + i4, f3, paint);
			int i5 = (int) (i4 + paint.measureText("单"));
			if(l3>0){
				String str4 = String.valueOf(l3);
				if (i2 == 1) {
					paint.setColor(AppSettings.boardBgColor);
				}
				else
				{
					paint.setColor(AppSettings.lineColor);
				}
				paint.setTextAlign(Paint.Align.LEFT);
				paramCanvas.drawText(str4, f4 + i5, f3, paint);
	
				int i6 = (int) (i5 + paint.measureText(str4));
				paint.setColor(i);
				paint.setTextAlign(Paint.Align.LEFT);
				paramCanvas.drawText("元/单", f4 + i6, f3, paint);
			}

			// Rows run from level index 3 down to 0, each one row below the previous, so the
			// extra-large level is listed first.
			for (int i7 = 0; i7 < 4; i7++) {
				f14 += this.rowHeight;

				int i9;
				long l6;
				String arrayOfString3[];
				long l9;
				if (i2 == 1) {
					int i10 = buyColors[(3 - i7)];
					long l10 = buyLevelAmounts[(3 - i7)];
					// Share of the side's total, rounded half up by adding 0.5 before truncating:
					// 126 of 1000 gives 12.6 + 0.5, shown as 13. When both the level and the side
					// total are zero, 0.0/0.0 is NaN and the cast gives 0.
					long l11 = (long) (0.5D + 100.0D * ((double) l10 / buyAmount));
					arrayOfString3 = buyLabels;
					l9 = l10;
					i9 = i10;
					l6 = l11;
				} else {
					int i8 = sellColors[(3 - i7)];
					long l4 = sellLevelAmounts[(3 - i7)];
					long l5 = (long) (0.5D + 100.0D * ((double) l4 / sellAmount));
					arrayOfString3 = sellLabels;
					l6 = l5;
					l9 = l4;
					i9 = i8;
				}

				paint.setColor(i);
				paint.setTextAlign(Paint.Align.LEFT);
				// The swatch is 15 by 10 pixels, raised from the baseline by a third of what
				// remains of the row after its 10-pixel height.
				float f6 = (this.rowHeight - 10.0F) / 3.0F;
				float f7 = f14 - f6;
				float f9 = 3.0F + f7 + 7.0F;
				AppSettings.fillRect(paramCanvas, f4, f7, f4 + 15.0F, f9,
						i9, paint);
				float f10 = 15.0F + f4+ 2.0F;
				String str2 = sizeLabels[(3 - i7)];
				paint.setColor(i);
				paint.setTextAlign(Paint.Align.LEFT);
				paramCanvas.drawText(str2, f10, f14, paint);

				float f11 = f10 + paint.measureText(str2);
				paint.setColor(AppSettings.accentColor);
				String str1 = String.valueOf(l6);
				String str0 = "%";
				str0 = new StringBuilder(String.valueOf(str1)).append(str0)
						.toString();
				paint.setColor(hotColor);
				paint.setTextAlign(Paint.Align.RIGHT);
				// The percentage is right-aligned two pixels inside the view's right edge.
				paramCanvas.drawText(str0, getRight() - 2, f14, paint);

				// The level amount is multiplied by 1000 before CellPainter formats it as type 6.
				localPriceCell.value = (l9 * 1000L);
				localPriceCell.type = 6;
				String str = localPriceCell.getText();
				str = new StringBuilder(String.valueOf(str)).append("元")
						.toString();
				paint.setColor(i);
				paint.setTextAlign(Paint.Align.LEFT);
				// The amount column starts 40% of the way across the summary area, because (a + b)
				// / 2 - (b - a) / 10 equals a + 0.4 (b - a).
				paramCanvas.drawText(str, (paramFloat1 + f12) / 2.0F
						- (f12 - paramFloat1) / 10.0F, f14, paint);
			}
		}
		// After the loop, f14 is the baseline of the last sell row. This frame therefore encloses
		// the sell block, from just below the midpoint to half a row past that row.
		float f3 = 3.0F + (f2 + this.rowHeight / 2.0F);
		float f4 = f14 + this.rowHeight / 2.0F;
		paint.setColor(j);
		paint.setAntiAlias(false);
		AppSettings.drawStrokeRect(paramCanvas, paramFloat1, f3, getRight() - 1, f4, j,
				paint);
	}

	@Override
	public final void onLayoutChanged() {
		super.onLayoutChanged();
		// The radius is a sixth of the larger side, by integer division: a 600 by 300 block gets
		// 100.
		this.radius = (Math.max(getWidth(), getHeight()) / 6);
	}

	@Override
	public final int getPageType() {
		return 9;
	}

	@Override
	public final short getLoginType() {
		return 21901;
	}

	/**
	 * Applies a cached response for the current stock if one exists, starts a network request
	 * depending on trading hours, and may show a progress dialog.
	 */
	@Override
	public final void showLoading() {
		boolean bool2 = false;
		// stays true unless this block is the one on the pager's current page
		boolean bool3 = true;
		ymViewPager localymViewPager = (ymViewPager) this
				.findViewSafe(R.id.gg_pager);
		if (localymViewPager != null) {
			// Pager children are looked up at currentItem modulo 3.
			CBlockGoods localCBlockGoods = (CBlockGoods) localymViewPager.getChildAt(localymViewPager.getCurrentItem() % 3);
			if (localCBlockGoods != null) {
				CBlockOrderCount localCBlockOrderCount = (CBlockOrderCount) localCBlockGoods
						.findViewById(R.id.gg_down_data_order);
				if ((localCBlockOrderCount != null)
						&& (localCBlockOrderCount == this))
					bool3 = false;
			}
		}
		CacheStore localCacheStore = getCacheStore();
		if (localCacheStore != null) {
			Object localObject1 = localCacheStore.get(getPageName(), ObjectSerializer.getInstance());
			Object localObject2 = null;
			if ((localObject1 != null) && ((localObject1 instanceof TimedValueResponse)))
				localObject2 = (TimedValueResponse) localObject1;
			if (localObject2 != null) {
				StockInfo localStockInfo = ((TimedValueResponse) localObject2).getInfo();
				// Cached data is applied only when it belongs to the stockInfo shown now.
				if ((localStockInfo != null) && (localStockInfo.code == this.stockInfo.code)) {
					// The cached response's getters hold this block's values in a fixed pairing,
					// for example getMode for sellCount and getTimestamp for buyAmount. Changing
					// this pairing swaps buy and sell data.
					this.sellCount = ((TimedValueResponse) localObject2).getMode();
					this.buyCount = ((TimedValueResponse) localObject2).getCount();
					this.sellAmount = ((TimedValueResponse) localObject2).getAmount();
					this.buyAmount = ((TimedValueResponse) localObject2).getTimestamp();
					this.sellLevelAmounts = ((TimedValueResponse) localObject2).getAmounts();
					this.buyLevelAmounts = ((TimedValueResponse) localObject2).getTimestamps();
					this.orderTotal = ((TimedValueResponse) localObject2).getType();
					this.cacheTime = ((BaseResponse) localObject2).timestamp;
					invalidate();
					bool2 = true;
				}

			}

		}

		// A request starts when the current time is outside trading hours, when it is inside them
		// but no cache was applied, or when the cached data was taken outside trading hours.
		if ((isNotTradeTime(currentStamp))
				|| ((isTradeTime(currentStamp)) && (!(bool2)))
				|| (isNotTradeTime(this.cacheTime)))
			startRequest();

		// The dialog is skipped if a server message is pending, if cached data was just applied,
		// or if bool3 was cleared above.
		if ((super.hasMessage) || (bool2) || (!(bool3)))
			return;

		if (this.progressDialog == null)
			createProgressDialog();

		this.progressDialog.setMessage("正在请求数据...");
		this.progressDialog.show();
		ProgressDialog localProgressDialog = this.progressDialog;
		delayDismissLoading();
	}

	@Override
	protected final void onDrawContent(Canvas paramCanvas) {
		// Flag 2 is Paint.FILTER_BITMAP_FLAG; creating a fresh paint each frame drops any color,
		// style or size left by the previous draw.
		this.paint = new Paint(2);
		drawPieChart(paramCanvas, 3 + (this.radius + getPaddingLeft()),
				(AppSettings.columnCount + getHeight()) / 2, this.radius);

		// The summary starts 3 pixels right of the pie, whose left edge is 3 pixels inside the
		// left padding.
		float f1 = 6 + (2 * this.radius + getPaddingLeft());
		float f2 = 3 + getPaddingTop();
		applyTextSize(this.paint, AppSettings.lineHeight);
		// fontHeight and rowHeight must be set before drawSummary, which reads both. The height
		// below the title splits into 11 rows: 335 high with ascent 20 gives about 28.2.
		this.fontHeight = (-this.paint.ascent());
		this.rowHeight = ((getHeight() - this.fontHeight - 5.0F) / 11.0F);
		// Body text is drawn 3 units smaller than the line size used to measure the rows.
		applyTextSize(this.paint, AppSettings.lineHeight - 3);

		drawSummary(paramCanvas, f1, f2);
	}

	@Override
	public final void writeState(DataOutputStream paramDataOutputStream) {
		try {
			paramDataOutputStream.writeInt(this.stockInfo.code);
			paramDataOutputStream.writeInt(this.orderTotal);
			paramDataOutputStream.writeByte(0);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public final boolean readResponse(DataInputStream paramDataInputStream,
			RequestThread paramRequestTask) {
		// i indexes the sell levels. k is handed to OrderCountRefreshRunnable, and flag 0x10
		// switches it from 100000 to 190500.
		int i = 0;
		int k = 100000;
		try {
			// A reply for another stock code is ignored, but the refresh is still posted below.
			if (paramDataInputStream.readInt() == this.stockInfo.code) {
				int j = paramDataInputStream.readByte();
				// A zero flag byte means no fields follow, and the current values stay.
				if (j != 0) {
					// Flag 0x40 carries an error text: it is stored, the request task stops, and
					// the method returns without posting a refresh.
					if ((j & 0x40) != 0) {
						this.lastError = AppSettings.readString(paramDataInputStream);
						super.hasMessage = true;
						paramRequestTask.stopped = true;
						return true;
					}
					if ((j & 0x2) != 0) {
						this.stockInfo.name = AppSettings.readString(paramDataInputStream);
						AppSettings.recordStockHistory(this.stockInfo.code, this.stockInfo.name);
					}
					if ((j & 0x4) != 0)
						this.orderTotal = paramDataInputStream.readInt();
					if ((j & 0x10) != 0) {
						this.refreshTask.stopped = true;
						k = 190500;
					}
					// Whenever any flag is set, the body follows in this fixed order: buy count,
					// buy total, four buy levels from small to extra large, then the same for
					// sell.
					this.buyCount = paramDataInputStream.readInt();
					this.buyAmount = paramDataInputStream.readLong();
					for (int m = 0; m < 4; m++)
						this.buyLevelAmounts[m] = paramDataInputStream
								.readLong();
					this.sellCount = paramDataInputStream.readInt();
					this.sellAmount = paramDataInputStream.readLong();
					while (i < 4) {
						this.sellLevelAmounts[i] = paramDataInputStream
								.readLong();
						i++;
					}

				}
			}
		} catch (Exception localException) {
			// A read failure keeps any fields read so far, and the refresh is still posted.
			localException.printStackTrace();
		}

		// Posting to handler runs the refresh on the handler's looper rather than inside this
		// read.
		this.handler.post(new OrderCountRefreshRunnable(this, k));
		return true;
	}

	@Override
	protected final void setupTitleBar() {
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
