/*
 * Click handler that refreshes the recommend block's data and then moves focus to the clicked
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class SystemFuncClickListener implements View.OnClickListener {

    final CBlockRecommend recommend;

    SystemFuncClickListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final void onClick(View v) {
        this.recommend.refreshData();
        v.requestFocus();
    }
}
