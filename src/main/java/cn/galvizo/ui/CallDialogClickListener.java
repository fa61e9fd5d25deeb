/*
 * Dialog button handler that places a phone call to the chosen broker's number. It starts a CALL
 * intent through the context of the list listener's owning block.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallDialogClickListener implements DialogInterface.OnClickListener{
	final OrderItemClickListener owner;
	private final OrderItem item;

	CallDialogClickListener(OrderItemClickListener owner,OrderItem item){
		super();
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		Intent intent;
		// The number is appended to "tel:" without trimming, even though the confirmation message
		// shows it trimmed.
		intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
							+ this.item.phone));
		this.owner.owner.getContext().startActivity(intent);
	}
}
