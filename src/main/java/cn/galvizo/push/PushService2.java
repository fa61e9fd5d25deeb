/*
 * Polls a push endpoint on a timer and turns its alerts into a status-bar notification and entries
 * in AppSettings.settingsMap. A START intent arms a repeating AlarmManager alarm that sends
 * RECONNECT intents back into onStart. Each RECONNECT marks the service started and, when a
 * network is up, queues an ApiRequest whose success callback parses the reply. A reply may carry a
 * new interval in "nt"; the next RECONNECT notices the mismatch, cancels the alarm and, through a
 * delayed ReconnectTask, sends START again to re-arm at the new period. State is kept both in
 * fields and in the "PushService2" SharedPreferences.
 */
package cn.galvizo.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.galvizo.ApiRequest;
import cn.galvizo.AppSettings;
import cn.galvizo.QueryParams;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.ServiceBase;

import com.tencent.emoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService2 extends ServiceBase {
	/**
	 * Backs the persisted state: nPushTime (interval in seconds), nLastPushTime (interval the
	 * alarm was armed with), isStartedPushService2, pushIdx, nLastTime, nLastMsg and nLastObj.
	 */
	protected SharedPreferences prefs;
	protected NotificationManager notificationManager;
	protected ConnectivityManager connectivityManager;
	/**
	 * Mirrors isStartedPushService2; requestIfStarted sends nothing while it is false.
	 */
	protected boolean started;
	protected int pushTime;
	protected int lastPushTime = 0;
	protected int retryCount = 0;
	protected Handler handler = new Handler();
	public static String notificationTitle = "行情助手专业版";

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private int getPushTime() {
		// Poll interval in seconds, 120 until the server has sent "nt".
		return prefs.getInt("nPushTime", 120);
	}

	private void savePref(String key, String value) {
		Editor editor = prefs.edit();
		editor.putString(key, value).commit();
	}

	/**
	 * Arms a repeating RTC alarm at time 0, already past so it fires at once, then every pushTime
	 * seconds; the default 120 gives 120000 ms. The armed interval is saved so RECONNECT can tell
	 * when the server changed it.
	 */
	private void scheduleAlarm(Context context, int pushTime) {
		Intent intent = new Intent("EMONEY.PUSHSERVICE2.RECONNECT");
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC,
				0, pushTime * 1000, sender);
		Editor editor = prefs.edit();
		editor.putInt("nLastPushTime", pushTime).commit();
		lastPushTime = pushTime;
	}

	private void flagStarted(boolean flag) {
		Editor editor = prefs.edit();
		editor.putBoolean("isStartedPushService2", flag).commit();
		started = flag;
	}

	public static void startPushService(Context context) {
		Intent intent = new Intent(context, PushService2.class);
		intent.setAction("EMONEY.PUSHSERVICE2.START");
		context.startService(intent);
	}

	private boolean isStarted() {
		return prefs.getBoolean("isStartedPushService2", false);
	}

	/**
	 * Registers the receiver only while started is false, and stopPushService unregisters it only
	 * while started is true.
	 */
	private synchronized void registerConnectivityReceiver() {
		if (!this.started) {
			IntentFilter intentFilter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			this.registerReceiver(connectivityReceiver, intentFilter);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = this.getSharedPreferences("PushService2", 0);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// After a restart with the stored flag set, a START is re-sent after one interval so the
		// alarm is armed again.
		if (isStarted()) {
			scheduleStart(getApplicationContext());
		}
	}

	/**
	 * Cancels the RECONNECT alarm and then posts a delayed ReconnectTask, so after getPushTime()
	 * seconds a new alarm is armed with the current interval.
	 */
	private void cancelAlarm(Context context) {
		Intent intent = new Intent("EMONEY.PUSHSERVICE2.RECONNECT");
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		scheduleStart(context); // 取消掉之前的闹铃再开启一个新的
	}

	private synchronized void stopPushService() {
		if (started) {
			stopSelf();
			flagStarted(false);
			unregisterReceiver(connectivityReceiver);
		}
	}

	@Override
	public void onDestroy() {
		stopPushService();
		// cancelAlarm also posts the delayed restart, so a START intent follows destruction after
		// one interval.
		cancelAlarm(getApplicationContext());
	}

	private void scheduleStart(Context context) {
		handler.postDelayed(new ReconnectTask(this, context), getPushTime() * 1000);
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
		if (intent == null) {
			return;
		}
		if (intent.getAction().equals("EMONEY.PUSHSERVICE2.STOP")) {
			stopPushService();
		} else if (intent.getAction().equals("EMONEY.PUSHSERVICE2.START")) {
			scheduleAlarm(getApplicationContext(), getPushTime());
		} else if (intent.getAction().equals("EMONEY.PUSHSERVICE2.INIT")) {
			registerConnectivityReceiver();
			started = isStarted();
			if (!started) {
				this.scheduleAlarm(getApplicationContext(), getPushTime());
			}
		} else if (intent.getAction().equals("EMONEY.PUSHSERVICE2.RECONNECT")) {
			lastPushTime = prefs.getInt("nLastPushTime", 0);
			pushTime = getPushTime();
			// The interval changed since the alarm was armed, e.g. armed at 120 and now 60, so the
			// alarm is replaced at the new period.
			if (lastPushTime != pushTime) {
				cancelAlarm(getApplicationContext());
			}
			// Each RECONNECT sets started, which lets requestIfStarted and ConnectivityReceiver
			// trigger fetches.
			flagStarted(true);
			if (isNetworkConnected()) {
				requestIfStarted();
			}
		}
	}

	private synchronized void requestPushData() {
		if (isNetworkConnected()) {
			String pushIdx = prefs.getString("pushIdx", "");
			// No request is sent until a non-empty pushIdx is stored in the preferences.
			if (pushIdx.length() == 0) {
				Log.v("ZYL", "推送请求失败......");
				return;
			}
			ApiRequest ar = new ApiRequest();
			ar.setUrl("http://f.stockapp.example/GPNZ/ws/d.aspx");
			// The callbacks are named as strings, so renaming either method below needs these
			// strings changed too.
			ar.setOnSuccess(this, "onStringRequestSuccess");
			ar.setOnFailure(this, "onStringRequestError");
			QueryParams qp = ar.getParams();
			// nLastTime holds the "b" time of the first item of the previous reply and is sent as
			// date on the next poll.
			String lastTime = prefs.getString("nLastTime", null);
			// 历史记录
			if (lastTime != null) {
				qp.addParam("date", lastTime);
			}
			qp.addParam("idx", pushIdx);
			ThrottledExecutor.getInstance().enqueue(ar);
			Log.v("ZYL", "推送请求中......");
		}
	}

	public synchronized void onStringRequestError(ApiRequest apiRequest) {
		Toast.makeText(this, "预警推送获取失败！", Toast.LENGTH_SHORT).show();
	}

	final synchronized void requestIfStarted() {
		if (started) {
			requestPushData();
		}
	}

	private boolean isNetworkConnected() {
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (null == activeNetwork) {
			return false;
		} else {
			return activeNetwork.isConnected();
		}
	}

	/**
	 * A missing key in any item throws JSONException, which aborts the whole reply: later items
	 * are skipped, a toast is shown and no ALERTPUSH broadcast is sent. Values already written,
	 * such as a new interval, stay saved.
	 */
	public synchronized void onStringRequestSuccess(ApiRequest apiRequest) {
		if (apiRequest == null) {
			return;
		}
		if (apiRequest.getResult() != null) {
			String result = (String) apiRequest.getResult();
			
			try {
				JSONObject rootJson = new JSONObject(result);	// 整个json节点
				if (rootJson.has("nt")) {
					int pushTime = rootJson.getInt("nt");
					// Only stored here; the alarm keeps its old period until the next RECONNECT
					// compares this with nLastPushTime.
					prefs.edit().putInt("nPushTime", pushTime).commit();
					this.pushTime = pushTime;
				}
				if (rootJson.has("o")) {
					JSONArray objesJsonArray = rootJson.getJSONArray("o");	// 推送对象数组节点
					
					for (int i = 0; i < objesJsonArray.length(); i++) {
						JSONObject obj = objesJsonArray.getJSONObject(i);	// 一个推送对象节点
						String code = obj.getString("s");	// 股票代码
						String name = obj.getString("n");	// 股票名称
						String price = obj.getString("p1");	// 股票当前价格
						String message = obj.getString("m");	// 预警推送消息
						String time = obj.getString("b");	// 预警时间
						Log.v("ZYL", "code=" + code + " name=" + name + " price=" + price + " msg=" + message + " time=" + time);
						
						// Only the first item updates nLastTime and produces a notification; later
						// items only go into settingsMap.
						if (i == 0) {
							// 做历史记录
							prefs.edit().putString("nLastTime", time).commit();
							String jsonObject = obj.toString();
							if (obj != null) {
								Notification nt;
								try {
									nt = new Notification();
									String desc = obj.getString("m");
									nt.flags |= Notification.FLAG_SHOW_LIGHTS;
									nt.flags |= Notification.FLAG_AUTO_CANCEL;
									nt.defaults = Notification.DEFAULT_LIGHTS;
									nt.defaults |= Notification.DEFAULT_SOUND;
									nt.defaults |= Notification.DEFAULT_VIBRATE;
									nt.icon = R.drawable.icon;
									nt.when = System.currentTimeMillis();
									String goodsId = obj.getString("s");
									String goodsName = obj.getString("n");
									Bundle bundle = new Bundle();
									bundle.putInt("blockid", R.layout.cstock_goodsets);
									// A non-numeric code throws NumberFormatException here,
									// skipping the notification and the nLastMsg/nLastObj saves,
									// while the item is still added to settingsMap below.
									bundle.putInt("goodsid", Integer.parseInt(goodsId));
									bundle.putString("goodsname", goodsName);
									bundle.putString("name", "stockwidget://goodsid=0");
									bundle.putString("infomsg", this.getResources().getString(R.string.push_title_name));
									bundle.putString("jsonobj", jsonObject);
									savePref("nLastMsg", this.getResources().getString(R.string.push_title_name));
									savePref("nLastObj", jsonObject);
									Intent intentinfo = new Intent(this, CDaoActivity.class);
									intentinfo.setAction("stockwidget://goodsid=0");
									intentinfo.putExtra("params", bundle);
									PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentinfo, PendingIntent.FLAG_UPDATE_CURRENT);
									nt.setLatestEventInfo(this, notificationTitle, desc, pendingIntent);
									// Notification id 0 is reused, so each reply with items
									// replaces the previous alert.
									notificationManager.cancel(0); // clear old notification
									notificationManager.notify(0, nt);
								} catch (JSONException e1) {
									e1.printStackTrace();
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
							}
						}
						
						StockPushItem spi = new StockPushItem();
						spi.message = message;
						spi.time = time;
						spi.code = code;
						spi.name = name;
						spi.price = price;
						// Keyed by stock code, so a later item with the same code overwrites an
						// earlier one.
						AppSettings.settingsMap.put(code, spi);
					}
				}
				
				// Sent after every reply that parses fully, even one with no "o" array.
				Intent alertPushIntent = new Intent(
						"cn.galvizo.tencent.ALERTPUSH");
				this.sendBroadcast(alertPushIntent);
			} catch (JSONException e) {
				Toast.makeText(this, "解析预警推送信息失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} 
	}
}
