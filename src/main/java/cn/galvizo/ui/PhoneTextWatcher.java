/*
 * Keeps the static presetPhone in step with the recommend block's phone field on each text change;
 * the other two callbacks do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {

    final CBlockRecommend recommend;

    PhoneTextWatcher(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Takes the text from phoneInput directly, not from the charsequence argument, so the
        // watched view's own text is ignored.
        CBlockRecommend.presetPhone = recommend.phoneInput.getText();
    }
}
