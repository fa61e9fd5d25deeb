/*
 * Click handler that opens the manager's add dialog on each click.
 */
package cn.galvizo.ui;

import android.view.View;

final class TelOrderRefreshListener implements View.OnClickListener
{
    final CBlockTelOrderManager manager;
    
    TelOrderRefreshListener(final CBlockTelOrderManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(final View view) {
        this.manager.showAddDialog();
    }
}
