/*
 * Handler that turns message codes into actions on the CStock it was built with. Code 0 starts the
 * update download, 1 shows a long toast and restarts the activity, and 2 shows a long toast and
 * opens the website. Any other code is ignored.
 */
package cn.galvizo.level2;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class StockUpdateHandler extends Handler
{

    StockUpdateHandler(CStock cstock)
    {
        super();
        stock = cstock;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;
            
        case 0:
        	stock.downloadUpdate();
        	break;
        case 1:
            Toast.makeText(stock.getApplicationContext(), "\u83B7\u53D6\u670D\u52A1\u5668\u66F4\u65B0\u4FE1\u606F\u5931\u8D25", 1).show();
            stock.restartActivity();
            return;

        // DownloadThread sends code 2 when the download yields no file or throws.
        case 2:
        	Toast.makeText(stock.getApplicationContext(), "\u76F4\u63A5\u5B89\u88C5\u51FA\u73B0\u95EE\u9898, \u6B63\u5728\u542F\u7528\u7F51\u9875\u4E0B\u8F7D...", 1).show();
            CStock.openWebsite();
            break;
        }
    }

    final CStock stock;
}
