/*
 * Click handler that dismisses popupWindow3 of the given CBlockLenovo, whichever view was tapped.
 */
package cn.galvizo.ui;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final CBlockLenovo lenovo;

    DismissClickListener2(CBlockLenovo lenovo) {
        this.lenovo = lenovo;
    }

    @Override
    public final void onClick(View v) {
        this.lenovo.popupWindow3.dismiss();
    }
}
