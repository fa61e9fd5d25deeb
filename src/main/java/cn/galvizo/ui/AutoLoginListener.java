/*
 * Mirrors a compound button's checked state into the global AppSettings.isEnabled flag on every
 * change; the held login block is never read.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;

import cn.galvizo.AppSettings;

final class AutoLoginListener implements CompoundButton.OnCheckedChangeListener
{
    final CBlockTencentLogin login;
    
    AutoLoginListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isEnabled) {
        AppSettings.isEnabled = isEnabled;
    }
}
