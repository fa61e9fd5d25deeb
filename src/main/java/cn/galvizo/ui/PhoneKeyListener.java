/*
 * Routes every key event on the phone field to the recommend block's static edit-box handler,
 * passing the block's keyBox.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class PhoneKeyListener implements View.OnKeyListener {

    final CBlockRecommend recommend;

    PhoneKeyListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final boolean onKey(View view, int keyCode, KeyEvent event) {
        CBlockRecommend.handleKeyForEditBox(recommend.keyBox, keyCode, event);
        // Returning true marks every key as consumed, so the view's default key handling never
        // runs.
        return true;
    }
}
