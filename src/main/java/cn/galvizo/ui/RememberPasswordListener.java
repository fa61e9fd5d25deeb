/*
 * Copies the login's rememberPwd check state into AppSettings.isSoundOn on every click.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

final class RememberPasswordListener
  implements View.OnClickListener
{
  final CBlockLogin login;

  RememberPasswordListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.login.rememberPwd.isChecked())
      AppSettings.isSoundOn = true;
    else
      AppSettings.isSoundOn = false;
  }
}
