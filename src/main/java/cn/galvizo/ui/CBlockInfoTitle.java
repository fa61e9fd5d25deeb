/*
 * Shows a list of info headlines, either one general feed (infoType 400) or the feed for the
 * current stock, filled from a binary server response. setup fixes the infoType, and most other
 * methods branch on it. writeState writes the request body, readResponse parses the reply into
 * items and posts a refresh to the handler, and updateListData turns items into HashMap rows in
 * listData for the adapter that initViews binds to listLayout. startRequest sends a real request
 * only when this block is the visible pager page. inheritFrom copies state from another instance
 * of this class and turns a showing popup into a dialog.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.InfoItem;
import cn.galvizo.RequestThread;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockInfo;
import cn.galvizo.MemoryCache;
import cn.galvizo.ctrl.DataListAdapter;
import cn.galvizo.ctrl.LinearLayoutForListView;
import cn.galvizo.ctrl.ymViewPager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class CBlockInfoTitle extends CBlockGoods {
   BlockItem block;
   protected String title;
   protected short infoType;
   /**
    * Written into the request by writeState and compared with the reply in readResponse, so a
    * reply is only accepted when it echoes this value.
    */
   protected byte subType = -1;
   InfoItem[] items = null;
   /**
    * Reset to 0 when a reply has no more records than it; for type 400 it is restored from
    * stateFlag in setup.
    */
   private int currentIndex = 0;
   LinearLayoutForListView listLayout = null;
   public CBlockInfoText infoText;
   protected boolean detailShown;
   /**
    * Decides both the keys updateListData puts in each row and the from/to arrays built in
    * initViews, so it must not change after initViews has run.
    */
   protected boolean showExtraRows = true;
   protected boolean listEnabled = true;
   protected boolean hasSummary = true;
   protected boolean rightButtonEnabled;
   /** 标题点击的处理者（打开后触发） */
   View.OnClickListener titleClickHandler;
   /**
    * Refilled in place by updateListData rather than replaced, so it stays the same list object
    * the adapter was built with.
    */
   ArrayList listData = new ArrayList();
   TreeMap newsCache;
   DataListAdapter adapter;
   PopupWindow popup;
   private FrameLayout popupContainer;

   public CBlockInfoTitle(Context context) {
      super(context);
      this.setDataSource(MemoryCache.getInstance());
   }

   public CBlockInfoTitle(Context context, AttributeSet set) {
      super(context, set);
      this.setDataSource(MemoryCache.getInstance());
   }

   static void clearPopup(CBlockInfoTitle title) {
      // With popup null, onKeyDown no longer consumes the back key for a popup.
      title.popup = null;
   }

   // Drops the items whose title is empty
   private void removeEmptyItems() {
      // The empties are counted first so the new array can be sized in one go; for example [A, "",
      // null, B] gives one empty and an array of length 3 holding [A, B, null], because null slots
      // are neither counted nor copied.
      int emptyCount = 0;
      for(InfoItem item : this.items) {
         if(item != null && item.title.length() == 0) {
            ++emptyCount;
         }
      }

      if(emptyCount != 0) {
         InfoItem[] kept = new InfoItem[this.items.length - emptyCount];
         int count = 0;

         for(int i = 0; i < this.items.length; ++i) {
            if(this.items[i] != null && this.items[i].title.length() > 0) {
               kept[count] = this.items[i];
               ++count;
            }
         }

         this.items = kept;
      }
   }

   // Rebuilds the list rows from the loaded items
   static void updateListData(CBlockInfoTitle title) {
      // Requires items and listLayout to be non-null; null item slots produce no row, so row
      // positions follow only the non-null items.
      int length = title.items.length;
      if(title.listData == null) {
         title.listData = new ArrayList();
      } else {
         title.listData.clear();
      }

      for(int i = 0; i < length; ++i) {
         if(title.items[i] != null) {
            HashMap row = new HashMap();
            row.put("r_row1", title.items[i].title);
            // Without the extra rows, each row carries only the headline key, matching the single
            // from key in initViews.
            if(title.showExtraRows) {
               row.put("r_row2", title.items[i].summary);
               row.put("r_row3", title.items[i].content);
            }

            title.listData.add(row);
         }
      }

      if(title.adapter != null) {
         title.adapter.notifyDataSetChanged();
      }

      title.listLayout.populateViews();
   }

   @Override
   public final int getPageType() {
      // Page type 9 for the general feed type 400 and 8 for every other type.
      return this.infoType == 400?9:8;
   }

   @Override
   public final short getLoginType() {
      // Returns 0 once data has arrived; before that, the AppSettings value is chosen by whether
      // infoType is 400.
      return this.hasData?(short)0:(this.infoType == 400?AppSettings.priceStep:AppSettings.sliceEnd);
   }

   @Override
   public final int getLayoutId() {
      return this.infoType == 101?8:9;
   }

   @Override
   public final void startRequest() {
      // The block can sit in either of two pagers, so both ids are tried.
      ymViewPager pager = (ymViewPager)this.findViewSafe(com.tencent.emoney.R.id.gg_pager);
      if(pager == null) {
         pager = (ymViewPager)this.findViewSafe(com.tencent.emoney.R.id.bk_pager);
      }

      boolean isCurrentPage = false;
      if(pager != null) {
         // Pager children are indexed modulo 3; for example current item 7 maps to child 1. Only
         // when that child's gg_down_info view is this instance does a real request go out;
         // otherwise onLoadData is used.
         CBlockGoods page = (CBlockGoods)pager.getChildAt(pager.getCurrentItem() % 3);
         if(page != null && (CBlockInfoTitle)page.findViewById(com.tencent.emoney.R.id.gg_down_info) == this) {
            isCurrentPage = true;
         }
      }

      if(isCurrentPage) {
         super.startRequest();
      } else {
         this.onLoadData();
      }
   }

   public final void setup(CBlock parent, String title, short infoType) {
      this.parentBlock = parent;
      this.hasTitleBar = false;
      this.title = title;
      this.infoType = infoType;
      // Type 300 gets the right button text but leaves it disabled; type 400 enables it and turns
      // a stateFlag of 3 into currentIndex 2.
      if(this.infoType == 300) {
         this.rightButtonEnabled = false;
         this.rightButtonText = "选项";
      } else if(this.infoType == 400) {
         if(stateFlag > 0) {
            this.currentIndex = stateFlag - 1;
         }

         this.rightButtonText = "选项";
         this.rightButtonEnabled = true;
      } else {
         this.rightButtonText = "内容";
      }

      this.leftButtonText = "返回";
      // Types 101 and 102 have no summary, matching readResponse, which reads no content or
      // summary strings for them.
      if(infoType == 101 || infoType == 102) {
         this.hasSummary = false;
      }

   }

   @Override
   public final void writeState(DataOutputStream stream) {
      try {
         // Type 400 sends pendingMode, clientType as a byte and serverVersion. Other types send
         // infoType, subType and the stock code, which readResponse checks against the reply
         // header, plus clientType halved (5 becomes 2).
         if(this.infoType == 400) {
            stream.writeInt(BlockNavigator.pendingMode);
            stream.writeByte((byte)clientType);
            stream.writeInt(serverVersion);
         } else {
            // Clears a previous server message before a new request.
            this.hasMessage = false;
            stream.writeShort(this.infoType);
            stream.writeByte(this.subType);
            stream.writeInt(this.stockInfo.code);
            stream.writeByte((byte)(clientType / 2));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final boolean inheritFrom(CBlock block) {
      boolean copied = false;
      if(block instanceof CBlockInfoTitle && super.inheritFrom(block)) {
         // setup runs first because it resets the button texts and flags; subType, items and title
         // are then copied over it.
         this.setup(block.parentBlock, ((CBlockInfoTitle)block).title, ((CBlockInfoTitle)block).infoType);
         this.subType = ((CBlockInfoTitle)block).subType;
         this.items = ((CBlockInfoTitle)block).items;
         this.title = ((CBlockInfoTitle)block).title;
         if(((CBlockInfoTitle)block).infoText != null) {
            this.infoText = ((CBlockInfoTitle)block).infoText;
         }

         if(((CBlockInfoTitle)block).popup != null) {
            this.popup = ((CBlockInfoTitle)block).popup;
         }

         // A popup still showing on the source is closed and its container emptied, and the same
         // infoText is shown as a dialog instead.
         if(this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            ((CBlockInfoTitle)block).popupContainer.removeAllViews();
            ((CBlockInfoTitle)block).popupContainer = null;
            this.popup = null;
            BlockViewUtil.showAsDialog(this.infoText);
         }

         copied = true;
      }

      return copied;
   }

   @Override
   public final boolean readResponse(DataInputStream stream, RequestThread thread) {
      try {
         if(this.infoType == 400) {
            short type = stream.readShort();
            // Bit 0 of the flag byte means the feed has new content; without it the old items are
            // kept.
            if((stream.readByte() & 1) != 0) {
               infoItems.removeAllElements();
               int mode = stream.readInt();
               // A new mode from the server is stored and raises the AppSettings loading flag.
               if(BlockNavigator.pendingMode != mode) {
                  BlockNavigator.pendingMode = mode;
                  AppSettings.isLoading = true;
               }

               short count = stream.readShort();
               // Each record is a long time, an int id, then headline, content and summary strings
               // in that order.
               for(int i = 0; i < count; ++i) {
                  long time = stream.readLong();
                  int id = stream.readInt();
                  String headline = AppSettings.readString(stream);
                  String content = AppSettings.readString(stream);
                  String summary = AppSettings.readString(stream);
                  InfoItem item = new InfoItem(type, 0, time, id, headline.trim(), summary + "...");
                  item.content = content;
                  infoItems.addElement(item);
               }
               this.items = (InfoItem[])infoItems.toArray(new InfoItem[count]);

               sequenceNo = 0;
               textSizeCache = 0.0F;
               stateFlag = 0;
            }
         } else {
            // Cleared first, so a reply whose header does not match leaves items null.
            this.items = null;
            short type = stream.readShort();
            byte subType = stream.readByte();
            int timeValue = stream.readInt();
            // The header must echo the type, subType and stock code sent by writeState; otherwise
            // the body is skipped but hasData is still set.
            if(this.infoType == type && this.subType == subType && this.stockInfo.code == timeValue) {
               // Bit 0x80 means the server sent a message instead of records; it is handed to
               // TitleLoadRunnable, and the method returns before the refresh is posted.
               if((stream.readByte() & 0x80) != 0) {
                  this.hasMessage = true;
                  short messageId = stream.readShort();
                  String messageTitle = AppSettings.readString(stream);
                  this.lastError = AppSettings.readString(stream);
                  this.hasData = true;
                  thread.stopped = true;
                  this.handler.post(new TitleLoadRunnable(this, messageId, messageTitle));
                  return true;
               }

               short count = stream.readShort();
               if(count > 0) {
                  this.hasData = true;
               }

               this.items = new InfoItem[count];

               for(int i = 0; i < count; ++i) {
                  // A header code of zero or less means each record carries its own int value;
                  // otherwise the header code applies to every record.
                  int itemValue = timeValue <= 0?stream.readInt():timeValue;
                  long time = stream.readLong();
                  int id = stream.readInt();
                  String headline = AppSettings.readString(stream);
                  String content;
                  String summary;
                  if(this.infoType != 101 && this.infoType != 102) {
                     content = AppSettings.readString(stream);
                     // The ellipsis is appended before trimming, so it survives the trim.
                     summary = AppSettings.readString(stream) + "...";
                  } else {
                     content = "";
                     summary = "";
                  }

                  String trimmedHeadline = headline.trim();
                  String trimmedSummary = summary.trim();
                  // Only the first 20 records are kept, but later ones are still read so the
                  // stream stays aligned; with 25 records, slots 20 to 24 stay null.
                  if(i < 20) {
                     this.items[i] = new InfoItem(this.infoType, itemValue, time, id, trimmedHeadline, trimmedSummary);
                  }

                  if(this.items[i] != null) {
                     this.items[i].content = content;
                  }
               }

               // Compacts the array by dropping headline-less items, which can make it shorter
               // than count.
               this.removeEmptyItems();
               if(this.currentIndex >= count) {
                  this.currentIndex = 0;
               }
            }

            this.hasData = true;
            thread.stopped = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The list is rebuilt through the handler, not on the thread reading the stream; parse
      // errors are printed and the refresh still runs.
      this.handler.post(new TitleRefreshRunnable(this));
      return true;
   }

   @Override
   public final void setStockInfo(StockInfo goods) {
      super.setStockInfo(goods);
      // A new stock invalidates loaded data, so getLoginType returns nonzero again until the next
      // reply.
      this.hasData = false;
      this.newsCache = null;
   }

   @Override
   public final String getPageName() {
      String url;
      if(this.block == null) {
         url = "";
      } else {
         url = this.block.getUrl();
      }

      return super.getPageName() + Math.abs(this.infoType) + (url == null?"":url.replaceAll("[^0-9^a-z^A-Z]", ""));
   }

   @Override
   public final void initViews() {
      this.listLayout = (LinearLayoutForListView)this.findViewById(com.tencent.emoney.R.id.info_lv);
      if(this.listLayout != null) {
         String[] from;
         int[] to;
         // The from keys and the to view ids must line up one for one with the keys updateListData
         // writes.
         if(this.showExtraRows) {
            from = new String[]{"r_row1", "r_row2", "r_row3"};
         } else {
            from = new String[]{"r_row1"};
         }

         if(this.showExtraRows) {
            to = new int[]{com.tencent.emoney.R.id.r_row1, com.tencent.emoney.R.id.r_row2, com.tencent.emoney.R.id.r_row3};
         } else {
            to = new int[]{com.tencent.emoney.R.id.r_row1};
         }

         this.adapter = new DataListAdapter(this.getContext(), this.listData, from, to);
         this.listLayout.setItemClickCallback(new TitleItemClickListener(this));
         this.adapter.setLeftAligned();
         this.listLayout.setAdapter(this.adapter);
      }

   }

   protected final void onRefreshTick() {
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key code 4 is the back key: an open popup is closed first and the key consumed; inside a
      // CBlockPager it is left unhandled so the pager deals with it.
      if(keyCode == 4) {
         if(this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
            return true;
         }

         if(this.parentBlock instanceof CBlockPager) {
            return false;
         }
      }

      return super.onKeyDown(keyCode, event);
   }

   public final void onBlockHidden() {
   }

   @Override
   protected final ListView createListView() {
      // Full width (-1) with a fixed height from resources; a cache colour hint of 0 keeps the
      // scrolling background transparent.
      int height = this.getResources().getDimensionPixelOffset(com.tencent.emoney.R.dimen.dip780);
      ListView view = new ListView(this.getContext());
      view.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
      view.setCacheColorHint(0);
      view.setVerticalFadingEdgeEnabled(false);
      return view;
   }
}
