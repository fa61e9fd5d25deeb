/*
 * Click handler that sets the list's selectedType to R.drawable.xzjby before showing the
 * preferences menu. It then marks the tapped view selected if a subTitleBar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class ListXzjbyClickListener implements View.OnClickListener {
    final CBlockList list;

    ListXzjbyClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.selectedType = R.drawable.xzjby;
        this.list.showPreferencesMenu();
        if (this.list.subTitleBar != null) {
            this.list.subTitleBar.selectItem(v);
        }
    }
}
