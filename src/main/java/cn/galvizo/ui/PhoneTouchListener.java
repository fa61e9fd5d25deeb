/*
 * On any touch, focuses the touched view and opens the recommend block's keyboard for its phone
 * field.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class PhoneTouchListener implements View.OnTouchListener {

    final CBlockRecommend recommend;

    PhoneTouchListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        recommend.showKeyboard(recommend.phoneInput, 1, 11);
        // Returns true for every motion event, so the view's own touch handling, including click
        // dispatch, is skipped.
        return true;
    }
}
