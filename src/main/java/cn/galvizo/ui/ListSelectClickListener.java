/*
 * Click handler that stores R.drawable.xuanzhezhibiao as the list's selectedType before showing
 * the settings menu. It then marks the tapped view selected when a subTitleBar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class ListSelectClickListener implements View.OnClickListener {
    final CBlockList list;

    ListSelectClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.selectedType = R.drawable.xuanzhezhibiao;
        this.list.showSettingsMenu();
        if (this.list.subTitleBar != null) {
            this.list.subTitleBar.selectItem(v);
        }
    }
}
