/*
 * Hosts the portrait stock detail screen as an upper block, a lower info block and a quote block,
 * all found by id. Lifecycle calls such as showLoading, initViews, onDestroy and releaseDialog are
 * forwarded to whichever children exist, and missing children are skipped. setStockInfo also
 * decides whether the lower block is shown, and it gives the quote block its own copy of the stock
 * info. toggleFavorite edits the shared AppSettings.stockNameCache list.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

public class CBlockGoodContent extends CBlockGoods
{
	protected CBlockQuote quoteBlock = null;
	private CBlockGoodUP upBlock;
	private CBlockGoodDown downBlock;

	public CBlockGoodContent(Context context)
	{
		super(context);
	}

	/** 由Inflater调用, 这时Context中携带属性信息 */
	public CBlockGoodContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void showLoading()
	{
		if (upBlock != null)
			upBlock.showLoading();
		if (downBlock != null)
			downBlock.showLoading();
		if (quoteBlock != null)
			quoteBlock.showLoading();
	}

	@Override
	public final void initViews()
	{
		// The order is upper block, lower block, price area, then the quote block, which receives
		// its callback and click listeners last.
		upBlock = (CBlockGoodUP) findViewById(R.id.gg_up);
		if (upBlock != null)
			upBlock.initViews();
		downBlock = (CBlockGoodDown) findViewById(R.id.gg_down);
		if (downBlock != null)
			downBlock.initViews();
		initPriceArea();
		quoteBlock = (CBlockQuote) findViewById(R.id.gg_up_quote);
		if (quoteBlock != null)
		{	
			quoteBlock.initViews();
			quoteBlock.setListener(new GoodContentCallback(this));
			quoteBlock.setOnClickListener(new GoodContentClickListener(this));
		}		
	}

	

	

	public final void onSubItemClick(View v, int index)
	{
		// Cycle picks from sub-items are routed to the upper block. If it is missing, they are
		// dropped.
		if (upBlock != null){
			upBlock.onCycleSelected(v, index);
		}
	}

	@Override
	public final void onDestroy()
	{
		if (upBlock != null)
			upBlock.onDestroy();
		if (downBlock != null)
			downBlock.onDestroy();
		if (quoteBlock != null)
			quoteBlock.dismissLoading();
	}

	@Override
	public final void releaseDialog()
	{
		super.releaseDialog();
		if (upBlock != null)
			upBlock.releaseDialog();
	}
	
	@Override
	public final void setStockInfo(StockInfo s)
	{
		super.setStockInfo(s);
		if (upBlock != null)
			upBlock.setStockInfo(s);
		// The lower block is looked up lazily here as well, so setStockInfo works even when
		// initViews has not found it yet.
		if (downBlock == null)
		{
			downBlock = (CBlockGoodDown) findViewById(R.id.gg_down);
			if (downBlock != null)
				downBlock.initViews();
		}
		if (downBlock != null)
		{
			// The panel is shown only when both the stock object and its code allow the info
			// panel.
			if (!s.hidesInfoPanel() && !StockInfo.hidesInfoPanelFor(s.code))
			{
				if (downBlock.titleBar != null)
					downBlock.titleBar.setVisibility(View.VISIBLE);
				downBlock.setVisibility(View.VISIBLE);
				downBlock.setStockInfo(s);
			} else
			{
				if (downBlock.titleBar != null)
					downBlock.titleBar.setVisibility(View.GONE);
				downBlock.setVisibility(View.GONE);
				// Dropping the reference makes later forwarding calls skip the hidden block. The
				// next setStockInfo looks it up again at the lazy lookup above and may show it
				// again.
				downBlock = null;
			}
		}
		if (quoteBlock != null)
		{
			try
			{
				// The quote block gets an independent deep copy. If copying throws, it gets a
				// fresh StockInfo carrying only the code and name.
				quoteBlock.setStockInfo((StockInfo) deepCopy(s));
			} catch (Exception ex)
			{
				quoteBlock.setStockInfo(new StockInfo(s.code, s.name));
			}

		}
		
	}

	@Override
	public final int getDefaultType()
	{
		if (upBlock != null)
			return upBlock.getDefaultType();
		// Returns -1 when there is no upper block to ask.
		return -1;
	}

	/**
	 * The override is empty, so title changes aimed at this container are ignored.
	 */
	@Override
	public final void setTitleText(String title)
	{

	}


	/** 切换自选 */
	public final void toggleFavorite(boolean newStat)
	{
		// Only a true argument edits the cache. The stock is added if its code is absent and
		// removed if present, so two calls cancel out. A false argument only refreshes the icon.
		if (newStat)
		{
			int nCurSel = AppSettings.indexOfId(AppSettings.stockNameCache, stockInfo.code);
			if (nCurSel < 0)
			{
				AppSettings.stockNameCache.add(new StockItem(stockInfo.code, stockInfo.name));
			} else
			{
				AppSettings.stockNameCache.remove(nCurSel);
			}
		}
		updateOptionalIcon();
	}

	
}
