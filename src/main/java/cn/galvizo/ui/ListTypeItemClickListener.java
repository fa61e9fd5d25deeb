/*
 * Row click handler that acts only when the last menu row is tapped. It then rebuilds the same
 * CBlockList in place as a sub-menu of six labelled entries with matching codes. Row clicks on
 * that sub-menu go to a ListSubItemClickListener.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class ListTypeItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final String[] menuLabels;

    ListTypeItemClickListener(CBlockList list, String[] labels) {
        this.list = list;
        this.menuLabels = labels;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only position menuLabels.length - 1 acts: with 4 labels only row 3 does, and other rows
        // do nothing.
        if (position == this.menuLabels.length - 1) {
            this.list.selectedType = R.drawable.key_del2;
            String[] labels = new String[]{"开放基金净值", "外围股指", "黄金外汇石油", "开放基金发行", "基金评级研究", "理财产品信息"};
            this.list.titles = labels;
            this.list.itemGravity = 17;
            short[] codes = new short[]{(short) 17, (short) 310, (short) 311, (short) 312, (short) 313, (short) 314};
            this.list.codes = codes;
            // Old row views are cleared before fillList refills the list view with the new labels.
            // The new listener is stored on the list and also set on the list view.
            this.list.listView.removeAllViewsInLayout();
            this.list.fillList(this.list.listView, this.list.itemGravity, labels);
            this.list.itemClickListener = new ListSubItemClickListener(this, codes);
            this.list.listView.setOnItemClickListener(this.list.itemClickListener);
        }
    }
}
