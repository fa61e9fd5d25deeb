/*
 * Shows information categories as a grid of tabs and, once a category is chosen, a paged
 * pull-to-refresh list of its article titles whose rows open an article page. showLoading drives
 * loading: with a chosen category it enqueues a request for the category's URL, and the JSON reply
 * arrives in onStringRequestSuccess, which merges pages into treeMap, caches it in
 * AppSettings.sessionCache under the category name and calls populateList; without a category it
 * shows the grid. treeMap holds a "title" Vector of entries and an "isHaveNextPage" URL, where an
 * empty value or a "null" prefix means no further page. loadNextPage swaps currentInfo for that
 * URL and keeps the old one in previousInfo. A separate binary path, readResponse, fills infoMap
 * by type, and onLoadData turns it into clickable title lines.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.CachedRequest;
import cn.galvizo.InfoItem;
import cn.galvizo.JsonParser;
import cn.galvizo.BlockNavigator;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.PullToRefreshListView;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

/**
 * Information-list block that switches between a category grid and a title list depending on
 * whether currentInfo is set.
 */
public class CBlockListInfo extends CBlock {
	/**
	 * Static, so the last opened category is shared by every instance; showTypeGrid copies it back
	 * into currentInfo when a list is redisplayed.
	 */
	static BlockItem savedInfo = null;
	protected CSubTitleBar titleBar = null;
	
	protected short listType;
	protected String subTitle;
	protected int tabId;
	protected byte viewMode = -1;
	
	// 页间数据传递
	BlockItem currentInfo;

	// 接口获取数据缓存
	private InfoItem[] infoItems = null;
	/**
	 * Filled by readResponse: Integer info type mapped to the InfoItem array read for that type; a
	 * repeated type replaces the earlier array.
	 */
	protected HashMap infoMap = new HashMap();
	/**
	 * Parsed reply for the current category: "title" maps to a Vector of BlockStockEntry and
	 * "isHaveNextPage" to the next page URL, possibly empty or "null"-prefixed when there is none.
	 */
	protected TreeMap treeMap = new TreeMap();

    /**
     * Created only in createViews when currentInfo is already set; methods that use it do not
     * check it for null.
     */
    private PullToRefreshListView refreshListView;
	/**
	 * Inflated lazily the first time the footer is shown, then reused so it can be removed again
	 * by the same reference.
	 */
	private ViewGroup footerView;
	
	protected GridView tabGridView = null;
	protected TableLayout tableLayout = null;
	/**
	 * One HashMap per grid cell, keyed "item_name" (and "item_listener" for the fixed grid);
	 * cleared and rebuilt by showTypeGrid.
	 */
	protected ArrayList gridViewData = new ArrayList();
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	// 默认二列显示
	protected int columnCount = 2;
	/**
	 * Parallel to infoCodes: the title at an index belongs to the code at the same index, and the
	 * trailing "" pairs with the trailing 0.
	 */
	protected static String[] infoTitles = {"今日要闻", "交易提示","发行上市","名家点金","跑马场","板块监控","个股点评",
		"行业研究","数据统计","外围股指","黄金石油","基金发行","基金评级","理财产品","资金通报","新手入门","中级培训",
		"高级提升","功能推荐","博士答疑",""};
	/**
	 * nameForCode searches this array by halving, which relies on the codes from 301 to 320 being
	 * in ascending order.
	 */
	protected static short[] infoCodes = {
		301,
		302,
		303,
		304,
		305,
		306,
		307,
		308,
		309,
		310,
		311,
		312,
		313,
		314,
		315,
		316,
		317,
		318,
		319,
		320,
		0};
	/**
	 * Left padding in pixels applied to the scroll view that holds the info title lines.
	 */
	protected static int leftPadding = 15;
	
	/**
	 * Looks up the title for an info code by bisection and returns "" when no code matches.
	 * Example for 305: check 10 (311) moves end to 10, check 5 (306) moves end to 5, check 2 (303)
	 * moves start to 2, check 3 (304) moves start to 3, check 4 hits 305 and returns "跑马场".
	 */
	protected static String nameForCode(short code) {
		String ret = "";

		// start and end move to check itself rather than one past it, so the range can stop
		// shrinking; checks counts rounds to end the loop in that case.
		int start = 0, end = infoCodes.length-1, check = (end+start)/2, checks=0;
		do {
			if (code == infoCodes[check])
				break;
			else if (code < infoCodes[check])
				end = check;
			else if (code > infoCodes[check])
				start = check;
			else if (code == infoCodes[check])
				break;
			check = (end+start)/2;
			checks++;
			// Stops after more than half the array length in rounds (10 here) when the code is
			// absent; the check below then fails and "" is returned.
			if (checks > infoCodes.length/2) {
				break;
			}
		} while(true);
		
        if (code == infoCodes[check]) {
			ret = infoTitles[check];
        }
		
		return ret;
	}
	
	public CBlockListInfo(Context context) {
		super(context);
		createViews();
	}
	
	public CBlockListInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		createViews();
	}
	
	// 点击列表条目，按标题找到对应资讯并打开正文页面
	void openInfoText(View view) {
		// Finds the entry whose title matches the clicked row and shows it in a new CBlockInfoText
		// page in place of this block.
		BlockStockEntry selected = null;
		TextView rowView = (TextView) view.findViewById(R.id.r_row1);
		String rowText;
		if (rowView != null) {
			rowText = rowView.getText().toString();
		} else {
			rowText = null;
		}
		if (treeMap != null) {
			Vector titleVector = (Vector) treeMap.get("title");
			if (titleVector != null && rowText != null) {
				for (Object item : titleVector) {
					BlockStockEntry entry = (BlockStockEntry) item;
					// Rows are labelled "N、title" by populateList, so the text after the first "、"
					// is compared; the loop does not stop, so with duplicate titles the last match
					// is opened.
					if (entry.getTitle().equals(rowText.substring(rowText.indexOf("、") + 1))) {
						selected = entry;
					}
				}
				if (selected != null) {
					CBlockInfoText infoText = (CBlockInfoText) inflateBlock(R.layout.cstock_infotext_net);
					infoText.setCategory(currentInfo);
					// Remembered statically so returning to a list restores this category through
					// showTypeGrid.
					savedInfo = currentInfo;
					infoText.setInfo(selected);
					infoText.onDataChanged();
					// The article page takes the navigator's current block as its parent, then
					// replaces it as the displayed content.
					infoText.parentBlock = BlockNavigator.instance.currentBlock;
					BlockNavigator.instance.setContent(infoText);
					infoText.selectMenuView(infoText.newsItem);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the list adapter from treeMap, restores the scroll position after paging and
	 * decides whether the "more" footer is shown; does nothing when treeMap is null or empty.
	 */
	void populateList() {
		if (treeMap != null && treeMap.size() > 0) {
			ArrayList listItems = new ArrayList();
			Vector titleVector = (Vector) treeMap.get("title");
			for (int i = 0; i < titleVector.size(); i++) {
				if (titleVector.get(i) != null) {
                    BlockStockEntry test = (BlockStockEntry) titleVector.get(i);
					
					HashMap map = new HashMap();
					// Numbers rows from 1 in "N、title" form; openInfoText strips this prefix to
					// find the entry again, so both must keep the same separator.
					map.put("r_row1", (i+1) + "、" + test.getTitle());
					map.put("r_row2", test.getSubtitle());
					map.put("r_row3", test.getDetail());
					listItems.add(map);
				}
			}

			InfoTitleAdapter listAdapter = new InfoTitleAdapter(this, 
					getContext(), 
					listItems, 
					new String[] { "r_row1", "r_row2", "r_row3"}, 
					new int[] { R.id.r_row1, R.id.r_row2,R.id.r_row3});

			listAdapter.alignLeft();
			listAdapter.notifyDataSetChanged();
			refreshListView.setAdapter(listAdapter);
			refreshListView.onRefreshComplete();
			
			String max = (String) treeMap.get("isHaveNextPage");

			refreshListView.setSelection(1);
			
			// After a page has been appended, newItemStart marks the first new row. Example: for
			// "…/3.htm" the text between the last "/" and last "." is "3", which parses above 0,
			// so the list jumps to the new rows and newItemStart resets to 0; a non-numeric piece
			// is swallowed by the catch.
			if (newItemStart > 20 && max != null && max.contains("/") && max.contains(".")) {
				String pageNumber = max.substring(max.lastIndexOf("/")+1, max.lastIndexOf("."));
				try {
					if (Integer.valueOf(pageNumber).intValue() > 0) {
						refreshListView.setSelection(newItemStart);
						newItemStart = 0;
					}
				} catch(Exception e) {
				}
			}
			
			// The footer is hidden when the next page URL is the one just loaded, is empty, or
			// carries the "null" prefix that marks the last page.
			if (currentInfo.getUrl().equals(max)
					|| max.length() == 0
					|| max.startsWith("null")) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			
			refreshListView.setOnItemClickListener(new ListInfoItemClickListener(this));
		}	
	}
	
	/**
	 * Also relabels the pull-to-refresh texts and installs the refresh callback each time it is
	 * called, before showing or hiding the footer.
	 */
	private void setFooterVisible(boolean showFooter) {
		if (refreshListView != null && refreshListView instanceof PullToRefreshListView) {
			TextView pullToRefreshText = (TextView) findViewById(R.id.pull_to_refresh_text);
			TextView pullToRefreshTimer = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
			if (pullToRefreshText != null) {
				pullToRefreshText.setText("刷新");
				pullToRefreshTimer.setText("刷新");
			}
			refreshListView.setOnRefreshListener(new ListInfoRefreshCallback(this));

			if (showFooter) {
				if (footerView == null) {
					footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
					footerView.setOnClickListener(new ListInfoRefreshClickListener(this));
				}
				// Removing before adding keeps the footer from being attached twice when the list
				// is refreshed repeatedly.
				refreshListView.removeFooterView(footerView);
				refreshListView.addFooterView(footerView, null, true);
			} else {
				refreshListView.removeFooterView(footerView);
			}
		}
	}

	@Override
	protected final boolean initMenuBar() {
		boolean ret = super.initMenuBar();
		
		if (newsItem != null) {
			newsItem.setSelected(true);
		}
		return ret;
	}

	@Override
	public final void onLoadData() {
		// Flattens every array in infoMap into infoItems and adds one underlined, clickable title
		// line per item to contentLayout; skipped when infoMap is empty or contentLayout is
		// missing.
		if (infoMap != null && infoMap.size() != 0 && contentLayout != null) {
			contentLayout.removeAllViews();
			
			// HashMap key order is not defined, so the order of types in the list follows the map
			// rather than the type numbers.
			Iterator iter = infoMap.keySet().iterator();
			Vector infoVector = new Vector();
			while (iter.hasNext()) {
				Integer key = (Integer)iter.next();
				InfoItem[] value = (InfoItem[])infoMap.get(key);
				if (value != null) {
					for (int i = 0; i < value.length; i++) {
						infoVector.addElement(value[i]);
					}
				}
			}

			int nCount = infoVector.size(); 
			// When nothing was read infoItems keeps its earlier value, so the lines from the
			// previous load are drawn again.
			if (nCount > 0) {
				infoItems = new InfoItem[nCount];
				for (int j = 0; j < nCount; j++) {
					infoItems[j] = (InfoItem)infoVector.elementAt(j);
				}
			}
			
			InfoItem[] infos = infoItems;
			if (infos != null) {
				for (int i = 0, nLen = infos.length; i < nLen; i++) {
					TextView infoTextView = new TextView(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					layoutParams.bottomMargin = 5;
					infoTextView.setLayoutParams(layoutParams);
					infoTextView.setTextSize(AppSettings.lineHeight);
				    infoTextView.setTextColor(AppSettings.backgroundColor);
					
				    infoTextView.setText(Html.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">" + infos[i].title + "</u>"));
					// The listener receives the whole array plus the index, so a click can reach
					// the neighbouring items too.
					infoTextView.setOnClickListener(new InfoTextClickListener(this, infos, i, "") );

					contentLayout.addView(infoTextView);
				}
			}	
		}
	}

	@Override
	public final int getPageType() {
		return 4;
	}

	@Override
	public final short getLoginType() {
		// 0 once data has arrived, otherwise the level from AppSettings.priceLimit.
		return hasData ? (short) 0 : AppSettings.priceLimit;
	}
	
	BlockItem previousInfo;
	boolean nextPaging;

	@Override
	public final void refreshData() {
		// Replaces currentInfo with a fresh copy of the same-named BlockItem from the callback
		// map, keeping the old one in previousInfo and updating savedInfo; with several matches
		// the last one wins.
		Map cacheData = AppSettings.dataCallback.getMap();
		if (cacheData != null && cacheData.size() > 0) {
			Iterator iter = cacheData.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Vector overview = (Vector) entry.getValue();
				for (Iterator iterator = overview.iterator(); iterator.hasNext();) {
					BlockItem item = (BlockItem) iterator.next();
					if (currentInfo != null && item.getName().equals(currentInfo.getName())) {
						previousInfo = currentInfo;
						currentInfo = new BlockItem(item);
						savedInfo = currentInfo;
					}
				}
			}
		}		
	}

	@Override
	public final void showLoading() {
		if (currentInfo != null) {
			// Starts from the cached pages for this category name, so onStringRequestSuccess can
			// merge a new page into them.
			treeMap = (TreeMap) AppSettings.sessionCache.get(currentInfo.getName());
			
			String url = currentInfo.getUrl();
			if (url != null && url.length()>0) {
				showTrainingPage(this);
				String requestUrl = url.startsWith("null") ? url.substring(3) : url;
				CachedRequest request = new CachedRequest();
				request.setUrl(requestUrl);
				// 请求完成后按方法名回调 onStringRequestSuccess
				request.setOnSuccess(this, "onStringRequestSuccess");
				ThrottledExecutor.getInstance().enqueue(request);
			} else {
				refreshData();
				populateList();
			}
		} else {
			// No category chosen: the base loading only runs for a positive listType, then the
			// category grid is shown.
			if (listType > 0) {
				super.showLoading();
			}	
			showTypeGrid();
		}
	}
	
	/**
	 * Merges the parsed page into treeMap and caches it. Same category as previousInfo with a
	 * different URL means paging: the old titles are merged with the new ones and newItemStart
	 * points just past the old rows. Same URL means a reload, which replaces treeMap. Otherwise
	 * the session cache decides whether to merge or reuse it.
	 */
	public void onStringRequestSuccess(CachedRequest request) {
		if (request == null) {
			return;
		}

		try {
			initTitleBar();
			JsonParser.getInstance();
			TreeMap dict = JsonParser.parseBlockInfos((String) request.getResult());

			if (dict != null && previousInfo != null && currentInfo.getName().equals(previousInfo.getName())) {
				if (!(currentInfo.toString().equals(previousInfo.toString()))) {
					String stringPage = (String) dict.get("isHaveNextPage");
					if (stringPage.length() == 0) {
						String p = "null" + treeMap.get("isHaveNextPage");
					} else {
						// The next page URL is kept only when it sorts after the previous URL
						// ignoring case, e.g. "…/3.htm" after "…/2.htm".
						if (stringPage.compareToIgnoreCase(previousInfo.getUrl()) > 0) {
							treeMap.put("isHaveNextPage", stringPage);
						}
					}
					Vector vex = (Vector) treeMap.get("title");
					newItemStart = vex.size() + 1;
					Vector vector = (Vector) dict.get("title");
					Vector mergeVector = mergeUnique(vex, vector);
					treeMap.put("title", mergeVector);			
				} else {
					treeMap = dict;
				}
			} else {
				if (AppSettings.sessionCache.containsKey(currentInfo.getName())) {
					TreeMap file = (TreeMap) AppSettings.sessionCache.get(currentInfo.getName());
					String isHaveNextPage = null; 
					if(dict != null&&file!=null)
					{
						isHaveNextPage = (String) file.get("isHaveNextPage");
					}
					if (isHaveNextPage != null) {
						if (currentInfo.getUrl().equals(isHaveNextPage)) {
							Vector vex = (Vector) file.get("title");
							Vector vector = (Vector) dict.get("title");
							// Here the cached titles already include the reply's, so newItemStart
							// is computed from the cached total minus the reply's count plus one.
							newItemStart = vex.size() - vector.size() + 1;									
							Vector mergeVector = mergeUnique(vex, vector);
							String nextPage = (String) dict.get("isHaveNextPage");
							// An empty next page from the reply becomes "null" plus the old URL,
							// which populateList and loadNextPage both read as "no further page".
							file.put("isHaveNextPage", (nextPage != null && nextPage.length() == 0) ? "null"+ (String) file.get("isHaveNextPage") : nextPage);
							file.put("title", mergeVector );
							treeMap = file;
						}
					} else {
						treeMap = file;
					}
				} else {
					treeMap = dict;			
				}
			}

			// Whatever treeMap ended up as is cached under the category name; after a
			// JSONException the old treeMap is still shown by populateList.
			AppSettings.sessionCache.put(currentInfo.getName(), treeMap);
			if (this.nextPaging) {
				this.nextPaging = false;
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		populateList();
	}

	/**
	 * -1 until a page is merged; populateList only uses it above 20 and then resets it to 0.
	 */
	int newItemStart = -1;
	
	/**
	 * Resets the block for a new listing: listType 1 gives 2 columns, 2 gives 3, other values keep
	 * the current count; infoMap is emptied so old readResponse data is not shown.
	 */
	public final void setup(CBlock block, String title, short listType) {
		parentBlock = block;
		hasData = false;
		this.subTitle = title;
		this.listType = listType;
		if (this.listType == 1) {
			this.columnCount = 2;
		} else if (this.listType == 2) {
			this.columnCount = 3;
		}
		
		if (infoMap != null) {
			infoMap.clear();
		}

		this.rightButtonText = "更多...";
		this.leftButtonText = "返回";
	}
	
	@Override
	public final void writeState(DataOutputStream os) {
		try {
			os.writeShort(listType);
			os.writeShort(columnCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 此处传递的tabId为初始资讯页面对应模块id
	@Override
	public final boolean inheritFrom(CBlock block) {
		// Only another CBlockListInfo is accepted, and only when the base inherit succeeds; the
		// tab whose drawable id equals the copied tabId is clicked to load its content.
		boolean success = false;
		if ((block instanceof CBlockListInfo)
				&& super.inheritFrom(block)) {
			tabId = ((CBlockListInfo)block).tabId;
			
			CSubTitleBar subTitleBar = titleBar;
			if (subTitleBar == null) {
				subTitleBar = (CSubTitleBar)findViewSafe(R.id.cstock_subtitle);
				titleBar = subTitleBar;
			}
			
			// subTitleBar的tab个数为4，否则5
			if (subTitleBar != null) {
				// Orientation 1 gives the subtitle bar 4 tab slots, any other value 5.
				if(this.getStockActivity().getScreenOrientation() == 1)
				{
					subTitleBar.setTabCount(4);
				}
				else
				{
					subTitleBar.setTabCount(5);
				}
				subTitleBar.clearTabs();	
				TextView defaultTitle = null;

				// 精品资讯
				TextView title1 = createSubTitleOne("精品资讯");
				title1.setOnClickListener(new FineNewsClickListener(this));
				if (tabId == R.drawable.jpzx) {
					defaultTitle = title1;
				}
				subTitleBar.addTab(title1);

				// 股市直播
				TextView title2 = createSubTitleOne("股市直播");
				title2.setOnClickListener(new LiveBroadcastClickListener(this));
				if (tabId == R.drawable.gszb) {
					defaultTitle = title2;
				}
				subTitleBar.addTab(title2);

				// 操盘精灵
				TextView title3 = createSubTitleOne("操盘精灵");
				title3.setOnClickListener(new MarketEliteClickListener(this));
				if (tabId == R.drawable.cpjl) {
					defaultTitle = title3;
				}
				subTitleBar.addTab(title3);
				
				// 培训
				TextView title4 = createSubTitleOne("培训");
				title4.setOnClickListener(new ListInfoClickListener(this));
				if (tabId == R.drawable.nbskt) {
					defaultTitle = title4;
				}
				subTitleBar.addTab(title4);
				subTitleBar.setPadding(0, 1, 0, 1);
				subTitleBar.refreshTabs();	

				if (newsItem != null) {
					newsItem.setSelected(true);
				}
				
				// To initialize content according to selected subtitle view.
				defaultTitle.performClick();
			}
			
			success = true;
		}
		return success;
	}

	@Override
	public final boolean readResponse(DataInputStream in, RequestThread rThread) {
		try {
			// Binary reply: a short group count, then per group a short type and short item count,
			// each item an int date, a long time and two strings read by AppSettings.readString; a
			// negative count throws and is caught here.
			short pkgType = in.readShort();
			
			for(int i = 0; i < pkgType; i++) {
				short type = in.readShort();
				short size = in.readShort();

				InfoItem[] infos = new InfoItem[size];
				for(int j = 0; j < size; ++j) {
					int date = in.readInt();
					long time = in.readLong();
		            String title = AppSettings.readString(in).trim();
		            String content = AppSettings.readString(in).trim();
		            int nInfotype = 0;
		            infos[j] = new InfoItem(type, date, time, nInfotype, title, "");
		            infos[j].content = content;
				}
				
				infoMap.put(new Integer(type), infos);
			}

			hasData = true;
			// Marks the request thread as stopped once the full reply has been read.
			rThread.stopped = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Posted even after a read error, so the UI is always refreshed with whatever groups made
		// it into infoMap; the method always returns true.
		handler.post(new CancelAndRefreshRunnable(this));
		return true;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Refreshes currentInfo from the callback map after teardown so savedInfo holds the latest
		// copy.
		refreshData();
	}
	
	/**
	 * Adds the category grid and, below it, either the title list or the scroll view of info
	 * lines. From the constructors currentInfo is still null, so the scroll view branch is taken
	 * there.
	 */
	protected final void createViews() {
		if (tabGridView == null) {
			tabGridView = new GridView(getContext());
		}

		LinearLayout.LayoutParams paramsTab = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsTab.topMargin = 5;
		paramsTab.bottomMargin = 5;
		tabGridView.setLayoutParams(paramsTab);
		tabGridView.setHorizontalSpacing(-2);
		tabGridView.setVerticalSpacing(-2);

		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(paramsScroll);
			scrollView.setPadding(leftPadding, 0, 0, 0);
		}
		
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayout.setLayoutParams(paramsContent);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			if (scrollView != null) {
				scrollView.addView(contentLayout);
			}
		}
		
		// Clears the grid's previous CBlock parent; addView would fail on a view that still has a
		// parent.
		if (tabGridView.getParent() != null && tabGridView.getParent() instanceof CBlock) {
			((CBlock)tabGridView.getParent()).removeAllViews();
		}

		// 默认显示资讯分类菜单
		addView(tabGridView);
		
		if (currentInfo != null) {
			refreshListView = createRefreshListView();
			addView(refreshListView);
		} else {
			addView(scrollView);
		}
	}

	/**
	 * Requests the page named by "isHaveNextPage" by swapping currentInfo for a BlockItem with the
	 * same name and that URL; onStringRequestSuccess then sees equal names and different URLs and
	 * appends the page.
	 */
	protected final void loadNextPage() {
		refreshListView.onRefreshComplete();
		if (treeMap != null) {
			String nextPage = (String) treeMap.get("isHaveNextPage");
			// Values of length 0 or 1 or with the "null" prefix mean the last page, so the footer
			// is dropped and a toast is shown.
			if (nextPage != null && nextPage.length() > 1 && !nextPage.startsWith("null")) {
				previousInfo = currentInfo;
				currentInfo = new BlockItem(currentInfo.getName(), nextPage);
				this.nextPaging = true;
				showLoading();
			} else {
				refreshListView.removeFooterView(footerView);
				Toast.makeText(getContext(), "sorry,已经是第最后一页了。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public final void onShow() {
		if (currentInfo != null) {
			initViews();
		} else {
			super.onShow();
		}
	}

	// 培训页面显示
	protected final void showTrainingPage(View requestView) {
		// Switches the block to listType 2 (three columns) before replacing all child views with
		// the training web page.
		setup(parentBlock, "培训", (short)2); 
		removeAllViews();
		
		if (requestView != null && titleBar != null) {
			titleBar.addTab(requestView);
		}
		
		// 培训直接请求远端网页数据
		WebView view = new WebView(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		view.loadUrl(AppSettings.localUrl("http://wap.example/nbs_android/nbs1_0.htm"));
		view.setWebChromeClient(new JsWebChromeClient(this));
		view.setWebViewClient(new WebLinkViewClient(this, (byte) 0));
		view.getSettings().setJavaScriptEnabled(true);

		// Wide viewport is only enabled for SDK versions above 4.
		boolean above5 = Build.VERSION.SDK_INT > 4;
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		if (above5) {
		    view.getSettings().setUseWideViewPort(true);
		}		
		addView(view);
	}
	
	/**
	 * Without a category, shows the fixed category grid with 4 columns for orientation 1 and 5
	 * otherwise. With a category, redraws the list and builds the grid from the callback map's
	 * "listType" vector.
	 */
	protected final void showTypeGrid() {
		int numColumns = 5;

		if (currentInfo == null) {
			String[] arrName = {"资金通报", "今日要闻", "交易提示", "发行上市", "板块监控", "个股点评", "行业研究", "跑马场", 
					"数据统计", "外围股指", "操盘精灵", "基金发行", "基金评级", "理财产品", "黄金石油"};
			short[] arrTag = {315, 301, 
					302, 303, 306,
					307, 308, 305, 
					309, 310, 400,
					312, 313, 314, 
					311};

			GridView gridView = tabGridView;
			if (gridView != null && gridViewData != null) {
				int oldColumn = numColumns;
				if(this.getStockActivity().getScreenOrientation() == 1)
				{
					oldColumn = 4;
					gridView.setNumColumns(4);
				}
				else
				{
					oldColumn = 5;
					gridView.setNumColumns(5);
				}

				// The names are replaced by the first array padArrays returns for the chosen
				// column count; arrTag is used only through this call.
				Object[] objProject = padArrays(arrName, arrTag, oldColumn);
				if (objProject != null && objProject.length > 0) {
					arrName = (String[])objProject[0];
				}
				
				gridViewData.clear();
				for (int i = 0; i < arrName.length; i++) {
					HashMap map = new HashMap();
					map.put("item_name", arrName[i]);
					map.put("item_listener", new NoOpClickListener(this));
					gridViewData.add(map);
				}

				BlockTabAdapter adapter = new BlockTabAdapter(this, getContext());
				gridView.setAdapter(adapter);
			}			
		} else {
			if (savedInfo != null) {
				currentInfo = savedInfo;
			}			
			populateList();

			if (AppSettings.dataCallback != null) {
				Map cacheData = AppSettings.dataCallback.getMap();
				if (cacheData != null) {
					Vector verticalView = (Vector) cacheData.get("listType");
					if (verticalView != null && verticalView.size() > 0) {
						gridViewData.clear();
						
						if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							numColumns = 4;
						}

						for (int i = 0; i < verticalView.size(); i++) {
							HashMap map = new HashMap();
							map.put("item_name", ((BlockItem)verticalView.get(i)).getName());
							gridViewData.add(map);
						}

						// Pads the grid with blank cells to fill the last row, e.g. 15 names in 4
						// columns leave 3, so one blank is added; in 5 columns none are.
						int nOffset = verticalView.size() % numColumns;
						if (nOffset != 0) {
							for (int i = 0; i < (numColumns-nOffset); i++) {
								HashMap map = new HashMap();
								map.put("item_name", "");
								gridViewData.add(map);
							}
						}

						BlockTabAdapter adapter = new BlockTabAdapter(this, getContext());
						tabGridView.setNumColumns(numColumns);
						tabGridView.setGravity(Gravity.CENTER);
						tabGridView.setAdapter(adapter);
						tabGridView.setOnItemClickListener(new ListInfoItemSelectListener(this, 
								verticalView));
						
					}
				}
			}
		}
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		scrollText = (CScrollTextView)findViewSafe(R.id.c_scroll);
		if (scrollText != null) {
			scrollText.setText(defaultTip);
			scrollText.setTextSize(AppSettings.lineHeight);
	        // Assumes the block's context is an Activity, since the cast throws otherwise.
	        scrollText.setWindowManager(((Activity) this.getContext()).getWindowManager());
	        scrollText.startScroll();
	        scrollText.setFocusable(false);
		}

		if (currentInfo != null) {
			// To show news type grid under subtitlebar.
			showTypeGrid();
		}
	}
}
