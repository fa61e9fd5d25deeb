/*
 * Confirm handler for the manager's key box that hides the custom keyboard, opens the add dialog,
 * and clears the pressed state of the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class TelOrderTouchClickListener implements View.OnClickListener
{
    final TelOrderTouchListener touchListener;
    
    TelOrderTouchClickListener(final TelOrderTouchListener touchListener) {
        this.touchListener = touchListener;
    }
    
    @Override
    public final void onClick(final View view) {
        this.touchListener.manager.removeKeyboard();
        this.touchListener.manager.showAddDialog();
        view.setPressed(false);
    }
}
