/*
 * Click handler tied to a CBlockList whose onClick body is empty, so a tap on the view has no
 * effect.
 */
package cn.galvizo.ui;

import android.view.View;

final class EmptyClickListener2 implements View.OnClickListener {
    final CBlockList list;

    EmptyClickListener2(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
    }
}
