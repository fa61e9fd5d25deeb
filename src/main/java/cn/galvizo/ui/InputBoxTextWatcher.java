/*
 * Mirrors each edit of the recommend block's phone field into the static presetPhone; the before
 * and after callbacks do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class InputBoxTextWatcher implements TextWatcher {

    final CBlockRecommend recommend;

    InputBoxTextWatcher(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final void afterTextChanged(Editable s) {
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the text from the field itself rather than from the s argument, so the value
        // always comes from phoneInput.
        CBlockRecommend.presetPhone = recommend.phoneInput.getText();
    }
}
