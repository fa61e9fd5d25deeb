/*
 * Click handler that sets selectedType to R.drawable.zlzj, shows the market list, then marks the
 * tapped view selected in subTitleBar.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class ListZlzjClickListener implements View.OnClickListener {
    final CBlockList list;

    ListZlzjClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.selectedType = R.drawable.zlzj;
        this.list.showMarketList();
        this.list.subTitleBar.selectItem(v);
    }
}
