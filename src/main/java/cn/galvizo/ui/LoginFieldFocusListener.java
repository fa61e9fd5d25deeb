/*
 * On any focus change, gained or lost, moves the cursor to the end of the login's passwordInput
 * text; empty text is left alone.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginFieldFocusListener
  implements View.OnFocusChangeListener
{
  final CBlockLogin login;

  LoginFieldFocusListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    String str = this.login.passwordInput.getText().toString();
    if ((str == null) || (str.length() <= 0))
      return;
    this.login.passwordInput.setSelection(str.length());
  }
}
