/*
 * On any focus change, moves the cursor to the end of the login's usernameInput text; empty text
 * is skipped.
 */
package cn.galvizo.ui;

import android.view.View;

final class PasswordFieldFocusListener
  implements View.OnFocusChangeListener
{
  final CBlockLogin login;

  PasswordFieldFocusListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    String str = this.login.usernameInput.getText().toString();
    if ((str == null) || (str.length() <= 0))
      return;
    this.login.usernameInput.setSelection(str.length());
  }
}
