/*
 * Click handler for a CBlockList sub-title item. It shows the info menu only while selectedType is
 * R.drawable.jpzx, then marks the tapped view selected.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class ListActionClickListener implements View.OnClickListener {
    final CBlockList list;

    ListActionClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        if (this.list.selectedType == R.drawable.jpzx) {
            this.list.showInfoMenu();
        }
        this.list.subTitleBar.selectItem(v);
    }
}
