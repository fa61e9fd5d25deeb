/*
 * Shows a logout confirmation dialog when tapped. The positive button goes to
 * LogoutConfirmListener, which clears the account data through this listener's CBlockMore, and the
 * negative button does nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.emoney.R;

final class LogoutClickListener implements View.OnClickListener {

   final CBlockMore more;

   LogoutClickListener(CBlockMore more) {
      this.more = more;
   }

   @Override
   public final void onClick(View view) {
      (new AlertDialog.Builder(this.more.getContext())).setTitle("您确认要退出帐号吗？").setIcon(R.drawable.alert_dialog_icon).setPositiveButton("确定", new LogoutConfirmListener(this)).setNegativeButton("取消", new LogoutCancelListener(this)).create().show();
   }
}
