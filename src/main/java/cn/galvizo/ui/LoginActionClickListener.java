/*
 * Click handler bound to a CBlockLogin; it reads hotline when clicked, so later changes to that
 * field are used.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Passes the login block's hotline to dialPhone.
 */
final class LoginActionClickListener
  implements View.OnClickListener
{
  final CBlockLogin login;

  LoginActionClickListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockLogin.dialPhone(this.login.hotline);
  }
}
