/*
 * Touch handler for the manager's input field that focuses the touched view, opens the custom
 * keyboard for inputEdit, and moves the cursor to the end. It then sets the key box's confirm
 * action.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class TelOrderTouchListener implements View.OnTouchListener
{
    final CBlockTelOrderManager manager;
    
    TelOrderTouchListener(final CBlockTelOrderManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        view.requestFocus();
        this.manager.showKeyboard(this.manager.inputEdit, 2, 6);
        this.manager.inputEdit.setSelection(this.manager.inputEdit.getText().length());
        this.manager.keyBox.setConfirmListener((View.OnClickListener)new TelOrderTouchClickListener(this));
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
