/*
 * Dialog click listener that calls CStock.exitApp on every click, whichever button index it
 * receives.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class ExitDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitDialogClickListener(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CStock.exitApp();
    }

    final CStock stock;
}
