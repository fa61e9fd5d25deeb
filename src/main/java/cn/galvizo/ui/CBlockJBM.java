/*
 * Shows a stock's financial indicators and share-capital figures as two boxed, two-column tables,
 * with an optional dividend section beneath them. Data comes either from a cached SeriesResponse
 * in showLoading or from readResponse, which parses the server reply into thirteen packed values,
 * wraps the dividend text into lines, and then posts a JbmUpdater to redraw. onDataChanged and
 * bindTo reset the values, the lines and the scroll offset. onDestroy drops them, so onDataChanged
 * has to rebuild them before the next draw. Row height is computed while drawing and kept in a
 * static field, so every instance shares it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.AppSettings;
import cn.galvizo.CacheStore;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.SeriesResponse;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockJBM extends CBlockGoods {
	/**
	 * altRequest switches getLoginType to 0, and requestPending is cleared by onDataChanged and
	 * writeState.
	 */
	private boolean altRequest = false, requestPending = false;
	// The block's quote under this panel's name; it follows stockInfo in onDataChanged.
	protected StockInfo goods = stockInfo;
	@Override
	public final int getPageType() {
		return 4;
	}
	@Override
	public final short getLoginType() {
		// Request type for this panel is 21601 normally and 0 while altRequest is set.
		return (altRequest?(short)0:(short)21601);
	}
	@Override
	protected final void onDataChanged() {
		// goods is pointed at the current quote before anything below reads goods.code.
		goods = stockInfo;
		requestPending = false;
		altRequest=false;
		// labels and values are rebuilt here because onDestroy sets them to null.
		if(labels == null) {
			labels = new String[] {
					"指标/日期",
					"每股收益",
					"每股净资产",
					"净资产收益",
					"市盈率",
					"市净率",
					"总股本",
					"实际流通",
					"限售流通",
					"流通市值",
					"总市值",
					"股东户数",
					"户均持股",
			};
		}
		// An array whose first slot is empty is replaced with thirteen zeroed values.
		if(values == null || values[0] == null) {
			values = new PackedDecimal[13];
			for(int i=0; i<13; i++) {
				values[i] = new PackedDecimal(0L);
			}
		}
		if(dividendLines == null) {
			dividendLines = new Vector();
		}
		
		// Zeroing covers labels.length entries, so values must hold at least as many elements as
		// there are labels (13 each here).
		int L = labels.length;
		for(int i=0; i<L; i++) {
			values[i].setBits(0);
		}
		// Clearing the dividend lines and scrolling back to the top stops rows of the previous
		// stock from showing.
		dividendLines.removeAllElements();
		scrollOffset = 0;
	}
	@Override
	public final int getLayoutId() {
		return 6;
	}
	@Override
	public final void showLoading() {
		// 首先尝试从缓存中获取
		boolean hit = false;
		boolean loading = true;
		// Checks whether this panel is the JBM view on the pager's current page; the pager keeps
		// three children, so the current item is taken modulo 3. When it is, loading becomes false
		// and a cache miss starts the request directly instead of showing the base loading state.
		ymViewPager pager = (ymViewPager)findViewSafe(R.id.gg_pager);
		if(pager != null) {
			CBlockGoods cb = (CBlockGoods)pager.getChildAt(pager.getCurrentItem()%3);
			if(cb != null) {
				CBlockJBM jbm = (CBlockJBM)cb.findViewById(R.id.gg_down_jbm);
				if(jbm != null && jbm == this) {
					loading = false;
				}
			}
		}
		
		CacheStore store = getCacheStore();
		if(store != null) {
			// do/while(false) acts as a block that break can leave at the first failed check.
			do {
				// 尝试在固化的缓存中获取
				Object p = store.get(getPageName(), ObjectSerializer.getInstance());
				SeriesResponse resp = ((p != null && p instanceof SeriesResponse)?(SeriesResponse)p:null);
				if(resp == null) {
					break;
				}
				StockInfo info = resp.getInfo();
				// A cached reply counts only when it belongs to the stock now shown; otherwise
				// control falls through to normal loading.
				if(info == null || info.code != goods.code) {
					break;
				}
				
				// The cached reply's series array and line vector replace the panel's own objects
				// outright.
				values = resp.getSeries();
				dividendLines = resp.getNames();
				
				requestLayout();
				invalidate();
				hit = true;
			} while(false);
		}
		
		// 若存储中也没有命中，则做正常的加载动作
		if(!hit) {
			if(loading) {
				super.showLoading();
			} else {
				startRequest();
			}
		}
	}
	
	private int scrollOffset = 0;
    private String[] labels = {
    		"指标/日期",
    		"每股收益",
    		"每股净资产",
    		"净资产收益",
    		"市盈率",
    		"市净率",
    		"总股本",
    		"实际流通",
    		"限售流通",
    		"流通市值",
    		"总市值",
    		"股东户数",
    		"户均持股",
    };
    /**
     * Maps each drawn row slot to a label index before scrollOffset is added; it is the identity,
     * so slots 0–5 fill the first table and 6–12 the second.
     */
    private int[] rowIndexes = {
    		0,
    		1,
    		2,
    		3,
    		4,
    		5,
    		6,
    		7,
    		8,
    		9,
    		10,
    		11,
    		12,
    };
    /**
     * One packed value per label, filled by readResponse in label order from the stream.
     */
    PackedDecimal values[] = new PackedDecimal[13];
    Vector dividendLines = new Vector();
    protected int columnCount = 2;
    protected float labelWidth = 80f;
    protected int specialRowStart = 15;
    private int dividerColor;
    /**
     * The dividend section is drawn only while this is true.
     */
    private boolean showDividend = false;

	@Override
	protected final void onDrawContent(Canvas canvas) {
		columnCount = 2;
		int L = labels.length;
		int C = L + dividendLines.size();
		labelWidth = 0;
		applyTextSize(paint, AppSettings.lineHeight);
		final CellPainter price = new CellPainter(paint);
		price.market = goods.code;
		price.threshold = goods.threshold;
		
		// Measuring pass: across at most getMaxItems rows starting at scrollOffset, it finds the
		// widest label or formatted value; rows past the labels are skipped, and the loop ends at
		// the total of labels plus dividend lines.
		for(int ri=0; ri<AppSettings.getMaxItems(); ri++) {
			int i = scrollOffset + ri;
			if(i>=C) {
				break;
			} else if(i>=L) {
				continue;
			}
			if(values == null || values.length <= 0 || values[0] == null) {
				continue;
			}
				
			float width = paint.measureText(labels[i]);
			if(width > labelWidth) {
				labelWidth = width;
			}
			price.time = values[0].getBits();
			// 1000 plus the row index tells the painter how to format that row, with the bits of
			// values[0] passed as its time.
			price.type = (short)(1000+i);
			price.value = values[i].toLong();
				
			width = paint.measureText(price.getText());
			if(width > labelWidth) {
				labelWidth = width;
			}
			
			if(i >= 15) {
				price.type++;
				price.value = goods.getValue(price.type);
				width = paint.measureText(price.getText());
				if(width > labelWidth) {
					labelWidth = width;
				}
			}
		}
		// Column width is half the view minus one, unless the widest text plus 30 pixels needs
		// more. Example: width 320 gives 159; widest text 100 gives 130, so 159 is kept; widest
		// text 140 gives 170.
		float maxLabelWidth = (getWidth()/columnCount) - 1;
		if(maxLabelWidth > labelWidth + 30) {
			labelWidth = maxLabelWidth;
		} else {
			labelWidth += 30;
		}
		
		final Resources r = getResources();
		dividerColor = r.getColor(R.color.tabview_divider_color);
		
		// Each side border is a twelfth of the width (integer division); width 360 with no padding
		// gives lborder 30 and rborder 330.
		float bor = getWidth()/12; // border
		float lborder = getPaddingLeft() + bor;
		float rborder = getWidth() - lborder - getPaddingRight();
		int all = labels.length + dividendLines.size();
										
		Paint p = new Paint();
		p.setAntiAlias(true);
		CellPainter cell = new CellPainter(p);
		cell.market = goods.code;
		cell.threshold = goods.threshold;
		cell.fontSize = AppSettings.lineHeight-1;
		
		float single = 6f; // 单位高度
		// 计算标题高度
		applyTextSize(paint, AppSettings.lineHeight);
		// Row height is the font's full height plus 6 pixels.
		CBlockJBM.rowHeight = (paint.getFontMetrics().bottom - paint.getFontMetrics().top + single);
		float tp = getPaddingTop();
		// With an empty name the painter gets type -2 and the code as its value; the row loops
		// below overwrite both before any cell is drawn.
		if(goods.name.length() != 0) {
			paint.setColor(AppSettings.yellowColor);
			paint.setTextAlign(Paint.Align.LEFT);
		} else {
			cell.type = -2;
			cell.value = goods.code;
		}
		paint.setColor(AppSettings.yellowColor);
		
		String title = "分红配股";
		Bitmap bitmap = ((BitmapDrawable)r.getDrawable(R.drawable.point_blue)).getBitmap();
		final String sep = "  ";
		// box2 indents the header text past the bullet bitmap and two spaces, and delt centres the
		// bitmap against the text ascent.
		float box2 = bitmap.getWidth() + (int)paint.measureText(sep);
		int delt = (int)((-paint.ascent()-bitmap.getHeight())/2);
		float cp = (float)(getWidth()/24) + getPaddingLeft();
		// 绘制财务指标
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(dividerColor);
		paint.setAntiAlias(false);
		// The first box runs from row 2 to row 8 below the top padding: six table rows under the
		// header row.
		canvas.drawRect(
				lborder, 
				tp + (CBlockJBM.rowHeight * (1+1)), 
				rborder, 
				tp + (CBlockJBM.rowHeight * (1+1+6)), 
				paint);
		paint.setColor(Color.LTGRAY);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		applyTextSize(paint, AppSettings.lineHeight);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, cp, CBlockJBM.rowHeight + tp + delt, paint);
		canvas.drawText("财务指标", cp + box2, CBlockJBM.rowHeight + tp - paint.ascent(), paint);
		
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		applyTextSize(paint, AppSettings.lineHeight-1);
		paint.setColor(normalColor);
		int i=0;
		float y = tp + CBlockJBM.rowHeight*2;
		// The centre line separates the label and value columns, and five horizontal rules split
		// the six rows.
		AppSettings.drawColoredLine(canvas, (lborder+rborder)/2, y+CBlockJBM.rowHeight, (lborder+rborder)/2, y+CBlockJBM.rowHeight*6, dividerColor, paint); 
		for(i=1; i<1+5; i++) {
			AppSettings.drawColoredLine(canvas, lborder, y+CBlockJBM.rowHeight*i, rborder, y+CBlockJBM.rowHeight*i, dividerColor, paint);
		}
		float base = y + CBlockJBM.rowHeight; // first text row
		// Shifts the baseline so text sits vertically centred in its row.
		float offset = -(CBlockJBM.rowHeight + paint.ascent())/2; // baseline inside a row
		paint.setAntiAlias(true);
		for(i=0; i<1+5; i++) {
			// Each slot reads its label and value at scrollOffset plus its row index, and stops at
			// the total of labels plus dividend lines.
			int index = scrollOffset + rowIndexes[i];
			if(index>=all) {
				break;
			}
			y = CBlockJBM.rowHeight*i + base + offset;
			paint.setColor(normalColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(labels[index], 10 + lborder, y, paint);
			
			if(values == null || values[0] == null) {
				continue;
			}
			cell.time = values[0].getBits();
			cell.type = (short)(1000+index);
			cell.value = values[index].toLong();
			// From index 15 on, the series value is drawn first and then the value goods reports
			// for the next type, both right-aligned at the same edge.
			if(index >= 15) {
				cell.draw(canvas, rborder-10, y, Paint.Align.RIGHT);
				cell.type++;
				cell.value = goods.getValue(cell.type);
			}
			cell.draw(canvas, rborder-10, y, Paint.Align.RIGHT);
		}
						
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(normalColor);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// 绘制股本情况
		paint.setColor(dividerColor);
		// The second box starts two rows below the last baseline of the first table and spans the
		// header plus seven rows.
		canvas.drawRect(
				lborder, 
				y + (CBlockJBM.rowHeight * 2), 
				rborder, 
				y + (CBlockJBM.rowHeight * (2+1+6)), 
				paint);
		paint.setColor(Color.LTGRAY);
		paint.setTypeface(Typeface.DEFAULT);
		applyTextSize(paint, AppSettings.lineHeight);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, cp, CBlockJBM.rowHeight + y + delt, paint);
		canvas.drawText("股本情况", cp + box2, CBlockJBM.rowHeight + y - paint.ascent(), paint);
		
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		applyTextSize(paint, AppSettings.lineHeight-1);
		paint.setColor(normalColor);
		y = y + CBlockJBM.rowHeight*2;
		AppSettings.drawColoredLine(canvas, (lborder+rborder)/2, y, (lborder+rborder)/2, y+CBlockJBM.rowHeight*7, dividerColor, paint); 
		for(i=1; i<1+6; i++) {
			AppSettings.drawColoredLine(canvas, lborder, y+CBlockJBM.rowHeight*i, rborder, y+CBlockJBM.rowHeight*i, dividerColor, paint);
		}
		base = y + CBlockJBM.rowHeight;
		offset = -(CBlockJBM.rowHeight + paint.ascent())/2;
		paint.setAntiAlias(true);
		// Slots 6 to 12 fill the second table; row placement restarts at zero through i-6.
		for(i=6; i<labels.length; i++) {
			int index = scrollOffset + rowIndexes[i];
			if(index>=all) {
				break;
			}
			y = CBlockJBM.rowHeight*(i-6) + base + offset;
			paint.setColor(normalColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(labels[index], 10 + lborder, y, paint);
			
			if(values == null || values[0] == null) {
				continue;
			}
			cell.time = values[0].getBits();
			cell.type = (short)(1000+index);
			cell.value = values[index].toLong();
			if(index >= 15) {
				cell.draw(canvas, rborder-10, y, Paint.Align.RIGHT);
				cell.type++;
				cell.value = goods.getValue(cell.type);
			}
			cell.draw(canvas, rborder-10, y, Paint.Align.RIGHT);
		}
						
		// 绘制分组边线
		if(showDividend) {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(normalColor);
		paint.setTextAlign(Paint.Align.LEFT);
		
		paint.setColor(dividerColor);
		canvas.drawRect(
				lborder, 
				y + (CBlockJBM.rowHeight * 2), 
				rborder, 
				y + (CBlockJBM.rowHeight * (2+(1>dividendLines.size()?1:dividendLines.size()))), 
				paint);
		paint.setColor(normalColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		applyTextSize(paint, AppSettings.lineHeight);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, cp, CBlockJBM.rowHeight + y + delt, paint);
		canvas.drawText(title, cp + box2, CBlockJBM.rowHeight + y - paint.ascent(), paint);
		
		paint.setTypeface(Typeface.DEFAULT);
		applyTextSize(paint, AppSettings.lineHeight-1);
		paint.setColor(AppSettings.blackColor);
		base = y + CBlockJBM.rowHeight;
		offset = -(CBlockJBM.rowHeight + paint.ascent())/2;
		for(i=0; i<dividendLines.size(); i++) {
			y = CBlockJBM.rowHeight * (i+1) + base + offset;
			paint.setColor(normalColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText((String)dividendLines.elementAt(i), lborder, y + CBlockJBM.rowHeight, paint);
		}
		} // showDividend
	}
	
	@Override
	public final void writeState(DataOutputStream stream) {		
		// The request body is only the stock code, and I/O errors are ignored.
		try {
			requestPending = false;
			stream.writeInt(goods.code);
		} catch(Exception e) {}
	}
	
	@Override
	public final void setActive(boolean active) {
		// Ignores the flag and resets the panel with no parent block.
		bindTo((CBlock) null);
	}
	@Override
	public final boolean inheritFrom(CBlock from) {
		boolean ret = false;
		// Only another JBM panel can hand over state; its parent block is adopted before the
		// superclass copies the rest.
		if(from instanceof CBlockJBM) {
			bindTo(from.parentBlock);
			ret = super.inheritFrom(from);
		}
		return ret;
	}
	@Override
	public final boolean readResponse(DataInputStream stream, RequestThread thread) {
		try {
			// Reply layout is the stock code, a status byte and then, if bit 0 is set, the name,
			// one int per label and the dividend text. A reply for another code is ignored.
			int b = stream.readInt();
			if(b == goods.code) {
				int n_loginstatus = stream.readByte();
				if((n_loginstatus&1)!=0) {
					goods.name = AppSettings.readString(stream);
					AppSettings.recordStockHistory(goods.code, goods.name);
					
					int L = labels.length;
					for(int i=0; i<L; i++) {
						values[i].setBits(stream.readInt());
					} 
					if(dividendLines != null) {
						dividendLines.removeAllElements();
					}
					layoutLinesDefault("【分红】 " + AppSettings.readString(stream), dividendLines);
					// The request thread is marked done only after a full reply for this stock has
					// been read.
					thread.stopped = true;
				}
			}
		} catch(Exception e) {}
		
		// A redraw is posted on every call, even after a mismatched code or a parse error, and
		// true is always returned.
		handler.post(new JbmUpdater(this));
		return true;
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// A later onDataChanged recreates labels and values.
		if(labels != null) {
			labels = null;
		}
		if(values != null) {
			values = null;
		}
		if(dividendLines != null) {
			dividendLines.removeAllElements();
			dividendLines = null;
		}
	}
	/**
	 * Every call allocates fresh zero values, dropping the earlier ones, and sets the finance tab
	 * title.
	 */
	public final void bindTo(CBlock block) {
		parentBlock = block;
		scrollOffset = 0;
		needsRefresh = true;
		titleName = "财务";
		if(values == null) {
			values = new PackedDecimal[13];
		}
		for(int i=0; i<13; i++) {
			values[i] = new PackedDecimal(0L);
		}
	}
	@Override
	public final void initViews() {}
	
	public CBlockJBM(Context context) {
		super(context);
		// The gesture listener and detector are created only when neither exists yet.
		if(gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
		setFocusable(true);
		setDataSource(MemoryCache.getInstance());
	}

	public CBlockJBM(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
		setFocusable(true);
		setDataSource(MemoryCache.getInstance());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact width is kept, an at-most width is capped at 320 and an unspecified one
		// defaults to 320; five pixels are then taken off in every case.
		int wmode = MeasureSpec.getMode(widthMeasureSpec);
		int wsize = MeasureSpec.getSize(widthMeasureSpec);
		if(wmode == MeasureSpec.EXACTLY) {
			// keep the given width
		} else if(wmode == MeasureSpec.AT_MOST) {
			wsize = Math.min(320, wsize);
		} else {
			// default width.
			wsize = 320;
		}
		wsize -= 5;
		
		int hmode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
        
		applyTextSize(paint, AppSettings.lineHeight);
		int lineHeight = 2 + (int)(-paint.ascent());		
		int hsize;
		if(hmode == MeasureSpec.EXACTLY) {
			hsize = size;
		} else {
			int L = labels.length;
			int C = L + dividendLines.size();
			// Height allows for at least AppSettings.getMaxItems() rows plus 3 extra lines for titles.
			final int M = (C>AppSettings.getMaxItems()?C:AppSettings.getMaxItems());
			// Example: an ascent of 18 gives lineHeight 20. With 13 rows and getMaxItems 10, M is
			// 13 and the base height is 20 × 16 = 320, plus AppSettings.columnCount and the
			// vertical padding.
			int minHeight = lineHeight * (3 + M) + AppSettings.columnCount + getPaddingTop() + getPaddingBottom();
			if(hmode==MeasureSpec.AT_MOST) {
				minHeight = Math.min(minHeight, size);
			}
			hsize = minHeight;
		}
		// In orientation 1 on screens shorter than 480, the height grows by a sixth using integer
		// division, so 320 becomes 373.
		if(CStock.current.getScreenOrientation() == 1 && AppSettings.getScreenHeight() < 480) {
			size = hsize;
			size += (size/6);
			hsize = size;
		}

		setMeasuredDimension(wsize, hsize);
	}
}
