/*
 * Click handler that goes back and refreshes through the shared BlockNavigator instance, and does
 * nothing when no instance exists; the login block is never used.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class OnlineServiceClickListener implements View.OnClickListener
{
    final CBlockTencentLogin login;
    
    OnlineServiceClickListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view) {
        if (BlockNavigator.instance != null) {
            BlockNavigator.instance.backAndRefresh();
        }
    }
}
