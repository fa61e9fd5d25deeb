/*
 * Reacts to connectivity broadcasts by checking Wi-Fi, then mobile data, and switching request
 * traffic on or off for the whole app. When a network is up, it closes any open message dialog,
 * re-enables RequestThread and reloads the visible block. When none is up, it disables
 * RequestThread and shows a network warning. It also writes the shared static
 * AppSettings.serverMode.
 */
package cn.galvizo.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.ui.CBlockWelcome;

final class ConnectivityReceiver extends BroadcastReceiver {

	
	final CStock stock;
	
	final String tag;
	
	ConnectivityReceiver(CStock stock) {
		
		super();
		
		this.stock = stock;
		
		tag = "ConnectionChangeReceiver";
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
    	
		ConnectivityManager manager = (ConnectivityManager) stock.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wiFiState = wiFiInfo.getState();
        
        NetworkInfo.State mobileState;
        NetworkInfo mobileInfo;

        boolean enabled = false;

        // Wi-Fi takes priority: mobile state is checked only when Wi-Fi is not connected, and only
        // the Wi-Fi path sets serverMode to 1.
        if (NetworkInfo.State.CONNECTED == wiFiState)
        {
        	AppSettings.serverMode = 1;
            enabled = true;
        } 
        else {
        	
              mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
              mobileState = mobileInfo.getState();
              
              if (NetworkInfo.State.CONNECTED == mobileState) {
            	  enabled = true;
            	  // A failure in initServerUrl is swallowed; enabled is already true, so a
            	  // connected mobile network still counts as usable.
            	  try {
            		  AppSettings.initServerUrl(stock);
            		  enabled = true;
            	  }
            	  catch (Exception ex) {
            	  }  
              }
        }

        if (!enabled) {
                RequestThread.enabled = false;
                stock.showMessage("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
        }
        else {

                // A non-null messageDialog is treated as open: it is dismissed, messageShowing is
                // reset and resumeAfterDialog is called on CStock.
                if (null != stock.messageDialog) {
                	stock.messageDialog.dismiss();
                	stock.messageShowing = false;
                	CStock.resumeAfterDialog(stock);
                }
                
                RequestThread.enabled = true;

                // A welcome block is left untouched; menuBlock is reset and refreshed only when
                // there is no current block.
                if (null != CStock.navigator && null != CStock.navigator.currentBlock) {
                	
                	if (!(CStock.navigator.currentBlock instanceof CBlockWelcome)) {
                		CStock.navigator.currentBlock.reset();
                		CStock.navigator.currentBlock.refresh();
                	}
                }
                else if (null != CStock.navigator && null != CStock.navigator.menuBlock) {
                	CStock.navigator.menuBlock.reset();
                	CStock.navigator.menuBlock.refresh();
                }
        }
        
        // Clamps serverMode to 0 or 1 on every broadcast; for example, a stored 2 becomes 1.
        if (AppSettings.serverMode != 0 && AppSettings.serverMode != 1)
        	AppSettings.serverMode = 1;

	}

}
