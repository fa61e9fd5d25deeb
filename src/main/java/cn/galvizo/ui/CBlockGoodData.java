/*
 * Groups an order-count block and a bargain block for the stock data tab, forwarding showLoading,
 * initViews and setStockInfo to each child that was found. initViews must run first, because until
 * it does both fields are null and the other two methods do nothing.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

public class CBlockGoodData extends CBlock
{
	private CBlockOrderCount orderCountBlock;
	private CBlockBargain bargainBlock;

	/** 缺省构造函数 */
	public CBlockGoodData(Context context)
	{
		super(context);
	}

	/** 由Inflater调用, 这时Context中携带属性信息 */
	public CBlockGoodData(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Builds the block from another block through the parent's constructor.
	 */
	public CBlockGoodData(Context context, CBlock fromBlock)
	{
		super(context, fromBlock);
	}

	@Override
	public final void showLoading()
	{
		if (orderCountBlock != null)
			orderCountBlock.showLoading();
		if (bargainBlock != null)
			bargainBlock.showLoading();
	}

	@Override
	public final void initViews()
	{
		// Both children are looked up by id and initialized. A missing child simply stays null.
		orderCountBlock = (CBlockOrderCount) findViewById(R.id.gg_down_data_order);
		if (orderCountBlock != null)
			orderCountBlock.initViews();
		bargainBlock = (CBlockBargain) findViewById(R.id.gg_down_data_bargain);
		if (bargainBlock != null)
			bargainBlock.initViews();
	}

	@Override
	public final void setStockInfo(StockInfo s)
	{
		if (orderCountBlock != null)
			orderCountBlock.setStockInfo(s);
		if (bargainBlock != null)
			bargainBlock.setStockInfo(s);
		
	}

}
