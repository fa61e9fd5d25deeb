/*
 * Starts a code-208 memo request through a PasswordMemo; the response updates the login's hint
 * text without showing any loading view or dialog.
 */
package cn.galvizo.ui;

final class MemoRunnable
  implements Runnable
{
  final CBlockLogin login;

  MemoRunnable(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  @Override
  public final void run()
  {
    CBlockMemo localPasswordMemo = new PasswordMemo(this, this.login.getContext());
    localPasswordMemo.setupMemo(this.login, 208, 0, "");
    localPasswordMemo.startRequest();
  }
}
