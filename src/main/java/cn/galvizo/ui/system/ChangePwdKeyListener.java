/*
 * Sends every key event on its view, with the block's keyBox, to the static
 * CBlockChangePwd.handleKeyForEditBox.
 */
package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

//键盘监控
final class ChangePwdKeyListener implements View.OnKeyListener
{
	final CBlockChangePwd pwdBlock;

	ChangePwdKeyListener(CBlockChangePwd pwdblock)
	{
		pwdBlock = pwdblock;
	}

	@Override
	public final boolean onKey(View paramView, int paramInt,
			android.view.KeyEvent keyevent)
	{
		CBlockChangePwd.handleKeyForEditBox(pwdBlock.keyBox,paramInt,keyevent);
		// Returning true consumes every key, so the view's default key handling never runs.
		return true;
	}
}
