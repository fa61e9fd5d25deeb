/*
 * Click handler that calls removeKeyboard on the change-password block. It then clears the pressed
 * state of the clicked view so it does not stay highlighted.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class ChangePwdClickListener2 implements View.OnClickListener
{
	final CBlockChangePwd pwdBlock;

	ChangePwdClickListener2(CBlockChangePwd pwdblock)
	{
		pwdBlock = pwdblock;
	}

	@Override
	public final void onClick(View view)
	{
		pwdBlock.removeKeyboard();
		view.setPressed(false);
	}

}
