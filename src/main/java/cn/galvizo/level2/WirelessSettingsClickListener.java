/*
 * Click listener that first closes CStock's message dialog the same way DismissDialogClickListener
 * does. It then opens the system wireless settings screen with startActivityForResult and request
 * code 0.
 */
package cn.galvizo.level2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class WirelessSettingsClickListener
    implements android.view.View.OnClickListener
{

    WirelessSettingsClickListener(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void onClick(View view)
    {
        if(stock.messageDialog != null)
        {
            stock.messageDialog.dismiss();
            stock.messageShowing = false;
            CStock.resumeAfterDialog(stock);
        }
        // Below SDK 8 the settings activity is addressed by package and class name; from 8 on, the
        // system resolves the android.settings.WIRELESS_SETTINGS action instead.
        if(Build.VERSION.SDK_INT < 8)
        {
            Intent intent = new Intent("/");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            // setAction replaces the "/" action given to the constructor, so the intent ends up
            // with the VIEW action plus an explicit component.
            intent.setAction("android.intent.action.VIEW");
            stock.startActivityForResult(intent, 0);
            return;
        } else
        {
            stock.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
            return;
        }
    }

    final CStock stock;
}
