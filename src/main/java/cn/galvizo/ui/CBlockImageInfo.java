/*
 * Shows a list of information items for a stock, filled along one of two paths that share one list
 * view. After setInfo, showLoading and refresh fetch the item's URL through a throttled cached
 * request. onStringRequestSuccess then parses the JSON, merges it with or replaces the copy in
 * AppSettings.sessionCache, and showInfo draws it with a pull-to-refresh list, an image carousel
 * header and a load-more footer. Without a BlockItem, writeState and readResponse write the binary
 * request and parse its reply into goodsList, which onLoadData draws through a reused adapter.
 * showLoading first tries a serialized ItemListResponse from the cache store, keyed by
 * getPageName.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.CacheStore;
import cn.galvizo.CachedRequest;
import cn.galvizo.FileCache;
import cn.galvizo.InfoItem;
import cn.galvizo.ItemListResponse;
import cn.galvizo.JsonParser;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.Stubs;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.DataListAdapter;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.ymScrollImage;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

public class CBlockImageInfo extends CBlockGoods{

	protected byte 						subType = -1;
	protected String 					titleText;
    /**
     * Chooses behaviour throughout: 400 uses its own request and reply layout, 300 hides the
     * title, and 101 or 102 hide the subtitle bar and have replies without text and abstract
     * fields.
     */
    protected short 					blockType;

    /**
     * Rows of the binary path, drawn by onLoadData; setGoods, readResponse, showLoading's cached
     * response and inheritFrom replace it.
     */
    InfoItem[] 							goodsList = null;
    BlockItem 							currentInfo;
    /**
     * Parsed JSON for currentInfo: "title" holds a Vector of BlockStockEntry and "isHaveNextPage"
     * the next-page marker that showInfo checks; it is also stored in sessionCache under the
     * category name.
     */
    TreeMap 							infoMap;
    private int 						selectedIndex = 0;
    
    /**
     * The list goodsAdapter was built on; buildAdapterData refills it in place so the adapter
     * keeps seeing current rows, and showLoading drops both together.
     */
    private ArrayList 					adapterData;
    private DataListAdapter 			goodsAdapter;
    private TextView 					titleView = null;
    ListView 							listView = null;
    ViewGroup 							footerView;
    public CBlockInfoText				infoText;
    PopupWindow 						popupWindow2;
    private FrameLayout 				overlayHolder;
    
    protected BlockItem					lastInfo; //上一次访问的资讯类别
    protected boolean 					isLoading,isRefreshing;//正在加载
    /**
     * Number of entries held before the last page was merged; showInfo scrolls back there after a
     * load-more.
     */
    private int lastItemCount;
    
    protected	boolean	showExtraColumns = true, showTitleBg = true, showSubTitle = true;
    protected	boolean	showTitle, isNewScreen;
    
	public CBlockImageInfo(Context cx) {
		super(cx);
		setGoods(infoItems);
	}

	public CBlockImageInfo(Context context, AttributeSet attrs){
        super(context,attrs);
        setGoods(infoItems);
	}
	
	/**
	 * Builds a new InfoItem for each element, comment included, so goodsList no longer depends on
	 * the vector, which readResponse clears and refills.
	 */
	private void setGoods(final Vector goods){
		goodsList = null;
		goodsList = new InfoItem[goods.size()];
        for (int i = 0; i < goods.size(); i++) {
        	InfoItem item = (InfoItem)goods.elementAt(i);
        	goodsList[i] = new InfoItem(item.type, item.market, item.timestamp, item.id, item.title, item.summary);
        	goodsList[i].comment = item.comment;
		}
	}
	
	/**
	 * A cached map for this category is drawn at once, and the request still runs to bring it up
	 * to date; its result arrives in the three handlers below.
	 */
	private void loadInfo(final BlockItem info){
		if (info != null){
			infoMap = (TreeMap) AppSettings.sessionCache.get(info.getName());
			if (infoMap != null) showInfo();
			
	        CachedRequest request = new CachedRequest();
	        request.setUrl(info.getUrl());

			// Inside CStock the file cache also takes whether the SD card is mounted; other hosts
			// use the two-argument cache.
			FileCache cache = getContext() instanceof CStock? 
					new FileCache(getContext(), "info", CStock.isSdCardMounted()): new FileCache(getContext(), "info");
			request.setCallback(cache);
			request.disableRetry();
			// Handlers are given by method name, so these strings must stay in step with the
			// method names below.
			request.setOnSuccess(this, "onStringRequestSuccess");
			request.setOnFailure(this, "onStringRequestError");
			request.setOnStart(this, "onStringRequestStart");
			ThrottledExecutor.getInstance().enqueue(request);
		}
	}

    /**
     * Drops items whose title is empty and keeps the order, e.g. five items with two empty titles
     * become an array of three; the array is replaced only when something was dropped.
     */
    private void removeEmptyGoods(){
    	int count = 0, index = 0;
    	for (InfoItem item : goodsList) if (item.title.length() == 0) count ++;
    	if (count != 0){
    		InfoItem[] tmpGoods = new InfoItem[goodsList.length - count];
        	for (int i = 0; i < goodsList.length; i++) 
        		if (goodsList[i].title.length() > 0){
        			tmpGoods[index++] = goodsList[i];
        		}
        	goodsList = tmpGoods;
    	}
    }
    
    /**
     * Rebuilds the view from infoMap: an optional title, then either the list or a status message.
     * Without a map it leaves the view as it is.
     */
    private void showInfo() {
		if (infoMap == null) return;
		this.removeAllViews();
        if (showTitle){
        	this.titleView = new TextView(getContext());
	    	LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	this.titleView.setLayoutParams(rowParams);
	    	this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			this.titleView.setText(currentInfo.getName());
	    	this.titleView.setTextSize(AppSettings.lineHeight);
	    	this.titleView.setTextColor(AppSettings.yellowColor);
	    	if (showTitleBg) this.titleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));//背景图
	    	this.addView(this.titleView);
        }
        final ArrayList listData = new ArrayList();
        final Vector titles = (Vector)this.infoMap.get("title");
        final Vector images = new Vector();
        for (int i=0; i<titles.size(); i++) {
        	if (titles.get(i) == null) {continue;}
        	final BlockStockEntry info = (BlockStockEntry) titles.get(i);
        	// Only the first four entries that have an image URL go to the carousel; all other
        	// entries, including later ones with images, become text rows. For example, six image
        	// entries give four slides and two rows.
        	if (info.getImageUrl() != null && info.getImageUrl().length() > 0
        			&& images.size() < 4) {
        		images.add(info);
        	} else {
        		final HashMap hashMap = new HashMap();
            	hashMap.put("r_row1", info.getTitle());
            	hashMap.put("r_row1_color", AppSettings.flatColor);
                	hashMap.put("r_row3", info.getSubtitle());
                	hashMap.put("r_row3_color", AppSettings.dimColor);
            	hashMap.put("headImage", new Boolean(false));
            	listData.add(hashMap);
        	}
        }
        // The list and its carousel header are made only once, so a later load neither adds a
        // second header nor updates the slides.
        if (listView == null){
            listView = createRefreshListView();
            listView.setBackgroundColor(getResources().getColor(R.color.tencent_bg));
            if (listView instanceof PullToRefreshListView)
            	((PullToRefreshListView) listView).setHeaderColor(AppSettings.flatColor);//下拉刷新样式
            if (images.size() > 0) {//滚动图
            	final ymScrollImage ymScroll = (ymScrollImage) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.cstock_scrollimage, null);
            	ymScroll.setImages(images);
            	ymScroll.setInfo(currentInfo);
            	listView.addHeaderView(ymScroll);
            }
        }
		DataListAdapter simpleAdapter = null;
		// The adapter maps "r_row2" with extra columns, but rows built here set only "r_row1" and
		// "r_row3".
		if (this.infoMap != null && this.infoMap.size() != 0 && listView != null){
			simpleAdapter = new DataListAdapter(getContext(),
	                listData,
	                showExtraColumns ? new String[]{ "r_row1", "r_row2", "r_row3" }: new String[]{ "r_row1" },
	                showExtraColumns ? new int[]   { R.id.r_row1, R.id.r_row2, R.id.r_row3 }: new int[] { R.id.r_row1 });
			simpleAdapter.setLeftAligned();
			simpleAdapter.notifyDataSetChanged();
			listView.setAdapter(simpleAdapter);
			((PullToRefreshListView) listView).onRefreshComplete();
			final String nextPageNumber = (String)infoMap.get("isHaveNextPage");
			// No footer when the marker equals the current URL or starts with "null", as
			// onStringRequestSuccess sets when the server gave an empty marker.
			if (currentInfo.getUrl().equals(nextPageNumber) || nextPageNumber.startsWith("null"))
				updateFooter(false);
			else{
				updateFooter(true);
			}
			// Once the list passes 20 rows and the same category is shown again, the list jumps to
			// where the previous page ended.
			if (simpleAdapter.getCount() > 20){
				if (lastInfo != null && currentInfo.getName().equals(lastInfo.getName())) {
					listView.setSelection(lastItemCount);
				}
			}
			listView.setOnItemClickListener(new BlockItemClickListener(this));
			addView(listView);
			if (subTitleBar != null) subTitleBar.selectTab(currentInfo.getName());
    	} else {
    	    final TextView textView = new TextView(getContext());
    	    final LinearLayout.LayoutParams columnParams   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	    // Says that nothing was found once data or a message has arrived, otherwise that the
    	    // download is still running.
    	    if (hasData || hasMessage) 
    	    	textView.setText("抱歉，没有相关资讯信息.");
    	    else 
    	    	textView.setText("正在下载相关资讯信息...");
    	    textView.setLayoutParams(columnParams);
    	    textView.setTextColor(AppSettings.dimColor);
    	    textView.setBackgroundColor(AppSettings.flatColor);
    	    this.addView(textView);
    	}
    }
    
    /**
     * Rebuilds one map per non-null item in goodsList: the title always, plus summary and comment
     * when extra columns are shown.
     */
    private void buildAdapterData() {
		final int n = goodsList.length;
		if (adapterData == null) {
			adapterData = new ArrayList();
		} else {
			adapterData.clear();
		}
		for (int i = 0; i < n; i++) {
			if (goodsList[i] == null) continue;
			final HashMap hashMap = new HashMap();
			final boolean isIndex = showExtraColumns;
			hashMap.put("r_row1", isIndex? goodsList[i].title: goodsList[i].title);
			if (isIndex) {
					if (showExtraColumns) {
					hashMap.put("r_row2", goodsList[i].summary);
					hashMap.put("r_row3", goodsList[i].comment);
				}
			}
			adapterData.add(hashMap);
		}
	}

    /**
     * Does something only for a pull-to-refresh list: it sets both header texts to "Refresh",
     * attaches the reload listener, and shows or hides the load-more footer.
     */
    private void updateFooter(final boolean show){
        if (listView != null && listView instanceof PullToRefreshListView) {
        	final TextView view1 = (TextView) findViewById(R.id.pull_to_refresh_text);
        	final TextView view2 = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
        	if (view1 != null && view2 != null) {
        		view1.setText("刷新");
        		view1.setTextColor(AppSettings.dimColor);
        		view2.setText("刷新");
        		view2.setTextColor(AppSettings.dimColor);
        	}
        	((PullToRefreshListView) listView).setOnRefreshListener(new BlockImageInfoReloadListener(this));
        	if (show) {
        		// The footer is inflated once and reused, so its click listener is attached once.
        		if (footerView == null){
        			footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
                	final TextView more = (TextView) footerView.findViewById(R.id.ask_for_more);
                	more.setTextColor(AppSettings.flatColor);
                	footerView.setOnClickListener(new LoadNextPageClickListener(this));
                }
    	    	// Removing first keeps a second call with show set from adding the footer twice.
    	    	listView.removeFooterView(footerView);
                listView.addFooterView(footerView, null, true);
            } else {
                listView.removeFooterView(footerView);
            }
        }
	}
    
    /**
     * Parses the reply and, if the same category was loaded before from a different URL, treats it
     * as a further page and appends it to the cached entries. Otherwise the new map replaces the
     * old one.
     */
    private void onStringRequestSuccess(final CachedRequest request) {
		if (request != null) {
			try {
				getClass().getSimpleName();
				Stubs.onStart();
				this.initTitleBar();
				JsonParser.getInstance();
				TreeMap data = JsonParser.parse((String) request.getResult());
				
				final TreeMap cachedData = (TreeMap)AppSettings.sessionCache.get(currentInfo.getName());
				// Same name but a different string form marks a next page of the category already
				// cached, rather than a new category.
				if (cachedData != null && lastInfo != null && currentInfo.getName().equals(lastInfo.getName()) && !currentInfo.toString().equals(lastInfo.toString())){
					Vector merged = (Vector)cachedData.get("title");
					Vector newVector = (Vector)data.get("title");
					
					String newIsHave = (String)data.get("isHaveNextPage");
					String oldIsHave = (String)cachedData.get("isHaveNextPage");
					int count = merged.size();
					lastItemCount = count;
					cachedData.put("title", mergeUnique(merged, newVector));
					
					if (newIsHave.length() == 0) 
						newIsHave = "null" + currentInfo.getUrl();
					cachedData.put("isHaveNextPage", newIsHave);
					infoMap = cachedData;
					
				} else
					infoMap = data; 
				AppSettings.sessionCache.put(currentInfo.getName(), infoMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after a parse failure too; it then redraws the previous infoMap, and the cache
			// is left as it was.
			showInfo();
		}
	}

	@Override
	protected final boolean canGoBack() { return true; }

	protected final void clearSelection() {
		
		
	}
	
	@Override
	public final boolean initMenuBar() {
		boolean s = super.initMenuBar();
		if (newsItem != null) newsItem.setSelected(true);
		return s;
	}

	@Override
	public final void onLoadData() {
		this.removeAllViews();
		if (showTitle){
        	titleView = new TextView(getContext());
	    	final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	titleView.setLayoutParams(rowParams);
	    	titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			titleView.setText(titleText);
	    	titleView.setTextSize(AppSettings.lineHeight);
	    	titleView.setTextColor(AppSettings.yellowColor);
	    	if (showTitleBg) titleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));//背景图
	    	this.addView(titleView);
        }
		// Reuses a list view made by showInfo if one exists.
		if (listView == null) listView = createListView(); 
        if (goodsList != null && goodsList.length != 0 && listView != null){
			buildAdapterData();
			
			if (goodsAdapter == null) {
				goodsAdapter = new DataListAdapter(getContext(),
		                adapterData,
		                showExtraColumns ? new String[]{ "r_row1", "r_row2", "r_row3" }: new String[]{ "r_row1" },
		                showExtraColumns ? new int[]   { R.id.r_row1, R.id.r_row2, R.id.r_row3 }: new int[] { R.id.r_row1 });
			}			
			goodsAdapter.setLeftAligned();
            goodsAdapter.notifyDataSetChanged();
			listView.setAdapter(goodsAdapter);
			listView.setOnItemClickListener(new BlockItemClickListener(this));
			addView(listView);
			// Highlights the subtitle tab that belongs to block types 300 and 400.
			if (blockType == 300 && subTitleBar != null) subTitleBar.selectTab("股市直播");
			else if (blockType == 400 && subTitleBar != null) subTitleBar.selectTab("操盘精灵");
        } else {
        	final TextView textView = new TextView(getContext());
        	final LinearLayout.LayoutParams columnParams   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	if (hasData || hasMessage) 
        		textView.setText("抱歉，没有相关资讯信息.");
        	else 
        		textView.setText("正在下载相关资讯信息...");
        	textView.setLayoutParams(columnParams);
        	textView.setTextColor(AppSettings.dimColor);
        	textView.setBackgroundColor(AppSettings.flatColor);
        	this.addView(textView);
        }
	}

	@Override
	public final int getPageType() { return blockType == 400? 9: 8; }

	@Override
	public final short getLoginType() { return hasData ? 0: (blockType == 400 ? AppSettings.priceStep: AppSettings.sliceEnd); }

	@Override
	public final int getLayoutId() { return blockType == 101? 8: 9; }

	@Override
	public final void showLoading() {
		boolean refresh = false;
		final CacheStore store = getCacheStore();
		if (store != null) {
			final Object obj = store.get(getPageName(), ObjectSerializer.getInstance());
			ItemListResponse response = null;
			if (obj != null && obj instanceof ItemListResponse) response = (ItemListResponse) obj; 
			if (response != null){
				final StockInfo info = response.getInfo();
				// Cached data counts only for the same stock code and either the same block type
				// or a header that matches currentInfo.
				if (info != null && info.code == stockInfo.code && (blockType == response.getCode() || currentInfo.matches(response.getHeader()))){
					goodsList = response.getItems();
					onShow();
					if (goodsList != null && goodsList.length != 0) {
						if (goodsAdapter == null) {
							hasData = true;
							onLoadData();
						} else {
							buildAdapterData();
							if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
						}
					} else {
						adapterData = null;
						goodsAdapter = null;
						hasData = true;
						onLoadData();
					}
					refresh = true;
				} else hasData = false;
			}
		}
		if (!refresh) {
			if (currentInfo != null) {
				// The "名家" category loads only for subscribed users with a non-zero session code;
				// otherwise the progress dialog is just closed.
				if (currentInfo.getName().equals("名家")){
					if (AppSettings.isSubscribed && AppSettings.sessionCode != 0)
						loadInfo(currentInfo);
					else {
						if (progressDialog != null) progressDialog.dismiss();
					}
				} else
					loadInfo(currentInfo);
			}
			else super.showLoading();
		}
	}

	/**
	 * A non-null info switches showLoading, refresh and getPageName to the URL path.
	 */
	public final void setInfo(final BlockItem info){
		currentInfo = info;
	}

	/** 丢弃弹出窗口的引用（调用者先关闭它） */
	static void hidePopup(final CBlockImageInfo info){
		info.popupWindow2 = null;
	}
	
	@Override
	public final void writeState(final DataOutputStream ds) {
		try {
			if (blockType == 400) {
				ds.writeInt(BlockNavigator.pendingMode);
				ds.writeByte((byte) clientType);
				ds.writeInt(serverVersion);
			} else {
				hasMessage = false;
				ds.writeShort(blockType);
				ds.writeByte(subType);
				ds.writeInt(stockInfo.code);
				// Integer division, e.g. clientType 5 is sent as 2.
				ds.writeByte((byte)(clientType / 2));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean inheritFrom(final CBlock block) {
		if ((block instanceof CBlockImageInfo) && super.inheritFrom(block)) {
			final CBlockImageInfo source = (CBlockImageInfo) block;
			prevBlock = source.prevBlock;
			isNewScreen = false;
			titleText = source.titleText;
			blockType = source.blockType;
	    	if (blockType == 300) {
				showTitle = false;
				rightButtonText = "选项";
			} else if (blockType == 400) {
				// stateFlag counts from one, so stateFlag 3 selects index 2, and 0 leaves the
				// selection unchanged.
				if (stateFlag > 0) selectedIndex = stateFlag - 1;
				rightButtonText = "选项";
				showTitle = true;
			} else {
				rightButtonText="内容";
	    	}
	    	leftButtonText="返回";
			if (blockType == 101 || blockType == 102) showSubTitle = false;
			subType  = source.subType;
			// The source's array is shared, not copied.
			goodsList = source.goodsList;
			titleText = source.titleText;
			if (source.infoText != null){
				infoText = source.infoText;
			}
			if (source.popupWindow2 != null){
				popupWindow2 = source.popupWindow2;
			}
			// A popup still open on the source is closed, its holder emptied, and the text shown
			// again as a dialog for this block.
			if (popupWindow2 != null && popupWindow2.isShowing()){
				popupWindow2.dismiss();
				source.overlayHolder.removeAllViews();
				source.overlayHolder = null;
				popupWindow2 = null;
				BlockViewUtil.showAsDialog(infoText);
				
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean readResponse(final DataInputStream is, final RequestThread thread) {
		try{
			if (blockType == 400) {
				final short type = is.readShort();
				// Bit 0 marks a full list; without it nothing more is read and the items stay as
				// they were.
				final boolean isFull = (is.readByte() & 0x01) != 0;
				if (isFull){
					infoItems.removeAllElements();
					final int mode = is.readInt();
					if (BlockNavigator.pendingMode != mode) {
						BlockNavigator.pendingMode = mode;
						AppSettings.isLoading = true;
					}
					final short count = is.readShort();
					for (int i = 0; i < count; ++i) {
						final long time = is.readLong();
						final int url = is.readInt();
						final String title = AppSettings.readString(is);
						final String comment = AppSettings.readString(is);
						final String abstr = AppSettings.readString(is);
						final String text = title.trim();
						final InfoItem info = new InfoItem(type, 0, time, url, text, abstr + "...");
						info.comment = comment;
						infoItems.addElement(info);
					}
					// An empty full list leaves the previous goodsList in place, although
					// infoItems was cleared.
					if (count > 0) setGoods(infoItems);
					
					sequenceNo = 0;
					textSizeCache = 0;
					stateFlag = 0;
				}
			} else {
				goodsList = null;
				final short type = is.readShort();
				final byte subType = is.readByte();
				final int market = is.readInt();
				// Rows are read only when the reply's type, sub type and market match this block;
				// otherwise goodsList stays null.
				if (blockType == type && this.subType == subType && stockInfo.code == market ){
					// the server sent a message instead of a list
					if (((is.readByte() & 0x80) != 0)){
						hasMessage = true;
						final short version = is.readShort();
						final String title = AppSettings.readString(is);
						lastError = AppSettings.readString(is);
						hasData = true;
						thread.stopped = true;
						handler.post(new BlockImageInfoLoadTask(this, version, title));
						return true;
					}
					final short count = is.readShort();
					if (count > 0) hasData = true;
					goodsList = new InfoItem[count];
					for (int i = 0; i < count; i++) {
						// Rows carry their own market only when the header market is zero or
						// negative, e.g. a header market of 0 makes each row read an extra int.
						final int mk = market > 0 ? market : is.readInt();
						final long code = is.readLong();
						final int type1 = is.readInt();
						final String title =  AppSettings.readString(is);
						final String text;
						final String abstr;
						// Types 101 and 102 send no text or abstract per row, so both stay empty.
						if (blockType == 101 || blockType == 102){
							text="";
							abstr ="";
						} else {							
							text = AppSettings.readString(is);
							abstr = AppSettings.readString(is) + "...";
						}
						final String key = title.trim();
						final String value = abstr.trim();
						goodsList[i] = new InfoItem(type, mk, code, type1, key, value);
						goodsList[i].comment = text;
					}
					removeEmptyGoods();
					// Resets a selection past the new end, e.g. index 12 with 10 rows becomes 0;
					// the check uses the count before empty titles were removed.
					if (selectedIndex >= count) selectedIndex = 0;
				}
				hasData = true;
				thread.stopped = true;
			}
		} catch (Exception e) {e.printStackTrace();}
		// Exceptions are only printed, so the view is refreshed with whatever was parsed before
		// the failure.
		handler.post(new BlockImageInfoRefreshTask(this));
		return true;
	}

	@Override
	public final void refresh(){
		if (currentInfo != null)
			loadInfo(currentInfo);
		else
			super.refresh();
	}

    @Override
    protected final boolean isShowLeftArrow() { return false; }
    @Override
    protected final boolean isShowRightArrow() { return false; }
	
	
    @Override
    public final String getPageName() {
        final String url = currentInfo == null ? "" : currentInfo.getUrl();
        return super.getPageName()+Math.abs(blockType)+(url == null ? "" : url.replaceAll("[^0-9^a-z^A-Z]", ""));
    }

	@Override
	public final void onResume() {
		this.removeAllViews();
		super.onResume();
		if (!showSubTitle){
			CSubTitleBar titleBar = (CSubTitleBar)findViewSafe(R.id.cstock_subtitle);
			if (titleBar != null) {
				titleBar.removeAllViews();;
				this.removeView(titleBar);
			}
		}
		onLoadData();
	}
	
    @Override
    public boolean onKeyDown(final int nKeyCode, final KeyEvent event){
    	boolean result = false;
        if (nKeyCode == KeyEvent.KEYCODE_BACK) {
        	if (popupWindow2 != null){
        		popupWindow2.dismiss();
        		popupWindow2 = null;
        		result = true;
            } else if (prevBlock instanceof CBlockPager){
            }
        }
        return result;
    }

    /**
     * Restores the title bar and shows a short "no data received, please retry later" toast.
     */
    public void onStringRequestError(final CachedRequest request) {
    	this.initTitleBar();
    	Toast.makeText(getContext(), "未请求到数据，请稍候重试", Toast.LENGTH_SHORT).show();
    }

	/**
	 * Shows the loading dialog when the request starts.
	 */
	public void onStringRequestStart(final CachedRequest request) {
		showLoadingDialog();
    }
	
    @Override
    public final void onShow() {
    	if (stockInfo != null) {
    		final CellPainter painter = new cn.galvizo.ui.CellPainter(paint);
    		painter.fontSize = 0;
    		painter.market = stockInfo.code;
    		painter.threshold = stockInfo.threshold;
    		painter.type = -2;
    		painter.value = stockInfo.code;
    		if (stockInfo != null && stockInfo.code != 0 && stockInfo.name != null && stockInfo.code > 0 && stockInfo.name.length() > 0) {
        		setTitleText(stockInfo.name + "-" + painter.getText());
        	} else {
        		setTitleText(titleText);
        	}
    	} 
    }
	
}
