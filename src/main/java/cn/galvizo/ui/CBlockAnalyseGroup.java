/*
 * Four tabbed analysis pages for one stock live inside one block, each a child block found in the
 * layout. prepareView rebuilds the tab bar after every change of stock or stock type, reducing the
 * tabs by device and by VIP or login state. Each tab's click listener carries its position.
 * loadContent looks up the children and links two of them to parentBlock, and setTitleIndex loads
 * the child for the chosen index.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

public class CBlockAnalyseGroup extends CBlockEFlipper {
	/**
	 * Full tab list, used only when no reduction in prepareView applies.
	 */
	protected final String[] tabTitles;
	protected CBlockJBM jbmBlock;
	protected CBlockTip tipBlock;
	protected CBlockGoodsInfo f10Block;
	protected CBlockDPTJ dptjBlock;
	/** 页面菜单及其按钮；未设置时点击标签不弹出菜单 */
	protected PopupWindow pageMenu = null;
	protected View menuButton = null;

	public CBlockAnalyseGroup(Context context) {
		super(context);
		tabTitles = new String[] { "财务", "道破天机", "明日提示", "F10" };
		jbmBlock = null;
		tipBlock = null;
		f10Block = null;
		dptjBlock = null;
	}

	public CBlockAnalyseGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabTitles = new String[] { "财务", "道破天机", "明日提示", "F10" };
		jbmBlock = null;
		tipBlock = null;
		f10Block = null;
		dptjBlock = null;
	}

	@Override
	protected final void setTitleIndex(int index) {
		super.setTitleIndex(index);
		switch (index) {
		case 1:
			if (dptjBlock != null) {
				dptjBlock.onLoadData();
			}
			break;

		case 2:
			if (tipBlock != null) {
				CBlockPicHis cblockpichis = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
				if (cblockpichis != null) {
					int cycleType = cblockpichis.cycleType;
					if (cycleType > 0) {
						tipBlock.setSource(parentBlock, (short) cycleType);
					}
				}
				tipBlock.onLoadData();
			}
			break;

		case 3:
			if (f10Block != null) {
				CBlockGoodsInfo cblockgoodsinfo = f10Block;
				// The F10 category is chosen from getMarketType before the page loads.
				int categoryIndex = getMarketType();
				cblockgoodsinfo.selectCategory(categoryIndex);
				f10Block.onLoadData();
			}
			break;
		}
	}

	@Override
	public final void setActive(boolean active) {
		if (active) {
			initViews();
		} else {
			refreshAll2();
		}
	}

	@Override
	protected final void prepareView() {
		// Nothing is built until the subtitle bar exists in the layout.
		titleBar = (CSubTitleBar) findViewSafe(R.id.e_Analyse_subtitle);
		if (titleBar == null) {
			return;
		}
		titleBar.clearTabs();
		titleBar.setVisibleTabCount(5);
		String tabTitles[] = this.tabTitles;
		// Special or restricted devices drop F10. Without VIP or login, those devices keep only 财务
		// and all others keep 财务 and F10.
		if (AppSettings.isSpecialDevice() || AppSettings.isRestricted()) {
			tabTitles = (new String[] { "财务", "道破天机", "明日提示" });
		}
		if (!isVipOrLogged()) {
			if (AppSettings.isSpecialDevice() || AppSettings.isRestricted()) {
				tabTitles = (new String[] { "财务" });
			} else {
				tabTitles = (new String[] { "财务", "F10" });
			}
		}
		// Listeners get positions in the reduced array, so a tab's index can differ from its place
		// in tabTitles.
		for (int i = 0; i < tabTitles.length; i++) {
			TextView textview = createSubTitleOne(tabTitles[i]);
			
			AnalyseGroupClickListener mylistener = new AnalyseGroupClickListener(
					this, i);
			textview.setOnClickListener(mylistener);
			titleBar.addTab(textview);
		}

		titleBar.commitTabs();
	}

	@Override
	public final void setStockInfo(StockInfo stockinfo) {
		super.setStockInfo(stockinfo);
		prepareView();
	}

	@Override
	protected final void loadContent() {
		// 财务
		jbmBlock = (CBlockJBM) findViewSafe(R.id.c_blockjbm);
		if (jbmBlock != null) {
			jbmBlock.bindTo(parentBlock);
		}

		// 道破天机
		dptjBlock = (CBlockDPTJ) findViewSafe(R.id.c_blockDPTJ);

		// 明日提示
		tipBlock = (CBlockTip) findViewSafe(R.id.c_blocktip);

		// F10
		f10Block = (CBlockGoodsInfo) findViewSafe(R.id.c_blockf10);
		if (f10Block != null) {
			f10Block.parentBlock = parentBlock;
		}
	}

	@Override
	public final void setStockType(int i) {
		super.setStockType(i);
		prepareView();
	}
}
