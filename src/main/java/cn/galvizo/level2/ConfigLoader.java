/*
 * Runnable that builds the share task on CStock and reports the outcome to uiHandler: a message
 * with what 0 on success, or 1 if any exception is thrown.
 */
package cn.galvizo.level2;

import android.os.Message;

public final class ConfigLoader implements Runnable {
	
	final CStock stock;
	
	public ConfigLoader(CStock stock) {
		this.stock = stock;
	}
	
	@Override
	public final void run() {
		
		try {
			stock.shareTask = stock.createShareTask();
			Message message = new Message();
			message.what = 0;
			stock.uiHandler.sendMessage(message);
		}
        catch (Exception e) {
        	Message message = new Message();
			message.what = 1;
			stock.uiHandler.sendMessage(message);
        }
	}
}
