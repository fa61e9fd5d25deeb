/*
 * Click handler that shows the list's feedback menu and, when the list has a subTitleBar, marks
 * the tapped view as selected in it.
 */
package cn.galvizo.ui;

import android.view.View;

final class ListBgClickListener implements View.OnClickListener {
    final CBlockList list;

    ListBgClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.showFeedbackMenu();
        if (this.list.subTitleBar != null) {
            this.list.subTitleBar.selectItem(v);
        }
    }
}
