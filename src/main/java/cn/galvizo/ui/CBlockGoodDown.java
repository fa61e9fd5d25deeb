/*
 * Runs the lower tab area of the stock detail screen, with four tabs, 资讯/公告/数据/研究, each backed by
 * a child page. prepareView builds the tab bar, which is found from the root view, and restores
 * the tab saved in the static AppSettings.lastOrderId. loadContent finds and sets up the four
 * pages. inheritFrom copies each page's state from an outgoing block of the same type.
 * setStockInfo forwards the stock to all four pages, and the back key is offered to the current
 * page first.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

public class CBlockGoodDown extends CBlockEFlipper
{
	/**
	 * Index 1 is also passed as the title of the announcement page in loadContent.
	 */
	protected final String[] tabTitles = new String[] { "资讯", "公告", "数据", "研究" };

	protected CBlockTXInfoList txInfoBlock = null;
	protected CBlockInfoTitle infoTitleBlock = null;
	protected CBlockGoodData goodDataBlock = null;
	protected CBlockJBM jbmBlock = null;

	public CBlockGoodDown(Context context)
	{
		super(context);
	}

	/** 由Inflater调用, 这时Context中携带属性信息 */
	public CBlockGoodDown(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final boolean inheritFrom(CBlock block)
	{
		// Copies only when the source is the same type and the parent copy succeeds. Each page is
		// looked up lazily, then inherits from its counterpart in the old block.
		if ((block instanceof CBlockGoodDown) && super.inheritFrom(block))
		{
			if (txInfoBlock == null)
				txInfoBlock = (CBlockTXInfoList) findViewSafe(R.id.gg_down_txinfo);
			txInfoBlock.inheritFrom(((CBlockGoodDown) block).txInfoBlock);
			if (infoTitleBlock == null)
				infoTitleBlock = (CBlockInfoTitle) findViewSafe(R.id.gg_down_info);
			infoTitleBlock.inheritFrom((CBlock) ((CBlockGoodDown) block).infoTitleBlock);
			if (goodDataBlock == null)
				goodDataBlock = (CBlockGoodData) findViewSafe(R.id.gg_down_data);
			goodDataBlock.inheritFrom(((CBlockGoodDown) block).goodDataBlock);
			if (jbmBlock == null)
				jbmBlock = (CBlockJBM) findViewSafe(R.id.gg_down_jbm);
			jbmBlock.inheritFrom((CBlock) ((CBlockGoodDown) block).jbmBlock);
			return true;
		}
		return false;
	}

	@Override
	protected final void prepareView()
	{
		if (titleBar == null)
			titleBar = ((CSubTitleBar) getRootView().findViewById(R.id.gg_down_title));
		if (titleBar != null)
		{
			titleBar.clearItems();
			titleBar.setMode(5);
			String[] titles = tabTitles;
			// The first tab keeps the initial left style, the last tab gets the right style, and
			// the tabs in between get the middle style.
			int styleAttr = R.attr.subtitle_gg_title_left;
			for (int k = 0; k < titles.length; k++)
			{
				if (k == (titles.length - 1))
					styleAttr = R.attr.subtitle_gg_title_right;
				else if (k > 0)
					styleAttr = R.attr.subtitle_gg_title_middle;
				TextView tv = this.createSubTitle(titles[k], 0, 3, 0, 3, styleAttr);
				tv.setOnClickListener(new GoodDownItemClickListener(this, k));
				titleBar.addItem(tv);
			}
			// Reopens the tab that was last selected, if one was stored.
			if (AppSettings.lastOrderId >= 0)
				this.selectChild(AppSettings.lastOrderId);
			titleBar.finishItems();
		}
	}

	@Override
	protected final void loadContent()
	{
		txInfoBlock = (CBlockTXInfoList) findViewSafe(R.id.gg_down_txinfo);
		if (txInfoBlock != null)
			txInfoBlock.initViews();
		infoTitleBlock = (CBlockInfoTitle) findViewSafe(R.id.gg_down_info);
		if (infoTitleBlock != null)
		{
			// The announcement page is laid out vertically without extra rows, then bound to the
			// parent block.
			infoTitleBlock.setOrientation(LinearLayout.VERTICAL);
			infoTitleBlock.showExtraRows = false;
			infoTitleBlock.initViews();
			infoTitleBlock.setup(parentBlock, tabTitles[1], (short) 102);
		}
		goodDataBlock = (CBlockGoodData) findViewSafe(R.id.gg_down_data);
		if (goodDataBlock != null)
			goodDataBlock.initViews();
		jbmBlock = (CBlockJBM) findViewSafe(R.id.gg_down_jbm);
		if (jbmBlock != null)
			jbmBlock.bindTo(parentBlock);
	}

	@Override
	public final void setStockInfo(cn.galvizo.StockInfo s)
	{
		// All four pages are used without null checks, so loadContent must have found each one
		// before this is called.
		txInfoBlock.setStockInfo(s);
		infoTitleBlock.setStockInfo(s);
		goodDataBlock.setStockInfo(s);
		jbmBlock.setStockInfo(s);
	}

	@Override
	public final void initViews()
	{
		// Initialization is delegated to refreshAll2.
		refreshAll2();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is offered to the current page first. If that page consumes it, the flipper's own
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (getCurrentBlock().onKeyDown(keyCode, event))
				return true;
		}			
		return super.onKeyDown(keyCode, event);
	}

};
