/*
 * Copies a compound button's checked state into the global AppSettings.isTrial flag on every
 * change; the held login block is never used.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;

import cn.galvizo.AppSettings;

final class RememberAccountListener implements CompoundButton.OnCheckedChangeListener
{
    final CBlockTencentLogin login;
    
    RememberAccountListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isTrial) {
        AppSettings.isTrial = isTrial;
    }
}
