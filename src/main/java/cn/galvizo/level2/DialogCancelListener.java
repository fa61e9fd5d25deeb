/*
 * Cancel listener that calls restartActivity on the CStock it was built with each time the dialog
 * it is attached to is cancelled.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DialogCancelListener(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        stock.restartActivity();
    }

    final CStock stock;
}
