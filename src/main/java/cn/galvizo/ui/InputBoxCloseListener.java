/*
 * Click handler that hides the recommend block's keyboard and then clears the clicked view's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class InputBoxCloseListener implements View.OnClickListener {

    final CBlockRecommend recommend;

    InputBoxCloseListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final void onClick(View view) {
        recommend.removeKeyboard();
        view.setPressed(false);
    }
}
