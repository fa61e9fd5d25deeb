/*
 * Click handler that shows the account menu first, then sets selectedType to R.drawable.xtgn, and
 * marks the tapped view selected when a subTitleBar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class ListXtgnClickListener implements View.OnClickListener {
    final CBlockList list;

    ListXtgnClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.showAccountMenu();
        this.list.selectedType = R.drawable.xtgn;
        if (this.list.subTitleBar != null) {
            this.list.subTitleBar.selectItem(v);
        }
    }
}
