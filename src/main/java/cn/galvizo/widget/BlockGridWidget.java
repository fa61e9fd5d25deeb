/*
 * Connects the home-screen stock widget to the shared grid request code. The service creates this
 * grid. prepareStockList cuts the watchlist (block type 12) or the recent list (13) into one page
 * of eight rows for the service's currentPage, and seeds each slot from the service's static quote
 * cache. startRequest runs a RequestThread, and onStocksChanged passes the quotes back to the
 * service, which rebuilds its rows and redraws the widget.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.MemoryCache;
import cn.galvizo.level2.CStock;
import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.RequestThread;

import java.io.DataInputStream;
import java.util.Vector;

final class BlockGridWidget extends CBlockGrid 
{
	final UpdateService service;
	
	
    BlockGridWidget(UpdateService widgetService, Context context) 
    {
        super(context);
        this.service = widgetService;
        subType = 0; // the plain watchlist: prepareStockList builds its page's ids only for subType 0
    }

	@Override
	public final void onLoadData()
    {
    }

	@Override   
	public final CStock getStockActivity() 
	{
		return null;
	}  
	
	@Override
	public final boolean readResponse(DataInputStream dis, RequestThread refreshTask) 
	{ 
		boolean result = super.readResponse(dis, refreshTask);
		
		return result;
	}	
	
	
	@Override
	public final void startRequest()
	{
		// Going offline clears isLoaded, so the next call made with a network starts a request
		// again.
		boolean isNetworkUnavailable = this.isNetworkUnavailable();
		if (isNetworkUnavailable) 
		{
			isLoaded = false;
			isStopped = true;
		} 
		else 
		{
			isStopped = false;
			// A new request starts only when nothing has loaded or no task exists. Under login
			// type 0 it also needs needsRefresh, which is cleared here, so one flag gives one
			// request.
			if (!isLoaded || this.refreshTask == null) 
			{
				this.dismissLoading();
				this.isStopped = false;
				if (!needsRefresh&& this.getLoginType() == 0) 
					return;
				needsRefresh = false;
				(this.refreshTask = new RequestThread((byte) 0)).block = this;
				this.refreshTask.start();
			}
		}
	}	
	
	
	@Override
	public final void onStocksChanged(StockInfo[] stocks) 
	{
		// itemCount is the page row count set by prepareStockList. Passing service.layoutId means
		// updateWidget sees no layout change.
		service.fillBlocks(stocks, itemCount);
		service.statusText = "刷新中...";
		service.updateWidget(getContext(), AppWidgetManager.getInstance(getContext()), service.layoutId);
	}

	@Override   
	public final View findViewSafe(int paramInt)
	{
		return null;
	}
	
	@Override
	protected final void prepareStockList()
	{
		if ((this.blockType != 12 && this.blockType != 13) || subType != 0)
			return;
		int blockSize = 0;
		
		java.util.Vector stockList = null;
		if (blockType == 12)
		{
			if (AppSettings.sessionCode != 0 )
				needRefresh  = true;
			stockList = getStockItems();
			blockSize =  maxItems;
		}
		else if(blockType == 13)
		{
			stockList = AppSettings.recentStocks;
			stocks = null;

			MemoryCache.getInstance().remove(getPageName());
			blockSize = pageSize;
		}
		int slotCount = 0;
		if (stockList != null)
		{
			  slotCount = stockList.size();	
		}
		int pageCount = UpdateService.widgetTextIds.length;	
		int pageBegin;
		
		// Example: page 2 of a short list starts at 16. With 30 entries and blockSize 20, page 0
		// starts at 10, so only the last blockSize entries are paged.
		if ( blockSize  == 0 || slotCount <= blockSize)
		  pageBegin = (service.currentPage) * pageCount; 
		else
		{
			pageBegin = slotCount - blockSize+ (service.currentPage) * pageCount;
		}
		itemCount = pageCount;
		rowCount = pageCount;
		int[] ids = new int[pageCount];
		MemoryCache.getInstance().remove(getPageName());
		if (pageCount > 0)
		{
			stocks = new StockInfo[pageCount];
			for (int i = 0; i < stocks.length; i++) 
			{
				stocks[i] = new StockInfo();
			}
		}	
		// Rows past the end of the list stay as fresh empty StockInfo objects.
		for (int k = pageBegin; k < pageBegin + pageCount && k < stockList.size(); k++)
		{
			int j = k - pageBegin;
			StockInfo stock = stocks[j];		
			if (stock.code == 0
					|| stock.name == null || stock.name.equals(""))
			{
				StockItem item = (StockItem) stockList.elementAt(k);
				ids[j] = item.id;
				stock.code = item.id;
				if (item.name !=null && !item.name.equalsIgnoreCase(""))
				{
					stocks[j].name = item.name;
				}
				//从cache中读取数据写到blockStocks
				if (UpdateService.pageCache != null && UpdateService.pageCache.containsKey("" + stock.code ))
				{
					stocks[j] = (StockInfo)UpdateService.pageCache.get("" + stock.code );
				}
			}
		}
		// idList is replaced only when the first row got an id, so an empty page keeps the earlier
		// list.
		if (ids[0] != 0)
			idList = ids;
	}

    @Override
    protected final Vector getStockItems()
    { 
    	
        java.util.Vector vector = new java.util.Vector();
        // Copies the watchlist into a new vector, and a null cache gives an empty vector. Only an
        // existing but empty cache makes resetIndexList fill the vector instead.
        if (AppSettings.stockNameCache == null || AppSettings.stockNameCache.size() != 0)
        {
            int i;
            if(AppSettings.stockNameCache == null)
                i = 0;
            else
                i = AppSettings.stockNameCache.size();
            for(int j = 0; j < i; j++)
            {
                StockItem cnstockitem = (StockItem)AppSettings.stockNameCache.elementAt(j);
                vector.add(cnstockitem);
            }

        } else
        {
        	AppSettings.resetIndexList(vector);
        }
        return vector;
    }

    @Override
    public final void onRequestFinished()
    {
    	super.onRequestFinished();
    	dismissLoading();
    }

}
