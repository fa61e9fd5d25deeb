/*
 * Validates the phone number typed into the recommend block and, when accepted, makes it the only
 * queued number and starts loading.
 */
package cn.galvizo.ui;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final CBlockRecommend recommend;

    ConfirmClickListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override public final void onClick(View view) {
        // Only the length is checked: fewer than 11 characters shows a notice dialog and leaves
        // the input, flags and list untouched.
        if (recommend.phoneInput.getText().length() < 11) {
            recommend.createDialog("温馨提示", "您输入的手机号有错误，请重新输入", "确定");
        } else {
            // The static preset and the sent flag are reset, and the list is emptied, so it ends
            // up holding just this one number.
            CBlockRecommend.presetPhone = "";
            recommend.isDataSent = false;
            recommend.phoneList.removeAllElements();
            recommend.phoneList.addElement(recommend.phoneInput.getText().toString());
            recommend.showBaseLoading();
            // The field is cleared only after its text has been copied into the list.
            recommend.phoneInput.setText("");
        }
    }
}
