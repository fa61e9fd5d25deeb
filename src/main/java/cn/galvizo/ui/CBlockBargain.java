/*
 * readResponse decodes a bit-packed response into BargainRecord objects held in items2, oldest
 * first, then trims the list and posts a refresh runnable. The runnable is handed the polling
 * interval that readResponse chose. loadItems turns up to twelve of the newest records into row
 * maps in rows, and the adapter shows them in listView. showDetail chooses both the decoding
 * branch and whether four or six columns are used. showLoading restores items2 and the paging
 * fields from a cache entry keyed by getPageName, then decides whether to start a request and
 * whether to show a progress dialog. writeState saves the stock code, period, sortKey and scale,
 * and a change of stock resets the last three to their defaults.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BitStreamReader;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.PackedDecimal;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.StockInfoResponse;
import cn.galvizo.ctrl.LinearLayoutForListView;
import cn.galvizo.ctrl.ymViewPager;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Trade-by-trade list for one stock. Records are decoded from the quote stream, trimmed to
 * scale, and shown newest first.
 */
public class CBlockBargain extends CBlockGoods {
	/**
	 * Created only once, in loadItems, with the column set chosen by showDetail at that moment; a
	 * later change of showDetail does not replace it.
	 */
	BargainListAdapter adapter;
	
	private String[] columnTitles = new String[] { "时间", "价格", "量", "笔" };
	private String[] detailTitles = new String[] { "时间", "价格", "量", "开", "平", "性质" };
	protected LinearLayoutForListView listView = null;
	/**
	 * The same list object is handed to the adapter; loadItems clears and refills it in place
	 * rather than replacing it.
	 */
	protected ArrayList rows = new ArrayList();

	/**
	 * Paired by position with columnKeys: the value under columnKeys[i] goes to the view with id
	 * columnIds[i].
	 */
	private int[] columnIds = { R.id.text0, R.id.text1, R.id.text2, R.id.text3};
	private String[] columnKeys = new String[] { "time", "m_lValue", "m_amount","few" };
	
	private int[]detailIds = {R.id.text0,R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5};
	/**
	 * The first three keys match columnKeys; in detail mode "few" holds the open column instead of
	 * the count.
	 */
	String[] detailKeys = new String[] {"time","m_lValue","m_amount","few","other2","other3"  };
	
	/**
	 * BargainRecord objects, oldest first. readResponse appends to it and trims it from the front;
	 * showLoading can replace it with the cached list.
	 */
	Vector items2 = new Vector();
	boolean showDetail = false;
	// The block's quote under this list's name; it follows stockInfo in onDataChanged.
	protected StockInfo stock = stockInfo;

	@Override
	protected final void onDataChanged() {
		stock = stockInfo;
		super.onDataChanged();
	}
	
	public CBlockBargain(Context context) {
		super(context);
		// The detector and listener are created once, when the block has neither; this block
		// becomes the listener's target.
		if (gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
	}
	
	public CBlockBargain(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Same one-time setup as the single-argument constructor.
		if (gestureDetector == null && goodsListener == null) {
			goodsListener = new GoodsGestureListener(this);
			gestureDetector = new GestureDetector(goodsListener);
		}
	}
	
	// appends a placeholder character to the text and draws the drawable in its place
	static SpannableString appendDrawable(CBlockBargain bargain, TextView view, Drawable drawable) {
		// The span covers only the appended character. For "10.25" the text becomes "10.25x" and
		// the span covers index 5 to 6, drawn at the view's text size in pixels.
		String text = view.getText().toString() + "x";
		int size = (int) view.getTextSize();
		BargainSpan span = new BargainSpan(bargain, drawable, size);
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}
	
	/**
	 * Builds a bold, centred 14sp title row with the given headings. Column 0 gets weight 1,
	 * column 1 gets weight 0.85 and the rest keep weight 1. This block is given the same
	 * background.
	 */
	private LinearLayout createHeader(String[] titles) {
		LinearLayout lLayout = new LinearLayout(getContext());
		
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		lLayout.setOrientation(HORIZONTAL); 
		lLayout.setLayoutParams(lp);
		lLayout.setPadding(0, 5, 0, 5);
		
		lLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bargain_title_bg));
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bargain_title_bg));
		
		TextView[] textViews = new TextView[titles.length];
		for (int i = 0; i < textViews.length; i++) {
			final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llp.weight = 1;

			// 调整时间列和价格列的宽度
			switch (i) {
			case 0:
				llp.weight = 1;
				break;
			case 1:
				llp.weight = 0.85f;
				break;
			case 2:
				break;
			}
			
			textViews[i] = new TextView(getContext());
			textViews[i].setLayoutParams(llp);
			textViews[i].setGravity(Gravity.CENTER);
			textViews[i].getPaint().setFakeBoldText(true);

			if (i == 0) {
				textViews[i].setTextColor(normalColor);
			}else {
				textViews[i].setTextColor(normalColor);
			}
			textViews[i].setText(titles[i]);
			textViews[i].setTextSize(14);
			lLayout.addView(textViews[i]);
		}
		return lLayout;
	}

	/**
	 * Prepends full-width spaces until s reaches the requested length; ":05" with length 5 gets
	 * two spaces, and a string already that long is returned unchanged.
	 */
	private static String padLeft(String s, int length) {
		int count = 0;
		while (count < length - s.length()) {
			s = "　" + s;
			count++;
		}
		return s;
	}
	
	/**
	 * Not loaded or empty leaves rows empty. Otherwise the newest records, at most x of them,
	 * become row maps in rows from newest to oldest.
	 */
	final void loadItems() {
		rows.clear();
		HashMap tableRow = new HashMap();
		
		CellPainter pCell = new CellPainter(paint);
		pCell.market = stock.code;
		pCell.threshold = stockInfo.preClose;

		int m2 = -1;
		int total = items2.size();

		if (!(isLoaded)) {
			tableRow.put("progrees", "正在下载数据, 请稍等...");
		} else if (total == 0) {
			tableRow.put("error", "没有相关信息!");
		}else {
			int x = 12;
			int m3 = total - scale;
			if (m3 < 0) {
				m3 = 0;
			}

			// 再添加之前的数据
			int prevSecond = 0;
			int maxLenHead = 0;
			int m4 = 0;
			String s;
			// When records have been dropped by the scale window, the price of the record
			// just before the window is used as the starting point for the up/down marks.
			if (m3 > 0) {
				// This seed price is compared only with the first (newest) row. Each later row is
				// compared with the row processed just before it, which is the next newer record.
				prevSecond = ((BargainRecord) items2.elementAt(m3 - 1)).second;
			}
			
			m3 = total - 1;

			// m2 is the exclusive lower bound. With 30 records, m3 is 29 and m2 is 17, so records
			// 29 down to 18 give 12 rows. With 5 records, m2 stays -1 and all 5 are shown.
			if (m3 - x >= m2){
				m2 = m3 - x;
			}
			
			while (m3 > m2) {
				HashMap tableRow2 = new HashMap();
				BargainRecord r = (BargainRecord) items2.elementAt(m3);
				// first is read as hhmmss, so 93015 splits into iHour 930 and iMinute 15. The
				// first row of each new 930 group shows hour and minute. Later rows in that group
				// show only ":" with the seconds, padded to the widest full label so far.
				int hhmm = r.first;
				int iHour = hhmm / 100;
				int iMinute = hhmm % 100;
				// m4 starts at 0, so the first row always gets the full label.
				if (m4 == 0 || m4 != iHour) {
					s = AppSettings.padLeft(iHour / 100, 2) + ':' + AppSettings.padLeft(iHour % 100, 2);
					if (s.length() > maxLenHead) {
						maxLenHead = s.length();
					}
					tableRow2.put(columnKeys[0], s);
				} else {
					s = new StringBuilder(String.valueOf(':')).append(AppSettings.padLeft(iMinute, 2)).toString();
					if (s.length() < maxLenHead) {
						s = padLeft(s, maxLenHead);
					}
					tableRow2.put(columnKeys[0], s);
				}

				pCell.type = 2;
				pCell.value = r.second;
				tableRow2.put(columnKeys[1], pCell.getText());

				// A row is marked "1" when the comparison price is below its own price and "-1"
				// when above; for example, if the newer row was 100 and this one is 99, the mark
				// is "-1". No mark is set for equal prices or a zero comparison price.
				if (prevSecond > 0 && prevSecond != r.second) {
					if (prevSecond < r.second) {
						tableRow2.put("ZD1", "1");
					} else {
						tableRow2.put("ZD1", "-1");
					}
				}
				// The amount column is drawn from time with the trade's flag as direction; the
				// flag's sign also sets the ZD2 mark.
				pCell.type = -8;
				pCell.value = r.time;
				pCell.direction = r.flag;
				tableRow2.put(columnKeys[2], pCell.getText());
				if (pCell.direction > 0) {
					tableRow2.put("ZD2", "1");
				} else if (pCell.direction < 0) {
					tableRow2.put("ZD2", "-1");
				}
				
				if (!showDetail ) {
					pCell.type = 7;
					pCell.value = r.third;
					tableRow2.put(columnKeys[3], pCell.getText());
				}else {
					
					pCell.type = -9;
					pCell.value = r.volume;
					pCell.baseValue = r.time;
					pCell.direction = r.flag;
					tableRow2.put(detailKeys[3], pCell.getText());
					
					// The painter keeps the value, baseValue and direction set just above, so the
					// two remaining detail columns are drawn from the same volume and time.
					pCell.type = -10;
					tableRow2.put(detailKeys[4], pCell.getText());
					
					pCell.type = -11;
					tableRow2.put(detailKeys[5], pCell.getText());
				}

				rows.add(tableRow2);

				prevSecond = r.second;
				m3--;
				m4 = iHour;
			}
			
			if(adapter==null){
				if(showDetail){
					adapter = new BargainListAdapter(this,getContext(),rows,detailKeys,detailIds);
				}else{
					adapter = new BargainListAdapter(this,getContext(),rows,columnKeys,columnIds);
				}
				
			}
			// Without a list view, rows is still filled but nothing is bound or redrawn.
			if (listView != null) {
				if(adapter!=null){
					listView.setAdapter(adapter);
				}
				listView.showDividers = true;
				listView.populateViews();
			}
		}
	}
	
	private void trimItems() {
		int n = items2.size();
		if (n == 0) {
			return;
		}

		// Keeps the last scale + 1 records. When the list is shorter the loop does nothing.
		for (int i = 0; i < n - scale - 1; i++) {
			items2.removeElementAt(0);

		}
		long p1 = 0;
		int v1 = 0;
		long v2 = 0;
		n = items2.size();
		for (int i = 0; i < n; i++) {
			BargainRecord r = (BargainRecord) items2.elementAt(i);
			if (i == 0 || p1 < r.time) {
				p1 = r.time;
			}

			if ((i == 0 || v1 < r.third)) {
				v1 = r.third;
			}

			if (showDetail && (i == 0 || v2 < r.volume)){
				v2 = r.volume;
			}
		}
	}
	
	@Override
	public final void onLoadData() {
		setOrientation(LinearLayout.VERTICAL);
		listView = (LinearLayoutForListView) findViewById(R.id.bargain_lv);
		
		// The header sits at child 0. When more than one child exists, the old header is removed
		// before the new one is inserted, so repeated calls do not stack headers.
		if (showDetail){
			if(getChildCount() > 1){
				removeViewAt(0);
			}
			addView(createHeader(detailTitles), 0);
			
		}else{
			if(getChildCount() > 1){
				removeViewAt(0);
			}
			addView(createHeader(columnTitles), 0);
		}
		if (listView != null){
			
			listView.populateViews();
		}
	}
	
	@Override
	public final int getPageType() {
		return 11;
	}
	
	@Override
	public final short getLoginType() {
		return (short)0x5401;
	}
	
	@Override
	public final void showLoading() {
		// only show the progress dialog when this block is not the one on the current pager page
		boolean requesting;
		// The pager's child at cur % 3 is taken as the visible page; item 4 maps to child 1.
		// requesting stays false only when that page's bargain view is this block.
		final ymViewPager p = (ymViewPager)findViewSafe(R.id.gg_pager);
		if (p != null) {
			int cur = p.getCurrentItem();
			CBlockGoods curGoods = (CBlockGoods)p.getChildAt(cur % 3);
			if (curGoods != null) {
				CBlockBargain bargain = (CBlockBargain)curGoods.findViewById(R.id.gg_down_data_bargain);
				if (bargain == null || bargain != this) {
					requesting = true;
				}else {
					requesting = false;
				}
			}else {
				requesting = true;
			}
		}else {
			requesting = true;
		}
		
		
		boolean loaded = false;
		CacheStore cache = getCacheStore();
		if (cache != null) {
			StockInfoResponse response = null;
			Object o = cache.get(getPageName(), ObjectSerializer.getInstance());
			if (o != null) {
				if (o instanceof StockInfoResponse) {
					response = (StockInfoResponse)o;
				}
			}
			if (response != null) {
				StockInfo info = response.getInfo();
				// The cached entry is used only for the same stock code. The response's getters
				// map to this block's fields: getType to period, getIndex to recordCount,
				// isEnabled to showDetail, getCount to sortKey and getCode to scale.
				if (info != null && info.code == stock.code) {
					period = response.getType();
					items2 = response.getItems();
					recordCount = response.getIndex();
					showDetail = response.isEnabled();
					sortKey = response.getCount();
					scale = response.getCode();
					cacheTime = response.timestamp;
					onLoadData();
					loadItems();
					requestLayout();
					invalidate();
					loaded = true;
				}
			}
		}
		// A request starts outside trading time, during trading time without a cache hit, or when
		// the cache was stamped outside trading time. So only a cache hit stamped during trading,
		// read during trading, skips it.
		if (isNotTradeTime(currentStamp) || (isTradeTime(currentStamp) && !loaded) || isNotTradeTime(cacheTime)) {
			super.startRequest();
		}
		// The dialog appears only when neither fresh nor cached data exists and another page is in
		// front.
		if (!isLoaded && !loaded && requesting) {
			if (progressDialog == null) {
				createProgressDialog();
			}
			progressDialog.setMessage("正在请求数据...");
			progressDialog.show();
			ProgressDialog dialog = progressDialog;
			delayDismissLoading();
		}
	}
	
	protected byte period = 1;
	protected int recordCount = 0, sortKey = -1;
	/**
	 * scale sets how many records trimItems keeps and, with its sign, forms part of the cache key.
	 */
	short scale = 12;
	
	
	@Override
	public final void writeState(DataOutputStream dos) {
		try {
			// Written in this order: code as int, period as byte, sortKey as int and scale as
			// short. Any reader must use the same order.
			dos.writeInt(stock.code);
			dos.writeByte(period);
			dos.writeInt(sortKey);
			dos.writeShort(scale);

		} catch (Exception e) {
		}
	}
	
	@Override
	public final void setActive(boolean active) {
		// Both branches rebuild the header; only deactivation also asks for a new layout.
		if (active) {
			onLoadData();
		} else {
			onLoadData();
			requestLayout();
		}
		
	}
	
	@Override
	public final boolean readResponse(DataInputStream dataStream, RequestThread rThread) {
		// The interval handed to the refresh runnable; a set bit 1 in the flags replaces it.
		int minInterval = 100000;
		try {
			int v1 = dataStream.readInt();
			// A response for another stock is skipped entirely and leaves isLoaded unchanged.
			if (v1 == stock.code) {
				showDetail = StockInfo.hasTradeDetail(v1);
				int flags = dataStream.readByte();

				if ((flags & 1) != 0) {
					rThread.stopped = true;
					minInterval = 190500;
				}

				// bit 2: bargain records follow
				if ((flags & 2) != 0) {

					// bit 8: updated base price and stock name precede the records
					if ((flags & 8) != 0) {
						period = 0;
						stockInfo.preClose = dataStream.readInt();
						stock.name = AppSettings.readString(dataStream);
						AppSettings.recordStockHistory(stock.code, stock.name);
					}

					BitStreamReader bitReader = new BitStreamReader(dataStream);
					// The fields after the header come from a bit reader in this order: record
					// count, clear bit, price-unit bit, sortKey, number of records, then the
					// records.
					recordCount = bitReader.decodeValue(BitStreamReader.huffmanTable51, null, false);

					boolean removeAll = ((byte) bitReader.readBits(1, true) != 0);
					if (removeAll) {
						items2.removeAllElements();
					} 

					byte multi = (byte) bitReader.readBits(1, true);
					if (multi == 0) {
						stock.priceUnit = 1;
					} else {
						// Each coded price is multiplied by this unit, so a coded 1234 with unit
						// 10 becomes 12340.
						stock.priceUnit = 10;
					}
					sortKey = bitReader.decodeValue(BitStreamReader.huffmanTable51, null, false);

					long v2 = 0;

					int p = 0;
					int price = 0;
					PackedDecimal lastV2 = new PackedDecimal();
					int count = bitReader.decodeValue(
							BitStreamReader.huffmanTable36, null, false);
					for (int i = 0; i < count; i++) {
						BargainRecord r = new BargainRecord(this);
						PackedDecimal lValue = new PackedDecimal();
						
						// the first record is absolute, the following ones are deltas
						if (i == 0) {
							r.first = bitReader.readBits(18, true);
							price = bitReader.decodeValue(
									BitStreamReader.huffmanTable52, null, false);
						} else {
							r.first = AppSettings.addSeconds(p,
									bitReader.decodeValue(BitStreamReader.huffmanTable35, null, false));
							// Later times are the previous record's time plus a decoded number of
							// seconds, and later prices are decoded against the previous price.
							price = bitReader.decodeValue(BitStreamReader.huffmanTable53, new Integer(price), false);
						}
						r.second = price * stock.priceUnit;
						
						if (!showDetail) {
							r.third = bitReader.decodeValue(BitStreamReader.huffmanTable40, null, false);
							r.time = bitReader.decodeLogValue(BitStreamReader.huffmanTable41, null).toLong();
							// Two bits minus one: 00 gives -1, 01 gives 0 and 10 gives 1.
							r.flag = (byte) (bitReader.readBits(2, true) - 1);
						}else {
							r.time = bitReader.decodeLogValue(BitStreamReader.huffmanTable46, null).toLong();
							r.flag = (byte) (bitReader.readBits(2, true) - 1);
							
							if (i == 0) {
								lastV2 = bitReader.decodeLogValue(BitStreamReader.huffmanTable47, null);
								lValue = bitReader.decodeLogValue(BitStreamReader.huffmanTable47, null);
							} else {
								lValue = bitReader.decodeLogValue(BitStreamReader.huffmanTable47, lastV2);
							}
							
							// Volume is the change from the previous value. With first values 500
							// and 520 the volume is 20; a next value of 515 gives -5.
							v2 = lValue.toLong() - lastV2.toLong(); 
							r.volume = v2;
						}
						items2.addElement(r);

						p = r.first;
						lastV2 = lValue;
					}
					
				}
				isLoaded = true;
			}
		}catch (Exception E) {
			
		}
		
		// Runs even after a decoding exception, so records appended before the failure are kept,
		// trimmed and shown; the method always returns true.
		this.trimItems();
		// The list refresh is posted to handler instead of being run in this method.
		handler.post(new BargainRefreshRunnable(this, minInterval));
		return true;
	}
	
	@Override
	public final void startRequest() {
		super.startRequest();
	}

	@Override
	public final void setStockInfo(StockInfo info) {
		// A different stock resets sortKey, period and scale to their defaults before the parent
		// handles it; showDetail is then recomputed from the new code.
		if(info.code != stock.code){
			sortKey = -1;
			period = 1;
			scale = 12;
		}
		super.setStockInfo(info);
		showDetail = StockInfo.hasTradeDetail(info.code);
	}
	
	@Override
	public final String getPageName() {
		// For example, sortKey -1 with scale 12 appends "-1120", and scale -12 appends "-1121", so
		// each paging state has its own cache entry.
		return super.getPageName() + sortKey + Math.abs(scale) + (scale > 0 ? 0 : 1);
	}
	
	@Override
	public final void initViews() {
		onLoadData();
	}
	
	@Override
	public final void setStockType(int type) {
		// The given type is compared with the current code and passed to hasTradeDetail, with the
		// same resets as setStockInfo.
		if(type!= stock.code){
			sortKey = -1;
			period = 1;
			scale = 12;
		}
		super.setStockType(type);
		showDetail = StockInfo.hasTradeDetail(type);
	}
}
