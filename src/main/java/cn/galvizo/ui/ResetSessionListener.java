/*
 * Dialog button listener that sets AppSettings.serverMode to 1, clears AppSettings.serverUrl and
 * then dismisses the clicked dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

/** 重置模式及地址设置并关闭对话框 */
final class ResetSessionListener implements DialogInterface.OnClickListener {
    final ProxySettingsDialogTask dialog;

    ResetSessionListener(ProxySettingsDialogTask dialogparam) {
        this.dialog = dialogparam;
    }

    @Override
    public final void onClick(DialogInterface dialogintf, int which) {
        AppSettings.serverMode = 1;
        AppSettings.serverUrl = "";
        dialogintf.dismiss();
    }
}
