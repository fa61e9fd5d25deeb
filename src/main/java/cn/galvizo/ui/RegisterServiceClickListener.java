/*
 * Click handler that goes back and refreshes through the shared BlockNavigator instance when one
 * exists; the held register block is never read.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class RegisterServiceClickListener implements View.OnClickListener
{
    final CBlockTencentRegister register;
    
    RegisterServiceClickListener(final CBlockTencentRegister register) {
        this.register = register;
    }
    
    @Override
    public final void onClick(final View view) {
        if (BlockNavigator.instance != null) {
            BlockNavigator.instance.backAndRefresh();
        }
    }
}
