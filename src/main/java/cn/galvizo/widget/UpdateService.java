/*
 * Keeps the home-screen stock widget up to date. The service loads the watchlist from a local
 * database, pages it eight rows at a time and draws the rows into RemoteViews. A repeating alarm,
 * the widget's button intents and a refresh broadcast all come in through onStart or the receiver;
 * each path reloads the list, lets BlockGridWidget request quotes, and redraws. Quotes return
 * through fillBlocks, which caches them in pageCache, rebuilds the static blockList and recomputes
 * pageCount, and updateWidget then draws blockList in the eight-row or one-row layout. Alarm state
 * is kept in the "UpdateService" preferences.
 */
package cn.galvizo.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ByteReader;
import cn.galvizo.DbSession;
import cn.galvizo.RowCell;
import cn.galvizo.WidgetItem;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.ServiceBase;
import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CellPainter;

import com.tencent.emoney.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class UpdateService extends ServiceBase {

	/**
	 * These are keys into the "UpdateService" preferences: whether the repeating alarm is
	 * registered, its interval in milliseconds, and the weekday of the last start inside trading
	 * hours.
	 */
	public static String isUpdateAlarmKey = "isUpdateAlarm";
	public static String updateAlarmTimeKey = "UpdateAlarmTime";
	public static String lastUpdateDayKey = "UpdateDataLastDay";
	
	/**
	 * -1000000 marks an unknown widget id. onStart takes the id from the first intent carrying
	 * "appwidgetid", and refresh starts quote requests only once the id is known.
	 */
	private int widgetId = -1000000;
	String statusText = "刷新...";
	/**
	 * Eight rows of four cells each: the name, then values drawn with cell types 2, 42 and 41. The
	 * row count also serves as the page size for paging.
	 */
	final static int[][] widgetTextIds = { { R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4 },
											{ R.id.appwidget_text_b1, R.id.appwidget_text_b2, R.id.appwidget_text_b3, R.id.appwidget_text_b4 },
											{ R.id.appwidget_text_c1, R.id.appwidget_text_c2, R.id.appwidget_text_c3, R.id.appwidget_text_c4 },
											{ R.id.appwidget_text_d1, R.id.appwidget_text_d2, R.id.appwidget_text_d3, R.id.appwidget_text_d4 },
											{ R.id.appwidget_text_e1, R.id.appwidget_text_e2, R.id.appwidget_text_e3, R.id.appwidget_text_e4 },
											{ R.id.appwidget_text_f1, R.id.appwidget_text_f2, R.id.appwidget_text_f3, R.id.appwidget_text_f4 },
											{ R.id.appwidget_text_g1, R.id.appwidget_text_g2, R.id.appwidget_text_g3, R.id.appwidget_text_g4 },
											{ R.id.appwidget_text_h1, R.id.appwidget_text_h2, R.id.appwidget_text_h3, R.id.appwidget_text_h4 } };
	private static final int[][] singleRowTextIds = { { R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4 } };
	/**
	 * Seven separator lines sit between eight rows, and updateLineVisibility hides those below the
	 * last filled row.
	 */
	private static final int[] lineIds = { R.id.appwidget_line_0, R.id.appwidget_line_1, R.id.appwidget_line_2, R.id.appwidget_line_3,
											R.id.appwidget_line_4, R.id.appwidget_line_5, R.id.appwidget_line_6 };

	CBlockGrid blockGrid = null;
	protected int pageSize ;
	int layoutId = R.layout.app_widget_provider;
	protected int currentPage = 0;
	protected int pageCount = 0;
	
	protected int firstBlockIndex ;
	protected boolean updating;
	protected boolean stopFlag;
	/**
	 * blockList is static and holds the drawn rows of the current page. fillBlocks rebuilds it on
	 * every quote update.
	 */
	static Vector blockList = new Vector();
	
	private Thread refreshThread;
	private AppWidgetManager widgetManager;
	/**
	 * Maps a stock code, as a decimal string, to its last quote. BlockGridWidget.prepareStockList
	 * reads it to seed page slots.
	 */
	static HashMap pageCache = new HashMap();

	private static void scheduleAlarm(Context context, int milisecondes)
	{
		// The check reads a stored preference, not AlarmManager, so clearing the flag lets the
		// next call register again. A first trigger time of 0 is in the past, so the alarm fires
		// at once and then every interval.
		if (!isAlarmSet(context))
		{
			Intent alarmIntent = new Intent("cn.galvizo.widget.IMM_UPDATE_SERVICE");

			PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
					0L, milisecondes, pendingIntent);
			saveAlarmState(context, true, milisecondes);
		}
	}
	
	private BroadcastReceiver refreshReceiver = new UpdateServiceReceiver(this); 
	private ConnectionChangeReceiver connectivityReceiver;

	private void resetAlarm(int miliSecondes)
	{
		// Only clears the stored flag when the interval differs, for example 3 versus 10 minutes.
		// The next scheduleAlarm then registers the same PendingIntent, which replaces the running
		// alarm with the new interval.
		if (isAlarmSet(this))
		{
			int time =  0;
			if (this != null)
				time = getSharedPreferences("UpdateService", Context.MODE_PRIVATE).getInt(updateAlarmTimeKey, 0);
		
			if (time!=miliSecondes)
			{
				saveAlarmState(this, false, 0);
			}
		}
	}
	
	void updateWidget(Context context, AppWidgetManager appWidgetManager, int layoutId)
	{
		widgetManager = appWidgetManager;
		
		if (blockList == null || context == null || appWidgetManager == null) return;

		RemoteViews views = newRemoteViews(this);

		boolean isLayoutChanged = false;
		// On a layout switch, the old layout is pushed with its frame hidden first, then the views
		// are rebuilt for the new layout.
		if (this.layoutId != layoutId)
		{
			isLayoutChanged = true;
			views.setViewVisibility(R.id.app_widget_provider_frame, View.GONE);
			appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
			
			this.layoutId = layoutId;
			views = new RemoteViews(context.getPackageName(), this.layoutId);
		}
		// The one-row layout draws only the row at firstBlockIndex, which a switch resets to 0.
		// Click intents are bound only when the row's first cell exists.
		if (layoutId != R.layout.app_widget_provider)
		{
			int listCount = blockList.size();
			if (listCount > 0)
			{
				//确定首行开始的索引
				if (isLayoutChanged) 
					firstBlockIndex = this.widgetTextIds.length * 0;
				
				for (int i = firstBlockIndex; (i < firstBlockIndex + singleRowTextIds.length) && (i < listCount); i++) 
				{
					WidgetItem blockItem = (WidgetItem) blockList.get(i);
					//单元格名称
					if (blockItem == null )	continue;
					blockItem.bindTextViewsByIds(views);
					if (blockItem.getCells() == null || blockItem.getCells().get(0) == null ||((RowCell) blockItem.getCells().get(0)).equals(""))
						continue;
					blockItem.bindClickIntentsByIds(context, views);
				}
				if (this.layoutId == R.layout.app_widget_provider) 
					updateLineVisibility(views);
				// 设置切换小部件样式响应
				Intent intent = new Intent(context, UpdateService.class);
				intent.setAction("cn.galvizo.widget.changestyle");
				intent.putExtra("appwidgetid", widgetId);
				views.setOnClickPendingIntent(R.id.widget_title_right, PendingIntent.getService(context, 0, intent, 0));
				appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
			}
			return;
		}
		
		
		int listCount = blockList.size();
		if (listCount > 0)
		{
			// requestUpdate sets pendingRefresh after its own redraw, so the next call, usually
			// from onStocksChanged with fresh quotes, hands drawing to a WidgetUpdateThread once
			// and returns.
			if (pendingRefresh)
			{
				new WidgetUpdateThread(this, views, appWidgetManager, context, listCount).start();
				pendingRefresh = false;
				return;
			}
			else if (updating)
				return;
			// blockList holds only the current page, so its first eight rows are drawn; the page
			// number appears through updatePageIndicator.
			fillRows(context, 0, views, listCount);
			if (this.layoutId == R.layout.app_widget_provider) {
				updateLineVisibility(views);
				updatePageArrows(views);
			}
			updatePageIndicator(views);
			bindClickIntents(views);
			appWidgetManager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
		}
	}

	private void loadStockList(Context context, String key, Vector stockList)
	{
		// A new session opens on each call, and the finally block closes and drops it.
		if (database == null)
			database = new DbSession(context, "emstock.db", "estock");
		if (database == null)
			return;

		try
		{
			byte[] buf = database.readBlob(key);
			if (buf == null)
				return;
			// The list is cleared only once a blob exists, so a missing key leaves the earlier
			// list in place.
			stockList.removeAllElements();

			ByteReader br = new ByteReader(key, buf);
			br.readString();
			int len = br.readInt();
			int count = 0;
			
			int data_index = 0;

			// 第一个id
			boolean isTradeDataCard = false;
			// The first int after the header picks the format. Any value but -1 is the first id of
			// an ids-only record, whose count comes from the blob size. -1 is followed by a count
			// and id-name pairs.
			int d = br.readInt();
			
			if (d != -1)
			{
				StockItem stock = new StockItem(d, "");
				stockList.insertElementAt(stock, 0);
				count = (buf.length - len) / 4;
				data_index = 1;
				isTradeDataCard = true;
			} else
			{
				// 字符串标识
				data_index = 0;
				isTradeDataCard = false;
				count = br.readInt();
			}
			int dir = 0;
			for (; data_index < count && br.available() > 0; data_index++)
			{
				int id = br.readInt();
				String name = "";
				if (!isTradeDataCard)
					name = br.readString();
				// The first id read fixes the order: a leading 0 appends the rest in order,
				// otherwise each id goes to the front. Example: ids 5, 7, 9 give 9, 7, 5, while
				// ids 0, 5, 7 give 5, 7. Zero ids are skipped.
				if (dir == 0)
					dir = (id == 0) ? 1 : -1;
				if (id == 0)
					continue;
				if (dir > 0)
					stockList.addElement(new StockItem(id, name));
				else
					stockList.insertElementAt(new StockItem(id, name), 0);
			}
			br.close();
		}
		catch (Exception e)
		{
			// A failed read keeps whatever entries were added before it.
			e.printStackTrace();
		}
		finally
		{
			database.close();
			database = null;
		}
	}

	void fillBlocks(StockInfo[] stocks, int count)
	{
		if (stocks == null || blockList == null)
			return;
		int length = stocks == null ? 0 : stocks.length;
		if (pageCache != null)
		{
			// 清除已不在自选股中的缓存行情
			if (pageCache.size() > 100)
			{
				Iterator iterator = pageCache.entrySet().iterator();
				while (iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = (String) entry.getKey();
					if (AppSettings.isNumeric(key))
					{
						int goodsId = Integer.valueOf(key);
						if (AppSettings.stockNameCache != null && AppSettings.indexOfId(AppSettings.stockNameCache, goodsId) < 0)
							iterator.remove();
					}
				}
			}
			for (int i = 0; i < length; i++)
			{
				pageCache.put(new StringBuilder(String.valueOf(stocks[i].code)).toString(), stocks[i]);
			}
		}
		blockList.removeAllElements();
		int total;
		if (AppSettings.stockNameCache == null)
			total = 0;
		else
			total = AppSettings.stockNameCache.size();
		// Pages round up: 19 stocks give 19 / 8 = 2 with remainder 3, so 3 pages.
		pageCount = total / widgetTextIds.length;
		if (total % widgetTextIds.length != 0)
			pageCount++;
		if (stocks.length < count)
			count = stocks.length;
		// One painter is reused. market and threshold are set per stock, with the previous close
		// as the threshold, then type and value are set per cell.
		CellPainter cell = new CellPainter(new Paint());
		for (int i = 0; i < count; i++)
		{
			int row = i % widgetTextIds.length;
			if (stocks[i] != null && stocks[i].code != 0)
			{
				cell.market = stocks[i].code;
				cell.threshold = stocks[i].preClose;
				WidgetItem item = new WidgetItem();
				item.setGoodsId(stocks[i].code);
				if (stocks[i].name != null && stocks[i].name.length() != 0)
				{
					item.addCell(new RowCell(widgetTextIds[row][0], stocks[i].name, AppSettings.flatColor));
					AppSettings.updateName(stocks[i].code, stocks[i].name);
				}
				else
				{
					// Without a name, the code is drawn in the name cell as cell type -2.
					cell.type = -2;
					cell.value = stocks[i].code;
					item.addCell(new RowCell(widgetTextIds[row][0], cell.getText(), cell.getColor()));
				}
				cell.type = 2;
				cell.value = stocks[i].getValue(cell.type);
				item.addCell(new RowCell(widgetTextIds[row][1], cell.getText(), cell.getColor()));
				cell.type = 42;
				cell.value = stocks[i].getValue(cell.type);
				item.addCell(new RowCell(widgetTextIds[row][2], cell.getText(), cell.getColor()));
				cell.type = 41;
				cell.value = stocks[i].getValue(cell.type);
				item.addCell(new RowCell(widgetTextIds[row][3], cell.getText(), cell.getColor()));
				blockList.add(item);
			}
			else
			{
				// A missing or zero-code stock still takes its row as blank cells, so later rows
				// keep their positions.
				WidgetItem item = new WidgetItem();
				item.addCell(new RowCell(widgetTextIds[row % widgetTextIds.length][0], "", AppSettings.flatColor));
				item.addCell(new RowCell(widgetTextIds[row % widgetTextIds.length][1], "", AppSettings.flatColor));
				item.addCell(new RowCell(widgetTextIds[row % widgetTextIds.length][2], "", AppSettings.flatColor));
				item.addCell(new RowCell(widgetTextIds[row % widgetTextIds.length][3], "", AppSettings.flatColor));
				blockList.add(item);
			}
		}
		// 不足一页时补空行
		for (; count < widgetTextIds.length; count++)
		{
			WidgetItem item = new WidgetItem();
			item.addCell(new RowCell(widgetTextIds[count % widgetTextIds.length][0], "", AppSettings.flatColor));
			item.addCell(new RowCell(widgetTextIds[count % widgetTextIds.length][1], "", AppSettings.flatColor));
			item.addCell(new RowCell(widgetTextIds[count % widgetTextIds.length][2], "", AppSettings.flatColor));
			item.addCell(new RowCell(widgetTextIds[count % widgetTextIds.length][3], "", AppSettings.flatColor));
			blockList.add(item);
		}
	}
	

	private static void saveAlarmState(Context context, boolean state, int milisecondes)
	{
		SharedPreferences preferences = context.getSharedPreferences("UpdateService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(isUpdateAlarmKey, state);
		editor.putInt(updateAlarmTimeKey, milisecondes);
		// commit writes synchronously, so isAlarmSet sees the new state right away.
		editor.commit();
	}

	void updatePageIndicator(RemoteViews views)
	{
		// Shows the one-based page over the total, for example "2/3".
		views.setTextViewText(R.id.widget_bottom_5, (currentPage + 1) + "/" + pageCount);
		views.setTextColor(R.id.widget_bottom_5, AppSettings.flatColor);
	}

	static void setRefreshText(RemoteViews views, String text)
	{
		views.setTextViewText(R.id.widget_bottom_4, text);
		views.setTextColor(R.id.widget_bottom_4, AppSettings.flatColor);
	}

	void bindClickIntents(RemoteViews views)
	{
		// Each intent has its own action, so the PendingIntents stay distinct despite sharing
		// request code 0. FLAG_UPDATE_CURRENT refreshes the widget id extra.
		Context context = this.getApplication();
		ComponentName componentName = new ComponentName(context, UpdateService.class);
		Intent intent = new Intent("cn.galvizo.widget.refreshdata");
		intent.setComponent(componentName);
		intent.putExtra("appwidgetid", widgetId);
		views.setOnClickPendingIntent(R.id.widget_bottom_4, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		Intent previousPageIntent = new Intent("cn.galvizo.widget.prepage");
		previousPageIntent.setComponent(componentName);
		previousPageIntent.putExtra("appwidgetid", widgetId);
		views.setOnClickPendingIntent(R.id.widget_bottom_1, PendingIntent.getService(context, 0, previousPageIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		Intent nextPageIntent = new Intent("cn.galvizo.widget.nextpage");
		nextPageIntent.setComponent(componentName);
		nextPageIntent.putExtra("appwidgetid", widgetId);
		views.setOnClickPendingIntent(R.id.widget_bottom_2, PendingIntent.getService(context, 0, nextPageIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		Intent zxgSetIntent = new Intent("cn.galvizo.widget.changestyle");
		zxgSetIntent.setComponent(componentName);
		zxgSetIntent.putExtra("appwidgetid", widgetId);
		views.setOnClickPendingIntent(R.id.widget_title_right, PendingIntent.getService(context, 0, zxgSetIntent, PendingIntent.FLAG_UPDATE_CURRENT));

		
		// 跳到自选股设置
		Bundle pendingBundle = new Bundle();
		// The add button opens CDaoActivity on the watchlist-add layout with no stock selected.
		pendingBundle.putInt("blockid", R.layout.cstock_addzxg);
		pendingBundle.putInt("goodsid", 0);
		pendingBundle.putString("goodsname", "");
		pendingBundle.putString("name", "stockwidget://goodsid=" + 0);
		Intent actionIntent = new Intent(this.getApplication(), CDaoActivity.class);
		actionIntent.setAction("stockwidget://goodsid=" + 0);
		actionIntent.putExtra("params", pendingBundle);
		actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.setOnClickPendingIntent(R.id.widget_bottom_3, PendingIntent.getActivity(this.getApplication(), 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));	
		
	}



	@Override
	public IBinder onBind(Intent paramIntent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Loads the watchlist and draws names before any quotes arrive. fillBlocks returns at once
		// for an empty list, because stocks stays null.
		loadSettings(this);
		// 列出自选股列表
		loadStockList(this, "ZXGNAME", AppSettings.stockNameCache);
		StockInfo[] stocks = null;
		if (AppSettings.stockNameCache != null && AppSettings.stockNameCache.size() > 0)
		{
			int size = AppSettings.stockNameCache.size();
			stocks = new StockInfo[size];
			for (int i = 0; i < size; i++)
			{
				StockItem item = (StockItem) AppSettings.stockNameCache.elementAt(i);
				stocks[i] = new StockInfo(item.id, item.name);
			}
		}
		fillBlocks(stocks, AppSettings.stockNameCache.size());
		
		if (blockGrid == null)
			createBlockGrid(this);
		
		// Both receivers are unregistered in onDestroy.
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("cn.galvizo.widget.refresh");
		registerReceiver(refreshReceiver, refreshFilter);
		//网络连接广播
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
		if (connectivityReceiver == null)
			connectivityReceiver = new ConnectionChangeReceiver(this);
		registerReceiver(connectivityReceiver, netFilter);	
	}

	protected static boolean isRefreshAction(String action)
	{
		return action.equals("cn.galvizo.widget.refresh");
	}

	void createBlockGrid(Context context)
	{
		blockGrid = new BlockGridWidget(this, context);
	}

	static void fillRows(Context context, int page, RemoteViews views, int count)
	{
		// Page p covers blockList indices 8p to 8p+7, capped by count. Click intents go only to
		// rows with a nonzero goods id.
		for (int i = widgetTextIds.length * page; i < (page + 1) * widgetTextIds.length && i < count; i++)
		{
			WidgetItem item = (WidgetItem) blockList.get(i);
			if (item == null)
				continue;
			item.bindTextViews(views);
			if (item.getCells() != null && item.getGoodsId() != 0)
				item.bindClickIntents(context, views);
		}
	}

	final void refresh()
	{
		loadSettings(this);
		loadStockList(this, "ZXGNAME", AppSettings.stockNameCache);
		SharedPreferences preferences = getSharedPreferences("EStockWidget",
				Context.MODE_PRIVATE);
		// Requests go out only when "isStarted" is set in the "EStockWidget" preferences, the grid
		// exists and the widget id is known. Otherwise the widget is redrawn from whatever the
		// grid last held.
		boolean isLoop = preferences.getBoolean("isStarted", false);
		
		if (blockGrid != null && isLoop &&this.widgetId > -1000000)
		{
			// Block 12 selects the watchlist path in BlockGridWidget.prepareStockList.
			blockGrid.setBlockSimple(null, (short)12, "", (short)0);
			blockGrid.dismissLoading();
			blockGrid.startRequest();
		}
		
		fillBlocks(blockGrid.stocks, blockGrid.itemCount);
		redrawWidget();
	}

	final void requestUpdate()
	{
		refresh();
		if (layoutId == R.layout.app_widget_provider)
		{
			// The bare layout is pushed now, and the next updateWidget draws through the update
			// thread.
			this.pendingRefresh = true;
			
			RemoteViews views = newRemoteViews(this);
			if (widgetManager == null || views == null) return;
			widgetManager.updateAppWidget(new ComponentName(UpdateService.this, EStockWidget.class), views); 
		}
	}	
	
	final void redrawWidget()
	{
		refreshWidget(layoutId);
	}

	private void refreshWidget(int newLayoutId)
	{
		updateWidget(this, AppWidgetManager.getInstance(this), newLayoutId);
	}

	private void stopRefreshThread()
	{
		if (refreshThread != null)
		{
			// The thread is only flagged and forgotten, not interrupted or joined. Dropping the
			// reference makes the next style change build a new thread, since a Thread cannot be
			// started twice.
			stopFlag = true;
			refreshThread = null;
		}
	}

	@Override
	public void onDestroy()
	{
		stopRefreshThread();
		
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(connectivityReceiver);
		
		if (blockGrid != null)
		{
			blockGrid.dismissLoading();
			blockGrid = null;
		}
		
		// The action and request code match scheduleAlarm, so this cancels that alarm. Clearing
		// the flag lets a later start schedule it again.
		Intent alarmIntent = new Intent("cn.galvizo.widget.IMM_UPDATE_SERVICE");

		PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, 0);
		((AlarmManager) this.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
		saveAlarmState(this, false, 0);
		
		if ( pageCache != null )
			pageCache.clear();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent paramIntent, int paramInt)
	{
		super.onStart(paramIntent, paramInt);
		stopRefreshThread();
		
		boolean isTimeToRefresh = false;
		
		Calendar todayDate = Calendar.getInstance();
		Date currentTime = todayDate.getTime();
		// "kkmm" gives hours 1 to 24, so 09:35 becomes 935. The windows are 9:00 to 12:00 and
		// 13:00 to 16:00.
		SimpleDateFormat formatter = new SimpleDateFormat("kkmm");
		String dateString = formatter.format(currentTime);
		// lastUpdateDayKey stores a weekday number, not a date, so a new day is seen whenever the
		// weekday differs from the last in-window start.
		int week = currentTime.getDay();
		int hour = Integer.valueOf(dateString);
		if ((hour >= 900 && hour <= 1200) || (hour >= 1300 && hour <= 1600))
		{
			int lastDay = 0;
			if (this != null)
				lastDay = getSharedPreferences("UpdateService", Context.MODE_PRIVATE).getInt(lastUpdateDayKey, 0);

			if (lastDay != week) { 
				// new day: mark the data as not loaded
				if (blockGrid != null)
					blockGrid.isLoaded = false;
				SharedPreferences preferences = getSharedPreferences("UpdateService", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();

				editor.putInt(lastUpdateDayKey, week);
				editor.commit();
			}
			// Date.getDay(): 0 = Sunday, 6 = Saturday
			if (week != 0 && week != 6)
			{
				//刷新时间频率
				isTimeToRefresh = true;
				// Weekdays inside a window use 3 minutes and force a request on each alarm; all
				// other times use 10 minutes. The IMM_UPDATE_SERVICE branch below registers the
				// new interval.
				resetAlarm(3 * 60 * 1000);
			}
			else
				//刷新时间频率
				resetAlarm(10 * 60 * 1000);
				
		}
		else
		{
			resetAlarm(10 * 60 * 1000);
		}

		String action = "";
		if (paramIntent != null)
		{
			action = paramIntent.getAction();
			if (widgetId == -1000000)
				widgetId = paramIntent.getIntExtra("appwidgetid", -1000000);
		}
		if (action != null && action.equals("cn.galvizo.widget.prepage"))
		{
			if (hasPrevPage()) 
			{
				// hasPrevPage already excludes page 0, so the else branch runs only when
				// currentPage is past the end, for example after the list shrank, and it jumps to
				// the last page.
				if (currentPage != 0 && currentPage < pageCount) 
					currentPage--;
				else														
					currentPage = pageCount - 1;
				if (blockGrid != null)
				{
					requestUpdate();
				}
			}
		}
		else if (action != null && action.equals("cn.galvizo.widget.nextpage"))
		{
			if (hasNextPage()) 
			{
				// hasNextPage already requires a following page, so the reset to 0 only covers a
				// negative currentPage.
				if (currentPage < pageCount - 1 && currentPage >= 0)
					currentPage++; // normal
				else
					// reset
					currentPage = 0;
				if (blockGrid != null)
				{
					requestUpdate();
				}
			}
		}
		else if (action != null && action.equals("cn.galvizo.widget.requestdata"))
		{
			requestUpdate();
		}
		else if (action != null && action.equals("cn.galvizo.widget.refreshdata"))
		{
			requestUpdate();
		}
		else if (action != null && action.equals("cn.galvizo.widget.changestyle"))
		{
			int newLayout = layoutId;
			newLayout = layoutId == R.layout.app_widget_provider ? R.layout.app_widget_provider_one
					: R.layout.app_widget_provider;
			refreshWidget(newLayout);

			// 图标转动刷新效果
			if (refreshThread == null)
				refreshThread = new RotationThread(this);
			stopFlag = false;
			refreshThread.start();
		}
		else if (action != null && action.equals("cn.galvizo.widget.zxgset"))
		{
		}
		else if (action != null && action.equals("cn.galvizo.widget.IMM_UPDATE_SERVICE"))
		{
			// A request goes out inside a trading window, or when nothing has loaded since the
			// weekday changed. The widget is redrawn either way, and scheduling is skipped while
			// the flag is still set.
			if (blockGrid != null && (isTimeToRefresh || !blockGrid.isLoaded))
			{
				requestUpdate();
			}
			redrawWidget();
			if (isTimeToRefresh)
				scheduleAlarm(this, 3 * 60 * 1000);	//刷新时间频率
			else
				scheduleAlarm(this, 10 * 60 * 1000);

		}
	}

	private boolean pendingRefresh = false;





	private boolean hasPrevPage() 
	{
		if (currentPage == 0) 
			return false;
		return true;
	}

	private boolean hasNextPage() 
	{
		if (currentPage < pageCount - 1)
			return true;
		return false;
	}

	void updatePageArrows(RemoteViews paramRemoteViews)
	{
		paramRemoteViews.setImageViewResource(R.id.widget_bottom_1, R.drawable.ic_action_left_n);
		paramRemoteViews.setImageViewResource(R.id.widget_bottom_2, R.drawable.ic_action_right_n);
		// The arrows start with their normal images and switch to highlighted ones where a
		// neighbouring page exists.
		if (hasPrevPage())
			paramRemoteViews.setImageViewResource(R.id.widget_bottom_1, R.drawable.ic_action_left_h);
		if (hasNextPage())
			paramRemoteViews.setImageViewResource(R.id.widget_bottom_2, R.drawable.ic_action_right_h);
	}

	void updateLineVisibility(RemoteViews paramRemoteViews)
	{
		int rows;
		for (int i = 0; i < lineIds.length; i++) 
		{
			paramRemoteViews.setViewVisibility(lineIds[i], View.VISIBLE);
		}
		if (hasNextPage()) 
			return;
		
		rows = AppSettings.stockNameCache.size() % 8;
		if (rows != 0)
		{
			int i;
			for (i = 0; i < rows; i++) 
			{
				paramRemoteViews.setViewVisibility(lineIds[i], View.VISIBLE);
			}
			for (i = rows; i < lineIds.length; i++) 
			{
				paramRemoteViews.setViewVisibility(lineIds[i], View.INVISIBLE);
			}
		}
	}

	private RemoteViews newRemoteViews(Context context)
	{
		return new RemoteViews(context.getPackageName(), this.layoutId);
	}

	/**
	 * Reflects only the stored flag, not whether AlarmManager still holds the alarm.
	 */
	private static boolean isAlarmSet(Context context)
	{
		if (context != null)
		{
			SharedPreferences preferences = context.getSharedPreferences("UpdateService", Context.MODE_PRIVATE);

			return preferences.getBoolean(isUpdateAlarmKey, false);
		}
		return false;
	}
}
