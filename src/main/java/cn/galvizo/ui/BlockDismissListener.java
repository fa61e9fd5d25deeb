/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored block is never
 * read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDismissListener implements DialogInterface.OnClickListener {

	final CBlock block;

	BlockDismissListener(final CBlock cblock)
	{
		block = cblock;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
