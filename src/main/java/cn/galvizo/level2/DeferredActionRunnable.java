/*
 * Runnable that, when run, calls BlockNavigator.requestIndex only if CStock.isNetworkAvailable
 * reports true for the CStock it was built with; otherwise it does nothing.
 */
package cn.galvizo.level2;

import cn.galvizo.BlockNavigator;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class DeferredActionRunnable
    implements Runnable
{

    DeferredActionRunnable(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void run()
    {
        if(CStock.isNetworkAvailable(stock))
        {
            BlockNavigator navigator = BlockNavigator.instance;
            BlockNavigator.requestIndex();
        }
    }

    final CStock stock;
}
