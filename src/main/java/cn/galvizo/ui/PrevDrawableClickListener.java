/*
 * Tab click handler: sets the list's selectedType to the zdpm drawable id, shows the exchange
 * list, then highlights the tapped view in the subtitle bar.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class PrevDrawableClickListener implements View.OnClickListener {

	final CBlockList list;
	
	PrevDrawableClickListener(CBlockList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View arg0) {
        list.selectedType = R.drawable.zdpm;
        list.showExchangeList();
        list.subTitleBar.selectItem(arg0);
	}

}
