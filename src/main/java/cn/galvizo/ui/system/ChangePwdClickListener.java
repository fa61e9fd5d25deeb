/*
 * Submits a password change when checkInput passes.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class ChangePwdClickListener implements View.OnClickListener {
    final CBlockChangePwd pwdBlock;

    ChangePwdClickListener(CBlockChangePwd block) {
        super();
        this.pwdBlock = block;
    }

    @Override
    public final void onClick(View view) {
        // submitChange runs only if checkInput returns true.
        if (pwdBlock.checkInput())
            pwdBlock.submitChange();
    }
}
