/*
 * Draws an intraday chart for one quote: a price line and a second line from each point's `high`
 * over a price band, per-point volume bars, and, when `drawEnabled` is set, a net flow line plus
 * four extra series in a separate bottom band. `readResponse` decodes a bit-packed reply into
 * `ChartPointKey` entries kept in `points`, merging by equality so a repeated point replaces the
 * earlier one. It then calls `computeBounds` to derive the price levels, value ranges and label
 * column; `startRequest` can instead restore `points` and the quote fields from a cached
 * `CurChartResponse`. `prepareDraw` lays out `clipRect` (the info panel) and `boundsRect` (the
 * chart) and splits the chart vertically into bands. `drawItems` paints the grid, axis labels and
 * info panel, `onDrawContent` draws the series, and `drawOverlay` draws the crosshair and detail
 * panel for `selectedIndex`. `stock` and `points` are the shared state, and `onDataChanged` resets
 * them.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import cn.galvizo.BitStreamReader;
import cn.galvizo.BlockNavigator;
import cn.galvizo.CacheStore;
import cn.galvizo.MemoryCache;
import cn.galvizo.AppSettings;
import cn.galvizo.CurChartResponse;
import cn.galvizo.InfoItem;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicCur extends CBlockPic
{
   /**
    * `ChartPointKey` entries in the order they were first received. `inheritFrom` assigns another
    * block's Vector here, so two blocks can then hold the same object.
    */
   Vector points = new Vector();
   /**
    * Set from one bit of the response or from the cache. When nonzero, each decoded point carries
    * a `volume` value, `onDrawContent` draws bars from it, and the overlay panel gains a row.
    */
   byte chartMode = 0;
   /**
    * Line height of the 10-size font, measured in `prepareDraw` and left free under `boundsRect`
    * for the time labels drawn by `drawTimeLabels`.
    */
   private float textHeight = 0.0F;
   /**
    * When false, `prepareDraw` sets `clipRect` to all zeros, so `drawItems` skips the info panel
    * and the chart takes the freed space.
    */
   protected boolean showHeader = false;
   // The block's quote under this chart's name; it follows stockInfo in onDataChanged.
   protected StockInfo stock = stockInfo;
   /**
    * Holds the `StockInfo` restored from the cache in `startRequest`.
    */
   private StockInfo cachedStock = null;
   private final float strokeScale = 2.0F;
   private final boolean hasExtraData = false;
   private final boolean enableDrag = false;
   private final float labelScale = 1.1F;
   /**
    * Static one-element arrays shared by every instance. `readResponse` posts a
    * `CurChartRefreshRunnable` only while `shownCount[0]` is below `maxShowCount[0]`. With the
    * start values 0 and 1 that is one post, and nothing in this class lowers `shownCount` again.
    */
   protected static int[] maxShowCount;
   protected static int[] shownCount;

   static {
      shownCount = new int[]{0};
      maxShowCount = new int[]{1};
   }

   /**
    * Both constructors bind the view to the `MemoryCache` singleton as its data source.
    */
   public CBlockPicCur(Context context) {
      super(context);
      this.setDataSource(MemoryCache.getInstance());
   }

   public CBlockPicCur(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setDataSource(MemoryCache.getInstance());
   }

   /**
    * Draws the marker bitmap with its top-left corner at (x, y). If the bitmap would run past
    * `maxValue`, the chart's right edge, it is moved left by its own width. For example, with
    * `maxValue` 480, x 475 and a 16-pixel bitmap, it is drawn at 459. Alignment is reset to LEFT
    * afterwards for later text.
    */
   private void drawMarker(Canvas canvas, float x, float y) {
      BitmapDrawable bdDraw = (BitmapDrawable)this.getResources().getDrawable(R.drawable.asterisk_orange);
      this.paint.setTextAlign(Align.CENTER);
      float xx = x;
      if (x + bdDraw.getBitmap().getWidth() > this.maxValue) {
         xx = x - bdDraw.getBitmap().getWidth();
      }

      canvas.drawBitmap(bdDraw.getBitmap(), xx, y, this.paint);
      this.paint.setTextAlign(Align.LEFT);
   }

   /**
    * Scans every point once. It tracks the largest `state.time` for the volume axis and widens the
    * quote's low/high by the points' `high` values. It takes the largest absolute value and the
    * lowest value of `amount`, and of all four `extra` entries together. The minima start at 0, so
    * they never rise above zero.
    */
   private void computeBounds() {
      long volumeMax = 0L;
      int preClose = this.stock.preClose;
      int priceHighLimit = this.stock.high;
      int priceLowLimit = this.stock.low;
      long amountMax = 0L;
      long amountMin = 0L;
      long max = 0L;
      long min = 0L;
      int count = this.points.size();
      int lowest = priceLowLimit;
      int highest = priceHighLimit;

      for(int i = 0; i < count; ++i) {
         ChartPointKey state = (ChartPointKey)this.points.elementAt(i);
         if (i == 0 || volumeMax < state.time) {
            volumeMax = state.time;
         }

         // averages far outside the limit prices are ignored
         if (state.high >= priceLowLimit / 5 && state.high <= priceHighLimit * 5) {
            if (highest < state.high) {
               highest = state.high;
            }

            if (lowest > state.high) {
               lowest = state.high;
            }
         }

         if (amountMax < AppSettings.absValue(state.amount)) {
            amountMax = AppSettings.absValue(state.amount);
         }

         if (amountMin > state.amount) {
            amountMin = state.amount;
         }

         if (max < AppSettings.absValue(state.extra[0])) {
            max = AppSettings.absValue(state.extra[0]);
         }

         if (min > state.extra[0]) {
            min = state.extra[0];
         }

         if (max < AppSettings.absValue(state.extra[1])) {
            max = AppSettings.absValue(state.extra[1]);
         }

         if (min > state.extra[1]) {
            min = state.extra[1];
         }

         if (max < AppSettings.absValue(state.extra[2])) {
            max = AppSettings.absValue(state.extra[2]);
         }

         if (min > state.extra[2]) {
            min = state.extra[2];
         }

         if (max < AppSettings.absValue(state.extra[3])) {
            max = AppSettings.absValue(state.extra[3]);
         }

         if (min > state.extra[3]) {
            min = state.extra[3];
         }
      }

      // The band is centred on `preClose`, and its half-height is the larger distance from
      // `preClose` to the highest or lowest price.
      int offset = highest - preClose;
      if (offset < preClose - lowest) {
         offset = preClose - lowest;
      }

      // The half-height is at least 20 and is rounded up to an even number, so half of it is
      // whole. For example, with `preClose` 1000, high 1030 and low 985, offset is 30 and the
      // levels are 1030 and 970. An offset of 17 becomes 20, and 31 becomes 32.
      if (offset < 20) {
         offset = 20;
      } else if (offset % 2 != 0) {
         ++offset;
      }

      // `savedRange[0]` later scales the flow line, and `savedDisplayRange` scales and labels the
      // extra band. The volume axis gets a floor of 2, so an all-zero volume still gives a nonzero
      // range.
      this.setLevels(preClose + offset, preClose - offset);
      this.savedRange = this.splitRange(amountMax, amountMin);
      this.savedDisplayRange = this.splitRange(max, min);
      super.setBaseRange(volumeMax < 2L ? 2L : volumeMax, 0L);
      // Beside the info panel, the label column starts after the panel's width.
      this.minValue = CStock.current.getScreenOrientation() == 1 ? this.measureLabelWidth() : (this.showHeader ? defaultSize : 0.0F) + this.measureLabelWidth();
      // Right edge of the chart area. `onDrawContent` overwrites it with `getRight() - 2` before
      // drawing.
      this.maxValue = this.boundsRect.right;
      this.lastIndex = this.stock.time / 100;
   }

   /**
    * Chooses the axis labels by market and draws them on a baseline just below `boundsRect`, in
    * the space `prepareDraw` reserved with `textHeight`. `hkSession` selects among three Hong Kong
    * layouts, each with its middle label at a different fraction of the width: one half, five
    * elevenths or five eighths. Futures get 9:15 to 15:15 with three labels. Every other code gets
    * five labels at the quarters.
    */
   private void drawTimeLabels(Canvas canvas) {
      applyTextSize(this.paint, 10.0F);
      this.paint.setColor(AppSettings.yellowColor);
      this.paint.setAntiAlias(true);
      this.paint.setTextAlign(Align.CENTER);
      float xMid = (this.minValue + this.maxValue) / 2.0F;
      // Subtracting the (negative) ascent puts the text top one pixel above the chart's bottom
      // edge, so the glyphs fall into the reserved strip.
      float yTop = this.maxOffset - 1.0F - this.paint.ascent();
      boolean isHalfDay = StockInfo.isHongKong((long)this.stock.code);
      boolean isNine30 = StockInfo.isFutures((long)this.stock.code);
      float[] pos;
      String[] labels;
      if (isHalfDay) {
         if (StockInfo.hkSession == 1) {
            pos = new float[]{this.minValue, xMid, this.maxValue};
            labels = new String[]{"9:30", "12:00 13:30", "16:00"};
         } else if (StockInfo.hkSession == 2) {
            // Equals `minValue` + 5/11 of the chart width. For example, 0 to 440 puts the middle
            // label at 200.
            pos = new float[]{this.minValue, 6.0F * this.minValue / 11.0F + 5.0F * this.maxValue / 11.0F, this.maxValue};
            labels = new String[]{"9:30", "12:00 13:00", "16:00"};
         } else {
            pos = new float[]{this.minValue, this.minValue * 3.0F / 8.0F + this.maxValue * 5.0F / 8.0F, this.maxValue};
            labels = new String[]{"10:00", "12:30 14:30", "16:00"};
         }
      } else if (!isNine30) {
         pos = new float[]{this.minValue, (this.minValue * 3.0F + this.maxValue) / 4.0F, xMid, (this.minValue + this.maxValue * 3.0F) / 4.0F, this.maxValue};
         labels = new String[]{"9:30", "10:30", "11:30 13:00", "14:00", "15:00"};
         // Sums the widths of all five labels. If the sum exceeds the chart width, for example 210
         // pixels of text on a 200-pixel chart, the three-label layout is used instead.
         float y = 0.0F;

         for(int i = 0; i < labels.length; ++i) {
            y += this.paint.measureText(labels[i]);
         }

         // fall back to three labels when five do not fit
         if (y > this.maxValue - this.minValue) {
            pos = new float[]{this.minValue, xMid, this.maxValue};
            labels = new String[]{"9:30", "11:30 13:00", "15:00"};
         }
      } else {
         pos = new float[]{this.minValue, xMid, this.maxValue};
         labels = new String[]{"9:15", "11:30 13:00", "15:15"};
      }

      int length = pos.length;

      // The first label is left-aligned so it starts at the left edge, and the last is
      // right-aligned so it ends at the right edge. The middle ones are centred on their position,
      // so no label is clipped at either end.
      for(int i = 0; i < length; ++i) {
         if (labels[i] != null) {
            if (i == 0) {
               this.paint.setTextAlign(Align.LEFT);
               canvas.drawText(labels[i], pos[i], yTop, this.paint);
            } else if (i == length - 1) {
               this.paint.setTextAlign(Align.RIGHT);
               canvas.drawText(labels[i], pos[i], yTop, this.paint);
            } else {
               this.paint.setTextAlign(Align.CENTER);
               canvas.drawText(labels[i], pos[i], yTop, this.paint);
            }
         }
      }

   }

   /**
    * Looks outward from `index` for the nearest point carrying an `InfoItem`, checking `index+i`
    * before `index-i` for i = 0, 1, 2. Index 10 therefore tests 10, 10, 11, 9, 12, 8 in that
    * order. The search is limited to two slots either side, and a negative index returns null at
    * once.
    */
   private InfoItem findNearbyTag(int index) {
      if (index >= 0) {
         for(int i = 0; i < 3; ++i) {
            if (index + i < this.points.size() && index + i >= 0) {
               ChartPointKey state = (ChartPointKey)this.points.elementAt(index + i);
               if (state.data != null) {
                  return state.data;
               }
            }

            if (index - i >= 0 && index - i < this.points.size()) {
               ChartPointKey state = (ChartPointKey)this.points.elementAt(index - i);
               if (state.data != null) {
                  return state.data;
               }
            }
         }
      }

      return null;
   }

   @Override
   public final int getPageType() {
      return 28;
   }

   @Override
   public final short getLoginType() {
      return 21305;
   }

   /**
    * Points `stock` at the current `stockInfo` before the superclass reacts. It then drops all
    * points and `chartMode`, so series from the previous quote are not drawn against the new one.
    */
   @Override
   protected final void onDataChanged() {
      this.stock = this.stockInfo;
      super.onDataChanged();
      if (this.points != null) {
         this.points.removeAllElements();
      }

      this.chartMode = 0;
   }

   @Override
   public final int getLayoutId() {
      return 3;
   }

   /**
    * Turns an HHMM value into "H:MM", with minutes padded to two digits. For example, 930 gives
    * "9:30" and 1305 gives "13:05".
    */
   @Override
   protected final String getLabel(int time) {
      return String.valueOf(String.valueOf(time / 100)) + ':' + AppSettings.padLeft(time % 100, 2);
   }

   /**
    * Sets the title text before starting the request, which may draw from the cache at once.
    */
   @Override
   public final void showLoading() {
      this.titleName = "走势";
      this.startRequest();
   }

   /**
    * Draws every point as a segment from the previous point's position. Each series keeps its last
    * y in a local variable (`yOldAvg`, `macdMid`, `y_dem`, `kdjMid[k]`), and at j == 0 those are
    * seeded so the first segment has zero length.
    */
   @Override
   protected final void onDrawContent(Canvas canvas) {
      this.maxValue = this.getRight() - 2;
      super.onDrawContent(canvas);
      this.paint.setStyle(Style.STROKE);
      float xOld = 0.0F;
      float macdMid = 0.0F;
      float yOldAvg = 0.0F;
      float y_dem = 0.0F;
      float[] kdjMid = new float[4];
      int voloumeOld = 0;
      int count = this.points.size();
      this.paint.setAntiAlias(false);
      Paint brushDash = new Paint(1);
      brushDash.setStrokeWidth(2.5F);

      for(int j = 0; j < count && this.stock != null; ++j) {
         float x = this.indexToValue(j);
         if (j == 0) {
            xOld = x;
         }

         ChartPointKey state = (ChartPointKey)this.points.elementAt(j);
         // `volume` is read as a value from -10000 to 10000 and mapped linearly across the price
         // band. 10000 lands on `minPrice` (top), -10000 on `maxPrice` (bottom) and 0 on the
         // middle. Each bar is drawn from the band's middle, coloured by sign.
         if (this.chartMode != 0 && state.volume != 0) {
            if (state.volume >= 0) {
               this.paint.setColor(AppSettings.boardBgColor);
            } else {
               this.paint.setColor(AppSettings.lineColor);
            }

            int dpm = state.volume;
            float y1 = (int)(((long)this.minPrice * (dpm + 10000) + (long)this.maxPrice * (10000 - dpm)) / 20000L);
            canvas.drawLine(x, (this.minPrice + this.maxPrice) / 2.0F, x, y1, this.paint);
         }

         this.paint.setColor(AppSettings.orangeColor);
         float yAvg = this.levelToPos(state.high);
         canvas.drawLine(xOld, j == 0 ? yAvg : yOldAvg, x, yAvg, this.paint);
         this.paint.setColor(AppSettings.whiteColor);
         float yPrice = this.levelToPos(state.open);
         if (j == 0) {
            macdMid = yPrice;
         }

         canvas.drawLine(xOld, macdMid, x, yPrice, this.paint);
         // A volume bar's colour compares this point's `open` with the previous point's. The first
         // point compares against `levelValues[2]`, the middle level that `drawItems` labels at
         // the centre line.
         if (state.time > 0L) {
            int base = j == 0 ? this.levelValues[2] : voloumeOld;
            if (state.open >= base) {
               this.paint.setColor(AppSettings.boardBgColor);
            } else {
               this.paint.setColor(AppSettings.lineColor);
            }

            float yVolume = this.longToPos(state.time);
            canvas.drawLine(x, this.maxLong, x, yVolume, this.paint);
         }

         voloumeOld = state.open;
         float yFlow;
         // The flow line sits on the price band's middle and moves by half the band height times
         // |flow| / `savedRange[0]`, clamped to half the band. Negative values go down and
         // positive ones go up. For example, with a band of 100 to 300 and a scale of 5000, a flow
         // of -2500 gives y = 250. A zero scale keeps the line on the middle.
         if (this.drawEnabled) {
            brushDash.setColor(AppSettings.blueColor);
            long flow = state.amount;
            long dm = this.savedRange[0];
            if (dm == 0L) {
               yFlow = this.maxPrice / 2.0F + this.minPrice / 2.0F;
            } else {
               float y1 = (this.maxPrice - this.minPrice) / 2.0F * AppSettings.absValue(flow) / dm;
               if (y1 < 0.0F) {
                  y1 = 0.0F;
               } else if (y1 > (this.maxPrice - this.minPrice) / 2.0F) {
                  y1 = (this.maxPrice - this.minPrice) / 2.0F;
               }

               if (flow < 0L) {
                  yFlow = this.maxPrice / 2.0F + this.minPrice / 2.0F + y1;
               } else {
                  yFlow = this.maxPrice / 2.0F + this.minPrice / 2.0F - y1;
               }
            }

            if (j == 0) {
               y_dem = yFlow;
            }

            canvas.drawLine(xOld, y_dem, x, yFlow, brushDash);

            // Draws the four extra series in the bottom band between `cachedMin` and `cachedMax`,
            // scaled the same way by `savedDisplayRange[0]`, each in its own `chartPalette1`
            // colour.
            for(int k = 0; k < 4; ++k) {
               this.paint.setColor(AppSettings.chartPalette1[k]);
               long dm1 = state.extra[k];
               long dm2 = this.savedDisplayRange[0];
               float fulcrum;
               if (dm2 == 0L) {
                  fulcrum = this.cachedMax / 2.0F + this.cachedMin / 2.0F;
               } else {
                  float y1 = (int)((this.cachedMax - this.cachedMin) * AppSettings.absValue(dm1) / 2.0F) / dm2;
                  if (y1 < 0.0F) {
                     y1 = 0.0F;
                  } else if (y1 > (this.cachedMax - this.cachedMin) / 2.0F) {
                     y1 = (this.cachedMax - this.cachedMin) / 2.0F;
                  }

                  if (dm1 < 0L) {
                     fulcrum = this.cachedMax / 2.0F + this.cachedMin / 2.0F + y1;
                  } else {
                     fulcrum = this.cachedMax / 2.0F + this.cachedMin / 2.0F - y1;
                  }
               }

               if (j == 0) {
                  kdjMid[k] = fulcrum;
               }

               canvas.drawLine(xOld, kdjMid[k], x, fulcrum, this.paint);
               kdjMid[k] = fulcrum;
            }
         } else {
            // With the flow series off, `yFlow` keeps the previous value, so `y_dem` carries
            // across the loop unchanged.
            yFlow = y_dem;
         }

         // Points with an attached `InfoItem` get a marker at the top of the chart, at their x
         // position.
         if (state.data != null) {
            this.drawMarker(canvas, x, this.minOffset);
         }

         y_dem = yFlow;
         yOldAvg = yAvg;
         macdMid = yPrice;
         xOld = x;
      }

      // With no points yet, a pending info item still gets a marker at the first slot, so the user
      // can tap it. `stock` must be non-null here.
      if (count == 0 && (this.stock.infoItems == null ? 0 : this.stock.infoItems.length) > 0) {
         this.drawMarker(canvas, this.indexToValue(0), this.minOffset);
      }

      this.drawTimeLabels(canvas);
      this.drawOverlay(canvas);
   }

   /**
    * Sets a window of 240 slots. `onDataChanged` then clears the points, so callers must load data
    * after this call.
    */
   public final void setBlock(CBlock block, boolean showFundFlow) {
      this.parentBlock = block;
      this.drawEnabled = showFundFlow;
      this.pressed = false;
      this.pageSize = 240;
      this.onDataChanged();
   }

   /**
    * Writes the quote code, two flags, high, low, the raw bits of `volume` and `amount`,
    * `fundFlow` and the point count, in this order. Any reader must use the same order. An
    * exception ends the write silently, so the output may stop partway through.
    */
   @Override
   public final void writeState(DataOutputStream out) {
      try {
         out.writeInt(this.stock.code);
         out.writeByte(this.stateFlag);
         out.writeByte(this.modeFlag);
         out.writeInt(this.stock.high);
         out.writeInt(this.stock.low);
         out.writeInt(this.stockInfo.volume.getBits());
         out.writeInt(this.stockInfo.amount.getBits());
         out.writeInt((int)this.stock.fundFlow);
         out.writeShort((short)this.points.size());
      } catch (Exception e) {
      }

   }

   @Override
   public final void setActive(boolean active) {
      super.setActive(active);
   }

   /**
    * Converts the touch x to a slot by adding `scrollStart`. On a populated chart it takes the
    * nearest tagged point. On an empty chart it falls back to the quote's first info item. It
    * opens the notice at the matching position in `infoItems`, or at 0 if there is no match. It
    * always returns false, so the touch is not consumed here.
    */
   @Override
   protected final boolean onTouchPoint(float x, float y) {
      int index = (int)this.valueToX(x) + this.scrollStart;
      InfoItem item = null;
      int infoCount = this.stock.infoItems == null ? 0 : this.stock.infoItems.length;
      int count = this.points == null ? 0 : this.points.size();
      if (index < count) {
         item = this.findNearbyTag(index);
      } else if (count == 0) {
         if (infoCount > 0) {
            item = this.stock.infoItems[0];
         }
      } else if (count > 0) {
         item = this.findNearbyTag(index);
      }

      if (item != null && item != null && BlockNavigator.instance.currentBlock != null) {
         int pos = this.stock.infoItems == null ? 0 : this.stock.infoItems.length;
         int position = 0;
         if (item != null && pos > 0) {
            for(int n = 0; n < pos; ++n) {
               if (this.stockInfo.infoItems[n].id == item.code) {
                  position = n;
                  break;
               }
            }
         }

         this.showNotice(this.stockInfo.infoItems, position);
      }

      return false;
   }

   /**
    * Runs only for another `CBlockPicCur` that the superclass accepts. `setBlock` goes first
    * because it clears `points`. Adopting the other Vector before that call would empty the list
    * the source block is still using.
    */
   @Override
   public final boolean inheritFrom(CBlock block) {
      boolean ret = false;
      if (block instanceof CBlockPicCur && super.inheritFrom(block)) {
         this.setBlock(block.parentBlock, ((CBlockPicCur)block).drawEnabled);
         this.points = ((CBlockPicCur)block).points;
         this.selectedIndex = ((CBlockPicCur)block).selectedIndex;
         this.showHeader = ((CBlockPicCur)block).showHeader;
         ret = true;
      }

      return ret;
   }

   /**
    * Reads a reply whose first int must match the quote code; otherwise nothing is parsed and
    * `loaded` stays unchanged. The flag byte drives the rest. Bit 4 means chart data follows, 8
    * means a header with `preClose` and name, 32 means one info item, 64 sets `allowInteraction`,
    * 16 stops the refresh task, and 2 asks for a retry with a longer delay. A refresh is posted
    * with `delay` in every case, including after an exception.
    */
   @Override
   public final boolean readResponse(DataInputStream in, RequestThread thread) {
      int delay = 100000;

      try {
         if (in.readInt() == this.stock.code) {
            byte flag = in.readByte();
            if (flag != 0) {
               if ((flag & 4) != 0) {
                  if ((flag & 8) != 0) {
                     this.stateFlag = 0;
                     this.stock.preClose = in.readInt();
                     this.stockInfo.name = AppSettings.readString(in);
                     BlockNavigator.instance.currentBlock.stockInfo = this.stock;
                     // The header changes the name and previous close, so the posted runnable and
                     // the history record run only when that section is present.
                     this.handler.post(new PicCurRunnable(this));
                     AppSettings.recordStockHistory(this.stockInfo.code, this.stockInfo.name);
                  }

                  int infoAdded = 0;
                  if ((flag & 32) != 0) {
                     int count = in.readInt();
                     long time = in.readLong();
                     // At most one `InfoItem` is built, from a count and a timestamp. A zero time
                     // or count leaves the quote's existing `infoItems` in place and keeps
                     // `infoAdded` at 0.
                     if (this.stock != null && time != 0L && count != 0) {
                        infoAdded = 1;
                        this.stock.infoItems = new InfoItem[infoAdded];
                        this.stock.infoItems[0] = new InfoItem(this.stock.code, time, count, "", "");
                     }
                  }

                  if ((flag & 64) != 0) {
                     this.allowInteraction = true;
                  } else {
                     this.allowInteraction = false;
                  }

                  // Everything after this point is a bit stream. Its first bit chooses `priceUnit`
                  // 1 or 10, and prices are sent divided by that unit.
                  BitStreamReader reader = new BitStreamReader(in);
                  byte bTemp = (byte)reader.readBits(1, true);
                  if (bTemp == 0) {
                     this.stockInfo.priceUnit = 1;
                  } else {
                     this.stockInfo.priceUnit = 10;
                  }

                  // High and low are decoded relative to the scaled previous close. For example,
                  // with `preClose` 12340 and unit 10 the base is 1234, and a decoded 1240 gives a
                  // high of 12400.
                  int ms = this.stockInfo.preClose / this.stockInfo.priceUnit;
                  bTemp = (byte)reader.readBits(1, true);
                  int value;
                  if (bTemp == 1) {
                     value = reader.decodeValue(BitStreamReader.huffmanTable2, new Integer(ms), false);
                     this.stockInfo.high = value * this.stockInfo.priceUnit;
                  }

                  bTemp = (byte)reader.readBits(1, true);
                  if (bTemp == 1) {
                     value = reader.decodeValue(BitStreamReader.huffmanTable2, new Integer(ms), false);
                     this.stockInfo.low = value * this.stockInfo.priceUnit;
                  }

                  bTemp = (byte)reader.readBits(1, true);
                  if (bTemp == 1) {
                     this.stock.volume = reader.decodeLogValue(BitStreamReader.huffmanTable5, this.stock.volume);
                     this.stock.amount = reader.decodeLogValue(BitStreamReader.huffmanTable7, this.stock.amount);
                  }

                  // Each point's time is a delta added to the previous time with
                  // `AppSettings.addTime`. The first point's `open` is decoded on its own, and its
                  // `high` relative to `open`. Later points decode each value relative to the
                  // previous point's.
                  int count = reader.decodeValue(BitStreamReader.huffmanTable13, null, false);
                  this.chartMode = (byte)reader.readBits(1, true);
                  short timeold = 0;
                  int amountOld = 0;
                  int amountValue = 0;
                  int voloumeOld = 0;

                  // values are delta-coded against the previous point
                  for(int i = 0; i < count; ++i) {
                     ChartPointKey state = new ChartPointKey(this);
                     state.code = AppSettings.addTime(timeold, (short)reader.decodeValue(BitStreamReader.huffmanTable14, null, false));
                     timeold = state.code;
                     if (i == 0) {
                        voloumeOld = reader.decodeValue(BitStreamReader.huffmanTable15, null, false);
                        amountValue = reader.decodeValue(BitStreamReader.huffmanTable16, new Integer(voloumeOld), false);
                     } else {
                        voloumeOld = reader.decodeValue(BitStreamReader.huffmanTable16, new Integer(voloumeOld), false);
                        amountValue = reader.decodeValue(BitStreamReader.huffmanTable16, new Integer(amountValue), false);
                     }

                     state.open = this.stockInfo.priceUnit * voloumeOld;
                     state.high = this.stockInfo.priceUnit * amountValue;
                     // `time` is the per-point value that `computeBounds` uses for the volume axis
                     // and `onDrawContent` draws as bars.
                     state.time = reader.decodeLogValue(BitStreamReader.huffmanTable18, null).toLong();
                     if (this.chartMode != 0) {
                        if (i == 0) {
                           state.volume = reader.decodeValue(BitStreamReader.huffmanTable19, null, false);
                        } else {
                           state.volume = reader.decodeValue(BitStreamReader.huffmanTable20, new Integer(amountOld), false);
                        }

                        amountOld = state.volume;
                     }

                     // indexOf relies on ChartPointKey equality, so a point whose time already
                     // exists replaces the stored one in place instead of being appended twice.
                     int pos = this.points.indexOf(state);
                     if (pos >= 0) {
                        this.points.setElementAt(state, pos);
                     } else {
                        this.points.addElement(state);
                     }
                  }

                  // Attaches the new info item to the point whose time equals its timestamp. The
                  // first point also takes an item timestamped before it, and the last point one
                  // timestamped after it. For example, an item at 925 lands on a first point at
                  // 930.
                  if (infoAdded > 0) {
                     int size = this.points.size();

                     for(int index = 0; index < size; ++index) {
                        ChartPointKey state = (ChartPointKey)this.points.elementAt(index);
                        if (this.stock.infoItems != null) {
                           for(int n = 0; n < this.stock.infoItems.length; ++n) {
                              InfoItem info = this.stock.infoItems[n];
                              if (info.timestamp == state.code || index == 0 && info.timestamp < state.code || index == size - 1 && info.timestamp > state.code) {
                                 state.data = info;
                                 break;
                              }
                           }
                        }
                     }
                  }

                  // Without interaction, a second delta-coded series follows with one flow value
                  // and four extra values per time. It is merged by point equality: an existing
                  // point gets only `amount` and `extra` overwritten, keeping its price fields,
                  // and a new time is appended.
                  if (!this.allowInteraction) {
                     PackedDecimal fundsOld = new PackedDecimal();
                     PackedDecimal[] value1 = new PackedDecimal[4];
                     int fundCount = reader.decodeValue(BitStreamReader.huffmanTable13, null, false);
                     short fundTime = 0;

                     for(int i = 0; i < fundCount; ++i) {
                        ChartPointKey state = new ChartPointKey(this);
                        state.code = AppSettings.addTime(fundTime, (short)reader.decodeValue(BitStreamReader.huffmanTable14, null, false));
                        fundTime = state.code;
                        new PackedDecimal();
                        // Only the first entry uses the absolute table. Later entries are decoded
                        // relative to the previous flow or the previous value of the same extra
                        // series.
                        if (i == 0) {
                           fundsOld = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                        } else {
                           fundsOld = reader.decodeLogValue(BitStreamReader.huffmanTable8, fundsOld);
                        }

                        state.amount = fundsOld.toLong();

                        for(int k = 0; k < 4; ++k) {
                           new PackedDecimal();
                           PackedDecimal valueNew;
                           if (i == 0) {
                              valueNew = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                              value1[k] = new PackedDecimal();
                           } else {
                              valueNew = reader.decodeLogValue(BitStreamReader.huffmanTable8, value1[k]);
                           }

                           state.extra[k] = valueNew.toLong();
                           value1[k] = valueNew;
                        }

                        int index = this.points.indexOf(state);
                        if (index >= 0) {
                           ChartPointKey existing = (ChartPointKey)this.points.elementAt(index);
                           existing.amount = state.amount;

                           for(int k = 0; k < 4; ++k) {
                              existing.extra[k] = state.extra[k];
                           }
                        } else {
                           this.points.addElement(state);
                        }
                     }
                  } else if (this.drawEnabled && this.stockInfo.enabled && shownCount[0] < maxShowCount[0]) {
                     ++shownCount[0];
                     this.handler.post(new CurChartRefreshRunnable(this));
                  }

                  // Bounds are recomputed only after both series are merged, so the ranges include
                  // every new point.
                  this.computeBounds();
               }

               // Bit 16 stops the refresh task. Otherwise `modeFlag` 1 keeps it running, bit 2
               // lengthens the delay, and the last point's time, `open` and `amount` become the
               // quote's latest index, price and flow.
               if ((flag & 16) != 0) {
                  this.modeFlag = 0;
                  this.refreshTask.stopped = true;
                  delay = 100000;
               } else {
                  this.modeFlag = 1;
                  if ((flag & 2) != 0) {
                     this.refreshTask.pendingRetry = true;
                     delay = 190500;
                  }

                  ChartPointKey state = null;
                  if (this.points != null && this.points.size() > 0) {
                     state = (ChartPointKey)this.points.lastElement();
                  }

                  if (state != null) {
                     this.lastIndex = state.code;
                     this.stockInfo.lastPrice = state.open;
                     this.stockInfo.fundFlow = state.amount;
                  }
               }
            }

            // Marks the block loaded whenever the code matched, even for a zero flag byte, which
            // hides the loading dialog on the next `startRequest`.
            this.loaded = true;
         } else {
            delay = 100000;
         }
      } catch (Exception e) {
      }

      this.handler.post(new PicCurRefreshRunnable(this, delay));
      return true;
   }

   /**
    * Empties `points` in place. If the Vector came from another block through `inheritFrom`, that
    * block sees it emptied too.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      if (this.points != null) {
         this.points.removeAllElements();
      }

   }

   /**
    * First tries the cache under `getPageName()`. A `CurChartResponse` for the same code replaces
    * the quote fields and `points` wholesale, then bounds are recomputed and a redraw is requested
    * before any network request.
    */
   @Override
   public final void startRequest() {
      boolean read = false;
      CacheStore store = this.getCacheStore();
      if (store != null) {
         Object readed = store.get(this.getPageName(), ObjectSerializer.getInstance());
         CurChartResponse cache = null;
         if (readed != null && readed instanceof CurChartResponse) {
            cache = (CurChartResponse)readed;
         }

         if (cache != null) {
            StockInfo info = cache.getGoods();
            if (BlockNavigator.instance != null) {
               CBlock current = BlockNavigator.instance.currentBlock;
            }

            if (info != null && info.code == this.stock.code) {
               this.stateFlag = cache.getStateFlag();
               this.modeFlag = cache.getModeFlag();
               this.chartMode = cache.getChartMode();
               this.stock.amount = info.amount;
               this.stock.volume = info.volume;
               this.stock.fundFlow = info.fundFlow;
               this.stock.high = info.high;
               this.stock.low = info.low;
               this.stock.preClose = info.preClose;
               this.stock.infoItems = info.infoItems;
               this.stock.name = info.name;
               this.points = cache.getEntries();
               this.cacheTime = cache.timestamp;
               this.cachedStock = info;
               read = true;
               this.computeBounds();
               this.invalidate();
            }
         }
      }

      // Goes to the network when the current time is outside trading hours, or inside them with no
      // cache read, or when the cache was stamped outside trading hours. A same-code cache stamped
      // during trading hours and read during trading hours therefore skips the request.
      if (isNotTradeTime(currentStamp) || isTradeTime(currentStamp) && !read || isNotTradeTime(this.cacheTime)) {
         super.startRequest();
      }

      // The lookup tries one pager id, then the other. With neither present, the loading dialog
      // logic below always runs for this view.
      ymViewPager mViewPager = (ymViewPager)this.findViewSafe(R.id.gg_pager);
      if (mViewPager == null) {
         mViewPager = (ymViewPager)this.findViewSafe(R.id.bk_pager);
      }

      // only the chart on the visible pager page shows the loading dialog
      if (mViewPager != null) {
         // The pager's current item is taken modulo 3 to find the visible child. If that child's
         // chart view is not this one, no dialog is shown.
         CBlockGoods childUI = (CBlockGoods)mViewPager.getChildAt(mViewPager.getCurrentItem() % 3);
         if (childUI != null && (CBlockPicCur)childUI.findViewById(R.id.gg_up_cur) != this) {
            return;
         }
      }

      // The dialog appears only when neither a response nor a cache has supplied data, and
      // `delayDismissLoading` schedules it to close.
      if (!this.loaded && !read) {
         if (this.progressDialog == null) {
            this.createProgressDialog();
         }

         this.progressDialog.setMessage("正在请求数据...");
         this.progressDialog.show();
         this.delayDismissLoading();
      }

   }

   @Override
   protected final void setBaseRange(long min, long max) {
      super.setBaseRange(min, max);
   }

   /**
    * For a valid `selectedIndex`, draws a vertical line through the price, volume and extra bands,
    * then a rounded panel of label/value rows. There are five rows, plus one when `chartMode` is
    * nonzero and one when `drawEnabled` is set. Each row's y advances by the font ascent.
    */
   @Override
   protected final void drawOverlay(Canvas canvas) {
      CBlockPicCur curSend = null;
      int count = this.points.size();
      if (this.selectedIndex >= 0 && this.selectedIndex < count) {
         ChartPointKey st = (ChartPointKey)this.points.elementAt(this.selectedIndex);
         float x = this.indexToValue(this.selectedIndex);
         this.paint.setColor(AppSettings.backgroundColor);
         this.paint.setAntiAlias(false);
         canvas.drawLine(x, this.minPrice, x, this.maxPrice, this.paint);
         canvas.drawLine(x, this.minLong, x, this.maxLong, this.paint);
         canvas.drawLine(x, this.cachedMin, x, this.cachedMax, this.paint);
         this.highlighted = true;
         float xPos;
         int rowCount = 5;
         if (this.chartMode != 0) {
            rowCount = 6;
         }

         if (this.drawEnabled) {
            ++rowCount;
         }

         float panelMargin = 12.0F;
         // The panel is as wide as the label column plus a 12-pixel margin on each side. The side
         // it goes on is chosen by comparing the selection with 120, half of the 240 slots set in
         // `setBlock`.
         float panelWidth = this.minValue - this.boundsRect.left + 2.0F * panelMargin;
         // the panel goes to the side away from the selection
         if (this.selectedIndex < 120) {
            xPos = this.getRight() - panelWidth - 1.0F;
         } else {
            xPos = this.minValue;
         }

         float panelY = this.minPrice + 1.0F;
         applyTextSize(this.paint, 14.0F);
         this.paint.setColor(AppSettings.upColor ^ 0x3f000000);
         this.paint.setStyle(Style.FILL);
         canvas.drawRoundRect(new RectF(xPos, panelY - 1.0F, xPos + panelWidth, panelY - 1.0F + -this.paint.ascent() * 2.0F * rowCount), 5.0F, 5.0F, this.paint);
         this.paint.setStyle(Style.STROKE);
         this.paint.setColor(AppSettings.backgroundColor ^ 0x3f000000);
         canvas.drawRoundRect(new RectF(1.0F + xPos, panelY, xPos + panelWidth - 1.0F, rowCount * (-this.paint.ascent() * 2.0F) + panelY), 5.0F, 5.0F, this.paint);
         panelY -= this.paint.ascent() - 6.0F;
         this.paint.setAntiAlias(true);
         AppSettings.drawAlignedText(canvas, "时间", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY -= this.paint.ascent() + 1.0F;
         AppSettings.drawAlignedText(canvas, this.getLabel((int)st.code), xPos + panelWidth - 1.0F, panelY, Align.RIGHT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY -= this.paint.ascent() + 1.0F;
         CellPainter ce = new CellPainter(this.paint);
         ce.fontSize = 14;
         ce.market = this.stock.code;
         ce.threshold = this.stock.preClose;
         ce.type = 0;
         AppSettings.drawAlignedText(canvas, "价格", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY = panelY - this.paint.ascent() + 1.0F;
         ce.value = st.open;
         ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         panelY -= this.paint.ascent() + 1.0F;
         AppSettings.drawAlignedText(canvas, "均价", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY -= this.paint.ascent() + 1.0F;
         ce.value = st.high;
         ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         panelY -= this.paint.ascent() + 1.0F;
         AppSettings.drawAlignedText(canvas, "涨跌幅", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY -= this.paint.ascent() + 1.0F;
         ce.type = 42;
         if (ce.threshold > 0) {
            // Change against the previous close in units of 1/10000, rounded half away from zero
            // before truncation. For example, open 1 with threshold 3 gives -6666.67, then
            // -6667.17, then -6667. A nonpositive threshold shows 0.
            float r = 10000.0F * (st.open - ce.threshold) / ce.threshold;
            if (r < 0.0F) {
               r -= 0.5F;
            } else if (r > 0.0F) {
               r += 0.5F;
            }

            ce.value = (int)r;
         } else {
            ce.value = 0L;
         }

         ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         panelY -= this.paint.ascent() + 1.0F;
         AppSettings.drawAlignedText(canvas, "成交", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
         panelY -= this.paint.ascent() + 1.0F;
         ce.type = 5;
         ce.value = st.time;
         ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         if (this.chartMode == 1) {
            panelY -= this.paint.ascent() + 1.0F;
            AppSettings.drawAlignedText(canvas, "多空", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
            panelY -= this.paint.ascent() + 1.0F;
            ce.type = 1004;
            ce.value = st.volume;
            ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         }

         if (this.drawEnabled) {
            panelY -= this.paint.ascent() + 1.0F;
            AppSettings.drawAlignedText(canvas, "净流", xPos + 2.0F, panelY, Align.LEFT, AppSettings.backgroundColor, 14.0F, this.paint);
            panelY -= this.paint.ascent() + 1.0F;
            ce.type = -105;
            ce.value = st.amount;
            ce.draw(canvas, xPos + panelWidth - 1.0F, panelY, Align.RIGHT);
         }
      } else {
         // With no valid selection, the highlight flag on the view with the money chart id is
         // cleared.
         curSend = (CBlockPicCur)this.findViewSafe(R.id.c_flipperpiccurmoney);
         if (curSend != null) {
            curSend.highlighted = false;
         }
      }

   }

   /**
    * Clears the previous quote's points and `chartMode` before the new quote is handed to the
    * superclass.
    */
   @Override
   public final void setStockInfo(StockInfo st) {
      this.onDataChanged();
      super.setStockInfo(st);
   }

   @Override
   protected final boolean isPriceEnabled() {
      return true == this.drawEnabled;
   }

   /**
    * Measures three text heights: `textHeight` at size 10, `highLimit` at size 13, and a larger
    * line used for the header. `lowLimit` becomes the header height, at least `cute` and at least
    * `minHeaderHeight`.
    */
   @Override
   protected final void prepareDraw() {
      applyTextSize(this.paint, 10.0F);
      this.textHeight = this.paint.getFontMetrics().bottom - this.paint.getFontMetrics().top;
      applyTextSize(this.paint, 13.0F);
      this.highLimit = this.paint.getFontMetrics().bottom - this.paint.getFontMetrics().top;
      applyTextSize(this.paint, AppSettings.lineHeight * 2);
      int cute = (int)(this.paint.getFontMetrics().bottom - this.paint.getFontMetrics().top + this.highLimit);
      this.lowLimit = this.getPaddingTop() + this.highLimit * 2.0F + AppSettings.columnCount;
      if (this.lowLimit < cute) {
         this.lowLimit = cute;
      }

      if (this.lowLimit < this.minHeaderHeight) {
         this.lowLimit = this.minHeaderHeight;
      } else {
         this.minHeaderHeight = this.lowLimit / 2.0F;
      }

      // Orientation 1 stacks the header panel above the chart at full width. The other orientation
      // puts it in a left column `defaultSize` wide, with the chart to its right. When
      // `showHeader` is false, `clipRect` is all zeros and the chart starts at the top or left
      // edge.
      if (CStock.current.getScreenOrientation() == 1) {
         int left = 0;
         int top = 0;
         int right = 0;
         int bottom = 0;
         if (this.showHeader) {
            left = this.getPaddingLeft();
            right = this.getRight() - 1;
            top = this.getPaddingTop() + 1;
            bottom = (int)this.lowLimit + top + 1;
         }

         this.clipRect.set(left, top, right, bottom);
         left = this.getPaddingLeft();
         right = this.getRight() - 1;
         top = this.clipRect.bottom + 1;
         bottom = this.getBottom() - this.getPaddingBottom() - (int)this.textHeight - 1;
         this.boundsRect.set(left, top, right, bottom);
      } else {
         int left = 0;
         int top = 0;
         int right = 0;
         int bottom = 0;
         if (this.showHeader) {
            left = this.getPaddingLeft();
            right = defaultSize - 1;
            top = this.getPaddingTop() + 1;
            bottom = this.getBottom() - this.getPaddingBottom() - (int)this.textHeight - 1;
         }

         this.clipRect.set(left, top, right, bottom);
         left = this.clipRect.right;
         right = this.getRight() - 1;
         top = this.getPaddingTop() + 1;
         bottom = this.getBottom() - this.getPaddingBottom() - (int)this.textHeight - 1;
         this.boundsRect.set(left, top, right, bottom);
      }

      this.minOffset = this.boundsRect.top;
      this.maxOffset = this.boundsRect.bottom;
      // Without flow, the price band takes the top two thirds and volume the rest. For example, 0
      // to 300 gives price 1 to 199 and volume 201 to 300.
      if (!this.drawEnabled) {
         float subHeight = (this.minOffset + this.maxOffset * 2.0F) / 3.0F;
         this.minPrice = this.minOffset + 1.0F;
         this.maxPrice = subHeight - 1.0F;
         this.minLong = subHeight + 1.0F;
         this.maxLong = this.maxOffset;
      } else {
         // With flow, the height minus one text line is split into eighths: four for price, two
         // for volume, a `highLimit` gap for the legend, then the extra band to the bottom. For
         // example, 0 to 330 with `highLimit` 10 gives price 1 to 159, volume 160 to 239, and
         // extra 250 to 330.
         float subHeight = (this.maxOffset - this.minOffset - this.highLimit) / 8.0F;
         this.minPrice = this.minOffset + 1.0F;
         this.maxPrice = this.minOffset + 4.0F * subHeight - 1.0F;
         this.minLong = this.maxPrice + 1.0F;
         this.maxLong = subHeight * 2.0F + this.minLong - 1.0F;
         this.cachedMin = (int)(this.maxLong + this.highLimit + 1.0F);
         this.cachedMax = (int)this.maxOffset;
      }

   }

   @Override
   protected final int getItemCount() {
      return this.points.size();
   }

   /**
    * Recomputes bounds on each call, so labels follow the current points. It then draws the frame,
    * grid and axis labels for each band, the info panel in `clipRect`, and, with flow on, the
    * legend and labels of the extra band.
    */
   @Override
   protected final void drawItems(Canvas canvas) {
      this.computeBounds();
      CellPainter ce = new CellPainter(this.paint);
      ce.fontSize = 13;
      ce.market = this.stock.code;
      ce.threshold = this.stock.preClose;
      Rect rect = this.boundsRect;
      float rightAxis = this.minValue - 1.0F;
      float minValueLabelLeft = rect.left;
      float minValueLabelRight = rect.right;
      this.paint.setColor(AppSettings.downColor);
      this.paint.setAntiAlias(false);
      this.paint.setStyle(Style.STROKE);
      canvas.drawRect(rect, this.paint);
      if (this.pressed) {
         canvas.drawLine(minValueLabelLeft, this.minPrice - 1.0F, minValueLabelRight - 1.0F, this.minPrice - 1.0F, this.paint);
         canvas.drawLine(minValueLabelLeft, 1.0F + this.maxPrice, minValueLabelRight - 1.0F, 1.0F + this.maxPrice, this.paint);
      }

      canvas.drawLine(this.minValue, this.minPrice, this.minValue, this.maxPrice, this.paint);
      float y = (this.minPrice + this.maxPrice) / 2.0F;
      canvas.drawLine(this.minValue, y, minValueLabelRight - 1.0F, y, this.paint);
      if (this.maxLong > this.minLong) {
         canvas.drawLine(minValueLabelLeft, this.minLong - 1.0F, minValueLabelRight - 1.0F, this.minLong - 1.0F, this.paint);
         canvas.drawLine(this.minValue, this.minLong, this.minValue, this.maxLong, this.paint);
      }

      // Price labels are the five levels from `setLevels`, drawn at the band top, first quarter,
      // middle, third quarter and bottom, right-aligned against the label column.
      this.paint.setFlags(1);
      applyTextSize(this.paint, 13.0F);
      ce.type = 2;
      ce.value = this.levelValues[0];
      ce.draw(canvas, rightAxis, this.minPrice - this.paint.ascent(), Align.RIGHT);
      ce.value = this.levelValues[4];
      ce.draw(canvas, rightAxis, this.maxPrice, Align.RIGHT);
      ce.value = this.levelValues[2];
      ce.draw(canvas, rightAxis, y - this.paint.ascent() / 2.0F, Align.RIGHT);
      y = (this.minPrice * 3.0F + this.maxPrice) / 4.0F;
      this.paint.setFlags(1);
      ce.value = this.levelValues[1];
      ce.draw(canvas, rightAxis, y - this.paint.ascent() / 2.0F, Align.RIGHT);
      this.paint.setFlags(0);
      this.paint.setColor(AppSettings.downColor);
      this.drawDashedLine(canvas, this.minValue, y, minValueLabelRight, y);
      y = (this.minPrice + this.maxPrice * 3.0F) / 4.0F;
      ce.value = this.levelValues[3];
      this.paint.setFlags(1);
      ce.draw(canvas, rightAxis, y - this.paint.ascent() / 2.0F, Align.RIGHT);
      this.paint.setFlags(0);
      this.paint.setColor(AppSettings.downColor);
      this.drawDashedLine(canvas, this.minValue, y, minValueLabelRight, y);
      this.paint.setFlags(0);
      this.paint.setColor(AppSettings.downColor);
      if (this.drawEnabled && this.cachedMax > this.cachedMin) {
         canvas.drawLine(minValueLabelLeft, this.cachedMin - this.highLimit, minValueLabelRight, this.cachedMin - this.highLimit, this.paint);
         canvas.drawLine(minValueLabelLeft, this.cachedMin, minValueLabelRight - 1.0F, this.cachedMin, this.paint);
         y = (this.cachedMin + this.cachedMax) / 2.0F;
         this.drawDashedLine(canvas, this.minValue, y, minValueLabelRight, y);
         canvas.drawLine(this.minValue, this.cachedMin, this.minValue, this.cachedMax, this.paint);
      }

      // The vertical time grid at the half and quarter positions spans the price and volume bands
      // together, and separately the extra band, because the legend gap sits between them.
      if (!this.pressed) {
         y = (this.minValue + minValueLabelRight) / 2.0F;
         canvas.drawLine(y, this.minPrice, y, this.maxLong, this.paint);
         if (this.drawEnabled) {
            canvas.drawLine(y, this.cachedMin, y, this.cachedMax, this.paint);
         }

         y = (this.minValue * 3.0F + minValueLabelRight) / 4.0F;
         this.drawDashedLine(canvas, y, this.minPrice, y, this.maxLong);
         if (this.drawEnabled) {
            this.drawDashedLine(canvas, y, this.cachedMin, y, this.cachedMax);
         }

         y = (this.minValue + 3.0F * minValueLabelRight) / 4.0F;
         this.drawDashedLine(canvas, y, this.minPrice, y, this.maxLong);
         if (this.drawEnabled) {
            this.drawDashedLine(canvas, y, this.cachedMin, y, this.cachedMax);
         }
      }

      // Volume labels come from `rangeValues`. The middle one and its dashed line are drawn only
      // when `autoScroll` is set.
      if (this.maxLong > this.minLong) {
         ce.type = this.indexColumnType;
         if (this.pressed && this.indexColumnType == 5) {
            ce.market = 1;
         }

         ce.value = this.rangeValues[0];
         this.paint.setAntiAlias(true);
         ce.draw(canvas, rightAxis, this.minLong - this.paint.ascent(), Align.RIGHT);
         ce.value = this.rangeValues[2];
         ce.draw(canvas, rightAxis, this.maxLong, Align.RIGHT);
         if (this.autoScroll) {
            y = (this.minLong + this.maxLong) / 2.0F;
            this.paint.setAntiAlias(false);
            this.paint.setColor(AppSettings.downColor);
            this.drawDashedLine(canvas, this.minValue, y, minValueLabelRight, y);
            ce.value = this.rangeValues[1];
            this.paint.setAntiAlias(true);
            ce.draw(canvas, rightAxis, y - this.paint.ascent() / 2.0F, Align.RIGHT);
         }
      }

      // Orientation 1 lays the info panel out in columns a third of `clipRect` wide. The price is
      // shown large on the left, and volume, total, average and time sit in two columns to the
      // right. Row gaps share out the height left after two text lines.
      if (CStock.current.getScreenOrientation() == 1) {
         this.textLeft = 0;
         this.paint.setAntiAlias(true);
         applyTextSize(this.paint, 13.0F);
         rect = this.clipRect;
         if (rect.width() != 0 && rect.height() != 0) {
            int column = rect.left + rect.width() / 3;
            float rowGap = (rect.height() - -this.paint.ascent() * 2.0F - AppSettings.columnCount) / 3.0F;
            if (this.drawEnabled) {
               rowGap = (rect.height() - -this.paint.ascent() * 2.0F - AppSettings.columnCount) / 4.0F;
            }

            float yPos = rect.top + AppSettings.columnCount;
            int count = this.points.size();
            if (count > 0 && this.selectedIndex <= count) {
               ChartPointKey state = null;
               if (this.selectedIndex >= this.scrollStart && this.selectedIndex < count) {
                  state = (ChartPointKey)this.points.elementAt(count - 1);
               } else if (count > 0) {
                  state = (ChartPointKey)this.points.elementAt(count - 1);
               }

               CellPainter ce2 = new CellPainter(this.paint);
               ce2.fontSize = 13;
               applyTextSize(this.paint, ce2.fontSize);
               ce2.market = this.stock.code;
               ce2.type = 0;
               ce2.threshold = this.stock.preClose;
               // A point whose `high` is not positive is replaced by a fresh `ChartPointKey`, and
               // the threshold is zeroed so the percent change computes as 0.
               if (state.high <= 0) {
                  state = new ChartPointKey(this);
                  ce2.threshold = 0;
               }

               ce2.type = 2;
               ce2.value = state.open;
               ce2.fontSize = AppSettings.lineHeight * 2 - 3;
               applyTextSize(this.paint, ce2.fontSize);
               this.paint.setTypeface(Typeface.defaultFromStyle(1));
               float h = -this.paint.ascent();
               ce2.draw(canvas, column / 2 + 10, yPos - this.paint.ascent(), Align.CENTER);
               this.paint.setTypeface(Typeface.defaultFromStyle(0));
               ce2.type = 41;
               ce2.value = state.open - ce2.threshold;
               ce2.fontSize = 13;
               ce2.draw(canvas, column / 2 - 5, h + yPos + this.highLimit + 5.0F, Align.RIGHT);
               ce2.type = 42;
               // Percent change in hundredths of a percent, rounded half away from zero by adding
               // or subtracting 5 before dividing by 10. For example, open 1007 with threshold
               // 1500 gives -32866, then -32871, then -3287.
               if (ce2.threshold > 0) {
                  if (state.open - ce2.threshold > 0) {
                     ce2.value = (int)(100000L * (state.open - ce2.threshold) / ce2.threshold + 5L) / 10;
                  } else if (state.open - ce2.threshold < 0) {
                     ce2.value = (int)(100000L * (state.open - ce2.threshold) / ce2.threshold - 5L) / 10;
                  } else {
                     ce2.value = (int)(10000L * (state.open - ce2.threshold) / ce2.threshold);
                  }
               } else {
                  ce2.value = 0L;
               }

               ce2.draw(canvas, column / 2 + 5, h + yPos + this.highLimit + 5.0F, Align.LEFT);
               float rx = column * 5 / 4;
               float ry = yPos - this.paint.ascent();
               ce2.type = 5;
               ce2.value = state.time;
               AppSettings.drawAlignedText(canvas, "成交: ", rx, ry, Align.LEFT, AppSettings.backgroundColor, ce2.fontSize, this.paint);
               ce2.draw(canvas, column * 2 + 10, ry, Align.RIGHT);
               ry = ry - this.paint.ascent() + rowGap;
               ce2.type = 5;
               AppSettings.drawAlignedText(canvas, "总手: ", rx, ry, Align.LEFT, AppSettings.backgroundColor, 13.0F, this.paint);
               ce2.value = this.stock.volume.toLong();
               ce2.draw(canvas, column * 2 + 10, ry, Align.RIGHT);
               if (this.drawEnabled) {
                  float flowY = ry - this.paint.ascent() + rowGap;
                  AppSettings.drawAlignedText(canvas, "资金净流:", rx, flowY, Align.LEFT, AppSettings.highlightColor, 13.0F, this.paint);
                  ce2.type = -105;
                  ce2.value = state.amount;
                  ce2.draw(canvas, column * 2, flowY, Align.LEFT);
               }

               rx = column * 2 + column / 4 + 10;
               ry = yPos - this.paint.ascent();
               ce2.type = 39;
               AppSettings.drawAlignedText(canvas, "均: ", rx, ry, Align.LEFT, AppSettings.backgroundColor, 13.0F, this.paint);
               ce2.value = state.high;
               ce2.draw(canvas, this.getRight(), ry, Align.RIGHT);
               ry = ry - this.paint.ascent() + rowGap;
               AppSettings.drawAlignedText(canvas, "时: ", rx, ry, Align.LEFT, AppSettings.backgroundColor, 13.0F, this.paint);
               AppSettings.drawAlignedText(canvas, this.getLabel(state.code % 10000), this.getRight(), ry, Align.RIGHT, AppSettings.backgroundColor, 13.0F, this.paint);
            }
         }
      } else {
         // The other orientation stacks the rows in a left column: a size-23 price centred at the
         // top, then change, volume, total, average and time. Rows are evenly spaced by `scale`,
         // with one extra row when flow is on.
         this.paint.setAntiAlias(true);
         applyTextSize(this.paint, 13.0F);
         rect = this.clipRect;
         if (rect.width() != 0 && rect.height() != 0) {
            int count = this.points.size();
            if (count > 0 && this.selectedIndex <= count) {
               ChartPointKey state = null;
               if (this.selectedIndex >= this.scrollStart && this.selectedIndex < count) {
                  state = (ChartPointKey)this.points.elementAt(count - 1);
               } else if (count > 0) {
                  state = (ChartPointKey)this.points.elementAt(count - 1);
               }

               CellPainter ce1 = new CellPainter(this.paint);
               ce1.fontSize = 13;
               applyTextSize(this.paint, ce1.fontSize);
               ce1.market = this.stock.code;
               ce1.type = 0;
               ce1.threshold = this.stock.preClose;
               if (state.high <= 0) {
                  state = new ChartPointKey(this);
                  ce1.threshold = 0;
               }

               ce1.type = 2;
               ce1.value = state.open;
               ce1.fontSize = 23;
               applyTextSize(this.paint, ce1.fontSize);
               this.paint.setTypeface(Typeface.defaultFromStyle(1));
               float h = -this.paint.ascent();
               float yPos = rect.top + AppSettings.columnCount;
               ce1.draw(canvas, rect.left + rect.width() / 2, yPos - this.paint.ascent(), Align.CENTER);
               ce1.fontSize = 13;
               applyTextSize(this.paint, ce1.fontSize);
               ce1.market = this.stock.code;
               ce1.type = 0;
               // The threshold is restored to `preClose` after the large price is drawn, so the
               // change rows below use the previous close even when a blank point was swapped in.
               ce1.threshold = this.stock.preClose;
               float scale = (rect.height() - h - -this.paint.ascent() * 5.0F - AppSettings.columnCount) / 6.0F;
               if (this.drawEnabled) {
                  scale = (rect.height() - h - -this.paint.ascent() * 6.0F - AppSettings.columnCount) / 7.0F;
               }

               yPos = h + yPos + scale - this.paint.ascent();
               this.paint.setTypeface(Typeface.defaultFromStyle(0));
               ce1.type = 41;
               ce1.value = state.open - ce1.threshold;
               ce1.fontSize = 13;
               ce1.draw(canvas, rect.left + rect.width() / 2 - 10, yPos, Align.RIGHT);
               ce1.type = 42;
               if (ce1.threshold > 0) {
                  if (state.open - ce1.threshold > 0) {
                     ce1.value = (int)(100000L * (state.open - ce1.threshold) / ce1.threshold + 5L) / 10;
                  } else if (state.open - ce1.threshold < 0) {
                     ce1.value = (int)(100000L * (state.open - ce1.threshold) / ce1.threshold - 5L) / 10;
                  } else {
                     ce1.value = (int)(10000L * (state.open - ce1.threshold) / ce1.threshold);
                  }
               } else {
                  ce1.value = 0L;
               }

               ce1.draw(canvas, rect.left + rect.width() / 2 + 5, yPos, Align.LEFT);
               int left = rect.left;
               float rWidth = rect.width() / 2 + left - 10;
               yPos = yPos - this.paint.ascent() + scale;
               ce1.type = 5;
               ce1.value = state.time;
               AppSettings.drawAlignedText(canvas, "成交:", rWidth, yPos, Align.RIGHT, AppSettings.backgroundColor, ce1.fontSize, this.paint);
               ce1.draw(canvas, 5.0F + rWidth, yPos, Align.LEFT);
               yPos = yPos - this.paint.ascent() + scale;
               ce1.type = 5;
               AppSettings.drawAlignedText(canvas, "总手:", rWidth, yPos, Align.RIGHT, AppSettings.backgroundColor, 13.0F, this.paint);
               ce1.value = this.stock.volume.toLong();
               ce1.draw(canvas, 5.0F + rWidth, yPos, Align.LEFT);
               yPos = yPos - this.paint.ascent() + scale;
               ce1.type = 39;
               AppSettings.drawAlignedText(canvas, "均价:", rWidth, yPos, Align.RIGHT, AppSettings.backgroundColor, 13.0F, this.paint);
               ce1.value = state.high;
               ce1.draw(canvas, 5.0F + rWidth, yPos, Align.LEFT);
               yPos = yPos - this.paint.ascent() + scale;
               AppSettings.drawAlignedText(canvas, "时间:", rWidth, yPos, Align.RIGHT, AppSettings.backgroundColor, 13.0F, this.paint);
               AppSettings.drawAlignedText(canvas, this.getLabel(state.code % 10000), rWidth + 5.0F, yPos, Align.LEFT, AppSettings.backgroundColor, 13.0F, this.paint);
               if (this.drawEnabled) {
                  yPos = yPos - this.paint.ascent() + scale;
                  AppSettings.drawAlignedText(canvas, "净流:", rWidth, yPos, Align.RIGHT, AppSettings.highlightColor, 13.0F, this.paint);
                  ce1.type = -105;
                  ce1.value = state.amount;
                  ce1.draw(canvas, 5.0F + rWidth, yPos, Align.LEFT);
               }
            }
         }
      }

      int count = this.points.size();
      // The legend shows the four extra values of the selected point, or of the last point when
      // nothing is selected. It is drawn left to right just above `cachedMin`, and each label
      // advances x by the width `drawAlignedText` returns.
      if (this.drawEnabled && count > 0) {
         ChartPointKey st1;
         if (this.selectedIndex >= 0 && this.selectedIndex < count) {
            st1 = (ChartPointKey)this.points.elementAt(this.selectedIndex);
         } else {
            st1 = (ChartPointKey)this.points.elementAt(this.points.size() - 1);
         }

         ce.fontSize = 13;
         ce.market = this.stock.code;
         ce.threshold = this.stock.preClose;
         ce.type = 0;
         y = minValueLabelLeft + 2.0F;

         for(int j = 0; j < 4; ++j) {
            ce.type = -104;
            ce.value = st1.extra[j];
            String info;
            if (j == 0) {
               info = "超=";
            } else if (j == 1) {
               info = "大=";
            } else if (j == 2) {
               info = "中=";
            } else {
               info = "散=";
            }

            info = String.valueOf(info) + ce.getText();
            y += AppSettings.drawAlignedText(canvas, String.valueOf(info) + "  ", y, this.cachedMin - 3.0F, Align.LEFT, AppSettings.chartPalette1[j], 13.0F, this.paint);
         }
      }

      // Labels the extra band with the three values from `splitRange`: the top, the bottom, and a
      // middle value offset by half a text line.
      if (this.cachedMax > this.cachedMin && this.drawEnabled) {
         ce.type = -104;
         ce.value = this.savedDisplayRange[0];
         ce.draw(canvas, rightAxis, this.cachedMin - this.paint.ascent(), Align.RIGHT);
         ce.value = this.savedDisplayRange[2];
         ce.draw(canvas, rightAxis, this.cachedMax, Align.RIGHT);
         y = (this.cachedMin + this.cachedMax + this.highLimit) / 2.0F;
         ce.value = this.savedDisplayRange[1];
         ce.draw(canvas, rightAxis, y, Align.RIGHT);
      }

   }

   @Override
   public final String getPageName() {
      // Appends 0 when flow is on and 1 when it is off, so the two modes cache under separate keys
      // in `startRequest`.
      return String.valueOf(super.getPageName()) + (this.drawEnabled ? 0 : 1);
   }

   @Override
   public final void initViews() {
      this.setOnLongClickListener(new ChartLongClickListener(this));
   }

   /**
    * Carries the board code and name into the target goods block. A non-index quote gets them only
    * for a positive code, and the code -14 gets a fixed name. An index quote always gets them.
    */
   @Override
   protected final void switchToGoods(StockInfo st) {
      CBlock block = BlockNavigator.instance.currentBlock;
      if (block != null && st != null && block instanceof CBlockGoods) {
         if (!st.isIndex()) {
            if (this.boardCode > 0) {
               ((CBlockGoods)block).boardCode = this.boardCode;
               ((CBlockGoods)block).boardName = this.boardName;
            }

            if (this.boardCode == -14) {
               ((CBlockGoods)block).boardCode = this.boardCode;
               ((CBlockGoods)block).boardName = "创业板";
            }
         } else {
            ((CBlockGoods)block).boardCode = this.boardCode;
            ((CBlockGoods)block).boardName = this.boardName;
         }

         // Futures and Hong Kong codes turn the flow layout off before the new quote loads.
         boolean noFundFlow = StockInfo.isFutures((long)st.code) || StockInfo.isHongKong((long)st.code);
         if (noFundFlow && this.drawEnabled) {
            this.drawEnabled = false;
         }

         // The target gets a new `StockInfo` built from code and name only, is marked not loaded,
         // and starts loading.
         StockInfo next = new StockInfo(st.code, st.name);
         block.setStockInfo(next);
         block.isLoaded = false;
         block.initMenuBar();
         block.showLoading();
      }

   }

   /**
    * The title prefix depends on `drawEnabled`. The quote's name is used when `stock` has a
    * non-empty one; otherwise the code is formatted through `CellPainter` with type -2.
    */
   @Override
   public final void onShow() {
      String type = "走势-";
      if (this.drawEnabled) {
         type = "分时博弈-";
      }

      if (this.stock != null && this.stock.name != null && this.stock.name.length() != 0) {
         this.setTitleText(String.valueOf(type) + this.stockInfo.name);
      } else if (this.stock != null) {
         CellPainter ce = new CellPainter(this.paint);
         ce.fontSize = 0;
         ce.market = this.stock.code;
         ce.threshold = this.stock.preClose;
         ce.type = -2;
         ce.value = this.stock.code;
         this.setTitleText(String.valueOf(type) + ce.getText());
      }

   }

}
