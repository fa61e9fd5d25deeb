/*
 * Dismiss listener that clears the pending key input and the order input field, then posts the
 * owner's pendingTask, if any, on its handler.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tencent.emoney.R;

final class ZxgDismissListener implements DialogInterface.OnDismissListener {

	ZxgDismissListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
	
	public final void onDismiss(DialogInterface dialog)
	{
		CBlock.pendingKeyInput = "";
        EditText edittext = (EditText)owner.findViewSafe(R.id.addorder_inputedt);
        if(edittext != null)
            edittext.setText("");
        if(owner.pendingTask != null)
            owner.handler.post(owner.pendingTask);
        // Clearing the task after posting stops a later dismiss or confirm from running it again.
        owner.pendingTask = null;
	}	
	
	final CBlockAddZXG owner;
}
