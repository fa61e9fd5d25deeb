/*
 * Shows one information item in two modes. When currentInfo holds an entry, the page loads that
 * entry's URL into a WebView under a progress bar; otherwise it shows the text of an InfoItem
 * taken from itemArray or itemList in a FormatTextView. In text mode the body comes over the
 * request protocol: writeState sends the item's type, market, timestamp and id, and readResponse
 * accepts only a reply that echoes those four values, stores the body in contentText and posts a
 * reload. The static showPrevious and showNext helpers step through the category's cached entry
 * list or the item list, wrapping at the ends, and then reload. initViews or setupTitleBar create
 * the views that onLoadData fills, and AppSettings.currentConfig carries the entry from openLink
 * into the next initViews.
 */
package cn.galvizo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.InfoItem;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.TreeMap;
import java.util.Vector;

public class CBlockInfoText extends CBlock {
	/**
	 * Only setupTitleBar(true) builds the title bar parts below, and they stay null otherwise, so
	 * code that uses them checks for null first.
	 */
	private LinearLayout titleBar;
	private LinearLayout leftArrowArea;
	private TextView leftArrowText;
	private LinearLayout rightArrowArea;
	private TextView rightArrowText;
	private RelativeLayout contentHolder;
	private TextView fontZoomOutView;
	private TextView fontZoomInView;
	/**
	 * Its name is the key into AppSettings.sessionCache for the entry list that showPrevious and
	 * showNext walk, and in web mode it becomes the page title.
	 */
	BlockItem currentCategory;
	@SuppressWarnings("deprecation")
	@Override
	public final void onLoadData() {
		// Web mode: the text title area is emptied, and loading goes through showLoading, which
		// loads the entry's URL instead of requesting text.
		if (currentInfo != null) {
			ViewGroup group = (ViewGroup) findViewById(R.id.e_infotitlearea);
			if (group != null) {
				group.removeAllViews();
			}
			// The category title and the web load happen only after formatTextView has been found;
			// until then this branch stops once the title area is cleared.
			if (formatTextView != null) {
				if (currentCategory != null) {
					setTitleText(currentCategory.getName());
				}
				showLoading();
			}
		} else {
			// Text mode: the item's title becomes currentTitle, and every text size adds
			// fontOffset to the base line height, so a changed fontOffset takes effect on the next
			// call.
			if (currentItem != null) {
				currentTitle = currentItem.title;
			}
			if (headerTitleView != null) {
				headerTitleView.setText(currentTitle);
				headerTitleView.setTextSize(AppSettings.lineHeight + fontOffset);
			}
			if (titleView != null) {
				titleView.setText(currentTitle);
				titleView.setTextSize(AppSettings.lineHeight + fontOffset);
			}
			if (timeView != null) {
				// An empty string stands in when the item has no time, so setText never receives
				// null.
				String time = "";
				if (currentItem != null && currentItem.time != null) {
					time = currentItem.time;
				}
				if (currentItem != null && currentItem.time.length() > 0) {
					timeView.setTextSize(AppSettings.lineHeight - 5 + fontOffset);
				} else {
					timeView.setTextSize(2);
				}
				timeView.setText(time);
				timeView.setTextSize(13);
			}
			// The view is looked up again on each call because setupTitleBar and initViews can
			// replace the inflated text view.
			formatTextView = (FormatTextView) findViewById(R.id.format_textview);
			if (formatTextView != null) {
				formatTextView.setTextColor(AppSettings.backgroundColor);
				formatTextView.setTextSize(AppSettings.lineHeight + fontOffset);
				// Text is applied only after readResponse has stored contentText, and the layout
				// pass is requested because new text can change the view's height.
				if (contentText != null) {
					formatTextView.setFormattedText(contentText);
					formatTextView.requestLayout();
				}
			}
		}
	}
	/**
	 * All four compound drawables are cleared first. A left control then gets its arrow in the end
	 * slot and a right control in the start slot, so each arrow sits on the side nearer the middle
	 * of the bar.
	 */
	private void setArrowDrawable(TextView text, boolean left) {
		text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (left) {
			text.setCompoundDrawablesWithIntrinsicBounds(null, null,
					this.getResources().getDrawable(R.drawable.left_move), null);
		} else {
			text.setCompoundDrawablesWithIntrinsicBounds(this.
					getResources().getDrawable(R.drawable.right_move), null, null, null);
		}
	}
	public CBlockInfoText(Context context) {
		super(context);
	}

	public CBlockInfoText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clearing ready makes canRefresh report false until onPause sets it again. Storing the entry
	 * in AppSettings.currentConfig lets the next initViews restore it after the link goes to
	 * AppSettings.dialPhone.
	 */
	static void openLink(CBlockInfoText text, String link) {
		text.ready = false;
		AppSettings.currentConfig = text.currentInfo;
		AppSettings.dialPhone(link);
	}

	// Moves to the previous entry of the category, or to the previous item of the list.
	static void showPrevious(CBlockInfoText text) {
		// Entry mode: the list comes from the session cache, keyed by the category name.
		if (text.currentInfo != null) {
			TreeMap map;
			if (text.currentCategory != null) {
				map = (TreeMap) AppSettings.sessionCache.get(text.currentCategory.getName());
			} else {
				map = null;
			}
			// If the cache has no list and the category name contains this fixed substring, the
			// navigator's rollInfo map is used instead.
			if (map == null && text.currentCategory != null && text.currentCategory.getName().contains("精灵")) {
				map = BlockNavigator.instance.rollInfo;
			}
			// With no list found, the method ends without changing the entry.
			if (map != null) {
				// The "title" key holds the ordered entries. They are matched by URL and the last
				// match wins, so current stays -1 when nothing matches.
				Vector entries = (Vector) map.get("title");
				int current = -1;
				for (int i = 0; i < entries.size(); i++) {
					if (text.currentInfo != null
							&& ((BlockStockEntry) entries.get(i)).getUrl().equals(text.currentInfo.getUrl())) {
						current = i;
					}
				}
				// Steps back and wraps: with 5 entries, current 2 gives index 1, current 0 gives
				// index 4, and an unmatched -1 also gives 4.
				text.currentInfo = (BlockStockEntry) entries.get(current - 1 < 0 ? entries.size() - 1 : current - 1);
				text.showLoading();
				text.onLoadData();
				return;
			}
		} else {
			InfoItem item;
			// List mode: nothing happens when neither itemList nor itemArray is set.
			if (text.itemList == null && text.itemArray == null) {
				item = null;
			} else {
				int oldIndex = text.itemIndex;
				int size;
				if (text.itemList != null) {
					size = text.itemList.size();
				} else if (text.itemArray != null) {
					size = text.itemArray.length;
				} else {
					size = 0;
				}
				// Decrements and wraps to the last index: with 4 items, index 0 becomes 3. With a
				// single item the index comes back to its old value, so item stays null and
				// nothing reloads.
				text.itemIndex--;
				if (text.itemIndex < 0) {
					size--;
					text.itemIndex = size;
				}
				if (oldIndex != text.itemIndex) {
					if (text.itemList != null) {
						item = (InfoItem) text.itemList.elementAt(text.itemIndex);
					} else {
						item = text.itemArray[text.itemIndex];
						// Only the array branch clears contentText, so the previous body is not
						// treated as the new item's text until a response arrives.
						text.contentText = null;
					}
				} else {
					item = null;
				}
				// When a step moves to an item of a different type, the title is renamed from that
				// type's code.
				if (item != null && text.currentItem != null && item.type != text.currentItem.type) {
					text.titleText = CBlockListInfo.nameForCode(item.type);
					if (text.titleLabel != null) {
						text.titleLabel.setText(text.titleText);
					}
				}
			}
			// The item is switched and hasData is forced false, so getLoginType returns
			// AppSettings.priceBase again. The view is then refilled and put into loading state.
			if (item != null) {
				text.currentItem = item;
				text.onDataChanged();
				text.hasData = false;
				text.onLoadData();
				text.showLoading();
			}
		}
	}

	// Moves to the next entry of the category, or to the next item of the list.
	static void showNext(CBlockInfoText text) {
		// Index used when a step goes past the last entry.
		int first = 0;
		if (text.currentInfo != null) {
			// Unlike showPrevious, entry mode here also needs a category; without one, nothing
			// happens.
			if (text.currentCategory != null) {
				TreeMap map;
				if (text.currentCategory != null) {
					map = (TreeMap) AppSettings.sessionCache.get(text.currentCategory.getName());
				} else {
					map = null;
				}
				if (map == null && text.currentCategory != null && text.currentCategory.getName().contains("精灵")) {
					map = BlockNavigator.instance.rollInfo;
				}
				if (map != null) {
					Vector entries = (Vector) map.get("title");
					int current = -1;
					for (int i = 0; i < entries.size(); i++) {
						if (text.currentInfo != null
								&& ((BlockStockEntry) entries.get(i)).getUrl().equals(text.currentInfo.getUrl())) {
							current = i;
						}
					}
					// Steps forward and wraps: with 5 entries, current 2 gives 3, current 4 gives
					// first (0), and an unmatched -1 gives 0.
					text.currentInfo = (BlockStockEntry) entries.get(current + 1 <= entries.size() - 1 ? current + 1 : first);
					text.showLoading();
					text.onLoadData();
					return;
				}
			}
		} else {
			InfoItem item;
			if (text.itemList == null && text.itemArray == null) {
				item = null;
			} else {
				int oldIndex = text.itemIndex;
				// Size comes from itemList when it is set, else from itemArray; the guard above
				// makes sure one of them exists.
				int size = text.itemList != null ? text.itemList.size() : text.itemArray.length;
				// With 3 items, index 2 becomes 3, which is past the last index 2, so it wraps to
				// 0.
				text.itemIndex++;
				if (text.itemIndex > --size) {
					text.itemIndex = 0;
				}
				if (oldIndex != text.itemIndex) {
					if (text.itemList != null) {
						item = (InfoItem) text.itemList.elementAt(text.itemIndex);
					} else {
						item = text.itemArray[text.itemIndex];
						text.contentText = null;
					}
				} else {
					item = null;
				}
				if (item != null && text.currentItem != null && item.type != text.currentItem.type) {
					text.titleText = CBlockListInfo.nameForCode(item.type);
					if (text.titleLabel != null) {
						text.titleLabel.setText(text.titleText);
					}
				}
			}
			// This is the same switch as in showPrevious, except that onLoadData is not called;
			// only showLoading runs.
			if (item != null) {
				text.currentItem = item;
				text.onDataChanged();
				text.hasData = false;
				text.showLoading();
			}
		}
	}

	/**
	 * Refresh is allowed except in the span between openLink and the next onPause.
	 */
	@Override
	public final boolean canRefresh() {
		return ready;
	}

	@Override
	public final void onPause() {
		ready = true;
	}

	@Override
	public final int getPageType() {
		return 19;
	}

	@Override
	public final short getLoginType() {
		// Returns 0 once content has arrived, and AppSettings.priceBase while content is still
		// missing.
		if(hasData)
			return 0;
		else return AppSettings.priceBase;
	}
	/**
	 * Hides the scroll area and then loads the entry's URL, mapped through AppSettings.localUrl,
	 * into the WebView. It does nothing if entry is null or initViews has not yet created the
	 * WebView.
	 */
	private void loadInfo(BlockStockEntry entry)
	{
		if(entry!=null)
		{
			BlockViewUtil.hideScroll(this);
			if(webView!=null)
			{
				webView.loadUrl(AppSettings.localUrl(entry.getUrl()));
			}
		}
	}
	/**
	 * Each view is looked up once and then cached; every call attaches new click listeners, which
	 * replace any earlier ones.
	 */
	private void bindFontButtons() {
		if (fontZoomOutView == null) {
			fontZoomOutView = (TextView) findViewSafe(R.id.font_zoomout);
		}
		if (fontZoomInView == null) {
			fontZoomInView = (TextView) findViewSafe(R.id.font_zoomin);
		}
		if (fontZoomOutView != null) {
			fontZoomOutView.setOnClickListener(new BlockTextIncreaseListener(this));
		}
		if (fontZoomInView != null) {
			fontZoomInView.setOnClickListener(new BlockTextDecreaseListener(this));
		}
	}
	/**
	 * Default page title. initWithItems or inheritFrom replace it, and so does a type change while
	 * stepping.
	 */
	protected String titleText = "资讯";
	/**
	 * Binds the title and time views from the current layout. The time row shrinks to size 2 when
	 * the item has no time, its final color is the background color, and the share icon is removed
	 * from layout with GONE.
	 */
	private void initTitleViews() {
		titleView = (TextView) findViewSafe(R.id.e_infotitle);
		if (titleView != null) {
			titleView.setTextSize(AppSettings.lineHeight);
			titleView.setTextColor(AppSettings.ma5Color);
		}
		timeView = (TextView) findViewSafe(R.id.e_infotime);
		if (timeView != null) {
			timeView.setGravity(Gravity.RIGHT);
			timeView.setTextColor(AppSettings.ma5Color);
		}
		if (currentItem != null && currentItem.time.length() > 0) {
			if (timeView != null)
				timeView.setTextSize(AppSettings.lineHeight - 5);
		} else {
			if (timeView != null)
				timeView.setTextSize(2);
		}
		if(timeView!=null) {
				timeView.setTextColor(AppSettings.backgroundColor);
		}
		//隐藏分享按钮
	   shareWeiboView = (TextView) findViewSafe(R.id.share2WeiboIcon);
       if(shareWeiboView != null){
           shareWeiboView.setVisibility(View.GONE);
       }
	}
	/**
	 * Title shown in text mode; onLoadData copies it from currentItem.
	 */
	protected String currentTitle = null;
	/**
	 * Body read by readResponse, with carriage returns stripped; it stays null until a reply for
	 * the current item arrives.
	 */
	protected String contentText = null;
	@Override
	public final void onDataChanged() {
		// hasData follows contentText, and the status text appears only for items whose market
		// value is positive.
		hasMessage = false;
		if (contentText != null) {
			hasData = true;
		} else {
			hasData = false;
		}
		if (currentItem != null && currentItem.market > 0)
			statusText = "个股行情";
		else
			statusText = "";
	}
	protected TextView titleView = null;
	protected TextView subtitleView = null;
	protected TextView timeView = null;
	private TextView shareWeiboView = null;
	protected TextView summaryView = null;
	protected TextView sourceView = null;
	protected TextView headerTitleView = null;
	protected TextView titleLabel = null;
	/**
	 * setupTitleBar and onLoadData find it by id; in text mode, initViews takes it from the layout
	 * it inflates.
	 */
	protected FormatTextView formatTextView = null;
	/**
	 * Created once by initViews in entry mode and reused on later calls.
	 */
	protected WebView webView = null;
	@Override
	public final void showLoading() {
		// Entry mode replaces the superclass loading with a WebView load.
		if (currentInfo != null) {
			loadInfo(currentInfo);
		} else {
			super.showLoading();
		}
	}
	/**
	 * Item sources for text mode. showPrevious and showNext use itemList over itemArray when both
	 * are set, and itemIndex points into whichever one is used.
	 */
	protected InfoItem[] itemArray = null;
	protected Vector itemList = null;
	protected Vector extraList = null;
	protected int itemIndex = 0;
	/**
	 * disableTitleButtons clears these flags, so initViews does not inflate the left and right
	 * title arrows.
	 */
	protected boolean showLeftTitle = true;
	protected boolean showRightTitle = true;
	/**
	 * Set by armBackButton. The next Back key press then clicks the logo once and clears the flag.
	 */
	protected boolean backArmed = false;
	protected boolean pending = false;
	protected String statusText = "";
	protected String backLabel = "";
	/**
	 * Entry shown in web mode; while it is non-null, several methods take the web path instead of
	 * the text path.
	 */
	BlockStockEntry currentInfo;
	public final void setCategory(BlockItem item)
	{
		currentCategory = item;
	}
	public final void setInfo(BlockStockEntry entry) {
		currentInfo = entry;
	}	
	protected InfoItem currentItem;

	/**
	 * Precondition: items is non-null and itemIndex is a valid index, because the item is read
	 * right away. A non-empty aTitle wins; if titleText is empty, it falls back to the name for
	 * the item's type code.
	 */
	public final void initWithItems(CBlock parent, InfoItem[] items,
			int itemIndex, String aTitle) {
		this.parentBlock = parent;
		pending = false;

		this.itemArray = items;
		this.itemIndex = itemIndex;
		this.currentItem = items[this.itemIndex];
		if (aTitle != null && aTitle.length() > 0)
			this.titleText = aTitle;
		if (this.titleText.length() == 0 && currentItem != null)
			this.titleText = CBlockListInfo.nameForCode(currentItem.type);
		this.statusText = "";
		this.backLabel = "返回";
	}
	@Override
	public final void writeState(DataOutputStream out) {
		// Writes the request key for the current item: type, market, timestamp and id, then a flag
		// byte of 1 when the item has no title yet. This matches readResponse, which reads a title
		// and a time string only when the title is empty. Write errors are swallowed.
		try {
			hasMessage = false;
			out.writeShort(currentItem.type);
			out.writeInt(currentItem.market);
			out.writeLong(currentItem.timestamp);
			out.writeInt(currentItem.id);
			if (currentItem != null && currentItem.title.length() == 0)
				out.writeByte(1);
			else
				out.writeByte(0);
		} catch (Exception e) {
		}
	}

	/**
	 * Showing rebuilds the whole page through initViews. Hiding calls setupTitleBar(false), which
	 * binds the layout's own title views instead of building a bar.
	 */
	public final void setTitleBarVisible(boolean visible) {
		if (visible) {
			initViews();
		} else {
			boolean ok = hasTitleBar;
			setupTitleBar(false);
		}
	}

	@Override
	public final boolean inheritFrom(CBlock aPage) {
		// Accepts only another CBlockInfoText that the superclass also accepts, then takes over
		// its navigation state. The lists and arrays are shared references, not copies.
		if (aPage instanceof CBlockInfoText && super.inheritFrom(aPage)) {
			CBlockInfoText old = (CBlockInfoText) aPage;
			this.currentItem = old.currentItem;
			this.itemArray = old.itemArray;
			this.itemList = old.itemList;
			this.extraList = old.extraList;
			this.itemIndex = old.itemIndex;
			this.currentTitle = old.currentTitle;

			this.titleText = old.titleText;

			this.currentCategory = old.currentCategory;
			this.currentInfo = old.currentInfo;
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean readResponse(DataInputStream in, RequestThread thread) {
		try {
			// The reply starts by echoing the four key fields that writeState sent. A mismatch
			// marks a stale reply: nothing more is read, but a reload is still posted.
			short id = in.readShort();
			int stockCount = in.readInt();
			long timestamp = in.readLong();
			int seq = in.readInt();
			if (currentItem.type != id || currentItem.market != stockCount
					|| currentItem.timestamp != timestamp
					|| currentItem.id != seq) {
				// the response belongs to another item
			} else {
				// A tag with its high bit set, for example 0x81, carries an error message instead
				// of content. The message is stored in lastError, the request thread is stopped,
				// and this path returns without posting a reload.
				int tag = in.readByte();
				if ((tag & 0x80) != 0) {
					hasMessage = true;
					lastError = AppSettings.readString(in);
					this.hasData = true;
					thread.stopped = true;
					return true;
				}
				String temp;
				// Title and time are present only when writeState marked the item as untitled.
				if (currentItem.title.length() == 0) {
					currentItem.title = AppSettings.readString(in).trim();
					currentItem.time = AppSettings.readString(in).trim();
				}
				temp = AppSettings.readString(in).trim();
				// A code of 3 is followed by one extra string, which is read and dropped so the
				// stream stays aligned.
				int code = in.readInt();
				if (code == 3)
					AppSettings.readString(in);

				this.hasData = true;
				// Carriage returns are removed, so "a\r\nb" becomes "a\nb".
				contentText = temp.replace("\r", "");
				thread.stopped = true;
			}
		} catch (Exception e) {
		}
		// Reached on every path except the error tag, including a mismatched reply or a read
		// exception; the reload runs through the handler.
		handler.post(new BlockTextReloadRunnable(this));
		return true;
	}

	public final void disableTitleButtons() {
		this.showLeftTitle = false;
		this.showRightTitle = false;
	}

	public final void armBackButton() {
		backArmed = true;
	}

	@Override
	public final void refresh() {
		// Entry mode reloads the page URL, and text mode uses the superclass refresh.
		if (currentInfo != null)
			loadInfo(currentInfo);
		else
			super.refresh();
	}
	private TextView titleTopView;
	private TextView titleBottomView;
	private LinearLayout titleColumn;
	@Override
	public final void	setTitleText(String title) {
		// Does nothing unless titleSubView and titleLabel both exist. The title splits at the
		// first dash: "News-ABC" puts "News" in titleLabel and "ABC" in titleSubView. A title with
		// no dash, or one that starts with a dash, goes whole into titleLabel and leaves the
		// subtitle unchanged.
		if(titleSubView!=null)
		{
			int pos = title.indexOf("-");
			if (titleLabel != null){
				if(pos>0){
					titleLabel.setText(title.substring(0, pos));
					if(titleSubView!=null)
					{
						if(pos<title.length())
						{
							titleSubView.setTextColor(AppSettings.ma5Color);
								titleSubView.setText(title.substring(pos+1, title.length()));
						}
					}
				}
				else
				{
					titleLabel.setText(title);
				}
			}
		}
	}
	/**
	 * Scroll view inflated from format_textview in setupTitleBar, or found by id in text-mode
	 * initViews.
	 */
	ScrollView scrollView;
	LinearLayout scrollContent;
	protected final void setupTitleBar(boolean promotion) {
		// With promotion set, a custom bar is built once, guarded by titleColumn: a left arrow
		// area, a two-line title column and a right arrow area of equal weight, then an inflated
		// header with the title and time views. Without it, the layout's own title views are
		// bound.
		if (promotion) {
			if (titleColumn == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 0.6f;
				titleColumn = new LinearLayout(this.getContext());
				titleColumn.setLayoutParams(params);
				titleColumn.setOrientation(android.widget.LinearLayout.VERTICAL);
				titleColumn.setGravity(Gravity.CENTER);

				titleTopView = new TextView(this.getContext());
				titleTopView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				titleTopView.setTextColor(0xffffffff);
				titleTopView.setTextSize(AppSettings.lineHeight);
				titleTopView.setGravity(Gravity.CENTER);

				titleBottomView = new TextView(this.getContext());
				titleBottomView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				titleBottomView.setTextSize(AppSettings.lineHeight );

				titleBottomView.setTextColor(AppSettings.ma5Color);
				titleBottomView.setGravity(Gravity.CENTER);

				titleColumn.addView(titleTopView);
				titleColumn.addView(titleBottomView);
				titleBar = new LinearLayout(this.getContext());
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				titleBar.setLayoutParams(params1);
				titleBar.setGravity(Gravity.CENTER);
				titleBar.setOrientation(android.widget.LinearLayout.HORIZONTAL);
				titleBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tx_newslist_title3));

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
				params2.weight = 0.6f;
				leftArrowArea = new LinearLayout(this.getContext());
				leftArrowArea.setLayoutParams(params2);
				leftArrowArea.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				leftArrowText = new TextView(getContext());
				leftArrowText.setLayoutParams(params3);
				leftArrowText.setPadding(0, 0, 20, 0);
				leftArrowArea.addView(leftArrowText);

				LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
				params4.weight = 0.6f;
				rightArrowArea = new LinearLayout(getContext());
				rightArrowArea.setGravity(Gravity.CENTER_VERTICAL);
				rightArrowArea.setLayoutParams(params4);

				rightArrowText = new TextView(getContext());
				LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				rightArrowText.setLayoutParams(params5);
				rightArrowText.setPadding(20, 0, 0, 0);

				rightArrowArea.addView(rightArrowText);

				titleBar.addView(leftArrowArea);
				titleBar.addView(titleColumn);
				titleBar.addView(rightArrowArea);

				this.addView(titleBar);
				// The header's title and time views replace any found earlier, so onLoadData
				// writes to these views.
				ViewGroup vGroup =(ViewGroup) getStockActivity().getLayoutInflater().inflate(R.layout.cstock_infotitlecontent, null);
				headerTitleView = (TextView) vGroup.findViewById(R.id.e_infotitle);
				headerTitleView.setTextSize(AppSettings.lineHeight);
				headerTitleView.setTextColor(AppSettings.ma5Color);
				timeView = (TextView) vGroup.findViewById(R.id.e_infotime);
				timeView.setGravity(Gravity.RIGHT);
				timeView.setTextColor(AppSettings.ma5Color);
				//隐藏分享按钮
				shareWeiboView = (TextView) vGroup.findViewById(R.id.share2WeiboIcon);
		        if(shareWeiboView != null){
		            shareWeiboView.setVisibility(View.INVISIBLE);
		        }
				this.addView(vGroup);
				if (currentItem != null && currentItem.time.length() > 0) {
					timeView.setTextSize(AppSettings.lineHeight - 5);
				} else {
					timeView.setTextSize(2);
				}
				timeView.setTextColor(AppSettings.backgroundColor);
			}
		} else {
			initTitleViews();
		}
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The scroll view is inflated again only when it or the formatted text view is missing.
		if (scrollView == null || formatTextView == null) {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			scrollView = (ScrollView) inflater.inflate(
					R.layout.format_textview, null);
			RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
			params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
			scrollView.setLayoutParams(params7);
		}
		if(contentHolder==null)
		{
			contentHolder = 
				new RelativeLayout(getContext());
			contentHolder.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		}
		// Each view is removed before it is added, so repeated calls leave one copy in place;
		// adding a child that already has this parent would throw.
		contentHolder.removeView(scrollView);
		contentHolder.addView(scrollView);
		this.removeView(contentHolder);
		this.addView(contentHolder);

		// The lookup runs only after the holder is attached, because it searches this block's view
		// tree.
		formatTextView = (FormatTextView) findViewById(R.id.format_textview);
		onLoadData();
		this.refresh();
		// Without content, a progress dialog is shown; it is created the first time it is needed
		// and reused after that.
		if (!hasData) {
			if (progressDialog == null) {
				createProgressDialog();
			}
			progressDialog.setMessage("正在下载资讯...");

			progressDialog.show();
			ProgressDialog dialog = progressDialog;
			delayDismissLoading();

		}
		// Only a promotion build creates these arrows, so their listeners are attached only then.
		if (leftArrowText != null) {
			setArrowDrawable(leftArrowText, true);
			leftArrowArea.setOnClickListener(new BlockTextFirstActionListener(this));
		}
		if (rightArrowText != null) {
			setArrowDrawable(rightArrowText, false);
			rightArrowArea.setOnClickListener(new BlockTextSecondActionListener(this));
		}
		LinearLayout layout = null;
		// titleLabel is bound and onShow runs only for a nonzero stock code, and the layout must
		// exist in that case.
		if (stockInfo != null && stockInfo.code != 0) {
			layout = (LinearLayout) findViewSafe(R.id.title_textcontent);
			titleLabel = (TextView) layout.findViewById(R.id.title_text);
			onShow();
		}
		CScrollTextView motionTextView = scrollText;
		bindFontButtons();
		this.requestLayout();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void initViews() {
		super.initViews();
		initTitleViews();
		// Restores the entry stored by openLink, which overrides any entry set through setInfo.
		if(AppSettings.currentConfig!=null)
			currentInfo = AppSettings.currentConfig;
		if(currentInfo!=null)
		{
			// Entry mode: the content area is emptied and refilled with a horizontal progress bar
			// 6 pixels high above the WebView.
			scrollContent = 
					(LinearLayout) findViewSafe(R.id.e_infoscorll);
			scrollContent.removeAllViews();
			if(progressBar==null)
				progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			// The WebView is set up once: it reads the cache before the network, runs JavaScript,
			// exposes a helper under the name "goods" and sends page events to this block's
			// clients.
			if(webView==null)
			{
				webView = new WebView(getContext());
				webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webView.addJavascriptInterface(new BlockTradeHelper(this),"goods");
				webView.setBackgroundColor(getResources().getColor(R.color.tencent_bg));
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new BlockTextChromeClient(this));
				webView.setWebViewClient(new BlockTextWebViewClient(this));
			}
			scrollContent.addView(progressBar, 
				new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 6));
			scrollContent.addView(webView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		}
		else{
			// Text mode: the same id is used as a ScrollView, which is refilled with a newly
			// inflated formatted text view.
			scrollView = 
				(ScrollView) findViewSafe(R.id.e_infoscorll);
		scrollView.removeAllViews();
		ViewGroup vGroup =(ViewGroup) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.format_textview, null);
		formatTextView = (FormatTextView)vGroup.findViewById(R.id.format_textview);
		formatTextView.setTextSize(AppSettings.lineHeight);
		scrollView.addView(vGroup);
		}
		bindFontButtons();
		onLoadData();

		if (!hasData) {
			if (progressDialog == null) {
				createProgressDialog();
			}
			progressDialog.setMessage("正在下载资讯...");

			progressDialog.show();
			ProgressDialog dialog = progressDialog;
			delayDismissLoading();
		}

		int leftTextSize = AppSettings.lineHeight;
		int rightTextSize = AppSettings.lineHeight;
		// Title font size is 19 when the activity reports orientation 1, else 17.
		int fontSize = CStock.current.getScreenOrientation() == 1 ? 19 : 17;
		leftTextSize = AppSettings.lineHeight;
		rightTextSize = AppSettings.lineHeight;
		LinearLayout temp;

		if (titleLeftView == null) {
			titleLeftView = (TextView) findViewSafe(R.id.title_left);
		}

		LinearLayout content = (LinearLayout) findViewSafe(R.id.title_content);
		// With three children, removing index 0 and then index 1 drops the original first and
		// third children and keeps the middle title.
		if (content.getChildCount() == 3) {
			content.removeViewAt(0);
			content.removeViewAt(1);
		}
		// needAdd stays true only if neither arrow was inflated in the first pass; the block below
		// then inflates new ones.
		boolean needAdd = true;
		// A left arrow is inflated only when none is found in the layout and showLeftTitle allows
		// it; it goes in front with weight 1.5.
		if (titleLeftView == null && this.showLeftTitle) {
			LayoutInflater inflater = CStock.current.getLayoutInflater();
			temp = (LinearLayout) inflater.inflate(R.layout.title_left, null);
			content.addView(temp, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.5f;
			temp.setLayoutParams(params);
			titleLeftView = (TextView) temp.findViewById(R.id.title_left);
			titleLeftView.setTextSize(leftTextSize);
			needAdd = false;
		}

		if (titleRightView == null) {
			titleRightView = (TextView) findViewSafe(R.id.title_right);
		}

		if (titleRightView == null && this.showRightTitle) {
			LayoutInflater inflater = CStock.current.getLayoutInflater();
			temp = (LinearLayout) inflater
					.inflate(R.layout.title_right, null);
			content.addView(temp);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.5f;
			temp.setLayoutParams(params);
			titleRightView = (TextView) temp.findViewById(R.id.title_right);
			titleRightView.setTextSize(rightTextSize);
			needAdd = false;
		}

		if (titleLeftView != null) {
			setArrowDrawable(titleLeftView,true);
			titleLeftView.setOnClickListener(new BlockTextFourthActionListener(this));
		}
		if (titleRightView != null) {
			setArrowDrawable(titleRightView,false);
			titleRightView.setOnClickListener(new BlockTextFifthActionListener(this));
		}
		// Second pass: after trimming back to the middle child, new arrows are inflated whenever
		// the flags allow, even if existing ones were found. They get different listeners from the
		// first pass.
		if (needAdd) {
			leftTextSize = AppSettings.lineHeight;
			rightTextSize = AppSettings.lineHeight;
			content = (LinearLayout) findViewSafe(R.id.title_content);
			if (content.getChildCount() == 3) {
				content.removeViewAt(0);
				content.removeViewAt(1);
			}
			if (this.showLeftTitle) {
				LayoutInflater inflater = CStock.current
						.getLayoutInflater();
				temp = (LinearLayout) inflater.inflate(R.layout.title_left,
						null);
				content.addView(temp, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.5f;
				temp.setLayoutParams(params);
				titleLeftView = (TextView) temp.findViewById(R.id.title_left);
				titleLeftView.setTextSize(leftTextSize);
			}
			if (this.showRightTitle) {
				LayoutInflater inflater = CStock.current
						.getLayoutInflater();
				temp = (LinearLayout) inflater.inflate(R.layout.title_right,
						null);
				content.addView(temp);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.5f;
				temp.setLayoutParams(params);
				titleRightView = (TextView) temp.findViewById(R.id.title_right);
				titleRightView.setTextSize(rightTextSize);
			}
			if (titleLeftView != null) {
				setArrowDrawable(titleLeftView,true);
				titleLeftView.setOnClickListener(new BlockTextThirdActionListener(this));
			}
			if (titleRightView != null) {
				setArrowDrawable(titleRightView,false);
				titleRightView.setOnClickListener(new BlockTextSixthActionListener(this));
			}
		}

		// Entry mode titles the page with the category name, and text mode with titleText.
		LinearLayout layout = (LinearLayout) findViewSafe(R.id.title_textcontent);
		titleLabel = (TextView) layout.findViewById(R.id.title_text);
		if (titleLabel != null) {
			titleLabel.setTextSize(fontSize);
			titleLabel.setGravity(Gravity.CENTER);
			if(currentInfo!=null)
			{
				if(currentCategory!=null)
					titleLabel.setText(currentCategory.getName());
			}
			else
				titleLabel.setText(this.titleText);
		}
		BlockViewUtil.hideMenuBar(this);
	}

	@Override
	protected final void setupTitleBar() {
		// The logo becomes a Back button, and two title buttons this page does not use are hidden.
		TextView titleLogo = logoView = (TextView) findViewSafe(R.id.title_logo);
		if (titleLogo != null) {
			titleLogo.setBackgroundDrawable(this.getResources().
					getDrawable(R.drawable.title_back));
			titleLogo.setText("返回");

			titleLogo.setVisibility(View.VISIBLE);
			titleLogo.setOnClickListener(new BlockTextClickListener(this));
		}
		cxgpButton = (ImageButton) findViewSafe(R.id.title_cxgp);
		if (cxgpButton != null) {
			cxgpButton.setVisibility(View.INVISIBLE);
		}
		freshButton = (ImageButton) findViewSafe(R.id.title_fresh);
		if (freshButton != null) {
			freshButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean release = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed only when armed and a logo exists: the logo is clicked, the
			// navigator's current block loses its parent link, and the flag is cleared. Otherwise
			// the superclass handles the key.
			if (backArmed && logoView != null) {
				logoView.performClick();
				if(BlockNavigator.instance!=null && BlockNavigator.instance.currentBlock!=null)
					BlockNavigator.instance.currentBlock.parentBlock = null;
				backArmed=false;
				release = true;
			}
			break;
		}

		if (!release)
			return super.onKeyDown(keyCode, event);
		else
			return true;
	}
	protected TextView titleLeftView = null;
	protected TextView titleRightView = null;
	/**
	 * Added to AppSettings.lineHeight for every text size that onLoadData sets.
	 */
	float fontOffset = 0.0f;
	protected ProgressBar progressBar = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;
	/**
	 * openLink clears it and onPause sets it again; canRefresh returns it.
	 */
	boolean ready = true;
	@Override
	public final void onShow() {
		// Builds a cell from the stock data to get fallback text. With a name, a built title bar
		// and a positive code, titleText "News" and name "ABC" give setTitleText("News-ABC") and
		// "News" over "ABC"; otherwise the cell text fills both lines.
		if (this.stockInfo != null) {
			CellPainter cell = new CellPainter(paint);
			cell.fontSize = 0;
			cell.market = stockInfo.code;
			cell.threshold = stockInfo.threshold;
			cell.type = -2;
			cell.value = stockInfo.code;
			if(stockInfo.name!=null && titleTopView!=null && stockInfo.code>0 && stockInfo.name.length()>0)
			{
				setTitleText(this.titleText+"-" + stockInfo.name);
				if(titleTopView!=null)
					titleTopView.setText(titleText);
				if(titleBottomView!=null)
					titleBottomView.setText(stockInfo.name);
			}
			else
			{
				// An empty titleText puts the cell text on both sides of the dash.
				if(titleText!=null && titleText.length()>0)
					setTitleText(this.titleText+"-" + cell.getText());
				else
					setTitleText(cell.getText()+"-" + cell.getText());
				if(titleTopView!=null)
					titleTopView.setText(cell.getText());
				if(titleBottomView!=null)
					titleBottomView.setText(cell.getText());
			}
		}
	}

}
