/*
 * Row click handler that chooses an action from the code at the tapped position. Codes 0 and 1
 * each inflate a CBlockTelOrder, configure it with the list as parent, install it and load its
 * data. Code 2 calls showMemo on the list, and other codes do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class ListOrderItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final short[] codes;

    ListOrderItemClickListener(CBlockList list, short[] codes) {
        this.list = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.codes[position] == (short) 0) {
            CBlockTelOrder order = (CBlockTelOrder) CBlockList.inflateBlock(R.layout.cstock_order);
            order.configure(this.list, (short) 0, null, null);
            order.setLayoutParams(this.list.getLayoutParams());
            CBlockList.setContentBlock(order);
            // bindSubTitleBar and onLoadData run only after setContentBlock has made the order
            // block the content.
            order.bindSubTitleBar();
            order.onLoadData();
            // Only code 0 goes on to show the add-broker prompt and select moreItem. Code 1
            // configures with 2703 instead of 0 and stops after loading.
            order.showAddBrokerPrompt();
            order.selectMenuView(order.moreItem);
        } else if (this.codes[position] == (short) 1) {
            CBlockTelOrder order = (CBlockTelOrder) CBlockList.inflateBlock(R.layout.cstock_order);
            order.configure(this.list, (short) 2703, null, null);
            order.setLayoutParams(this.list.getLayoutParams());
            CBlockList.setContentBlock(order);
            order.bindSubTitleBar();
            order.onLoadData();
        } else if (this.codes[position] == (short) 2) {
            this.list.showMemo();
        }
    }
}
