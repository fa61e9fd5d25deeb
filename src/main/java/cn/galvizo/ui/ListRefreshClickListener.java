/*
 * Click handler that shows the list's school menu and then marks the tapped view as selected in
 * its subTitleBar.
 */
package cn.galvizo.ui;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
    final CBlockList list;

    ListRefreshClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.showSchoolMenu();
        this.list.subTitleBar.selectItem(v);
    }
}
