/*
 * Memo used by MemoRunnable that shows no dialogs and turns the returned numbers into the tip
 * message on the CBlockLogin behind that runnable.
 */
package cn.galvizo.ui;

import android.content.Context;

final class PasswordMemo extends CBlockMemo
{
  final MemoRunnable parent;

  PasswordMemo(MemoRunnable paramMemoRunnable, Context paramContext)
  {
    super(paramContext);
    this.parent = paramMemoRunnable;
  }

  @Override
  public final boolean showDialog(int paramInt1, String paramString1, short paramShort, String paramString2)
  {
    // Always returns false without showing anything, so this memo's responses never pop up a
    // dialog.
    return false;
  }

  // Builds the login hint from the one or two numbers the password request can be sent to
  @Override
  protected final void onCredentialsReady(String paramString1, String paramString2)
  {
    // Both arguments must be non-null. Two equal non-empty numbers are listed once, so "X" and "X"
    // give a hint ending in "X" rather than "X or X"; when both are empty the tip becomes an empty
    // string.
    if ((paramString1.length() != 0) && (paramString2.length() != 0))
    {
      if (paramString1.equals(paramString2))
        this.parent.login.tipMessage = ("如果您尚未获取密码或忘记密码，请编辑短信发送A到" + paramString1);
      else
        this.parent.login.tipMessage = ("如果您尚未获取密码或忘记密码，请编辑短信发送A到" + paramString1 + "或" + paramString2);
    }
    else if (paramString1.length() != 0)
    {
      this.parent.login.tipMessage = ("如果您尚未获取密码或忘记密码，请编辑短信发送A到" + paramString1);
    }
    else if (paramString2.length() != 0)
    {
      this.parent.login.tipMessage = ("如果您尚未获取密码或忘记密码，请编辑短信发送A到" + paramString2);
    }
    else
    {
      this.parent.login.tipMessage = "";
    }
  }
}
