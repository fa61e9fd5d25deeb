/*
 * Renders a quote panel for one instrument as label/value rows. It picks one of four parallel
 * code/label table pairs (index, Hong Kong, alternative or normal) and one of three layouts from
 * viewMode: a single column for MODE_MAIN, a two-column order-book grid for MODE_DETAIL, and a
 * full list headed by code and time for any other mode. readResponse decodes a flag byte and a
 * bit-packed body into the shared quote, sets the isAltMode, isIndexMode, showExtra and isExtended
 * flags that every drawing path reads, and then posts a QuoteRefreshTask. startRequest first
 * restores a cached ViewState for the same code and then defers to the superclass request.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import cn.galvizo.AppSettings;
import cn.galvizo.BitStreamReader;
import cn.galvizo.CacheStore;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ViewState;

public class CBlockQuote extends CBlockGoods implements GestureDetector.OnGestureListener, View.OnTouchListener  {
   /**
    * Receives perform() from notifyListener after startRequest restores cached state; while it is
    * null, nothing is notified.
    */
   private OnDataChangedListener listener;
   // The block's quote under this panel's name; it follows stockInfo in onDataChanged.
   protected StockInfo stock = stockInfo;

   /**
    * viewMode is compared against these values. getVisibleRows returns the full item count only
    * for MODE_NONE and returns 0 for any unlisted value, while onDrawContent gives every value
    * other than MODE_MAIN and MODE_DETAIL the full-list layout.
    */
   public static int MODE_NONE = 0;
   public static int MODE_MAIN = 1;
   public static int MODE_DETAIL = 2;

   /**
    * Index-aligned with labelsNormal, 33 entries each. Entries 0–12 are single fields, and entries
    * 13–32 are ten pairs drawn in the order-book section. drawRows stops at the first code 56 or
    * 65 (index 13), so MODE_MAIN shows only entries 0–12, and MODE_DETAIL starts at index 13.
    */
   private short[] fieldCodesNormal = {
         1, 3, 4, 27, 0, 6, 40, 91, 92, -5, 29, -7, -6,
         56, 76,
         57, 77,
         58, 78,
         59, 79,
         60, 80,
         61, 81,
         62, 82,
         63, 83,
         64, 84,
         65, 85
   };
   /**
    * Each named level is followed by an empty label, so the second code of each pair in
    * fieldCodesNormal is drawn with no caption, in the right column of the two-column layouts.
    */
   private String[] labelsNormal = {
         "开盘", "最高", "最低", "现手", "昨收", "金额", "量比", "换手", "5日", "外盘", "内盘", "委比", "委差",
         "卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", "买一", "", "买二", "", "买三", "", "买四", "", "买五", "" };

   /**
    * getItemCount uses all 10 codes only while showExtra is set, which comes from flag bit 0x08 in
    * readResponse. Otherwise it uses 7, so the last three codes (97, 98, 99) and their labels are
    * never reached.
    */
   private short[] fieldCodesAlt =
   { 0, 1, 42, 3, 4,
         6, 40, 97, 98,
         99   };

   private String[] labelsAlt = { "昨收", "开盘", "涨幅", "最高", "最低", "金额", "量比", "上涨", "平盘", "下跌"   };

   /**
    * Index-aligned with labelsIndex, 24 entries each. Entries 0–11 are the six label pairs, 12–15
    * are two order-book pairs, and 16–23 are single fields.
    */
   private short[] fieldCodesIndex = {
         14, 13,
         12, -11,
         16, 17,
         18, 19,
         49, 50,
         29, -5,

         80, 60,
         81, 61,
         1, 3, 5, 4, 27, 40, 6, 46 };

   private String[] labelsIndex = {"持仓","日增","增仓","开平","结算","前结","基差","差幅","涨停","跌停",
         "内盘","外盘","卖一","","买一","","开盘","最高","总手","最低","现手", "量比" ,"金额","震幅"};

   /**
    * Index-aligned with labelsHk, 32 entries each. Entries 0–11 carry captions in MODE_MAIN, and
    * 12–31 are ten order-book pairs with empty captions on every second slot.
    */
   private short[] fieldCodesHk = {
         1, 3,
         5, 4,
         27, 94,
         6, 40,
         91, 92,
         -5, 29,
         56, 76,
         57, 77,
         58, 78,
         59, 79,
         60, 80,
         61, 81,
         62, 82,
         63, 83,
         64, 84,
         65, 85
   };
   private String[] labelsHk = {
         "开盘", "最高", "总手", "最低", "现手", "按盘", "金额", "量比", "换手", "5日", "外盘", "内盘",
         "卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", "买一", "", "买二", "", "买三",
         "", "买四", "", "买五", "" };

   /**
    * Both constructors do the same setup. The inherited gestureDetector and goodsListener are
    * built only when both are still null. gestureDetector2 is already non-null here, because field
    * initializers run before the constructor body.
    */
   public CBlockQuote(Context context) {
      super(context);
      viewMode = MODE_MAIN;

      if (gestureDetector == null && goodsListener == null) {
         goodsListener = new GoodsGestureListener(this);
         gestureDetector = new GestureDetector(goodsListener);
      }

      gestureDetector2.setIsLongpressEnabled(true);
      // Every touch on the view reaches onTouch, which hands it to gestureDetector2 rather than to
      // the inherited detector.
      setOnTouchListener(this);
      setDataSource(MemoryCache.getInstance());
   }

   public CBlockQuote(Context context, AttributeSet attrs) {
      super(context, attrs);
      viewMode = MODE_MAIN;

      if (gestureDetector == null && goodsListener == null) {
         goodsListener = new GoodsGestureListener(this);
         gestureDetector = new GestureDetector(goodsListener);
      }

      gestureDetector2.setIsLongpressEnabled(true);
      setOnTouchListener(this);
      setDataSource(MemoryCache.getInstance());
   }

   /**
    * Selects the layout in onDrawContent, drawHeader and getVisibleRows. The constructors set it
    * to MODE_MAIN.
    */
   protected int viewMode;
   /**
    * Built with this view as its listener. Of the listener callbacks below, only onSingleTapUp
    * does anything.
    */
   GestureDetector gestureDetector2 = new GestureDetector(this);

   /**
    * For MODE_MAIN and MODE_DETAIL, draws the same border rectangle in downColor. It then leaves
    * the paint anti-aliased, center-aligned, at text size 13 and in flatColor for whatever draws
    * next. It returns 0 in every case, and callers ignore the result.
    */
   private float drawHeader(Canvas canvas) {
      paint.setAntiAlias(false);

      if (viewMode == MODE_MAIN) {
         AppSettings.drawStrokeRect(canvas, getPaddingLeft(), getPaddingTop() + 1, getPaddingLeft() + getWidth() - 2, (getBottom()
               - getTop() - this.getPaddingBottom() - 1), AppSettings.downColor, paint);
         paint.setAntiAlias(true);
         paint.setTextAlign(Paint.Align.CENTER);
         applyTextSize(paint, 13);
         paint.setColor(AppSettings.flatColor);
      } else if (viewMode == MODE_DETAIL) {
         AppSettings.drawStrokeRect(canvas, getPaddingLeft(), getPaddingTop() + 1, getPaddingLeft() + getWidth() - 2, (getBottom()
               - getTop() - this.getPaddingBottom() - 1), AppSettings.downColor, paint);
         paint.setAntiAlias(true);
         applyTextSize(paint, 13);

         paint.setTextAlign(Paint.Align.CENTER);
         paint.setColor(AppSettings.flatColor);
      }

      return 0;

   }

   /**
    * Index of the first item that a layout draws. drawRows forces it to 0 on each pass,
    * MODE_DETAIL sets it to 13 for normal stocks, and the full-list layout starts at
    * scrollOffset*2. It is reset in onDataChanged, restored from ViewState in startRequest, and
    * clamped in readResponse.
    */
   int scrollOffset = 0;

   /**
    * Table precedence is index, then Hong Kong, then alternative, then normal. For example, an
    * alternative quote without showExtra gives 10 - 3 = 7 items, while a Hong Kong code gives 32
    * regardless of the other flags.
    */
   private int getItemCount() {
      boolean isHK = StockInfo.isHongKong((long) stockInfo.code);
      int items = isIndexMode ? fieldCodesIndex.length : (isHK ? fieldCodesHk.length : (isAltMode ? (showExtra ? fieldCodesAlt.length : fieldCodesAlt.length - 3) : fieldCodesNormal.length));
      return items;
   }
   
   /**
    * The result serves as the divisor for rowHeight, as the loop bound (rows*2) in the drawing
    * loops, and as the row count in onMeasure. In MODE_MAIN, an index quote gets 12 rows unless
    * stock.code is 300; otherwise a Hong Kong or non-alternative quote gets 11 and the rest get
    * 10.
    */
   private int getVisibleRows() {
      boolean isHK = StockInfo.isHongKong((long) stockInfo.code);
      
      if (viewMode == MODE_NONE) {
         return isIndexMode ? fieldCodesIndex.length : (isHK ? fieldCodesHk.length : (isAltMode ? (showExtra ? fieldCodesAlt.length : fieldCodesAlt.length - 3) : fieldCodesNormal.length));
      } else if(viewMode == MODE_DETAIL) {
         return 10;
      } else if (viewMode == MODE_MAIN) {
         if(isIndexMode && stock.code != 300)
            return 12;
         else if (isHK || !isAltMode)
            return 11;
         else
            return 10;
      } else {
         return 0;
      }
   }

   /**
    * Set from StockInfo.isIndex in onDataChanged, in both non-alternative branches of
    * readResponse, and from a cached ViewState.
    */
   boolean isIndexMode = false;

   /**
    * Mirrors flag bit 0x20 of the last response. It selects the extended price block and the five
    * extra tick fields in readResponse.
    */
   boolean isExtended = false;

   /**
    * Draws one item per row in a single column, with rowHeight equal to the view height divided by
    * getVisibleRows. For example, a height of 220 and 11 rows gives rows 20 px apart. It runs for
    * MODE_MAIN, and for any mode while isAltMode is set.
    */
   private void drawRows(Canvas canvas) {
      if (viewMode == CBlockQuote.MODE_MAIN || isAltMode) {
         int count = getItemCount();

         CellPainter cell = new CellPainter(paint);
         cell.fontSize = 13;
         cell.market = stock.code;
         if (isIndexMode)
            cell.threshold = (int) stockInfo.preSettlePrice;
         else
            cell.threshold = stockInfo.preClose;

         boolean isHK = StockInfo.isHongKong((long) stockInfo.code);
         applyTextSize(paint, 13);
         // Baseline of row 0. ascent() is negative, so subtracting it moves the baseline down by
         // the text height below the top padding plus AppSettings.columnCount.
         float top = getPaddingTop() + AppSettings.columnCount - paint.ascent();

         // Recomputed on every draw, which overrides the text-height value that onLayoutChanged
         // stores.
         rowHeight = (getHeight() - 0.0F) / getVisibleRows();

         cell.type = -2;
         cell.value = stock.code;

         paint.setColor(AppSettings.yellowColor);
         paint.setTextAlign(Paint.Align.RIGHT);

         // Query the order book fields before the rows are drawn
         if (!isAltMode) {
            int type;
            if (!isIndexMode && !isHK) {
               type = 76;
            } else {
               type = 80;
            }

            // The range is codes 76–85 (ten reads) for a normal stock and 80–81 (two reads) for
            // index or Hong Kong codes. The returned values are not kept here.
            for (; type <= (!isIndexMode && !isHK ? 85 : 81); type++) {
               stock.getValue((short) type);
            }
         }          

         // MODE_MAIN always starts from item 0, even when startRequest has restored a different
         // offset.
         scrollOffset = 0;
         // Each item takes its own row, so the loop normally ends at a break rather than at
         // rows*2. For a normal stock, 11 rows allow 22 passes, but the pass at index 13 meets
         // code 56 and stops.
         for (int pos = 0; pos < getVisibleRows() * 2; pos++) {
            int itemIndex = scrollOffset + pos;

            if (itemIndex >= count)
               break;

            // AppSettings.columnCount is added again on top of the value already included in top.
            float baseline = rowHeight * pos + top + AppSettings.columnCount;
            
            float rightAlign = 0;

            float leftAlign = 0;

            leftAlign = getPaddingLeft();
            // right minus left is the view's width, so values end 1 px inside the right edge, and
            // 2 px more once cell.draw subtracts 2.
            rightAlign = getRight() - getLeft() - 1;


            paint.setColor(AppSettings.flatColor);
            if (!isAltMode) {
               paint.setTextAlign(Paint.Align.LEFT);

               if (isIndexMode ) {
                 // Index captions exist only for the first 12 items. The label is drawn before the
                 // break test, and the loop ends at index 13, where fieldCodesIndex holds 60.
                 if(itemIndex < 12)
                      canvas.drawText(labelsIndex[itemIndex], leftAlign, baseline, paint);
                  cell.type = fieldCodesIndex[itemIndex];
                  if (cell.type == 61
                        || cell.type == 60)
                     break;
               }  else  if (isHK) {
                  paint.setTextAlign(Paint.Align.LEFT);

                  if(itemIndex < 12)
                     canvas.drawText(labelsHk[itemIndex], leftAlign, baseline, paint);

                  cell.type = fieldCodesHk[itemIndex];

                  if (cell.type == 61
                        || cell.type == 60)
                     break;
               } else {
                  // The normal branch tests for the stop code before drawing the label, so the
                  // item at index 13 leaves no caption behind.
                  cell.type = fieldCodesNormal[itemIndex];

                  if (cell.type == 65
                        || cell.type == 56)
                     break;

                  canvas.drawText(labelsNormal[itemIndex], leftAlign, baseline, paint);
               }
             
            } else {
               paint.setTextAlign(Paint.Align.LEFT);

               // Guarded by the table length. With showExtra off, count is 7, so the last three
               // alternative entries are never reached.
               if (labelsAlt != null && itemIndex < labelsAlt.length) {
                  canvas.drawText(labelsAlt[itemIndex], leftAlign, baseline, paint);
               }

               if(itemIndex < fieldCodesAlt.length)
                  cell.type = fieldCodesAlt[itemIndex];

            }

            // Every row looks up its value by field code and compares it against the value of code
            // 27. direction is copied only for code -11, index 3 of fieldCodesIndex, and it holds
            // the last tickDirection decoded in readResponse.
            cell.value = stock.getValue(cell.type);
            cell.baseValue = stock.getValue((short) 27);
            if(cell.type == -11)
               cell.direction = stock.tickDirection;
            cell.draw(canvas, rightAlign - 2, baseline, Paint.Align.RIGHT);
         }
      }
   }

   /**
    * Besides requesting a new layout, this caches the width and height used by the full-list
    * layout. It sets rowHeight to the text height at lineHeight - 2, which only the full-list
    * layout keeps, because the other two layouts recompute rowHeight on every draw.
    */
   @Override
   public final void onLayoutChanged() {
      requestLayout();

      height = getHeight();
      width = getWidth();
      applyTextSize(paint, AppSettings.lineHeight - 2);

      rowHeight = (-paint.ascent());
   }

   /**
    * Set from StockInfo.isIndex in onDataChanged. readResponse sets it to true when a response
    * carries the breadth block (rise, flat and fall counts) and to false otherwise, so the next
    * draw switches tables.
    */
   boolean isAltMode = false;

   /**
    * Mirrors flag bit 0x08 of the last response and changes getItemCount for alternative quotes
    * between 10 and 7.
    */
   boolean showExtra = false;

   @Override
   public final int getPageType() {
      return 13;
   }
   @Override
   public final short getLoginType() {
      return 21101;
   }

   
   @Override
   protected final void onDataChanged() {
      // stock is rebound to the current stockInfo before the superclass handler runs. Both mode
      // flags are then recomputed from the new code, and the scroll position starts over.
      stock = stockInfo;
      super.onDataChanged();
      isAltMode = StockInfo.isIndex(stockInfo.code);
      isIndexMode = StockInfo.isIndex((long) stockInfo.code);

      scrollOffset = 0;
   }
   
   @Override
   public final int getLayoutId(){
   	return 2;
   }
   @Override
   public final void showLoading(){
   	startRequest();
   }

   /**
    * MODE_MAIN draws the header and then the single column. MODE_DETAIL draws the header and then
    * the two-column order-book grid, or the single column while isAltMode is set. Every other mode
    * draws the full list with code and time.
    */
   @Override
   protected final void onDrawContent(Canvas canvas) {
      if (viewMode == MODE_MAIN) {
         drawHeader(canvas);
         drawRows(canvas);
      } else if (viewMode == MODE_DETAIL) {
         drawHeader(canvas);

         if (viewMode == MODE_DETAIL) {
            if (!isAltMode) {
               
               int count = getItemCount();
               rowHeight = (getHeight() - 0.0F) / getVisibleRows();
               CellPainter cell = new CellPainter(paint);
               cell.fontSize = 13;
               cell.market = stock.code;
               if(isIndexMode)
                  cell.threshold = (int) stockInfo.preSettlePrice;
               else
                  cell.threshold = stockInfo.preClose;

               boolean isHK = StockInfo.isHongKong((long) stockInfo.code);
               applyTextSize(paint, 13);

               cell.type = -2;
               cell.value = stock.code;
               paint.setColor(AppSettings.yellowColor);
               paint.setTextAlign(Paint.Align.RIGHT);

               if (!isAltMode) {
                  int type;
                  if (!isIndexMode && !isHK) {
                     type = 76;
                  } else {
                     type = 80;
                  }

                  for (; type <= (!isIndexMode && !isHK ? 85 : 81); type++) {
                     stock.getValue((short) type);
                  }
               }              

               // Index and Hong Kong quotes start at item 0. A normal quote starts at 13, the
               // first order-book slot in fieldCodesNormal.
               if(isIndexMode)
                  scrollOffset = 0;
               else
                  scrollOffset = isHK ? 0 : 13;
              // With 10 rows, this makes 20 passes, where i/2 is the row and i%2 the column. For a
              // normal stock, i = 0 draws label and code 56 in the left column, and i = 1 draws
              // code 76 in the right column of the same row.
              for (int i = 0; i < getVisibleRows() * 2; i++) {
                  int itemIndex = scrollOffset + i;

                  if (itemIndex >= count)
                     break;

                  float bottom = rowHeight * ( i/2) - paint.ascent() + 2;
                  float strLen = paint.measureText("买一");
                  
                  float leftAlign;
                  float rightAlign;
                  if(i%2==0){
                     leftAlign = getPaddingLeft();
                     // The split sits right of center by half the width of a two-character label.
                     // For example, a width of 300 and strLen 26 put the left value's right edge
                     // at 162 and start the right column at 163.
                     rightAlign = ((getRight() - getLeft()+strLen) / 2f - 1);
                  }else{
                     leftAlign = ((getRight() - getLeft()+strLen) / 2f);
                     rightAlign = (getRight() - getLeft() - 2);
                  }


                  paint.setColor(AppSettings.flatColor);
                  if (!isAltMode) {
                     paint.setTextAlign(Paint.Align.LEFT);

                     if (isIndexMode) {
                        // Java's % keeps the sign, so (i-11)%2 is 0 exactly when i is odd. Index
                        // items therefore swap columns compared with the default, and any i above
                        // 11 is then forced back to the left padding.
                        if((i-11) %2==0){
                            leftAlign = getPaddingLeft();
                            rightAlign = ((getRight() - getLeft()+strLen) / 2f - 1);
                         }else{
                            leftAlign = ((getRight() - getLeft()+strLen) / 2f);
                            rightAlign = (getRight() - getLeft() - 2);
                         }
                        leftAlign = i > 11 ? getPaddingLeft() : leftAlign;
                        if(itemIndex > 11 && itemIndex < labelsIndex.length){
                           int line = (i-12)/2;
                           if(itemIndex > 15){
                              line = i-14;
                           }
                           bottom = line * rowHeight - paint.ascent();
                           canvas.drawText(labelsIndex[itemIndex], leftAlign, bottom, paint);
                        }
                        cell.type = fieldCodesIndex[itemIndex];
                     } else if (isHK) {
                        // (i-12)%2 is 0 exactly when i is even, so Hong Kong items keep the
                        // default columns.
                        if((i-12) %2==0){
                           leftAlign = getPaddingLeft();
                           rightAlign = ((getRight() - getLeft()+strLen) / 2f - 1);
                        }else{
                           leftAlign = ((getRight() - getLeft()+strLen) / 2f);
                           rightAlign = (getRight() - getLeft() - 2);
                        }
                        paint.setTextAlign(Paint.Align.LEFT);
                        cell.type = fieldCodesHk[itemIndex];
                        if (itemIndex > 11) {
                           // Only items 12–19 are drawn, and each pair shares a half-row offset.
                           // For example, i = 12 gives 0.5*rowHeight and i = 14 gives
                           // 1.5*rowHeight.
                           bottom = rowHeight*( (i-10)/2) - rowHeight/2.0f;
                           canvas.drawText(labelsHk[itemIndex], leftAlign, bottom, paint);
                        }
                     } else {
                        canvas.drawText(labelsNormal[itemIndex], leftAlign, bottom, paint);
                        cell.type = fieldCodesNormal[itemIndex];
                     }

                  } else {
                     paint.setTextAlign(Paint.Align.LEFT);

                     if (labelsAlt != null && itemIndex < labelsAlt.length) {
                        canvas.drawText(labelsAlt[itemIndex], leftAlign, bottom, paint);
                     }

                     if(itemIndex < fieldCodesAlt.length)
                        cell.type = fieldCodesAlt[itemIndex];

                  }

                  cell.value = stock.getValue(cell.type);
                  
                  // Hong Kong items up to 11 are skipped after their value is looked up. Index
                  // items draw their own value only beyond 11, with items past 16 pinned to the
                  // right edge, and then skip the shared draw below.
                  if (isHK) {
                     if (itemIndex <= 11)
                        continue;
                  } else if (isIndexMode) {
                     if (itemIndex > 11) {
                        if (itemIndex > 16)
                           rightAlign = getRight() - getLeft() - 2;
                        cell.draw(canvas, rightAlign, bottom, Paint.Align.RIGHT);
                     }
                     continue;
                  }

                  cell.draw(canvas, rightAlign, bottom, Paint.Align.RIGHT);
               }
            } else {
               drawRows(canvas);
            }
         }  
      } else {
         // The full-list layout draws the border, puts the code at the top left and the time at
         // the top right in row 0, and fills two columns from row 1 using the rowHeight stored by
         // onLayoutChanged.
         paint.setAntiAlias(false);
         applyTextSize(paint, 13);
         AppSettings.drawStrokeRect(canvas, getPaddingLeft(), getPaddingTop() + 1, getLeft() + getWidth() - 2, (getBottom()
               - getTop() - this.getPaddingBottom() - 1), AppSettings.downColor, paint);
         paint.setAntiAlias(true);

         int count = getItemCount();
         int fontSize = AppSettings.lineHeight - 2;
         CellPainter cell = new CellPainter(paint);
         cell.market = stock.code;
         if (isIndexMode)
            cell.threshold = (int) stockInfo.preSettlePrice;
         else
            cell.threshold = stockInfo.preClose;
         cell.fontSize = fontSize;

         boolean isHK = StockInfo.isHongKong((long) stockInfo.code);
         applyTextSize(paint, fontSize);
         float left = getPaddingLeft() + defaultPadding;
         float top = getPaddingTop() + AppSettings.columnCount - paint.ascent();
         if (stock.name.length() != 0) {
            paint.setColor(AppSettings.yellowColor);
            paint.setTextAlign(Paint.Align.LEFT);
         }
         cell.type = -2;
         cell.value = stock.code;
         cell.draw(canvas, left, top, Paint.Align.LEFT);

         // Width of six digits. Some right-column values end this far short of the right edge.
         float numberWidth = paint.measureText("000000");
         float timeRight = width - getPaddingRight();
         paint.setColor(AppSettings.yellowColor);
         // Splits the stored time into hours and zero-padded minutes, so 93512 shows as "9:35".
         // stock and stockInfo hold the same time here.
         String time = new StringBuilder(String.valueOf(stock.time / 10000)).append(':')
               .append(AppSettings.padLeft(stockInfo.time % 10000 / 100, 2)).toString();
         paint.setTextAlign(Paint.Align.RIGHT);
         canvas.drawText(time, timeRight, top, paint);

         if (!isAltMode) {
            int type;
            if (!isIndexMode && !isHK) {
               type = 76;
            } else {
               type = 80;
            }

            for (; type <= (!isIndexMode && !isHK ? 85 : 81); type++) {
               stock.getValue((short) type);
            }
         }

         for (int pos = 0; pos < getVisibleRows() * 2; pos++) {
            // Two items share each row, which is why the offset counts rows and is doubled.
            int itemIndex = scrollOffset * 2 + pos;

            if (itemIndex >= count)
               break;

            float rowTop = rowHeight * (pos / 2 + 1) - paint.ascent();
            float baseline = rowTop + AppSettings.columnCount;
            float leftAlign;
            float rightAlign;
            // Even items go in the left half. Odd items go in the right half and end short of the
            // edge by numberWidth for normal stocks at index 18 or above, and for other quotes at
            // index 3 or below.
            if (itemIndex % 2 == 0) {
               leftAlign = 0;
               rightAlign = getRight() / 2 - 1;
            } else if (!isIndexMode && !isHK ? itemIndex >= 18 : itemIndex <= 3) {
               leftAlign = getRight() / 2;
               rightAlign = getRight() - numberWidth;
            } else {
               leftAlign = getRight() / 2;
               rightAlign = getRight();
            }

            paint.setColor(AppSettings.flatColor);
            if (!isAltMode) {
               paint.setTextAlign(Paint.Align.LEFT);

               if (isIndexMode) {
                  // In this layout, index captions appear only from item 17 on, while values are
                  // drawn for every item.
                  if (itemIndex > 16)
                     canvas.drawText(labelsIndex[itemIndex], leftAlign, baseline, paint);
                  cell.type = fieldCodesIndex[itemIndex];
               } else if (isHK) {
                  paint.setTextAlign(Paint.Align.LEFT);
                  canvas.drawText(labelsHk[itemIndex], leftAlign, baseline, paint);
                  cell.type = fieldCodesHk[itemIndex];
               } else {
                  canvas.drawText(labelsNormal[itemIndex], leftAlign, baseline, paint);
                  cell.type = fieldCodesNormal[itemIndex];
               }
            } else {
               paint.setTextAlign(Paint.Align.LEFT);

               if (labelsAlt != null && itemIndex < labelsAlt.length) {
                  canvas.drawText(labelsAlt[itemIndex], leftAlign, baseline, paint);
               }

               if (itemIndex < fieldCodesAlt.length)
                  cell.type = fieldCodesAlt[itemIndex];
            }

            cell.value = stock.getValue(cell.type);
            cell.baseValue = stock.getValue((short) 27);
            if (cell.type == -11)
               cell.direction = stock.tickDirection;
            cell.draw(canvas, rightAlign, baseline, Paint.Align.RIGHT);

            // Separator line below the group boundaries
            if (!isAltMode && (!isIndexMode && !isHK ? itemIndex == 15 || itemIndex == 17 || itemIndex == 19 || itemIndex == 29
                  : itemIndex == 3 || itemIndex == 5 || itemIndex == 17 || itemIndex == 25 || itemIndex == 27)) {
               // The line sits 2 px below the top of this row's text. For example, rowHeight 20
               // and ascent -15 give rowTop 35 for pos 0 and a line at y = 22.
               paint.setColor(AppSettings.downColor);
               canvas.drawLine(0.0F, 2.0F + (paint.ascent() + rowTop), getRight(), 2.0F + (paint.ascent() + rowTop), paint);
            }

            // The colour comes from comparing the value of code cell.type - 20 with the threshold.
            // For example, an odd item with code 76 compares the value of code 56.
            if ((!isIndexMode && !isHK ? itemIndex >= 18 : itemIndex <= 3) && itemIndex % 2 != 0 && cell.value > 0L) {
               paint.setColor(AppSettings.compareColor((int) stockInfo.getValue((short) (cell.type - 20)), cell.threshold));
            }
         }
      }
   }

public final void setListener(OnDataChangedListener listener) {
   this.listener = listener;
}

/**
 * Writes the code, date and tick count followed by the byte 0x02, in that order. Any exception is
 * caught and dropped, so an interrupted write leaves the stream partly written.
 */
@Override
public final void writeState(DataOutputStream stream) {
   try {
      stream.writeInt(stock.code);
      stream.writeInt(stockInfo.date);
      stream.writeInt(stockInfo.tickCount);
      stream.writeByte( 0x02);
   } catch (Exception e) {
   }

}

   /**
    * Every touch point is reported to the click listeners and treated as consumed.
    */
   @Override
   protected final boolean onTouchPoint(float x, float y) {

      performClick();
      return true;
   }

   /**
    * Reads an int code and stops unless it matches the displayed code. Otherwise it reads a flag
    * byte: 0x02 adds a date, preClose and name; 0x04 adds an item count; 0x20, 0x08 and 0x10 set
    * isExtended, showExtra and pendingRetry. A bit-packed body follows. Whatever the outcome,
    * including a mismatch or an exception, a refresh is posted and true is returned.
    */
   @Override
   public final boolean readResponse(DataInputStream stream, RequestThread requestThread) {
      try {
         int code = stream.readInt();
         if (code == stock.code) {

            byte dateContained = stream.readByte();

            if (dateContained != 0) {
               boolean hasPrice = false, hasVolume = false;
               int count = getItemCount();
               int date = 0;
               int itemsCount = 0;

               if ((dateContained & 0x02) != 0) {
                  hasPrice = true;
                  date = stream.readInt();

                  stockInfo.preClose = stream.readInt();
                  stock.name = AppSettings.readString(stream);
                  // Each received name is also recorded against the code through
                  // AppSettings.recordStockHistory.
                  AppSettings.recordStockHistory(stock.code, stock.name);
               }

               if ((dateContained & 0x04) != 0) {
                  hasVolume = true;
                  itemsCount = stream.readInt();
               }
               if ((dateContained & 0x20) != 0) {
                  isExtended = true;
               } else {
                  isExtended  = false;
               }

               if ((dateContained & 0x08) != 0) {
                  showExtra = true;
               } else {
                  showExtra = false;
               }

               if ((dateContained & 0x10) != 0) {
                  refreshTask.pendingRetry = true;
               }

               // The rest is a bit stream with no length markers. Fields must be read in exactly
               // this order, because each flag bit decides which fields follow.
               BitStreamReader reader = new BitStreamReader(stream);

               if (hasPrice) {
                  // stockInfo.date is assigned only in this branch. The four extended prices are
                  // coded relative to preClose, followed by share and interest figures.
                  if (!isExtended) {
                     stockInfo.totalShares = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                     stockInfo.floatShares = reader.decodeLogValue(BitStreamReader.huffmanTable4, null);
                     stock.netAsset = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                     stockInfo.date = date;
                  } else {
                     stockInfo.limitUp = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.preClose), false);
                     stockInfo.limitDown = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.preClose), false);
                     stockInfo.preSettlePrice = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.preClose), false);
                     stockInfo.settlePrice = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.preClose), false);
                     stockInfo.floatShares = reader.decodeLogValue(BitStreamReader.huffmanTable4, null);
                     stock.netAsset = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                     final PackedDecimal decodeLogValue = reader.decodeLogValue(BitStreamReader.huffmanTable50, null);
                     stock.openInterest = decodeLogValue.toLong();
                  }
               }

               if (hasVolume) {

                  // Three single bits follow. The first chooses an incremental update or a full
                  // snapshot, the second is passed to decodeCoefficients and decodeWindowInfo, and
                  // the third picks a priceUnit of 1 or 10.
                  final byte timeDelta = (byte) reader.readBits(1, true);
                  final byte vdepthDelta = (byte) reader.readBits(1, true);
                  final byte unit = (byte) reader.readBits(1, true);
                  if (unit == 0) {
                     stockInfo.priceUnit = 1;
                  } else {
                     stockInfo.priceUnit = 10;
                  }

                  if (timeDelta != 0) {
                     // Snapshot of the previous values the deltas are based on
                     StockInfo previous = new StockInfo();
                     previous.volume = stock.volume;
                     previous.rightCount = stock.rightCount;
                     previous.leftCount = stock.leftCount;
                     for(int i=0;i<20;i++){
                        previous.prices[i] = stock.prices[i];
                        previous.volumes[i] = stock.volumes[i];
                     }
                     int delta  = reader.decodeValue(BitStreamReader.huffmanTable1, null, false);
                     // In incremental mode, the time moves forward by a decoded number of seconds
                     // from the last value.
                     stock.time = AppSettings.addSeconds(stock.time, delta);

                     // The 3-bit size decides which prices follow: 0 means none; 1 or more adds
                     // price; 2 or 4 adds low; 3 or more adds high; 4 also adds open. So 3 gives
                     // price and high, and 5–7 also give price and high. Each price is coded in
                     // units of priceUnit against its old value, then scaled back up.
                     byte volSize =(byte) reader.readBits(3, true);
                     if (volSize > 0) {
                        stockInfo.price = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.price / stockInfo.priceUnit), false) * stockInfo.priceUnit;
                        if (volSize == 2 || volSize == 4)
                           stockInfo.low = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.low / stockInfo.priceUnit), false) * stockInfo.priceUnit;

                        if (volSize >= 3) {
                           stockInfo.high = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.high / stockInfo.priceUnit), false) * stockInfo.priceUnit;

                           if (volSize == 4) {
                              stockInfo.open = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(stockInfo.open / stockInfo.priceUnit), false) * stockInfo.priceUnit;
                           }
                        }
                     }

                     boolean containsBid = (byte) reader.readBits(1, true) != 0;

                     // The breadth payload carries volume and amount, plus rise, flat and fall
                     // counts behind a further bit. The other branch carries volume, amount and
                     // order-book data.
                     if (containsBid) {
                        isAltMode = true;
                        boolean changedBid = (byte) reader.readBits(1, true) != 0;
                        if (changedBid) {
                           stock.volume = reader.decodeLogValue(BitStreamReader.huffmanTable5, stock.volume);
                           stock.amount = reader.decodeLogValue(BitStreamReader.huffmanTable7, stock.amount);
                        }
                        boolean ask = (byte) reader.readBits(1, true) != 0;
                        if (ask) {
                           stock.riseCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                           stock.flatCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                           stock.fallCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                        }
                     } else {
                        isAltMode = false;
                        isIndexMode = StockInfo.isIndex((long) code);
                        boolean containsBidHolds = (byte) reader.readBits(1, true) != 0;
                        if (containsBidHolds) {
                           stock.volume = reader.decodeLogValue(BitStreamReader.huffmanTable5, stock.volume);
                           // The base for the amount is the old amount plus the volume change
                           // times the price. For example, 1,000,000 + (600 - 500) * 1000 =
                           // 1,100,000.
                           long estimatedAmount = stock.amount.toLong() + (stock.volume.toLong() - previous.volume.toLong()) * stock.price;
                           PackedDecimal base = new PackedDecimal(estimatedAmount);
                           stock.amount = reader.decodeLogValue(BitStreamReader.huffmanTable8, base);
                        }

                        boolean containsBas = (byte) reader.readBits(1, true) != 0;
                        if (containsBas) {
                           boolean bigDelta = (byte) reader.readBits(1, true) != 0;

                           // The bit selects between decodeDeltaFrame and decodeCoefficients. Both
                           // receive the snapshot taken above as the baseline.
                           if(bigDelta)
                              reader.decodeDeltaFrame(stockInfo, previous);
                           else
                              reader.decodeCoefficients(stock, previous, vdepthDelta);
                        }
                     }

                     // In incremental mode, the tick block is optional. Two bits minus 1 give a
                     // tickDirection from -1 to 2.
                     boolean amount = (byte) reader.readBits(1, true) != 0;
                     if(amount){
                        stock.tickVolume = reader.decodeLogValue(BitStreamReader.huffmanTable5, stock.tickVolume);

                        stock.tickAmount = reader.decodeLogValue(BitStreamReader.huffmanTable5, null);
                        final int nextInt = reader.readBits(2, true);
                        stock.tickDirection = (byte) (nextInt - 1);

                        if (isExtended) {
                           stock.dailyIncrease = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                           stock.positionChange = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                           stock.basis = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                           stock.basisRate = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                           stock.openClose = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                        }
                        if (stockInfo.isSettlementBased()) {
                           // For settlement-based quotes, one more value is decoded and not
                           // stored. The read keeps the bit position in step with the stream.
                           int count1 = stockInfo.preClose / stockInfo.priceUnit;
                           reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(count1), false);
                        }
                     }
                  } else {
                     // A full snapshot sends an absolute 18-bit time. The prices are chained: d
                     // against preClose, vdepthA and vdepthB against d, and volume against
                     // vdepthB. These become open, high, low and price once multiplied by
                     // priceUnit.
                     final int newHour = reader.readBits(18, true);
                     stock.time = newHour;

                     int deltaPrice = stockInfo.preClose / stockInfo.priceUnit;

                     int d = reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(deltaPrice), false);
                     int vdepthA = reader.decodeValue(BitStreamReader.huffmanTable2, new Integer(d), false);

                     int vdepthB = reader.decodeValue(BitStreamReader.huffmanTable2, new Integer(d), true);

                     int volume = reader.decodeValue(BitStreamReader.huffmanTable2, new Integer(vdepthB), false);
                     stockInfo.open = d * stockInfo.priceUnit;
                     stockInfo.high = vdepthA * stockInfo.priceUnit;
                     stockInfo.low = vdepthB * stockInfo.priceUnit;
                     stockInfo.price = volume * stockInfo.priceUnit;

                     boolean containsBid = (byte) reader.readBits(1, true) != 0;
                     if (containsBid) {
                        isAltMode = true;
                        stock.volume = reader.decodeLogValue(BitStreamReader.huffmanTable4, null);
                        stock.amount = reader.decodeLogValue(BitStreamReader.huffmanTable7, null);
                        boolean ask = (byte) reader.readBits(1, true) != 0;
                        if (ask) {
                           stock.riseCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                           stock.flatCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                           stock.fallCount = reader.decodeValue(BitStreamReader.huffmanTable12, null, false);
                        }
                     } else {
                        isAltMode = false;
                        isIndexMode = StockInfo.isIndex((long) code);
                        stock.volume = reader.decodeLogValue(BitStreamReader.huffmanTable4, null);
                        final long w = stock.volume.toLong();
                        // The base amount is the mean of high and low units times the volume times
                        // priceUnit. For example, (1010 + 990) / 2 * 500 * 10 = 5,000,000. The int
                        // division truncates an odd sum.
                        final long totalVol = (vdepthA + vdepthB) / 2 * w * stockInfo.priceUnit;
                        PackedDecimal base = new PackedDecimal(totalVol);
                        stock.amount = reader.decodeLogValue(BitStreamReader.huffmanTable7, base);

                        boolean containsBas = (byte) reader.readBits(1, true) != 0;
                        if (containsBas) {
                           boolean bigDelta = (byte) reader.readBits(1, true) != 0;

                           if(bigDelta)
                              reader.decodeFrameHeader(stock);
                           else
                              reader.decodeWindowInfo(stockInfo, vdepthDelta);
                        }
                     }

                     // Unlike the incremental path, a full snapshot always carries the tick
                     // fields.
                     stock.tickVolume = reader.decodeLogValue(BitStreamReader.huffmanTable4, null);
                     stock.tickAmount = reader.decodeLogValue(BitStreamReader.huffmanTable5, null);
                     final int nextInt1 = reader.readBits(2, true);
                     stock.tickDirection = (byte) (nextInt1 - 1);

                     if (isExtended) {
                        stock.dailyIncrease = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                        stock.positionChange = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                        stock.basis = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                        stock.basisRate = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                        stock.openClose = reader.decodeLogValue(BitStreamReader.huffmanTable50, null).toLong();
                     }
                     if (stockInfo.isSettlementBased()) {
                        reader.decodeValue(BitStreamReader.huffmanTable3, new Integer(deltaPrice), false);
                     }
                  }

                  stockInfo.tickCount = itemsCount;
               }

               // A response can change the item count, for example when showExtra moves an
               // alternative quote between 7 and 10 items. An offset that now falls past the end
               // is then reset to 0.
               int currentCount = getItemCount();
               if (currentCount != count) {
                  if (scrollOffset >= currentCount) {
                     scrollOffset = 0;
                  }
               }
            }
         }

      } catch (Exception e) {
      }
      handler.post(new QuoteRefreshTask(this));

      return true;
   }

   @Override
   public final void releaseResources() {
      super.releaseResources();
   }
   /**
    * A cached ViewState is applied only when its stock has the displayed code. The quote fields
    * and all four flags are copied back, the listener is told, and layout is requested because the
    * row count may change. super.startRequest runs in every case.
    */
   @Override
   public final void startRequest() {
		CacheStore cache = getCacheStore();
		if (cache != null) {
			Object object = cache.get(getPageName(),
					ObjectSerializer.getInstance());
			ViewState oldState = null;

			if (object != null && object instanceof ViewState)
				oldState = (ViewState) object;

			if (oldState != null) {
				StockInfo state = oldState.getStock();

				if (state != null && state.code == stock.code) {

					ViewState.copyStock(stock, state);
					scrollOffset = oldState.getScrollOffset();
					this.isAltMode = oldState.isAltMode();
					this.showExtra = oldState.isShowExtra();
					this.isIndexMode = oldState.isIndexMode();
					this.isExtended = oldState.isExtended();
					notifyListener();

					requestLayout();

					// Redraws only while attached, when getParent is non-null.
					if (getParent() != null)
						invalidate();
				}
			}
		}

		super.startRequest();
	}
    protected final void notifyListener() {
        if (this.listener != null)
           this.listener.perform();
     }
   @Override
   public final void reset() {
   }


   /**
    * Width is the spec size under EXACTLY. Otherwise it is the parent's current width, or 0
    * without a parent, capped by the spec size under AT_MOST.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int w = MeasureSpec.getMode(widthMeasureSpec);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int measuredWidth = 0;
      if (w != MeasureSpec.EXACTLY) {
         View parent = (View) getParent();
         if (parent != null) {
            measuredWidth = parent.getWidth();
         }
         if (w == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, width);
         }

      } else {
         measuredWidth = width;
      }

      int h = MeasureSpec.getMode(heightMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      int measuredHeight =0;

      // Uses the paint's current font metrics, so the result depends on whichever text size was
      // last applied.
      Paint.FontMetrics metrics = paint.getFontMetrics();
      int size = (int) (metrics.bottom - metrics.top);
      if (h != MeasureSpec.EXACTLY) {
         // Adds half a spare row to the rows. For example, 11 rows at a font height of 18 give 207
         // px, plus columnCount, the paddings and 2.
         measuredHeight = (int) ((getVisibleRows() + 0.5) * size) + AppSettings.columnCount + getPaddingTop()
               + getPaddingBottom() + 2 ;

         if (h == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, height);
         }

      } else {
         measuredHeight = height;
      }
      setMeasuredDimension(measuredWidth, measuredHeight);

   }



   @Override
   public boolean onDown(MotionEvent event) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent event) {
   }


   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	         float distanceY) {
         return false;
      }

   @Override
   public void onShowPress(MotionEvent event) {
   }

   /**
    * Toggles the quote only for non-index codes. It returns false whether or not the toggle ran.
    */
   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      if (!StockInfo.isIndex(stockInfo.code))
         toggleQuote();
      return false;
   }

   /**
    * The detector's result is returned as this listener's result for every event.
    */
   @Override
   public boolean onTouch(View v, MotionEvent e) {
      return gestureDetector2.onTouchEvent(e);

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }
}
