/*
 * Shows information pages for one stock: a grid of category tabs on top and, below it in a scroll
 * view, one text line per item title. selectCategory fills the grid for a kind of security and
 * picks a default page code. writeState sends that code, the sub-type and the stock code, and
 * readResponse parses the reply into itemCache under the code echoed in the header. onLoadData
 * flattens itemCache into items3 and rebuilds the title list. Code 400 uses a separate request and
 * reply layout that fills the shared infoItems vector instead. showLoading can skip the request
 * when CacheStore holds a matching MapResponse under the page name, which includes the code.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.CacheStore;
import cn.galvizo.InfoItem;
import cn.galvizo.MapResponse;
import cn.galvizo.MemoryCache;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.level2.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockGoodsInfo extends CBlockGoods
{
  /**
   * Sent with each request; the reply's sub-type byte must equal it.
   */
  protected byte subType = -1;
  /**
   * Items currently listed. onLoadData rebuilds it from itemCache, and copyItems fills it for code
   * 400 replies.
   */
  private InfoItem[] items3 = null;
  /**
   * Reset together with anchorIndex and selectedRow when a code 400 reply carries a list.
   */
  private float scrollOffset = 0;
  private int selectedRow = 0;

  /**
   * Page code: 601–631 for the category tabs and 400 for the alternate list layout. It also
   * suffixes the page name.
   */
  protected short code;
  /**
   * Reply items per page code, keyed by the Integer code from the reply header. readResponse
   * clears it before each parse, and showLoading may replace it with a cached map.
   */
  protected HashMap itemCache = new HashMap();
  /**
   * Lines up entry for entry with goodsCodes, e.g. index 9 "信息雷达" goes with 610.
   */
  protected static String[] tabNames = { "公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构", "分红扩股", "投资评级", "公告提示", "信息雷达", "基金概况", "基金大事", "基金净值", "申购赎回", "资产配置", "行业组合", "股票组合", "份额结构", "基金财务", "基金分红", "权证概况", "操盘精要", "行权提示", "持有人", "权证公告", "债券概况", "债券大事", "付息情况", "债券财务", "动态评论", "债券回购", "" };

  protected static int leftPadding = 15;
  protected GridView gridView = null;
  /**
   * Grid row data: one map per tab, with its label under "item_name" and its click listener under
   * "item_listener".
   */
  protected ArrayList gridItems = new ArrayList();
  protected ScrollView scrollView = null;
  protected LinearLayout contentLayout2 = null;
  /**
   * Last category passed to selectCategory; inheritFrom replays it.
   */
  protected int cycleType;
  /**
   * While it is above 0, selectCategory keeps the current code instead of moving to the category's
   * first page.
   */
  protected int tabIndex = 0;
  // the last slot is left at 0
  protected static short[] goodsCodes = { 601, 602, 603, 604, 605, 606, 607, 608, 609, 610, 611, 612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624, 625, 626, 627, 628, 629, 630, 631, 0 };
  /**
   * Instance initializers run in order and code has none, so this starts at 0.
   */
  private short lastCode = this.code;

  public CBlockGoodsInfo(Context paramContext)
  {
    super(paramContext);
    setupViews();
    setDataSource(MemoryCache.getInstance());
  }

  public CBlockGoodsInfo(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setupViews();
    setDataSource(MemoryCache.getInstance());
  }

  /**
   * Uses 5 columns, or 4 when the orientation value is 1 and the screen is wider than 240 pixels.
   * The arrays are replaced by padArrays' result when that is non-empty. Each label then gets a
   * listener holding the whole code array and its own position, and a new adapter is set after the
   * rows are rebuilt.
   */
  private void fillGrid(GridView paramGridView, String[] paramArrayOfString, short[] paramArrayOfShort)
  {
    if ((paramGridView == null) || (this.gridItems == null)) {
      return;
    }
    int i = 5;
    int orientation = CStock.current.getScreenOrientation();
    if ((orientation == 1) && (AppSettings.getScreenWidth() > 240)) {
      i = 4;
    }

    paramGridView.setNumColumns(i);
    Object[] arrayOfObject = padArrays(paramArrayOfString, paramArrayOfShort, i);
    if ((arrayOfObject != null) && (arrayOfObject.length > 0))
    {
      paramArrayOfString = (String[])arrayOfObject[0];
      paramArrayOfShort = (short[])arrayOfObject[1];
    }

    this.gridItems.clear();
    for (int j = 0; j < paramArrayOfString.length; j++)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("item_name", paramArrayOfString[j]);
      localHashMap.put("item_listener", new GoodsInfoTabClickListener(this, paramArrayOfShort, j));
      this.gridItems.add(localHashMap);
    }
    paramGridView.setAdapter(new GoodsInfoTabAdapter(this, getContext()));
  }

  /**
   * Builds a new array of new InfoItem objects, extra included, so items3 stays separate from the
   * infoItems vector that the next code 400 reply empties.
   */
  private void copyItems(Vector paramVector)
  {
    this.items3 = null;

    this.items3 = new InfoItem[paramVector.size()];
    for (int j = 0; j < paramVector.size(); j++)
    {
      InfoItem localInfoItem = (InfoItem)paramVector.elementAt(j);
      this.items3[j] = new InfoItem(localInfoItem.type, localInfoItem.market, localInfoItem.timestamp, localInfoItem.id, localInfoItem.title, localInfoItem.summary);
      this.items3[j].extra = localInfoItem.extra;
    }
  }

  /**
   * Stacks the grid above a scroll view holding a vertical list of titles; the 15-pixel left
   * padding indents the list. Each view is created only if missing, but both are added on every
   * call, and each constructor calls this once.
   */
  private void setupViews()
  {
    setOrientation(1);
    if (this.gridView == null) {
      this.gridView = new GridView(getContext());
    }
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams1.topMargin = 0;
    localLayoutParams1.bottomMargin = 10;
    this.gridView.setLayoutParams(localLayoutParams1);
    this.gridView.setHorizontalSpacing(-1);
    this.gridView.setVerticalSpacing(-1);

    if (this.scrollView == null)
    {
      this.scrollView = new ScrollView(getContext());
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -1);
      this.scrollView.setLayoutParams(localLayoutParams2);
      this.scrollView.setPadding(leftPadding, 0, 0, 0);
    }
    if (this.contentLayout2 == null)
    {
      this.contentLayout2 = new LinearLayout(getContext());
      LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -1);
      this.contentLayout2.setLayoutParams(localLayoutParams3);
      this.contentLayout2.setOrientation(1);
      if (this.scrollView != null) {
        this.scrollView.addView(this.contentLayout2);
      }
    }
    addView(this.gridView);
    addView(this.scrollView);
  }

  /**
   * Fills the grid for one category and, while tabIndex is 0 or less, moves code to that
   * category's first page. Category 0 is 601–610, with two-character labels at widths up to 240.
   * Category 1 is 611–620, 2 is 621–625 and 3 is 626–631. Category 4 has only 610 and 5 has only
   * 609. Other values leave the grid and code unchanged but are still recorded in cycleType.
   * Always returns true.
   */
  protected final boolean selectCategory(int paramInt)
  {
    this.cycleType = paramInt;
    if (paramInt == 4)
    {
      if (this.tabIndex <= 0) {
        this.code = 610;
      }
      fillGrid(this.gridView, new String[] { "信息雷达" }, new short[] { 610 });
    }
    else if (paramInt == 0)
    {
      if (this.tabIndex <= 0) {
        this.code = 601;
      }
      String[] arrayOfString = { "公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构", "分红扩股", "投资评级", "公告提示", "信息雷达" };
      if (AppSettings.getScreenWidth() <= 240)
        arrayOfString = new String[] { "概况", "财务", "主营", "股东", "人数", "股本", "分红", "评级", "提示", "雷达" };

      fillGrid(this.gridView, arrayOfString, new short[] { 601, 602, 603, 604, 605, 606, 607, 608, 609, 610 });
    }
    else if (paramInt == 1)
    {
      if (this.tabIndex <= 0) {
        this.code = 611;
      }
      fillGrid(this.gridView, new String[] { "基金概况", "基金大事", "基金净值", "申购赎回", "资产配置", "行业组合", "股票组合", "份额结构", "基金财务", "基金分红" }, new short[] { 611, 612, 613, 614, 615, 616, 617, 618, 619, 620 });
    }
    else if (paramInt == 2)
    {
      if (this.tabIndex <= 0) {
        this.code = 621;
      }

      fillGrid(this.gridView, new String[] { "权证概况", "操盘精要", "行权提示", "持有人", "权证公告" }, new short[] { 621, 622, 623, 624, 625 });
    }
    else if (paramInt == 3)
    {
      if (this.tabIndex <= 0) {
        this.code = 626;
      }

      fillGrid(this.gridView, new String[] { "债券概况", "债券大事", "付息情况", "债券财务", "动态评论", "债券回购" }, new short[] { 626, 627, 628, 629, 630, 631 });
    }
    else if (paramInt == 5)
    {
      if (this.tabIndex <= 0) {
        this.code = 609;
      }
      fillGrid(this.gridView, new String[] { "公告提示" }, new short[] { 609 });
    }
    return true;
  }

  /**
   * Takes over category, code, tab position and lastCode from another block of this class, then
   * reloads. selectCategory runs while this block's tabIndex may still be 0, so it can set a
   * default code that the copied code then overwrites. isLoaded is cleared and the refresh task
   * re-enabled before showLoading.
   */
  @Override
  public final boolean inheritFrom(CBlock paramCBlock)
  {
    if (((paramCBlock instanceof CBlockGoodsInfo)) && (super.inheritFrom(paramCBlock)))
    {
      selectCategory(((CBlockGoodsInfo)paramCBlock).cycleType);
      this.code = ((CBlockGoodsInfo)paramCBlock).code;
      this.tabIndex = ((CBlockGoodsInfo)paramCBlock).tabIndex;
      this.lastCode = ((CBlockGoodsInfo)paramCBlock).lastCode;
      this.isLoaded = false;
      if (this.refreshTask != null) this.refreshTask.stopped = false;

      showLoading();
      return true;
    }
    return false;
  }

  /**
   * Type 9 for the code 400 list, 8 for every other code.
   */
  @Override
  public final int getPageType()
  {
    if (this.code == 400) {
      return 9;
    }
    return 8;
  }

  /**
   * Returns 0 once loaded. Before that, code 400 uses AppSettings.priceStep and other codes use
   * volumeStep.
   */
  @Override
  public final short getLoginType()
  {
    if (this.isLoaded) return 0;
    if (this.code == 400) return AppSettings.priceStep;
    return AppSettings.volumeStep;
  }

  /**
   * Parses one reply, then posts a refresh runnable to the handler, even after a parse exception;
   * always returns true. Only a reply flagged with a message returns early, and it posts a reload
   * runnable instead.
   */
  @Override
  public final boolean readResponse(DataInputStream paramDataInputStream, RequestThread paramRequestThread)
  {
    try
    {
      // Old pages are dropped first, so after this call itemCache holds at most the page from this
      // reply.
      if ((this.itemCache != null) && (this.itemCache.size() != 0)) {
        this.itemCache.clear();
      }
      this.items3 = null;

      InfoItem[] arrayOfInfoItem;
      if (this.code == 400)
      {
        // Code 400 layout: a short item type and a flag byte. When bit 0 is set, a mode int and a
        // count follow, then for each item a long timestamp, an int id and three strings (title,
        // extra, summary).
        short s1 = paramDataInputStream.readShort();
        int n = paramDataInputStream.readByte();
        if ((n & 0x1) != 0)
        {
          infoItems.removeAllElements();

          int i1 = paramDataInputStream.readInt();
          // A changed mode is stored in BlockNavigator.pendingMode and sets AppSettings.isLoading.
          if (BlockNavigator.pendingMode != i1)
          {
            BlockNavigator.pendingMode = i1;
            AppSettings.isLoading = true;
          }

          short s2 = paramDataInputStream.readShort();
          for (int i2 = 0; i2 < s2; i2++)
          {
            long l1 = paramDataInputStream.readLong();
            int i3 = paramDataInputStream.readInt();
            String str1 = AppSettings.readString(paramDataInputStream);
            String str2 = AppSettings.readString(paramDataInputStream);
            String str3 = AppSettings.readString(paramDataInputStream);
            // Items get market 0, and the summary gets "..." appended.
            InfoItem localInfoItem2 = new InfoItem(s1, 0, l1, i3, str1.trim(), str3 + "...");
            localInfoItem2.extra = str2;
            infoItems.addElement(localInfoItem2);
          }
          // items3 is filled only when items arrived; with a count of 0 it stays null.
          if (s2 > 0) {
            copyItems(infoItems);
          }
          this.anchorIndex = 0;
          this.scrollOffset = 0.0F;
          this.selectedRow = 0;
        }
      }
      else
      {
        // The header echoes the request (short page code, byte sub-type, int stock code) and is
        // followed by a flag byte.
        short s1 = paramDataInputStream.readShort();
        byte n = paramDataInputStream.readByte();
        int i1 = paramDataInputStream.readInt();

        // Replies for another code, sub-type or stockInfo are skipped but still end the request.
        if ((this.code == s1) && (this.subType == n) && (this.stockInfo.code == i1))
        {
          n = paramDataInputStream.readByte();
          // Bit 0x80 marks a message instead of items: a short and a string go to the reload
          // runnable, and a second string is kept in lastError.
          if ((n & 0x80) != 0)
          {
            this.hasMessage = true;
            short s2 = paramDataInputStream.readShort();
            String str1 = AppSettings.readString(paramDataInputStream);
            this.lastError = AppSettings.readString(paramDataInputStream);
            this.isLoaded = true;
            paramRequestThread.stopped = true;
            this.handler.post(new GoodsInfoReloadRunnable(this, s2, str1));
            return true;
          }
          // Item count; for each item a long timestamp, an int id and a title string follow.
          short s2 = paramDataInputStream.readShort();
          if (s2 > 0) {
            this.isLoaded = true;
          }
          arrayOfInfoItem = new InfoItem[s2];
          for (int i2 = 0; i2 < s2; i2++)
          {
            // a non-positive stockInfo code in the header means each item carries its own
            int i4 = i1 <= 0 ? paramDataInputStream.readInt() : i1;

            long l1 = paramDataInputStream.readLong();
            int i3 = paramDataInputStream.readInt();
            String str1 = AppSettings.readString(paramDataInputStream);
            String str2 = "";
            String str3;
            // Codes 101 and 102 carry only the title. Other codes add an extra string and then a
            // summary, read in that order, with "..." appended to the summary.
            if ((this.code == 101) || (this.code == 102))
            {
              str3 = "";
            } else {
              str3 = AppSettings.readString(paramDataInputStream);
              str2 = AppSettings.readString(paramDataInputStream);
              str2 = str2 + "...";
            }
            arrayOfInfoItem[i2] = new InfoItem(this.code, i4, l1, i3, str1.trim(), str2.trim());
            arrayOfInfoItem[i2].extra = str3;
          }
          // Stored under the header code, which had to equal this.code to get here.
          this.itemCache.put(new Integer(s1), arrayOfInfoItem);
        }
        this.isLoaded = true;
        paramRequestThread.stopped = true;
      }
    }
    catch (Exception localException)
    {
      // A malformed reply is only logged. Items of the else branch are stored after the loop, so
      // an exception inside the loop stores none of them.
      localException.printStackTrace();
    }
    this.handler.post(new GoodsInfoRefreshRunnable(this));
    return true;
  }

  /**
   * Uses a cached map for this page when it matches the stockInfo and code; otherwise shows the normal
   * loading view, but only when code is positive.
   */
  @Override
  public final void showLoading()
  {
    boolean bool = false;
    CacheStore localCacheStore = getCacheStore();
    if (localCacheStore != null)
    {
      // The cache key is getPageName(), which ends with the code, so each page code has its own
      // entry.
      Object localObject = localCacheStore.get(getPageName(), ObjectSerializer.getInstance());
      MapResponse localMapResponse;
      if ((localObject != null) && ((localObject instanceof MapResponse)))
        localMapResponse = (MapResponse)localObject;
      else
        localMapResponse = null;

      if (localMapResponse != null)
      {
        StockInfo localStockInfo = localMapResponse.getInfo();

        // A hit needs the same stock code and the same page code. itemCache then takes the cached
        // map, and items3 is cleared so that onLoadData rebuilds it from that map.
        if ((localStockInfo != null) && (localStockInfo.code == this.stockInfo.code) && (this.code == localMapResponse.getCode()))
        {
          this.itemCache = localMapResponse.getMap();
          this.lastCode = this.code;
          this.items3 = null;
          onShow();
          onLoadData();
          bool = true;
        } else {
          bool = false;
        }
      }
      else {
        bool = false;
      }
    }

    if ((!bool) && (this.code > 0))
    {
      // lastCode records which code this load is for.
      this.lastCode = this.code;
      this.titleName = "个股F10";
      onShow();
      super.showLoading();
    }
  }

  /**
   * Flattens every array in itemCache into items3, in the map's iteration order, and adds one
   * title line per item to the scroll list. When itemCache yields no items, items3 keeps its
   * previous value, such as the copy made for a code 400 reply; when that is null, the list is
   * only cleared. Changes nothing if itemCache or the list layout is null.
   */
  @Override
  public final void onLoadData()
  {
    if ((this.itemCache == null) || (this.contentLayout2 == null)) {
      return;
    }
    Iterator localIterator = this.itemCache.keySet().iterator();
    Vector localVector = new Vector();
    while (localIterator.hasNext())
    {
      Integer localInteger = (Integer)localIterator.next();
      InfoItem[] arrayOfInfoItem = (InfoItem[])this.itemCache.get(localInteger);
      if (arrayOfInfoItem != null)
      {
        for (int j = 0; j < arrayOfInfoItem.length; j++)
          localVector.addElement(arrayOfInfoItem[j]);
      }
    }
    int n = localVector.size();
    if (n > 0)
    {
      this.items3 = new InfoItem[n];
      for (int j = 0; j < n; j++)
        this.items3[j] = ((InfoItem)localVector.elementAt(j));
    }
    if (this.items3 != null)
    {
      int i = this.items3.length;
      this.contentLayout2.removeAllViews();

      for (int m = 0; m < i; m++)
      {
        InfoItem[] arrayOfInfoItem1 = this.items3;
        TextView localTextView = new TextView(getContext());
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams.bottomMargin = 5;
        localTextView.setLayoutParams(localLayoutParams);
        // Text size comes from AppSettings.lineHeight and text colour from
        // AppSettings.backgroundColor, with 5 pixels of margin below each line.
        localTextView.setTextSize(AppSettings.lineHeight);
        localTextView.setTextColor(AppSettings.backgroundColor);
        localTextView.setText(arrayOfInfoItem1[m].title);
        localTextView.setOnClickListener(new GoodsInfoNoopClickListener(this));

        this.contentLayout2.addView(localTextView);
      }
    } else {
      this.contentLayout2.removeAllViews();
    }
  }

  /**
   * Writes the request body for readResponse's two layouts. Code 400 sends a mode int, an
   * item-limit byte and a session int. Other codes send the short code, byte sub-type and int
   * stock code that the reply header must echo, then half the item limit as a byte, e.g. a limit
   * of 40 asks for 20. Write errors are only logged.
   */
  @Override
  public final void writeState(DataOutputStream paramDataOutputStream)
  {
    try
    {
      if (this.code == 400)
      {
        paramDataOutputStream.writeInt(BlockNavigator.pendingMode);
        paramDataOutputStream.writeByte(AppSettings.getMaxItems());
        paramDataOutputStream.writeInt(AppSettings.sessionCode);
      }
      else
      {
        // Cleared before each request; readResponse sets it again only when the reply carries a
        // message.
        this.hasMessage = false;
        paramDataOutputStream.writeShort(this.code);
        paramDataOutputStream.writeByte(this.subType);
        paramDataOutputStream.writeInt(this.stockInfo.code);
        paramDataOutputStream.writeByte(AppSettings.getMaxItems() / 2);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Appends the page code, e.g. code 601 yields the base name followed by "601", so cached pages
   * stay separate per code.
   */
  @Override
  public final String getPageName()
  {
    return super.getPageName() + this.code;
  }

  /**
   * Sets up the scrolling tip line with the default tip, the text size and the hosting activity's
   * window manager. The context must be an Activity, or the cast throws. Scrolling starts, and the
   * view is kept from taking focus.
   */
  @Override
  public final void initViews()
  {
    super.initViews();
    this.scrollText = ((CScrollTextView)findViewSafe(com.tencent.emoney.R.id.c_scroll));
    if (this.scrollText != null)
    {
      this.scrollText.setText(defaultTip);
      this.scrollText.setTextSize(AppSettings.lineHeight);
      this.scrollText.setWindowManager(((Activity)getContext()).getWindowManager());
      this.scrollText.startScroll();
      this.scrollText.setFocusable(false);
    }
  }
}
