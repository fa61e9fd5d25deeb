/*
 * Home-screen widget provider that keeps the widget in step with stock settings and a saved watch
 * list stored as blobs in a local database. Enabling reads both into shared AppSettings statics
 * and sets an isStarted preference flag. Disabling stops the update service and clears that flag.
 * Update broadcasts reload the settings and then either start UpdateService or, while no hosts are
 * known, show a login layout. Each read opens a DbSession into the dbHelper field, then closes it
 * and sets the field back to null when the read ends.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.galvizo.StockItem;
import cn.galvizo.ByteReader;
import cn.galvizo.DbSession;
import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.Vector;

public class EStockWidget extends AppWidgetProvider {
	/**
	 * Used by onUpdate to refresh every instance of this widget when it is given no widget ids.
	 */
	public static final ComponentName widgetComponent= new ComponentName("com.tencent.emoney"
																		,"cn.galvizo.widget.EStockWidget");
	
	
	/**
	 * Eight rows of four cell ids. Row r, column c holds cell 4*r+c, so the third cell of row b is
	 * cell 6.
	 */
	protected static final int[][] textIds = {
		// 0-3
		{R.id.appwidget_text_a1,R.id.appwidget_text_a2,R.id.appwidget_text_a3,R.id.appwidget_text_a4},
		// 4-7
		{R.id.appwidget_text_b1,R.id.appwidget_text_b2,R.id.appwidget_text_b3,R.id.appwidget_text_b4},
		// 8-11
		{R.id.appwidget_text_c1,R.id.appwidget_text_c2,R.id.appwidget_text_c3,R.id.appwidget_text_c4},
		// 12-15
		{R.id.appwidget_text_d1,R.id.appwidget_text_d2,R.id.appwidget_text_d3,R.id.appwidget_text_d4},
		// 16-19
		{R.id.appwidget_text_e1,R.id.appwidget_text_e2,R.id.appwidget_text_e3,R.id.appwidget_text_e4},
		// 20-23
		{R.id.appwidget_text_f1,R.id.appwidget_text_f2,R.id.appwidget_text_f3,R.id.appwidget_text_f4},
		// 24-27
		{R.id.appwidget_text_g1,R.id.appwidget_text_g2,R.id.appwidget_text_g3,R.id.appwidget_text_g4},
		// 28-31
		{R.id.appwidget_text_h1,R.id.appwidget_text_h2,R.id.appwidget_text_h3,R.id.appwidget_text_h4}
	};
	
	// Id's for when there is only a single row
	protected static final int[][] singleRowTextIds = {
			// 0-3
			{R.id.appwidget_text_a1,R.id.appwidget_text_a2,R.id.appwidget_text_a3,R.id.appwidget_text_a4}
	};
	
	/**
	 * Static, so this paging state is shared by every provider instance the system creates for a
	 * broadcast.
	 */
	protected static int pageIndex = 0;
	protected static int pageCount = 0;
	

	/**
	 * Set only while a read is in progress. Readers set it back to null after closing, so the next
	 * reader opens a fresh session.
	 */
	protected DbSession dbHelper = null;
    
    /**
     * Login layout that onUpdate shows while no hosts are known.
     */
    private int layoutId = R.layout.app_widget_provider_login;
	
	/**
	 * A null list counts as empty, so callers need no separate null check.
	 */
	private static boolean isStockListEmpty() {
		return (AppSettings.primaryHosts==null || AppSettings.primaryHosts.size() == 0);
	}
	
	/**
	 * Parses the Setting blob into AppSettings. Returns true only when a non-empty blob is read to
	 * the end. A missing or empty blob, or any read or parse error, gives false, and an error can
	 * leave AppSettings partly updated.
	 */
	private boolean loadSettings(Context context) {
		boolean result = false;
		
		if( dbHelper==null )
			dbHelper = new DbSession(context,"emstock.db","estock" );
		
		if( dbHelper==null ) return false;

		byte[] buf = dbHelper.readBlob( "Setting" );
		if( buf!=null ){
			try{
				if( buf.length>0 ){
					ByteReader reader = new ByteReader("",buf);
					// Skips a leading string and int. The third field is either the permission
					// flags as a number or the marker for the other layout.
					reader.readString();
					reader.readInt();
					String permission = reader.readString();

					// "x" selects the alternate field order
					if( !permission.equals("x") ){
						// Any other non-numeric value throws NumberFormatException here, and the
						// catch turns that into a false result.
						AppSettings.permissionFlags = Integer.parseInt(permission);
						AppSettings.loginRetries = reader.readInt();
						int hostCount = reader.readInt();
						// Hosts are appended to the existing list without clearing it first.
						for(int i=0; i<hostCount; i++)
							AppSettings.primaryHosts.add(reader.readString());
						// Each trailing field is optional and is read only while bytes remain. A
						// shorter blob therefore still loads, and fields it lacks keep their
						// earlier values.
						if( reader.available()>0 )
							AppSettings.decimalPlaces = reader.readInt();
						if( reader.available()>0 )
							AppSettings.sortMode = reader.readInt();
						if( reader.available()>0 )
							AppSettings.lastSelectedCode = reader.readInt();
						if( reader.available()>0 )
							AppSettings.appVersion = reader.readString();
						if( reader.available()>0 )
							AppSettings.sessionCode = (short) reader.readInt();
						if( reader.available()>0 )
							AppSettings.permissionFlags = reader.readInt();
						if( reader.available()>0 )
							AppSettings.pageSize = reader.readInt();
						if( reader.available()>0 )
							AppSettings.stockCode = reader.readString();
						if( reader.available()>0 )
							AppSettings.inputText = reader.readString();
                        if( reader.available()>0 )
                            AppSettings.klineType = reader.readInt();
                        if( reader.available()>0 )
                            AppSettings.serverMode = reader.readInt();
					}else{
						// In this layout the optional fields come before the host list, each
						// guarded so that a short blob keeps prior values.
						if( reader.available()>0 ) AppSettings.serverMode = reader.readInt();
						if( reader.available()>0 ) AppSettings.klineType = reader.readInt();
						if( reader.available()>0 ) AppSettings.inputText = reader.readString();
						if( reader.available()>0 )AppSettings.stockCode = reader.readString();
						if( reader.available()>0 )  AppSettings.pageSize = reader.readInt();
						if( reader.available()>0 ) AppSettings.permissionFlags = reader.readInt();
						if( reader.available()>0 )AppSettings.sessionCode = (short) reader.readInt();
						if( reader.available()>0 )AppSettings.appVersion = reader.readString();
						if( reader.available()>0 )AppSettings.pageOffset = reader.readInt();
						if( reader.available()>0 )AppSettings.appVersion = reader.readString();
						// Then the fields CStock.saveSetting writes before the hosts, unused here.
						if( reader.available()>0 ){ reader.readInt(); reader.readString(); reader.readString(); reader.readInt(); reader.readInt(); reader.readString(); reader.readInt(); reader.readString(); }
						
						// Here the host count is read without a guard, so a blob that ends before
						// it throws and yields false. The list is replaced only when the count is
						// positive, so a zero count keeps the existing hosts.
						int hostCount = reader.readInt();
						if( AppSettings.primaryHosts!=null && hostCount>0 )
							AppSettings.primaryHosts.clear();
						for(int i=0; i<hostCount; i++)
							AppSettings.primaryHosts.add( reader.readString() );
						if( reader.available()>0 )AppSettings.loginRetries = reader.readInt();
						if( reader.available()>0 ) AppSettings.activeTab = reader.readInt();
					}
					
					// Check values and set defaults
					if( AppSettings.inputText==null )
						AppSettings.inputText = "";
					else if( AppSettings.inputText.length()>11 )
						AppSettings.inputText = AppSettings.inputText.substring(0, 11);
					
					// Like inputText just above, which is cut to 11 characters, stockCode is cut
					// to its first 6. A null becomes empty, so later length checks need no null
					// test.
					if( AppSettings.stockCode==null )
						AppSettings.stockCode = "";
					else if( AppSettings.stockCode.length()>6 )
						AppSettings.stockCode = AppSettings.stockCode.substring(0, 6);
					
					// When available, the device id from TelephonyManager replaces appVersion. A
					// null context or service leaves appVersion unchanged, and a call refused for
					// lack of the phone-state permission throws into the catch.
					TelephonyManager tel = null;
					String imei = "";
					if(context!=null)
						tel = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
					
					if(tel!=null)
						imei = tel.getDeviceId();
					
					if(imei!=null && imei.length()>0)
						AppSettings.appVersion = imei;

					// sessionCode changes only when there is input text and appVersion is
					// non-empty. Then 0 becomes 1 and any other value becomes 2, so a stored 1
					// becomes 2.
					if( AppSettings.inputText.length()>0 ){
						if( AppSettings.appVersion.length()>0 && AppSettings.sessionCode==0 )
							AppSettings.sessionCode = 1;
						else if( AppSettings.appVersion.length()>0 )
							AppSettings.sessionCode = 2;
					}
					
					reader.close();
					result = true;
				}				
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// The session is closed on success and on error, so no session stays open between
				// broadcasts.
				if( dbHelper!=null ){
					dbHelper.close();
					dbHelper = null;
				}
			}
		}
		else{
			if( dbHelper!=null ){
				dbHelper.close();
				dbHelper = null;
			}
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}



	@Override
	public void onDisabled(Context context) {
		// Runs when the last widget instance is removed, so the service stops once nothing is left
		// to display.
		Intent updateIntent = new Intent(context, UpdateService.class).setAction("cn.galvizo.widget.IMM_UPDATE_SERVICE");
		context.stopService(updateIntent);
		super.onDisabled(context);
		
        // onEnabled sets this flag true. commit writes it synchronously before the method returns.
        SharedPreferences prefs = context.getSharedPreferences("EStockWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isStarted", false);
        editor.commit();
	}



	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// loadSettings has already closed its session, so a new one is opened below for the watch
		// list.
		loadSettings(context);
		
		Vector stockNames = AppSettings.stockNameCache;
		if( dbHelper==null )
			dbHelper = new DbSession(context,"emstock.db","estock" );
		if( dbHelper!=null ){
			try{
				// ZXGNAME holds the list in one of two layouts. The int after the header length
				// chooses which.
				byte[] zxg = dbHelper.readBlob( "ZXGNAME" );
				if( zxg!=null ){
					// The shared cache is cleared only when a blob exists, so a missing blob
					// leaves the previous list in place.
					stockNames.removeAllElements();
					ByteReader reader = new ByteReader("ZXGNAME",zxg);
					reader.readString();
					int infoLength = reader.readInt();
					int stockCode = reader.readInt();
					int zxgCount;
					boolean isVersion = true;

					// -1 marks a list that carries a count and names
					if( stockCode<=0 && stockCode==-1 ){
						zxgCount = reader.readInt();
					}
					else{
						isVersion = false;
						StockItem stockName = new StockItem( stockCode, "" );
						stockNames.insertElementAt( stockName, 0 );
						// Without the marker, the third int is itself the first code, and the rest
						// are bare 4-byte codes after the header. A 40-byte blob with infoLength
						// 12 gives (40-12)/4 = 7 entries; the first is already inserted, so the
						// loop starts at 1.
						zxgCount = (zxg.length-infoLength)/4;
					}

					// The first code read fixes the mode. If it is zero, later codes are appended
					// in order. If it is non-zero, later codes are inserted at the front, which
					// reverses their order. Zero codes are never added.
					int model = 0;
					String name = "";
					// The available check ends the loop early when the count promises more entries
					// than the data holds.
					for(int i=isVersion?0:1; i<zxgCount && reader.available()>0; i++){
						stockCode = reader.readInt();
						name = "";
						if( isVersion )
							name = reader.readString();
						if( model==0 ){
							if( stockCode==0 )
								model = 1;
							else
								model = -1;
						}

						if( stockCode!=0 ){
							if( model>0 ){
								StockItem stockName = new StockItem(stockCode,name);
								stockNames.addElement(stockName);
							}
							else{
								StockItem stockName = new StockItem(stockCode,name);
								stockNames.insertElementAt(stockName,0);
							}
						}
					}

					reader.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				dbHelper.close();
				dbHelper = null;
			}
		}

        SharedPreferences prefs = context.getSharedPreferences("EStockWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isStarted", true);
        editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class first dispatches standard widget broadcasts to onEnabled, onUpdate and
		// the other callbacks.
		super.onReceive(context, intent);
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {

		} else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			// Settings are reloaded so the host check below reflects the stored data. The service
			// is then started without a widget id extra.
			loadSettings(context);

			if(!isStockListEmpty()){
				final Intent updateIntent = new Intent( context, UpdateService.class );

				updateIntent.setAction("cn.galvizo.widget.IMM_UPDATE_SERVICE");
				context.startService(updateIntent);
			}
		}
	}



	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// With no hosts, widgets show the login layout instead of starting the service.
		if(isStockListEmpty()){
	        int layout = layoutId;
	        if (context == null || appWidgetManager == null)
	        {
	            return;
	        }
	 
	        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			// With null ids, all instances are refreshed through the component name.
			if( appWidgetIds!=null )
				awm.updateAppWidget(appWidgetIds, rv);
			else
				awm.updateAppWidget(EStockWidget.widgetComponent, rv);
		}else if (appWidgetIds != null && appWidgetIds.length > 0) {
			int n = appWidgetIds.length;
	        for (int i = 0; i < n; i++) {
	        	// Starts the service once per widget id, each time passing that id in the
	        	// appwidgetid extra.
	        	final Intent intent = new Intent(context, UpdateService.class).setAction("cn.galvizo.widget.IMM_UPDATE_SERVICE");
				intent.putExtra("appwidgetid", appWidgetIds[i]);
				context.startService(intent);
	        }
        } else {
        	// With an empty id array, the service is started once without the extra.
        	context.startService(new Intent(context, UpdateService.class).setAction("cn.galvizo.widget.IMM_UPDATE_SERVICE"));
        }
	}
	
	
}
