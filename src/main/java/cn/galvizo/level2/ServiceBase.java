/*
 * A service that refuses binding and whose loadSettings reads the stored "Setting" record from the
 * local database into the static AppSettings fields. The third field of the record picks one of
 * two layouts. The string fields are then clamped, the device id may override appVersion, and
 * sessionCode is derived from the loaded values. The database session is opened for the call and
 * closed again before it returns.
 */
package cn.galvizo.level2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import cn.galvizo.AppSettings;
import cn.galvizo.ByteReader;
import cn.galvizo.DbSession;

public class ServiceBase extends Service{

	protected DbSession database = null;
	
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final boolean loadSettings(Context ctx){
		boolean result = false;

		//载入系统设置
		if(database == null){
			// Opened lazily and closed at the end of the call, so each call reads through a fresh
			// session.
			database = new DbSession(ctx,"emstock.db","estock");
		}
		if (database == null) return false;

		byte[] data = database.getStore().read("Setting");
		if (data == null){
			if (database != null){
				database.close();
				database = null;
			}
			return false;
		}
		
		try{
			// An empty record returns false; the finally block still closes the session.
			if (data.length <= 0) return false;
			ByteReader ir = new ByteReader("", data);

			//跳过表头字段
			ir.readString();
			ir.readInt();

			String defaultStockCode = ir.readString();

			// The marker "x" selects the newer layout, whose trailing fields are each read only
			// while bytes remain; otherwise this field holds the permission flags as a number,
			// followed by the older field order.
			if (defaultStockCode.equals("x")){
				//新配置文件
				if (ir.available() > 0){ AppSettings.serverMode = ir.readInt();}
				if (ir.available() > 0){ AppSettings.klineType = ir.readInt();}
				if (ir.available() > 0){ AppSettings.inputText = ir.readString();}
				if (ir.available() > 0){ AppSettings.stockCode = ir.readString();}
				if (ir.available() > 0){ AppSettings.pageSize = ir.readInt();}

				if (ir.available() > 0){ AppSettings.permissionFlags = ir.readInt();}
				if (ir.available() > 0){ AppSettings.sessionCode = (short) ir.readInt();}
				if (ir.available() > 0){ AppSettings.appVersion = ir.readString();}
				if (ir.available() > 0){ AppSettings.pageOffset = ir.readInt();}
				// A second string here overwrites the appVersion read before pageOffset.
				if (ir.available() > 0){ AppSettings.appVersion = ir.readString();}
				// Then tab, account name, token, trial, enabled, user id, active tab and keyword,
				// in the order CStock.saveSetting writes them; the services do not use them.
				if (ir.available() > 0){ ir.readInt(); ir.readString(); ir.readString(); ir.readInt(); ir.readInt(); ir.readString(); ir.readInt(); ir.readString();}
				
				int primaryServerCount = ir.readInt();
				for(int i = 0; i < primaryServerCount; i++){
					AppSettings.primaryHosts.add(ir.readString());
				}

				AppSettings.loginRetries = ir.readInt();
			}
			else{
				// A non-numeric value throws NumberFormatException, which is caught below, so the
				// call returns false.
				AppSettings.permissionFlags = Integer.parseInt(defaultStockCode);
				AppSettings.loginRetries = ir.readInt();
				int primaryServerCount = ir.readInt();
				for(int i = 0; i < primaryServerCount; i++){
					AppSettings.primaryHosts.add(ir.readString());
				}
				if (ir.available() > 0){ AppSettings.decimalPlaces = ir.readInt();}
				if (ir.available() > 0){ AppSettings.sortMode = ir.readInt();}
				if (ir.available() > 0){ AppSettings.lastSelectedCode = ir.readInt();}
				if (ir.available() > 0){ AppSettings.appVersion = ir.readString();}
				if (ir.available() > 0){ AppSettings.sessionCode = (short) ir.readInt();}

				if (ir.available() > 0){ AppSettings.permissionFlags = ir.readInt();}
				if (ir.available() > 0){ AppSettings.pageSize = ir.readInt();}
				if (ir.available() > 0){ AppSettings.stockCode = ir.readString();}
				if (ir.available() > 0){ AppSettings.inputText = ir.readString();}
				if (ir.available() > 0){ AppSettings.klineType = ir.readInt();}
				if (ir.available() > 0){ AppSettings.serverMode = ir.readInt();}
			}
			// Clamps inputText to at most 11 characters and stockCode to 6; a 15-character
			// inputText keeps its first 11.
			if (AppSettings.inputText == null){
				AppSettings.inputText ="";
			}
			else if (AppSettings.inputText.length() > 11){
				AppSettings.inputText = AppSettings.inputText.substring(0, 11);
			}
			if (AppSettings.stockCode == null){
				AppSettings.stockCode ="";
			}
			else if (AppSettings.stockCode.length() > 6){
				AppSettings.stockCode = AppSettings.stockCode.substring(0, 6);
			}

			//有设备号时用设备号覆盖
			TelephonyManager phoneManager = null;
			if (ctx != null)
				phoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// A non-empty device id replaces whatever appVersion the record held.
			String newPhoneNo = (phoneManager != null ? phoneManager.getDeviceId() : "");
			if (newPhoneNo != null && newPhoneNo.length() > 0){
				AppSettings.appVersion = newPhoneNo;
			}

			// With inputText set and appVersion non-empty, sessionCode 0 becomes 1 and any other
			// value becomes 2; with either of them empty, sessionCode is left as read.
			if(AppSettings.inputText.length()>0)
			{
				if(AppSettings.appVersion.length()>0 && AppSettings.sessionCode == 0)
				{
					AppSettings.sessionCode = 1;
				}
				else if(AppSettings.appVersion.length()>0)
					AppSettings.sessionCode = 2;
			}
			
			ir.close();

			result = true;
		}
		catch (Exception ex){
			// Fields assigned before the failure keep their new values in AppSettings even though
			// false is returned.
			ex.printStackTrace();
		}
		finally {
			// Runs on success and failure alike, so the session never outlives the call.
			if (database != null){
				database.close();
				database = null;
			}
		}
		
		return result;
	}
}
