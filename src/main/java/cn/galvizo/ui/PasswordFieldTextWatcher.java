/*
 * Copies the edited text into the login's usernameText after each change, so that field always
 * matches the widget; the other two TextWatcher callbacks do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordFieldTextWatcher
  implements TextWatcher
{
  final CBlockLogin login;

  PasswordFieldTextWatcher(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    this.login.usernameText = paramEditable.toString();
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
