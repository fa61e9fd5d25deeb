/*
 * On click, opens a feature block for phRequests[index] and fills that request's items from
 * itemsList at the same index. The block is then installed as content and shown under the stored
 * title.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

import java.util.Vector;

final class ChooseStockItemClickListener implements View.OnClickListener
{
	final CBlockChooseStock stock;
	private final int index;
	private final Vector itemsList;
	private final String title;

	 ChooseStockItemClickListener(CBlockChooseStock paramCBlockChooseStock, int paramInt, Vector paramVector, String paramString)
	{
		this.stock = paramCBlockChooseStock;
		this.index = paramInt;
		this.itemsList = paramVector;
		this.title = paramString;
	}

	@Override
	public final void onClick(View paramView)
	{
		CBlockChooseStockFeature localMenuItem = (CBlockChooseStockFeature)CBlockChooseStock.inflateBlock(R.layout.cstock_choosestock_feature);
		localMenuItem.setRequestConfig(CBlockChooseStock.phRequests[this.index]);
		// The itemsList element must be a String[], and both lists are read by the same index. The
		// items are written into the static request object, so later users of phRequests[index]
		// see them.
		CBlockChooseStock.phRequests[this.index].setItems((String[])this.itemsList.get(this.index));
		localMenuItem.parentBlock = this.stock;
		localMenuItem.titleName = this.title;
		CBlockChooseStock.setContentBlock((ViewGroup) localMenuItem);
		localMenuItem.onShow();
	}
}
