/*
 * Click listener that closes CStock's message dialog, clears its messageShowing flag and then
 * calls CStock.resumeAfterDialog; if no dialog is set, a click does nothing.
 */
package cn.galvizo.level2;

import android.view.View;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class DismissDialogClickListener
    implements android.view.View.OnClickListener
{

    DismissDialogClickListener(CStock cstock)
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
    }

    final CStock stock;
}
