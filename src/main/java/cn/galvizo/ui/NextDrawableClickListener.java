/*
 * Tab click handler: sets the list's selectedType to the bkjc drawable id, shows the block
 * categories, then highlights the tapped view in the subtitle bar.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class NextDrawableClickListener implements View.OnClickListener {
	
	final CBlockList list;
	
	NextDrawableClickListener(CBlockList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View arg0) {
        // selectedType is assigned before the categories are shown, so the list already holds the
        // new type when showBlockCategories runs.
        list.selectedType = R.drawable.bkjc;
        list.showBlockCategories();
        list.subTitleBar.selectItem(arg0);
	}

}
