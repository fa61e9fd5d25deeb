/*
 * Passes the "cn.galvizo.widget.refresh" broadcast to its UpdateService, which registers this
 * receiver in onCreate.
 */
package cn.galvizo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateServiceReceiver extends BroadcastReceiver 
{
    final UpdateService service;

    UpdateServiceReceiver(final UpdateService widgetService)
    {
        super();
        this.service = widgetService;
    }

    @Override
    public final void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (UpdateService.isRefreshAction(action)) {
            // Creates the grid first if it is missing, since refresh reads its stocks.
            if (service.blockGrid == null) {  
                service.createBlockGrid(service);
            }
            service.refresh();
        }
    }
}
