/*
 * On click, opens a feature block configured from xgExtraRequests at the index given at
 * construction, with the given title. The block is installed as content and then onShow is called.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class ChooseStockFeatureClickListener implements View.OnClickListener
{
	final CBlockChooseStock stock;
	private final int index;
	private final String title;

	ChooseStockFeatureClickListener(CBlockChooseStock owner, int paramInt,String paramString
			) {
		this.stock = owner;
		this.index = paramInt;
		this.title = paramString;
	}

	@Override
	public final void onClick(View paramView) {
		CBlockChooseStockFeature localMenuItem = (CBlockChooseStockFeature) CBlockChooseStock
				.inflateBlock(R.layout.cstock_choosestock_feature);
		// An index outside xgExtraRequests throws at click time, not at construction.
		localMenuItem
				.setRequestConfig(CBlockChooseStock.xgExtraRequests[index]);
		localMenuItem.parentBlock = stock;
		localMenuItem.titleName = title;
		CBlockChooseStock.setContentBlock((ViewGroup) localMenuItem);
		localMenuItem.onShow();
	}

}
