/*
 * Row click handler tied to a CBlockList whose onItemClick body is empty, so selecting any row of
 * the adapter view triggers nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;

    EmptyItemClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
