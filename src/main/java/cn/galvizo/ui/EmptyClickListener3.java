/*
 * Dialog button listener whose onClick is empty, so the button only has the dialog's default
 * dismissal.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/** 什么都不做的监听器 */
final class EmptyClickListener3 implements
		DialogInterface.OnClickListener {
	final CBlock block;

	EmptyClickListener3(final CBlock bl) {
		this.block = bl;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
