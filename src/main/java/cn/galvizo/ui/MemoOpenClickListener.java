/*
 * Creates a memo block in the login's context, sets it up with code 208, 0 and an empty string,
 * and shows its loading state.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoOpenClickListener
  implements View.OnClickListener
{
  final CBlockLogin login;

  MemoOpenClickListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockMemo localCBlockMemo = new CBlockMemo(this.login.getContext());
    localCBlockMemo.requestLayout();
    localCBlockMemo.setupMemo(this.login, 208, 0, "");
    localCBlockMemo.showLoading();
  }
}
