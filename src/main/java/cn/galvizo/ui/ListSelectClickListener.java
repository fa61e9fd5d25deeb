package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

/**
 * Selects the xuanzhezhibiao type, shows the settings menu, then forwards the click if a handler
 * exists.
 */
final class ListSelectClickListener implements View.OnClickListener {
    final CBlockList list;

    ListSelectClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.selectedType = R.drawable.xuanzhezhibiao;
        this.list.showSettingsMenu();
        if (this.list.clickHandler != null) {
            this.list.clickHandler.handleClick(v);
        }
    }
}
