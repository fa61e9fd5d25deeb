package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

/**
 * Selects the xzjby type, shows the preferences menu, then forwards the click if a handler exists.
 */
final class ListXzjbyClickListener implements View.OnClickListener {
    final CBlockList list;

    ListXzjbyClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        this.list.selectedType = R.drawable.xzjby;
        this.list.showPreferencesMenu();
        if (this.list.clickHandler != null) {
            this.list.clickHandler.handleClick(v);
        }
    }
}
