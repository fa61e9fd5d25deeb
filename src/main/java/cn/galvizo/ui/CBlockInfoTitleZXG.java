/*
 * Shows news for the user's watch list under the selected block, loading JSON over HTTP. setKey
 * picks the block; startRequest and loadData call loadNews, which first shows any result already
 * cached in AppSettings.sessionCache under the block name and then queues a request. The request
 * reports back through methods looked up by name: the start handler shows a loading dialog, the
 * success handler parses and merges the result into the session cache and calls showNews, and the
 * error handler shows a toast. showNews replaces this view's children with either the news list or
 * an empty-state text. showList and initViews show a separate list bound to listData.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.CachedRequest;
import cn.galvizo.FileCache;
import cn.galvizo.JsonParser;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.MemoryCache;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.ctrl.DataListAdapter;
import cn.galvizo.level2.CStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

public class CBlockInfoTitleZXG extends CBlockGoods {
   /**
    * Number of titles before a page was merged in; showNews selects this position, so with 20 old
    * rows the first new row (index 20) is shown.
    */
   private int previousCount;
   BlockItem currentBlock;
   /**
    * Compared with currentBlock by name and by toString to tell a further page of the same block
    * from a different block.
    */
   protected BlockItem lastBlock;
   private ListView listView = null;
   private ArrayList listData;
   public CBlockInfoTextZXG infoText;
   private DataListAdapter adapter;
   /**
    * Parsed JSON map whose "title" entry is a Vector of BlockStockEntry and whose "isHaveNextPage"
    * entry is a string.
    */
   TreeMap newsData;
   private TextView emptyView;

   public CBlockInfoTitleZXG(Context context) {
      super(context);
      this.setDataSource(MemoryCache.getInstance());
   }

   public CBlockInfoTitleZXG(Context context, AttributeSet set) {
      super(context, set);
      this.setDataSource(MemoryCache.getInstance());
   }

   private void loadNews(BlockItem block) {
      if(block != null) {
         // Cached data is shown at once so the list is not empty while the request runs.
         this.newsData = (TreeMap)AppSettings.sessionCache.get(block.getName());
         if(this.newsData != null) {
            this.showNews();
         }

         String url = String.valueOf(block.getUrl()) + buildQuery();
         CachedRequest request = new CachedRequest();
         request.configure(url, "GBK");
         FileCache cache;
         // Inside a CStock context the file cache is told whether the SD card is mounted.
         if(this.getContext() instanceof CStock) {
            cache = new FileCache(this.getContext(), "info", CStock.isSdCardMounted());
         } else {
            cache = new FileCache(this.getContext(), "info");
         }

         request.setCallback(cache);
         request.disableRetry();
         // Callbacks are bound by method name, so renaming these methods breaks them.
         request.setOnSuccess(this, "onStringRequestSuccess");
         request.setOnStart(this, "onStringRequestStart");
         request.setOnFailure(this, "onStringRequestError");
         ThrottledExecutor.getInstance().enqueue(request);
      }
   }

   // Query string listing the codes of the watch list
   private static String buildQuery() {
      // The watch list codes A and B give "?q=A,B,&modid=1&n=100"; the trailing comma is kept, and
      // an empty list gives "?q=&modid=1&n=100".
      StringBuffer buffer = new StringBuffer();
      buffer.append("?q=");
      for(int i = 0; i < AppSettings.stockNameCache.size(); ++i) {
         String code = StockInfo.getCode((StockItem)AppSettings.stockNameCache.get(i));
         buffer.append(code + ",");
      }

      return buffer.append("&modid=1&n=100").toString();
   }

   private void showNews() {
      // All children are removed first, so exactly one of the list or the empty text is shown
      // afterwards.
      this.removeAllViews();
      if(this.newsData != null && ((Vector)this.newsData.get("title")).size() > 0) {
         if(this.listView == null) {
            this.listView = this.createListView();
            this.listView.setBackgroundColor(this.getResources().getColor(com.tencent.emoney.R.color.tencent_bg));
         }

         ArrayList rows = new ArrayList();
         Vector titles = (Vector)this.newsData.get("title");
         for(int i = 0; i < titles.size(); ++i) {
            if(titles.get(i) != null) {
               BlockStockEntry entry = (BlockStockEntry)titles.get(i);
               HashMap row = new HashMap();
               row.put("r_row1", entry.getTitle());
               row.put("r_row1_color", AppSettings.flatColor);
               row.put("r_row3", entry.getTime());
               row.put("r_row3_color", AppSettings.dimColor);
               rows.add(row);
            }
         }

         DataListAdapter newsAdapter = new DataListAdapter(this.getContext(), rows, new String[]{"r_row1", "r_row3"}, new int[]{com.tencent.emoney.R.id.r_row1, com.tencent.emoney.R.id.r_row3});
         newsAdapter.setLeftAligned();
         newsAdapter.notifyDataSetChanged();
         this.listView.setAdapter(newsAdapter);
         this.newsData.get("isHaveNextPage");
         // The scroll position is restored only for more than 20 rows on the same block name as
         // lastBlock, that is, after a page was appended.
         if(newsAdapter.getCount() > 20 && this.lastBlock != null && this.currentBlock.getName().equals(this.lastBlock.getName())) {
            this.listView.setSelection(this.previousCount);
         }

         this.listView.setOnItemClickListener(new ZxgTitleItemClickListener(this));
         this.addView(this.listView);
         if(this.subTitleBar != null) {
            // Keeps the sub title bar's selected tab in step with the block whose news is shown.
            this.subTitleBar.selectTab(this.currentBlock.getName());
         }

         return;
      }

      this.emptyView = new TextView(this.getContext());
      // Fills the whole view (-1 for both sizes) with white text (colour -1) at size 17 on the
      // page background colour.
      this.emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
      this.emptyView.setText("\u3000\u6ca1\u6709\u81ea\u9009\u65b0\u95fb...");
      this.emptyView.setTextSize(17.0F);
      this.emptyView.setTextColor(-1);
      this.emptyView.setBackgroundColor(this.getResources().getColor(com.tencent.emoney.R.color.tencent_bg));
      this.addView(this.emptyView);
   }

   private void onStringRequestSuccess(CachedRequest request) {
      if(request != null) {
         try {
            this.initTitleBar();
            JsonParser.getInstance();
            TreeMap parsed = JsonParser.parse((String)request.getResult());
            TreeMap cached = (TreeMap)AppSettings.sessionCache.get(this.currentBlock.getName());
            // Same name but a different toString is taken as the next page of the same block: old
            // and new titles are merged without duplicates and the old size is kept for scrolling.
            if(cached != null && this.lastBlock != null && this.currentBlock.getName().equals(this.lastBlock.getName()) && !this.currentBlock.toString().equals(this.lastBlock.toString())) {
               Vector oldTitles = (Vector)cached.get("title");
               Vector newTitles = (Vector)parsed.get("title");
               parsed.get("isHaveNextPage");
               cached.get("isHaveNextPage");
               this.previousCount = oldTitles.size();
               cached.put("title", mergeUnique(oldTitles, newTitles));
               String nextPage = (String)parsed.get("isHaveNextPage");
               // An empty next-page marker is replaced by "null" plus the block url, so an empty
               // string is never stored.
               cached.put("isHaveNextPage", nextPage.length() == 0?"null" + this.currentBlock.getUrl():nextPage);
               this.newsData = cached;
            } else {
               this.newsData = parsed;
            }

            // Stored under the block name so the next loadNews can show it before its own request
            // returns.
            AppSettings.sessionCache.put(this.currentBlock.getName(), this.newsData);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      // Runs even when parsing failed, showing the previous newsData or the empty text.
      this.showNews();
   }

   @Override
   public final boolean initMenuBar() {
      boolean result = super.initMenuBar();
      if(this.newsItem != null) {
         this.newsItem.setSelected(true);
      }

      return result;
   }

   public final void showList() {
      this.removeAllViews();
      if(this.listView == null) {
         this.listView = this.createListView();
      }

      // One adapter over listData is built once and reused on later calls.
      if(this.adapter == null) {
         this.adapter = new DataListAdapter(this.getContext(), this.listData, new String[]{"r_row1", "r_row2", "r_row3"}, new int[]{com.tencent.emoney.R.id.r_row1, com.tencent.emoney.R.id.r_row2, com.tencent.emoney.R.id.r_row3});
      }

      this.adapter.setLeftAligned();
      this.adapter.notifyDataSetChanged();
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(new ZxgTitleItemClickListener(this));
      this.addView(this.listView);
   }

   @Override
   public final void startRequest() {
      if(this.currentBlock != null) {
         this.loadNews(this.currentBlock);
      }
   }

   public final void setKey(BlockItem block) {
      this.currentBlock = block;
   }

   @Override
   public final boolean inheritFrom(CBlock block) {
      boolean copied = false;
      if(block instanceof CBlockInfoTitleZXG && super.inheritFrom(block)) {
         this.currentBlock = ((CBlockInfoTitleZXG)block).currentBlock;
         this.lastBlock = ((CBlockInfoTitleZXG)block).lastBlock;
         if(((CBlockInfoTitleZXG)block).infoText != null) {
            this.infoText = ((CBlockInfoTitleZXG)block).infoText;
         }

         copied = true;
      }

      return copied;
   }

   public final void loadData() {
      if(this.currentBlock != null) {
         this.loadNews(this.currentBlock);
      }
   }

   @Override
   public final void initViews() {
      this.removeAllViews();
      super.initViews();
      this.showList();
   }

   protected final void onRefreshTick() {
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Every key is left unhandled so the parent view processes it.
      return false;
   }

   public void onStringRequestError(CachedRequest request) {
      this.initTitleBar();
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.getContext(), "\u672a\u8bf7\u6c42\u5230\u6570\u636e\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", 0).show();
   }

   public void onStringRequestStart(CachedRequest request) {
      this.showLoadingDialog();
   }
}
