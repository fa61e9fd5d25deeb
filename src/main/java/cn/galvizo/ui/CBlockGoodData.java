package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

/**
 * Data tab that only forwards loading, resume and quotes to its order-count and bargain
 * sub-blocks; either may be absent.
 */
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
	public final void onResume2()
	{
		orderCountBlock = (CBlockOrderCount) findViewById(R.id.gg_down_data_order);
		if (orderCountBlock != null)
			orderCountBlock.onResume2();
		bargainBlock = (CBlockBargain) findViewById(R.id.gg_down_data_bargain);
		if (bargainBlock != null)
			bargainBlock.onResume2();
	}

	@Override
	public final void bindQuote(StockInfo s)
	{
		if (orderCountBlock != null)
			orderCountBlock.bindQuote(s);
		if (bargainBlock != null)
			bargainBlock.bindQuote(s);
		
	}

}
