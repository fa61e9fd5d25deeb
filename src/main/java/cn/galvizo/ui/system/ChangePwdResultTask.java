/*
 * Applies a password-change result: it closes the progress dialog and then shows title and message
 * in a dialog, whatever the code.
 */
package cn.galvizo.ui.system;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

final class ChangePwdResultTask implements Runnable {
    final CBlockChangePwd pwdBlock;
    private final short resultCode;
    private final String title;
    private final String message;

    ChangePwdResultTask(CBlockChangePwd changePwdBlock, short resultCode, String title, String message) {
        super();
        this.pwdBlock = changePwdBlock;
        this.resultCode = resultCode;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        if (pwdBlock.progressDialog != null)
            pwdBlock.progressDialog.dismiss();

        // On code 0, the trimmed new password is stored before the fields are cleared, since
        // clearing empties newEdit. The settings are then saved.
        if (resultCode == 0) {
            if (pwdBlock.newEdit.getText() != null)
                AppSettings.stockCode = pwdBlock.newEdit.getText().toString().trim();

            if (pwdBlock.oldEdit != null)
                pwdBlock.oldEdit.setText("");
            if (pwdBlock.newEdit != null)
                pwdBlock.newEdit.setText("");
            if (pwdBlock.renewEdit != null)
                pwdBlock.renewEdit.setText("");

            CStock.current.saveSettingSafely();
        }

        pwdBlock.createDialog(title, message, "确定", true);
    }
}
