/*
 * Background thread that downloads the file at the URL of CStock's shareTask, passing the progress
 * dialog to the download, and installs the result. Every exit path dismisses the dialog. If no
 * file comes back or any exception is thrown, including one from installApk, message code 2 is
 * posted to CStock's uiHandler so the UI thread can react.
 */
package cn.galvizo.level2;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

// Referenced classes of package cn.galvizo.level2:
//            CStock

final class DownloadThread extends Thread
{

    DownloadThread(CStock cstock, ProgressDialog progressdialog)
    {
        super();
        stock = cstock;
        progressDialog = progressdialog;
    }

    @Override
    public final void run()
    {
        try
        {
        	File file = CStock.downloadFile(stock.shareTask.getUrl(), progressDialog);
            if(file != null)
            {
                // Waits 3000 ms with the dialog still showing before it is dismissed and
                // installation starts.
                sleep(3000L);
                progressDialog.dismiss();
                stock.installApk(file);
            } else
            {
                progressDialog.dismiss();
                Message message = new Message();
                message.what = 2;
                stock.uiHandler.sendMessage(message);
            }
        }
        catch(Exception e)
        {
            progressDialog.dismiss();
            Message message1 = new Message();
            message1.what = 2;
            stock.uiHandler.sendMessage(message1);
        }
    }

    private final ProgressDialog progressDialog;
    final CStock stock;
}
