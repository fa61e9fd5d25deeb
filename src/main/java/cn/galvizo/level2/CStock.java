/*
 * The activity that hosts the stock-quote client. It checks connectivity and reads an asset file
 * when created, then on each resume decides between an intro screen, a charges notice, the welcome
 * block, or rebuilding and restoring the current block through the shared BlockNavigator.
 * Settings, watchlists and flags live in static AppSettings fields. Load methods fill those fields
 * from byte records in a local database ("Setting", "MySets", "Keys", stock lists), and the save
 * methods write the same layouts back. The static current field lets static helpers such as
 * exitApp, getUdId and switchBlock reach the live instance.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.ByteReader;
import cn.galvizo.ByteWriter;
import cn.galvizo.DbHelper;
import cn.galvizo.DbSession;
import cn.galvizo.MemoryCache;
import cn.galvizo.NetConfig;
import cn.galvizo.PacketData;
import cn.galvizo.PushManager;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.MessageDialog;
import cn.galvizo.level2.whatsnew.WhatsNew;
import cn.galvizo.push.PushService2;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBKSets;
import cn.galvizo.ui.CBlockGoodSets;
import cn.galvizo.ui.CBlockInfo;
import cn.galvizo.ui.CBlockInfoText;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockMenu3;
import cn.galvizo.ui.CBlockWelcome;

import com.tencent.emoney.R;

import dalvik.system.VMRuntime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Single activity of the client; screens are CBlock views swapped in by BlockNavigator rather than
 * separate activities.
 */
public class CStock extends Activity {
	public static Uri lastUri = null;

	/**
	 * Created in onCreate or onResume when null, published as BlockNavigator.instance at the end
	 * of a restoring onResume, and released and nulled by exitApp.
	 */
	public static BlockNavigator navigator = null;

	/**
	 * Points at the most recently constructed instance; static helpers act through it, and dialogs
	 * are only built while it is active.
	 */
	public static CStock current = null;

	/**
	 * Guards initialize() so it runs once; the constructor and exitApp reset it, and several
	 * onResume branches set it directly.
	 */
	public static boolean initialized = false;

	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;

	/**
	 * Layout id of the block to open, taken from the "blockid" intent extra; onResume compares it
	 * against specific layouts to choose how a widget launch is restored.
	 */
	public static int currentLayout = R.layout.cstock_welcom;

	/**
	 * Keys deleted from the "estock" table by clearSortIds when the activity is destroyed.
	 */
	public static final String[] sortIds = { "sortid", "sortidL2" };

	protected boolean stateDirty = false;

	/**
	 * Shared database handle. Most readers and writers open it when null and close and null it
	 * when done, but shouldShowIntro, shouldShowCharges, loadMySets and loadKeys leave it open for
	 * the next caller to reuse.
	 */
	protected DbSession dbSession = null;

	/**
	 * Filled by handleIntent from the "params" bundle; used with goodsName to build the single
	 * StockInfo handed to a block after a widget launch.
	 */
	public int goodsId = 0;

	/**
	 * Set by handleIntent when the launch came from the stock widget; each onResume branch that
	 * consumes the widget data clears it again.
	 */
	public boolean fromWidget;

	/**
	 * Set true by showMessage and reset by checkMobileNetwork, which returns it.
	 */
	public boolean messageShowing = false;
	protected ShareTask shareTask = null;
	/**
	 * Created once in onCreate when still null.
	 */
	public PushManager pushManager;
	/**
	 * The intent last seen by onNewIntent, used to skip the same object being delivered twice.
	 */
	private Intent lastIntent;
	/**
	 * Stored by onActivityResult; a value of 10 makes onResume rebuild the menu for the current
	 * block, after which it is reset to 0.
	 */
	private int requestCode;
	public static boolean orientationChanged = false;
	/**
	 * Set by onConfigurationChanged so that the following onResume sets the restored block as
	 * content directly instead of going through switchBlock.
	 */
	private boolean configChanged = false;
	public String goodsName = "";
	public String infoUrl = "";
	public String infoMsg = "";
	/**
	 * Cleared whenever this activity starts another one and set again in onPause;
	 * resumeAfterDialog only calls onResume while it is true.
	 */
	private boolean canResume = true;

	/**
	 * Receiver for the alert-push broadcast, registered in onCreate and unregistered in onDestroy.
	 */
	private StockSwitcher stateHolder = new StockSwitcher(this);

	/**
	 * Refreshable objects registered through addListener; refreshCurrentBlock notifies only the
	 * one that is the current block.
	 */
	private Vector listeners = new Vector();

	/**
	 * Android constructs a new instance on relaunch, so static state is reset here to make
	 * initialize() run again and to start from the welcome layout.
	 */
	public CStock() {
		Runtime.getRuntime().freeMemory();

		current = this;
		initialized = false;
		stateDirty = false;
		currentLayout = R.layout.cstock_welcom;
	}

	/**
	 * Removes each key in sortIds from the "estock" table. Failures are ignored, and the helper is
	 * closed in every case.
	 */
	private void clearSortIds() {
		DbHelper helper = DbHelper.open(this, "emstock.db", "estock");

		try {
			for (String id : sortIds) {
				helper.delete(id);
			}
		} catch (Exception localException) {
		} finally {
			helper.close();
		}
	}

	/**
	 * Reads the "showintroduce" record, which is a header string, a count byte and three marker
	 * bytes. It returns true when the record is missing, empty, unreadable, or its markers differ
	 * from 2, 0, 4. onResume writes 1, 2, 0, 4, so after the intro has been shown once this
	 * returns false.
	 */
	private boolean shouldShowIntro() {
		boolean shouldShow = true;

		if (this.dbSession == null) {
			this.dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (null != this.dbSession) {
			byte[] dataBytes = this.dbSession.getStore().read(
					"showintroduce");
			// Stays -1, which means "show", unless a record with matching markers is read.
			byte count = -1;

			if (null != dataBytes) {
				try {
					if (dataBytes.length > 0) {
						ByteReader reader = new ByteReader("showintroduce",
								dataBytes);

						reader.readString();
						byte currentShowVersion = reader.readByte();
						int version1 = 2;
						int version2 = 0;
						int version3 = 4;
						byte temp = reader.readByte();
						boolean v1Flag = temp == version1;
						temp = reader.readByte();
						boolean v2Flag = temp == version2;
						temp = reader.readByte();
						boolean v3Flag = temp == version3;
						count = currentShowVersion;

						// Example: stored bytes 1, 2, 0, 4 give count 1 and no intro. Stored bytes
						// 1, 2, 0, 3 force count back to -1, so the intro is shown.
						if ((!v1Flag) || (!v2Flag) || (!v3Flag)) {
							count = -1;
						}

						reader.close();
					}
				} catch (Exception e) {
					return shouldShow;
				}
			}

			shouldShow = count < 0;
		}

		return shouldShow;
	}

	private AlertDialog introDialog;

	private BroadcastReceiver connectivityReceiver;

	CheckBox noRemindCheckBox;

	/**
	 * Builds and shows the first-run notice, with a "don't remind again" check box, only while the
	 * current instance is active. Because introDialog stays set afterwards, later calls do
	 * nothing.
	 */
	private void showDisclaimer() {
		if (introDialog == null) {
			LinearLayout linearLayout = new LinearLayout(this);

			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(10, 10, 10, 10);

			TextView txtMsg = new TextView(this);
			txtMsg.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			txtMsg.setText("    欢迎使用示例行情客户端软件,客户端基础功能使用完全免费，在使用过程中会产生流量费，流量费请咨询当地运营商，是否允许应用建立连接。");

			noRemindCheckBox = new CheckBox(this);
			noRemindCheckBox.setText("不再显示提醒!");
			linearLayout.addView(txtMsg);
			linearLayout.addView(noRemindCheckBox);
			String cancelText = "退出";
			String title = "系统提示";

			// Device type 406 uses different labels for the title and the second button.
			if (AppSettings.deviceType == 406) {
				cancelText = "取消";
				title = "用户须知";
			}

			if ((current != null) && current.active) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						current).setIcon(
						android.R.drawable.ic_dialog_info).setTitle(
						title).setView(linearLayout);
				localBuilder.setPositiveButton("确定",
						new WelcomeDialogClickListener(this));
				localBuilder.setNeutralButton(cancelText,
						new ExitDialogClickListener(this));

				introDialog = localBuilder.create();
				introDialog
						.setOnDismissListener(new DismissListener(this));
				introDialog.show();
			}
		}
	}

	/**
	 * Reads the "showChargesWin" record, a header string followed by one byte. It returns false
	 * only when that byte is positive, as markChargesShown writes it. A missing record or a read
	 * error returns true, so the notice is shown.
	 */
	private boolean shouldShowCharges() {
		boolean flag = true;

		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}
		if (dbSession != null) {
			byte b1 = 0;
			byte abyte0[] = dbSession.getStore().read(
					"showChargesWin");
			try {
				if (abyte0 != null && abyte0.length > 0) {
					ByteReader reader = new ByteReader("showChargesWin", abyte0);
					reader.readString();
					b1 = reader.readByte();
					reader.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				return flag;
			}
			if (b1 > 0)
				flag = false;
		}
		return flag;
	}

	/**
	 * Writes all persistent state on exit. It starts from a fresh session; each save call below
	 * closes the session it used, and the next one reopens it. The search box type and depth count
	 * go to shared preferences instead of the database. Finally it stops the navigator's refresh
	 * and roll timers.
	 */
	private void saveSettings() {
		if (this.dbSession != null) {
			this.dbSession.close();

			this.dbSession = null;
		}

		this.dbSession = new DbSession(this, "emstock.db", "estock");
		saveStockList("ZXGNAME", AppSettings.stockNameCache);
		saveStockList("ZJNAME", AppSettings.recentStocks);
		saveUserData();
		saveSettingSafely();

		SharedPreferences settings = getSharedPreferences(
				"emoneySetting", Context.MODE_APPEND);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("searchBoxType", CBlock.searchBoxType);
		editor.putInt("unRegistedTipCount",
				AppSettings.depthCount);
		editor.commit();

		if (this.dbSession != null) {
			this.dbSession.close();
			this.dbSession = null;
		}
		this.stateDirty = true;
		if (navigator != null) {
			navigator.stopRefresh();
			navigator.stopRoll();
		}
	}

	/**
	 * Restores chart and indicator settings from "MySets". After the header string and length int
	 * comes a version string. "x" marks the layout that saveUserData writes. Any other value is a
	 * numeric legacy version whose fields appear in reverse order. Every field is guarded by
	 * available(), so a shorter record leaves the remaining settings at their current values.
	 * Returns true only when a record was parsed to the end without an exception.
	 */
	private boolean loadMySets() {
		boolean res = false;
		if (this.dbSession == null) {
			this.dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (null != this.dbSession) {
			byte[] dataBytes = this.dbSession.getStore().read(
					"MySets");

			if (null != dataBytes) {
				try {
					if (dataBytes.length > 0) {
						ByteReader reader = new ByteReader("MySets",
								dataBytes);
						reader.readString();

						reader.readInt();
						String verStr = reader.readString();
						if (verStr.equals("x")) {
							// First of two marker ints written by saveUserData, both 5; it serves
							// as a fallback when the record ends before the second.
							int oldCount = reader.readInt();
							int index = 0;

							for (index = 0; index < 30; ++index) {
								if (reader.available() > 0) {
									AppSettings.indicatorValues[index] = reader
											.readInt();
								}
							}

							if (reader.available() > 0) {
								AppSettings.lineHeight = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.columnCount = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.rowCount = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.maxRows = reader.readInt();
							}

							// maxRows must stay within 5..999. For example, a stored 3 or 1000
							// becomes 10.
							if ((AppSettings.maxRows < 5)
									|| (AppSettings.maxRows > 999)) {
								AppSettings.maxRows = 10;
							}

							if (reader.available() > 0) {
								BlockNavigator.pendingState = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.selectedIndex = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.alertLevel = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.sortOrder = reader.readInt();
							}

							// The indicator list is replaced only when the marker is at least 5;
							// saveUserData always writes 5, so its own records restore the list in
							// full.
							int count = reader.available() > 0 ? reader
									.readInt() : oldCount;
							if (count >= 5) {
								AppSettings.indicatorList.removeAllElements();

								if (reader.available() > 0) {
									int sz = reader.readInt();

									for (int j = 0; j < sz; ++j) {
										PacketData inds = new PacketData();

										inds.readFrom(reader);
										AppSettings.indicatorList.add(inds);
									}
								}
							}
						} else {
							// A non-numeric version string throws here. The exception is caught
							// below, the method returns false, and fields read before that point
							// keep their new values.
							int ver = Integer.parseInt(verStr);

							// Legacy records only carry sortOrder and alertLevel from version 3
							// on, and selectedIndex from version 2 on.
							if (ver > 2) {
								if (reader.available() > 0) {
									AppSettings.sortOrder = reader.readInt();
								}

								if (reader.available() > 0) {
									AppSettings.alertLevel = reader.readInt();
								}
							}

							if ((ver > 1) && (reader.available() > 0)) {
								AppSettings.selectedIndex = reader.readInt();
							}

							if (reader.available() > 0) {
								BlockNavigator.pendingState = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.maxRows = reader.readInt();
							}

							if ((AppSettings.maxRows < 5)
									|| (AppSettings.maxRows > 999)) {
								AppSettings.maxRows = 10;
							}

							if (reader.available() > 0) {
								AppSettings.rowCount = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.columnCount = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.lineHeight = reader.readInt();
							}

							// The legacy layout stores the 30 indicator values last-first: i = 0
							// fills index 29 and i = 29 fills index 0.
							for (int i = 0; i < 30; ++i) {
								if (reader.available() > 0) {
									AppSettings.indicatorValues[29 - i] = reader
											.readInt();
								}
							}
						}

						reader.close();
						res = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	/**
	 * Restores layout and key settings from "Keys" in the same framing as MySets. In the "x"
	 * layout the fields run from maxIndex to minIndex. In the legacy layout the version string
	 * itself is minIndex and the rest follow in reverse. Fields missing from a short record keep
	 * their current values.
	 */
	private boolean loadKeys() {
		boolean res = false;
		if (this.dbSession == null) {
			this.dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (null != this.dbSession) {
			byte[] dataBytes = this.dbSession.getStore().read("Keys");

			if (null != dataBytes) {
				try {
					if (dataBytes.length > 0) {
						ByteReader reader = new ByteReader("Keys", dataBytes);
						reader.readString();
						reader.readInt();

						String verStr = reader.readString();

						if (verStr.equals("x")) {
							if (reader.available() > 0) {
								AppSettings.maxIndex = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.gridStep = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.tabLimit = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.rowOffset = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.columnIndex = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.rowSpan = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.minOffset = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.minIndex = reader.readInt();
							}
						} else {
							AppSettings.minIndex = Integer.parseInt(verStr);

							if (reader.available() > 0) {
								AppSettings.minOffset = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.rowSpan = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.columnIndex = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.rowOffset = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.tabLimit = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.gridStep = reader.readInt();
							}

							if (reader.available() > 0) {
								AppSettings.maxIndex = reader.readInt();
							}
						}

						// Marks keys as loaded; saveUserData writes "Keys" only while defaultTab
						// is non-zero.
						AppSettings.defaultTab = 1;
						reader.close();
						res = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	/**
	 * Always reopens the session, closing any open one, and closes it again in the finally block.
	 * Returns the single string that saveInfoTitle stored, or null when the record is missing,
	 * empty or unreadable.
	 */
	private String loadInfoTitle() {
		String title = null;

		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		} else {
			dbSession.close();

			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (null != this.dbSession) {
			byte[] dataBytes = this.dbSession.getStore().read("infotitle");

			try {
				if ((null != dataBytes) && (dataBytes.length > 0)) {
					ByteReader reader = new ByteReader("", dataBytes);

					title = reader.readString();
					reader.close();
				}
			} catch (Exception e) {
				title = null;
			} finally {
				if (dbSession != null) {
					dbSession.close();
					dbSession = null;
				}
			}
		}

		return title;
	}

	/**
	 * Recursively deletes files last modified before time (epoch milliseconds) and returns how
	 * many were removed. Subdirectories are emptied first, so an old directory can itself be
	 * deleted afterwards; File.delete removes a directory only when it is empty. Errors are
	 * printed and the count so far is returned.
	 */
	private int deleteOldFiles(File dir, long time) {
		int delFlies = 0;

		if (dir == null) {
			return delFlies;
		}

		if (!dir.isDirectory()) {
			return delFlies;
		}
		try {
			File[] children = dir.listFiles();

			for (File fle : children) {
				if (fle.isDirectory()) {
					delFlies += deleteOldFiles(fle, time);
				}

				if ((fle.lastModified() < time) && (fle.delete())) {
					delFlies += 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return delFlies;
	}

	/**
	 * Downloads urlStr, mapped through AppSettings.localUrl, into the root of external storage.
	 * The file name is taken from the last path segment of AppSettings.updateUrl, not from urlStr;
	 * for example ".../client.apk" gives "client.apk". The dialog's maximum is the reported
	 * content length, and its progress advances after each chunk of up to 1024 bytes. Returns null
	 * when storage is not mounted.
	 */
	public static File downloadFile(String urlStr, ProgressDialog dialog)
			throws IOException {
		String sdcardState = Environment.getExternalStorageState();

		if (sdcardState.equals("mounted")) {
			URL url = new URL(AppSettings.localUrl(urlStr));
			HttpURLConnection urlCol = (HttpURLConnection) url
					.openConnection();

			urlCol.setConnectTimeout(5000);
			dialog.setMax(urlCol.getContentLength());

			InputStream inputStream = urlCol.getInputStream();
			File directory = Environment.getExternalStorageDirectory();
			File file = null;
			int beginIndex = AppSettings.updateUrl.lastIndexOf("/");
			String filename = AppSettings.updateUrl
					.substring(beginIndex + 1);

			file = new File(directory, filename);

			FileOutputStream outputStream = new FileOutputStream(file);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					inputStream);
			byte[] buf = new byte[1024];
			int count = 0;
			int downloaded = 0;

			while ((count = bufferedInputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, count);
				downloaded += count;
				dialog.setProgress(downloaded);
			}

			outputStream.close();
			bufferedInputStream.close();
			inputStream.close();

			return file;
		}

		return null;
	}

	/**
	 * Returns the telephony device id. When that is empty or null, it falls back to the
	 * "ro.serialno" system property read through the hidden SystemProperties.get(key, default) by
	 * reflection, with "unknown" as the default. If reflection fails it returns "", and a null
	 * context also gives "".
	 */
	private static String readDeviceId(Context ctx) {
		if (ctx == null) {
			return "";
		}

		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService("phone");

		if (null != tm) {
			deviceId = tm.getDeviceId();
		}

		if ((deviceId != null) && (!deviceId.equals(""))) {
			return deviceId;
		}

		deviceId = "";

		try {
			Class localClass = Class.forName("android.os.SystemProperties");

			Method getMethod = localClass.getMethod("get", new Class[] {
					String.class, String.class });

			deviceId = (String) getMethod.invoke(localClass, new Object[] {
					"ro.serialno", "unknown" });
		} catch (Exception localException) {
		}

		return deviceId;
	}

	/**
	 * Copies launch parameters from the "params" bundle into the layout, goods and info fields. A
	 * widget action, or a bundle name containing the widget scheme, sets fromWidget; the widget
	 * action is also rewritten to MAIN.
	 */
	private void handleIntent(Intent intent) throws IOException,
			ClassNotFoundException {
		if (intent != null) {
			String action = intent.getAction();

			this.fromWidget = false;

			if (action != null) {
				Bundle bundle = intent.getBundleExtra("params");

				if (action.contains("stockwidget://goodsid")) {
					this.fromWidget = true;
					intent.setAction("android.intent.action.MAIN");
				}

				if (bundle != null) {
					if (bundle.getString("name").contains(
							"stockwidget://goodsid")) {
						this.fromWidget = true;
					}

					// blockid drives both the navigator's layout and this class's currentLayout,
					// which onResume uses to pick the widget branch.
					BlockNavigator.currentLayout = currentLayout = bundle
							.getInt("blockid");
					this.goodsId = bundle.getInt("goodsid");
					this.goodsName = bundle.getString("goodsname");
					this.infoMsg = bundle.getString("infomsg");
					this.infoUrl = bundle.getString("infourl");
					// Blanking name and goodsname means a second pass over the same bundle no
					// longer marks a widget launch.
					bundle.putString("goodsname", "");
					bundle.putString("name", "");
				}
			}
		}
	}

	/**
	 * Non-menu blocks are simply set as navigator content. For a menu block, the existing menu
	 * block is destroyed and cleared, and a menu is then chosen from the block registry by
	 * klineType.
	 */
	private static void switchBlock(CBlock block) {
		CBlock theBlock = block;

		if ((block instanceof CBlockMenu)) {
			if (BlockNavigator.instance.menuBlock != null) {
				BlockNavigator.instance.menuBlock.onDestroy();
				BlockNavigator.instance.menuBlock = null;
			}

			theBlock = BlockNavigator.instance.menuBlock;

			if (theBlock != null) {
				if ((AppSettings.klineType == 0)
						&& (!(theBlock instanceof CBlockMenu))
						&& (!(theBlock instanceof CBlockMenu3)))
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_gridmain);

				if ((AppSettings.klineType == 1)
						&& ((theBlock instanceof CBlockMenu2))
						&& (!(theBlock instanceof CBlockMenu3)))
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_main);

				if ((AppSettings.klineType == 2)
						&& ((theBlock instanceof CBlockMenu))
						&& (!(theBlock instanceof CBlockMenu2)))
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_home3);

				BlockNavigator.instance.menuBlock = ((CBlockMenu) theBlock);
				BlockNavigator.instance.currentBlock = theBlock;
				current.setContentView(BlockNavigator.instance.menuBlock.frame);
				BlockNavigator.instance.setContent(theBlock);
				return;
			} else {
				// klineType 1 picks the main layout, 0 the grid layout and 2 the home3 layout; any
				// other value keeps the passed block. The choice becomes both menuBlock and
				// currentBlock before it is set as content.
				if (AppSettings.klineType == 1) {
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_main);
				} else if (AppSettings.klineType == 0) {
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_gridmain);
				} else if (AppSettings.klineType == 2) {
					theBlock = (CBlock) CBlock
							.findViewInRegistry(R.layout.cstock_home3);
				}

				BlockNavigator.instance.menuBlock = ((CBlockMenu) theBlock);
				BlockNavigator.instance.currentBlock = theBlock;
			}

			BlockNavigator.instance.setContent(theBlock);
		} else {
			BlockNavigator.instance.setContent(theBlock);
		}
	}

	/**
	 * Compares the two intents through their intentKey strings. A null first intent paired with a
	 * non-null second counts as changed; otherwise the result is whether the keys differ.
	 */
	private static boolean isIntentChanged(Intent now, Intent last)
			throws IOException, ClassNotFoundException {
		boolean changed = true;

		if ((now == null) && (null != last)) {
			return changed;
		}

		String nowCmd = null;
		String lastCmd = null;

		nowCmd = intentKey(now);
		lastCmd = intentKey(last);
		if ((nowCmd == null) || (lastCmd == null)) {
			return false;
		}

		changed = !nowCmd.equals(lastCmd);
		return changed;
	}

	/**
	 * Builds a comparison key by concatenating name, blockid, goodsid, goodsname, infomsg and
	 * infourl from the "params" bundle; null strings appear as "null". Example: name "x", blockid
	 * 5, goodsid 600000 and no other values give "x5600000nullnullnull". It returns "" when there
	 * is no action or no bundle.
	 */
	private static String intentKey(Intent intent) {
		String cmd = "";

		if (intent.getAction() != null) {
			Bundle extrasBundle = intent.getBundleExtra("params");

			if (extrasBundle != null) {
				cmd = cmd + extrasBundle.getString("name");
				cmd = cmd + extrasBundle.getInt("blockid");
				cmd = cmd + extrasBundle.getInt("goodsid");
				cmd = cmd + extrasBundle.getString("goodsname");
				cmd = cmd + extrasBundle.getString("infomsg");
				cmd = cmd + extrasBundle.getString("infourl");
			}
		}

		return cmd;
	}

	/**
	 * Reads a plain code list: a header string, a length int caplen, then ints. The loop bound
	 * (bytes.length - caplen) / 4 estimates the code count, and the loop also stops once the
	 * reader is exhausted. The list is cleared only when the record exists. The session is closed
	 * afterwards in every case.
	 */
	private void loadZjList(String key, Vector stocks) {
		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (dbSession == null) {
			return;
		}
		try {
			byte[] bytes = this.dbSession.readBlob(key);

			if (bytes == null) {
				return;
			}

			stocks.removeAllElements();

			ByteReader reader = new ByteReader(key, bytes);

			reader.readString();

			int caplen = reader.readInt();
			int len = (bytes.length - caplen) / 4;

			for (int i = 0; i < len; ++i) {
				if (reader.available() <= 0) {
					reader.close();

					return;
				}

				int item = reader.readInt();
				String code = "" + item;

				// Codes starting with "5", index, bond, fund and futures codes, and the values 300
				// and 0 are dropped. Each kept code is inserted at the front, so the stored order
				// is reversed.
				if ((!code.startsWith("5")) && (!StockInfo.isIndex(item))
						&& (!StockInfo.isBond(item))
						&& (!StockInfo.isFund(item))
						&& (!StockInfo.isFutures(item))
						&& (item != 300) && (item != 0)) {
					stocks.add(0, new StockItem(item, ""));
				}
			}

			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbSession != null) {
				dbSession.close();
				dbSession = null;
			}
		}
	}

	/**
	 * Reads a watchlist record. After caplen, a marker of -1 is followed by an explicit count and
	 * a code/name pair per entry. Any other value is a legacy record in which that int is already
	 * the first code and only codes follow. The same filter as loadZjList applies, and kept
	 * entries are inserted at the front. Because saveStockList writes items last-first, a save and
	 * load round trip keeps the original order.
	 */
	private void loadZxgList(String key, Vector stocks) {
		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (dbSession == null) {
			return;
		}
		try {
			byte[] bytes = dbSession.readBlob(key);
			boolean containsIndex = false;

			if (bytes == null) {
				return;
			}

			stocks.removeAllElements();
			ByteReader reader = new ByteReader(key, bytes);

			reader.readString();

			int caplen = reader.readInt();
			int marketId = reader.readInt();
			int count;
			int start;
			// -1 marks the newer format that stores a name after each code
			if ((marketId <= 0) && (marketId == -1)) {
				count = reader.readInt();
				start = 0;
				containsIndex = true;
			} else {
				// In the legacy layout the first code is added without passing the filter, and the
				// loop starts at 1 because that code is already consumed.
				stocks.insertElementAt(new StockItem(marketId, ""), 0);
				count = (bytes.length - caplen) / 4;
				start = 1;
			}

			for (int i = start; i < count && reader.available() > 0; i++) {
				int code = reader.readInt();
				String name = "";

				if (containsIndex) {
					name = reader.readString();
				}

				if ((!(code + "").startsWith("5"))
						&& (!StockInfo.isIndex(code))
						&& (!StockInfo.isBond(code))
						&& (!StockInfo.isFund(code))
						&& (!StockInfo.isFutures(code))
						&& (code != 300) && (code != 0)) {
					stocks.add(0, new StockItem(code, name));
				}
			}

			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbSession.close();
			dbSession = null;
		}
	}

	/**
	 * True only when there is an active network and it reports itself available.
	 */
	static boolean isNetworkAvailable(CStock activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService("connectivity");

		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

		if ((cm == null) || (netWorkInfo == null)) {
			return false;
		}

		return netWorkInfo.isAvailable();
	}

	/**
	 * Shuts the client down in a fixed order. It marks the push service as stopped in its
	 * preferences, asks the widget to refresh, and saves settings. It then runs onDestroy directly
	 * to delete old files and unregister receivers, stops the current block, finishes, clears
	 * caches and releases the navigator. Last, it kills the process, so code after that call does
	 * not run for a live instance.
	 */
	public static void exitApp() {
		if (current != null) {
			if (AppSettings.colorMap != null) {
				AppSettings.colorMap.clear();
			}

			SharedPreferences preferences = current.getSharedPreferences(
					"PushService2", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isStartedPushService2", false);
			editor.commit();

			Intent intent = new Intent("cn.galvizo.widget.requestdata");
			current.sendBroadcast(intent);
			current.saveSettings();
			current.closeOptionsMenu();
			current.onDestroy();

			if (BlockNavigator.instance.currentBlock != null) {
				BlockNavigator.instance.currentBlock.onStop();
			}
			current.finish();

			AppSettings.clearCache();

			if (navigator != null) {
				navigator.release();
				navigator = null;
			}
			AppSettings.isSubscribed = false;
			initialized = false;

			android.os.Process.killProcess(android.os.Process.myPid());
		}
		current = null;
	}

	public static String getUdId() {
		// Device id of the current instance, or "" when there is none.
		return readDeviceId(current);
	}

	// The account is gone: its alert push stops.
	public static void resetPush() {
		if (current != null) {
			Intent intent = new Intent(current, PushService2.class);
			intent.setAction("EMONEY.PUSHSERVICE2.STOP");
			current.startService(intent);
		}
	}

	public static void checkOrientation() {
		if (current != null) {
			current.lockPortraitIfNeeded();
		}
	}

	// After the network notice closes, the start goes on unless another activity was opened.
	static void resumeAfterDialog(CStock stock) {
		if (stock.canResume) {
			stock.onResume();
		}
	}

	// The server refused the saved sign-in: it is forgotten.
	public final void clearLoginInfo() {
		// isDataReady must be set because saveSetting only writes the record while that flag is
		// true.
		AppSettings.sessionCode = 0;
		AppSettings.isDataReady = true;
		saveSetting();
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Opens AppSettings.updateUrl in whichever app handles VIEW for it; the call goes through this
	 * class's startActivity, which clears canResume.
	 */
	protected static void openWebsite() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri
				.parse(AppSettings.updateUrl));

		if (current != null) {
			current.startActivity(intent);
		}
	}

	public static boolean isSdCardMounted() {
		String sdcardState = Environment.getExternalStorageState();

		if (sdcardState.equals("mounted")) {
			return true;
		}

		return false;
	}

	public static void noOpX() {
	}

	public static void noOpY() {
	}

	public static void noOpZ() {
	}

	/**
	 * Of the registered listeners, only the one that is the navigator's current block receives
	 * onRefresh; the rest are skipped.
	 */
	public final void refreshCurrentBlock() {
		Log.v("ZYL", "当前界面：" + BlockNavigator.instance.currentBlock);

		for (int i = 0; i < this.listeners.size(); i++) {
			if ((this.listeners.get(i) != null)
					&& (this.listeners.get(i) == BlockNavigator.instance.currentBlock)) {
				Log.v("ZYL", this.listeners.get(i) + "已接收！");
				((Refreshable) this.listeners.get(i)).onRefresh();
			}
		}
	}

	/**
	 * Looks in the session cache under the push title resource for a "title" vector of
	 * BlockStockEntry items. It returns the index of the last entry whose title matches, or -1
	 * when the map, the vector or a match is missing. Example: titles a, b, a searched for "a"
	 * give 2.
	 */
	public final int findTitleIndex(String title) {
		int titleIndex = -1;

		TreeMap treeMap = (TreeMap) AppSettings.sessionCache
				.get(getResources().getString(R.string.push_title_name));

		if (treeMap == null) {
			return titleIndex;
		}

		Vector vector = (Vector) treeMap.get("title");

		if (vector != null) {
			for (int i = 0; i < vector.size(); ++i) {
				BlockStockEntry record = (BlockStockEntry) vector.get(i);

				if (record.getTitle().equals(title)) {
					titleIndex = i;
				}
			}
		}

		return titleIndex;
	}

	/**
	 * One-time start-up. Loads settings, then chart and key settings, then preferences, and fills
	 * appVersion from the device id when needed. It picks server URLs, clamps the grid size and
	 * restores recent stocks. It can also ask the launcher to add a home-screen shortcut.
	 * initialized is set before the shortcut step, so a second call returns at once.
	 */
	public final void initialize() {
		if (initialized) {
			return;
		}

		AppSettings.initIndicators();
		loadSettings();
		loadMySets();
		loadKeys();
		SharedPreferences settings = getSharedPreferences(
				"emoneySetting", Context.MODE_APPEND);
		CBlock.searchBoxType = settings.getInt("searchBoxType", 0);
		AppSettings.depthCount = settings.getInt(
				"unRegistedTipCount", 0);

		// An empty appVersion is replaced by the device id unless sessionCode is 2, and a
		// sessionCode outside 0..2 is reset to 0.
		if (((AppSettings.appVersion == null) || (AppSettings.appVersion
				.length() == 0)) && (AppSettings.sessionCode != 2)) {
			String udId = readDeviceId(current);
			if ((udId != null) && (udId.length() > 0)) {
				AppSettings.appVersion = udId;
			}

			if ((AppSettings.sessionCode < 0)
					|| (AppSettings.sessionCode > 2)) {
				AppSettings.sessionCode = 0;
			}
		}

		Random random = new Random();
		// nextInt(2) yields 0 or 1. Both branches read the saved "serverUrl" preference with the
		// same default, so a stored value always wins.
		int range = random.nextInt(2);

		if ((range < 0) || (range > 2)) {
			range = 0;
		}

		if (range == 0)
			AppSettings.mobileServerUrl = settings.getString("serverUrl", "http://mobile5.quotes.example:80");
		else if (range == 1)
			AppSettings.mobileServerUrl = settings.getString("serverUrl", "http://mobile5.quotes.example:80");

		AppSettings.backupServerUrl = settings.getString("serverUrl", AppSettings.backupServerUrl);

		// Grid dimensions above 10 fall back to 2 columns and 1 row.
		if (AppSettings.columnCount > 10) {
			AppSettings.columnCount = 2;
		}

		if (AppSettings.rowCount > 10) {
			AppSettings.rowCount = 1;
		}

		AppSettings.recentStocks = new Vector();
		// The "ZJ" list is loaded first. loadZxgList clears the vector whenever a "ZJNAME" record
		// exists, so that record, which saveSettings writes, takes precedence, and the "ZJ" list
		// remains only when it is absent.
		loadZjList("ZJ", AppSettings.recentStocks);
		loadZxgList("ZJNAME", AppSettings.recentStocks);
		AppSettings.reset();
		AppSettings.initServerUrl(this);
		initialized = true;

		Uri UriFavorites = Uri.parse(
				"content://com.android.launcher.settings/favorites?notify=true");
		String[] usedHelper = { "title", "iconResource" };
		String[] fixHelper = { getString(R.string.app_name) };
		// Queries the launcher's favorites for an item titled with the app name to tell whether a
		// shortcut already exists.
		Cursor hasButton = getContentResolver().query(UriFavorites, usedHelper,
				"title=?", fixHelper, null);
		boolean ishas = false;

		if (hasButton != null && hasButton.getCount() > 0) {
			ishas = true;
		}

		// The shortcut is requested only when none was found, activeTab is still 0 or below, and
		// the device type is not 400. Incrementing activeTab and saving it keeps the request from
		// repeating on later starts.
		if (AppSettings.activeTab <= 0 && !ishas
				&& AppSettings.deviceType != 400) {
			Intent shortcutIntent = new Intent();

			shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent
					.putExtra(
							"android.intent.extra.shortcut.ICON_RESOURCE",
							Intent.ShortcutIconResource.fromContext(this,
									R.drawable.icon));

			// Device type 679 replaces the shortcut icon with its own drawable.
			if (AppSettings.deviceType == 679) {
				shortcutIntent
						.putExtra(
								"android.intent.extra.shortcut.ICON_RESOURCE",
								Intent.ShortcutIconResource.fromContext(
										this, R.drawable.le_phone));
			}

			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
					getString(R.string.app_name));
			shortcutIntent.putExtra("duplicate", false);

			Intent targetIntent = new Intent();
			targetIntent.setClass(this, CStock.class);
			targetIntent.setAction("android.intent.action.MAIN");
			targetIntent.addCategory("android.intent.category.LAUNCHER");
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
					targetIntent);
			sendBroadcast(shortcutIntent);

			AppSettings.activeTab++;

			AppSettings.isDataReady = true;
			saveSetting();
		}
	}

	/**
	 * Ignores null and duplicates, so a listener is notified at most once per refresh.
	 */
	public final void addListener(Refreshable refreshable) {
		if ((refreshable != null) && (!this.listeners.contains(refreshable))) {
			this.listeners.add(refreshable);
		}
	}

	/**
	 * Hands the file to the package installer through a VIEW intent with the APK MIME type.
	 */
	protected final void installApk(File file) {
		Intent i = new Intent();

		i.setAction("android.intent.action.VIEW");
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Writes a stock list in the format loadZxgList reads. The layout is the key string, a length
	 * int (header bytes plus 4), the -1 marker, the count, and then each item's id and name from
	 * the last item to the first. A null name is stored as "". The old record is deleted first,
	 * and the session is closed in the finally block.
	 */
	public final void saveStockList(String key, Vector stockItems) {
		// Saving "ZXG1" also asks the widget to refresh its data.
		if (key.equals("ZXG1")) {
			Intent intent = new Intent("cn.galvizo.widget.requestdata");
			current.sendBroadcast(intent);
		}
		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if ((dbSession == null)) {
			return;
		}

		if (stockItems == null) {
			return;
		}

		int sz = stockItems.size();
		if (sz < 0) {
			if (dbSession != null) {
				dbSession.close();
				dbSession = null;
				return;
			}
			return;
		}

		try {
			dbSession.getStore().delete(key);

			ByteWriter writer = new ByteWriter();

			writer.writeString(key);
			writer.writeInt(writer.getBytes().length + 4);
			writer.writeInt(-1);
			writer.writeInt(sz);

			for (sz = sz - 1; sz >= 0; sz--) {
				StockItem item = (StockItem) stockItems.elementAt(sz);

				writer.writeInt(item.id);
				writer.writeString(item.name == null ? "" : item.name);
			}

			writer.stream.close();
			dbSession.getStore().write(key, writer.stream.toByteArray());
			writer.close();
		} catch (Exception localException3) {
			localException3.printStackTrace();
		} finally {
			if (dbSession != null) {
				dbSession.close();
				dbSession = null;
			}
		}
	}

	/**
	 * When the box was ticked, writes the "showChargesWin" record with a byte of 1 so
	 * shouldShowCharges returns false from then on. It also clears isRefreshing, which stops
	 * saveUserData from writing "Keys" until that flag is set again.
	 */
	protected final void markChargesShown(boolean checked) {
		if (checked) {
			if (dbSession == null) {
				dbSession = new DbSession(this, "emstock.db", "estock");
			}
			try {
				dbSession.getStore().delete("showChargesWin");

				ByteWriter writer = new ByteWriter();

				writer.writeString("showChargesWin");
				writer.writeByte((byte) 1);
				writer.stream.close();
				dbSession.getStore().write("showChargesWin",
						writer.stream.toByteArray());
				writer.close();
				AppSettings.isRefreshing = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (dbSession != null) {
				dbSession.close();

				dbSession = null;
			}
		}
	}

	/**
	 * Asks before exiting. On device type 400 the positive button is labelled cancel and the
	 * negative one confirm; other devices use the opposite placement.
	 */
	public final void confirmExit() {
		if (AppSettings.deviceType == 400) {
			new AlertDialog.Builder(this)
					.setTitle("您确认要退出系统？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton("取消", new ExitCancelListener(this))
					.setNegativeButton("确定", new ExitConfirmListener(this))
					.create().show();
		} else {
			new AlertDialog.Builder(this).setTitle("您确认要退出系统？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton("确定", new ExitOkListener(this))
					.setNegativeButton("取消", new ExitNoListener(this)).create()
					.show();
		}
	}

	/**
	 * Creates the message dialog lazily, only while the current instance is active. Its OK and
	 * cancel buttons get the wireless-settings and dismiss listeners. Later calls reuse the dialog
	 * and only replace its text. messageShowing becomes true even when no dialog could be created.
	 */
	public final void showMessage(String text) {
		if (messageDialog == null) {
			if ((current != null) && (current.active)) {
				LayoutInflater inflater = getLayoutInflater();
				ViewGroup localViewGroup = (ViewGroup) inflater.inflate(
						R.layout.calertdialogl, null);

				messageDialog = new MessageDialog(this, localViewGroup);

				messageDialog.show();
				messageDialog.setMessage(text);
				messageDialog.setOkListener(new WirelessSettingsClickListener(
						this));
				messageDialog.setCancelListener(new DismissDialogClickListener(
						this));
			}
		} else {
			messageDialog.setMessage(text);
		}

		if ((messageDialog != null) && (!messageDialog.isShowing())) {
			messageDialog.show();
		}

		messageShowing = true;
	}

	MessageDialog messageDialog;

	/**
	 * 1 when the system auto-rotate setting is on, 0 when off, and -1 when the setting cannot be
	 * read.
	 */
	public final int getAutoRotateSetting() {
		return Settings.System.getInt(getContentResolver(),
				"accelerometer_rotation", -1);
	}

	/**
	 * Stores title as the single string of the "infotitle" record that loadInfoTitle reads back.
	 * Returns false if writing throws.
	 */
	public final boolean saveInfoTitle(String title) {
		if (this.dbSession == null) {
			this.dbSession = new DbSession(this, "emstock.db", "estock");
		}

		try {
			this.dbSession.getStore().delete("infotitle");

			ByteWriter writer = new ByteWriter();

			writer.writeString(title);
			writer.stream.close();
			this.dbSession.getStore().write("infotitle",
					writer.stream.toByteArray());
			writer.close();
		} catch (Exception localException1) {
			return false;
		}

		if (this.dbSession != null) {
			this.dbSession.close();
			this.dbSession = null;
		}

		return true;
	}

	/**
	 * When auto-rotate is not on, it locks portrait (orientation 1) and clears the fullscreen
	 * window flag (1024).
	 */
	public final void lockPortraitIfNeeded() {
		if (getAutoRotateSetting() != 1) {
			setRequestedOrientation(1);
			getWindow().clearFlags(1024);
		}
	}

	public final int getScreenOrientation() {
		WindowManager wm = (WindowManager) getSystemService("window");
		Display display = wm.getDefaultDisplay();
		int orientation = getResources().getConfiguration().orientation;

		// Sometimes you may get undefined orientation Value is 0
		// simple logic solves the problem compare the screen
		// X,Y Co-ordinates and determine the Orientation in such cases
		int orient = orientation;
		// Example: an undefined orientation on a 480 by 800 display resolves to portrait, and on
		// an 800 by 480 display to landscape.
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			if (display.getWidth() == display.getHeight())
				orient = Configuration.ORIENTATION_SQUARE;
			else {
				if (display.getWidth() < display.getHeight())
					orient = Configuration.ORIENTATION_PORTRAIT;
				else
					orient = Configuration.ORIENTATION_LANDSCAPE;
			}
		}

		return orient;
	}

	/**
	 * Becomes false in finish and onDestroy; showDisclaimer and showMessage create dialogs only
	 * while current is still active.
	 */
	public boolean active = true;

	@Override
	public void finish() {
		active = false;
		super.finish();
	}

	/**
	 * Restores the main settings from "Setting". In the "x" layout the fields follow saveSetting's
	 * order up to lastKeyword; the host list and retry count written after that are not read here.
	 * In the legacy layout the version string is permissionFlags and the first five fields come in
	 * reverse. Afterwards the values are normalised and the device identity is applied. Returns
	 * true only when a record was found and parsed.
	 */
	public final boolean loadSettings() {
		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (dbSession == null) {
			return false;
		}
		byte abyte0[] = dbSession.getStore().read("Setting");
		try {
			ByteReader reader = null;
			if (abyte0 != null && abyte0.length > 0) {
				reader = new ByteReader("", abyte0);
				reader.readString();
				reader.readInt();
				String verStr = reader.readString();
				if (verStr.equals("x")) {
					if (reader.available() > 0) {
						AppSettings.serverMode = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.klineType = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.inputText = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.stockCode = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.pageSize = reader.readInt();
					}

					if (reader.available() > 0) {
						// While subscribed, the stored flags are skipped so the current value is
						// kept.
						if (AppSettings.isSubscribed) {
							reader.readInt();
						} else {
							AppSettings.permissionFlags = reader.readInt();
						}
					}

					if (reader.available() > 0) {
						AppSettings.sessionCode = (short) reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.appVersion = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.pageOffset = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.appVersion = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.lastTabId = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.accountName = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.sessionToken = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.isTrial = reader.readInt() == 1;
					}

					if (reader.available() > 0) {
						AppSettings.isEnabled = reader.readInt() == 1;
					}

					String oldUserId = null;

					if (reader.available() > 0) {
						oldUserId = reader.readString();
					}

					// The stored user id is applied only when the enabled flag read true;
					// otherwise userId stays as it was.
					if (AppSettings.isEnabled) {
						AppSettings.userId = oldUserId;
					}
					if (reader.available() > 0) {
						AppSettings.activeTab = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.lastKeyword = reader.readString();
					}
				} else {
					AppSettings.permissionFlags = Integer.parseInt(verStr);

					if (reader.available() > 0) {
						AppSettings.pageSize = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.stockCode = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.inputText = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.serverMode = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.klineType = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.sessionCode = (short) reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.appVersion = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.pageOffset = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.appVersion = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.lastTabId = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.accountName = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.sessionToken = reader.readString();
					}

					if (reader.available() > 0) {
						AppSettings.isTrial = reader.readInt() == 1;
					}

					if (reader.available() > 0) {
						AppSettings.isEnabled = reader.readInt() == 1;
					}

					String oldUserId = null;

					if (reader.available() > 0) {
						oldUserId = reader.readString();
					}

					if (AppSettings.isEnabled) {
						AppSettings.userId = oldUserId;
					}

					if (reader.available() > 0) {
						AppSettings.activeTab = reader.readInt();
					}

					if (reader.available() > 0) {
						AppSettings.lastKeyword = reader.readString();
					}
				}
				// lastKeyword holds a timestamp in milliseconds. 2505600000 ms is 29 days, so a
				// stamp older than that, or an empty one (-1), clears userId. A non-numeric value
				// throws, and the method returns false.
				long lastLoginTime = -1;
				if (AppSettings.lastKeyword != null
						&& AppSettings.lastKeyword.length() > 0) {
					lastLoginTime = Long.parseLong(AppSettings.lastKeyword);
				}

				if ((2505600000L + lastLoginTime) < System.currentTimeMillis()) {
					AppSettings.userId = null;
				}

				// Text longer than 11 characters is cut to its first 10; exactly 11 is kept. A
				// 12-character input becomes 10 characters.
				if (AppSettings.inputText == null) {
					AppSettings.inputText = "";
				} else if (AppSettings.inputText.length() > 11) {
					AppSettings.inputText = AppSettings.inputText.substring(0,
							10);
				}

				// A stock code longer than 6 characters is cut to its first 5, so 7 characters
				// become 5.
				if (AppSettings.stockCode == null) {
					AppSettings.stockCode = "";
				} else if (AppSettings.stockCode.length() > 6) {
					AppSettings.stockCode = AppSettings.stockCode.substring(0,
							5);
				}

				// Replaces whatever permission flags were read with a fixed value.
				AppSettings.permissionFlags = 1563981589;

				// appVersion is replaced first by the subscriber id, if any, then by the device id
				// whenever readDeviceId returns non-null, so the device id ends up in it.
				String subscriberId = "";
				TelephonyManager telMan = (TelephonyManager) getSystemService("phone");
				if (telMan != null) {
					subscriberId = telMan.getSubscriberId();
				}

				if ((subscriberId != null) && (subscriberId.length() > 0)) {
					AppSettings.appVersion = subscriberId;
				}

				String udId = readDeviceId(current);

				if (udId != null) {
					AppSettings.appVersion = udId;
				}

				// With an account name and a non-empty appVersion, sessionCode 0 becomes 1 and any
				// other value becomes 2. For example, 1 becomes 2.
				if ((AppSettings.accountName != null)
						&& (AppSettings.accountName.length() > 0)) {
					if ((AppSettings.appVersion.length() > 0)
							&& (AppSettings.sessionCode == 0)) {
						AppSettings.sessionCode = 1;
					} else if (AppSettings.appVersion.length() > 0) {
						AppSettings.sessionCode = 2;
					}
				}

				reader.close();
				return true;
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (dbSession != null) {
				dbSession.close();
				dbSession = null;
			}
		}
	}

	/**
	 * Writes "Keys" only when keys were loaded (defaultTab non-zero) and isRefreshing is set. It
	 * writes "MySets" only when isLoading is set, and clears each flag after a successful write.
	 * The layouts are the "x" forms that loadKeys and loadMySets read. Always returns true.
	 */
	public final boolean saveUserData() {
		boolean success = true;

		if (dbSession == null) {
			dbSession = new DbSession(this, "emstock.db", "estock");
		}

		if (AppSettings.defaultTab != 0 && AppSettings.isRefreshing) {
			try {
				dbSession.getStore().delete("Keys");

				ByteWriter writer = new ByteWriter();

				writer.writeString("Keys");
				writer.writeInt(writer.getBytes().length + 4);
				writer.writeString("x");

				writer.writeInt(AppSettings.maxIndex);
				writer.writeInt(AppSettings.gridStep);
				writer.writeInt(AppSettings.tabLimit);
				writer.writeInt(AppSettings.rowOffset);

				writer.writeInt(AppSettings.columnIndex);
				writer.writeInt(AppSettings.rowSpan);
				writer.writeInt(AppSettings.minOffset);
				writer.writeInt(AppSettings.minIndex);

				writer.stream.close();
				dbSession.getStore()
						.write(
								"Keys",
								writer.stream
										.toByteArray());
				writer.close();
				AppSettings.isRefreshing = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (AppSettings.isLoading) {
			try {
				dbSession.getStore().delete("MySets");

				ByteWriter writer = new ByteWriter();

				writer.writeString("MySets");
				writer.writeInt(writer.getBytes().length + 4);
				writer.writeString("x");

				// The first of two markers of 5; loadMySets reads this one as its fallback count.
				writer.writeInt(5);

				for (int i = 0; i < 30; ++i) {
					writer.writeInt(AppSettings.indicatorValues[i]);
				}

				writer.writeInt(AppSettings.lineHeight);
				writer.writeInt(AppSettings.columnCount);
				writer.writeInt(AppSettings.rowCount);

				// The same 5..999 clamp as on load, applied to the live value before it is stored.
				if ((AppSettings.maxRows < 5) || (AppSettings.maxRows > 999)) {
					AppSettings.maxRows = 10;
				}

				writer.writeInt(AppSettings.maxRows);

				writer.writeInt(BlockNavigator.pendingState);

				writer.writeInt(AppSettings.selectedIndex);

				writer.writeInt(AppSettings.alertLevel);
				writer.writeInt(AppSettings.sortOrder);

				// Second marker of 5, which lets loadMySets replace the indicator list from the
				// entries that follow.
				writer.writeInt(5);

				int cnt = AppSettings.indicatorList.size();

				writer.writeInt(cnt);

				for (int j = 0; j < cnt; ++j) {
					PacketData outPacket = (PacketData) AppSettings.indicatorList
							.elementAt(j);

					outPacket.writeTo(writer);
				}
				writer.stream.close();
				dbSession.getStore().write("MySets",
						writer.stream.toByteArray());
				writer.close();

				AppSettings.isLoading = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		if (dbSession != null) {
			dbSession.close();
			dbSession = null;
		}

		return success;
	}

	/**
	 * Writes the "Setting" record only while isDataReady is true and clears that flag afterwards,
	 * so a repeated call writes nothing until the flag is set again. Returns false only if writing
	 * throws. The session is closed in the finally block.
	 */
	public final boolean saveSetting() {
		boolean success = true;

		if (this.dbSession == null) {
			this.dbSession = new DbSession(this, "emstock.db", "estock");
		}

		try {
			if (AppSettings.isDataReady) {
				this.dbSession.getStore().delete("Setting");

				ByteWriter writer = new ByteWriter();

				writer.writeString("Setting");
				writer.writeInt(writer.getBytes().length + 4);
				writer.writeString("x");

				writer.writeInt(AppSettings.serverMode);

				writer.writeInt(AppSettings.klineType);

				writer.writeString(AppSettings.inputText);

				writer.writeString(AppSettings.stockCode);

				writer.writeInt(AppSettings.pageSize);

				writer.writeInt(AppSettings.permissionFlags);

				writer.writeInt(AppSettings.sessionCode);
				writer.writeString(AppSettings.appVersion);

				writer.writeInt(AppSettings.pageOffset);

				// appVersion is written into both slots that loadSettings reads.
				writer.writeString(AppSettings.appVersion);

				writer.writeInt(AppSettings.lastTabId);

				writer.writeString(AppSettings.accountName);

				writer.writeString(AppSettings.sessionToken);

				writer.writeInt(AppSettings.isTrial ? 1 : 0);

				writer.writeInt(AppSettings.isEnabled ? 1 : 0);

				// The user id is kept only when the account is enabled; otherwise an empty string
				// holds its place.
				if (AppSettings.isEnabled) {
					writer.writeString(AppSettings.userId == null ? ""
							: AppSettings.userId);
				} else {
					writer.writeString("");
				}
				writer.writeInt(AppSettings.activeTab);
				writer.writeString(AppSettings.lastKeyword);
				// The hosts from the login reply, read back by the widget and push services.
				writer.writeInt(AppSettings.primaryHosts.size());
				for (int i = 0; i < AppSettings.primaryHosts.size(); i++)
					writer.writeString((String) AppSettings.primaryHosts.get(i));
				writer.writeInt(AppSettings.loginRetries);
				writer.stream.close();
				this.dbSession.getStore().write("Setting",
						writer.stream.toByteArray());
				AppSettings.isDataReady = false;
				writer.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (dbSession != null) {
				this.dbSession.close();
				this.dbSession = null;
			}
		}

		return success;
	}

	public final void saveSettingSafely() {
		// Calls saveSetting and discards its result.
		if (!(saveSetting()))
			;
	}

	/**
	 * Shows a network hint only when the mobile network (type 0) is connected, the subscriber id
	 * starts with "46001", and the device type is 501. Returns whether the message is marked as
	 * showing.
	 */
	public final boolean checkMobileNetwork() {
		this.messageShowing = false;
		ConnectivityManager cManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo info = cManager.getNetworkInfo(0);
		NetworkInfo.State state = info.getState();

		TelephonyManager mTMan = (TelephonyManager) getSystemService("phone");

		String im = mTMan.getSubscriberId();

		if ((state == NetworkInfo.State.CONNECTED) && (null != im)
				&& (im.startsWith("46001"))
				&& (AppSettings.deviceType == 501)) {
			String text = "您的网络好像不畅通，请尝试uninet或3gnet";
			showMessage(text);
		} else {
			this.messageShowing = false;
		}
		return this.messageShowing;
	}

	/**
	 * 获取屏幕宽度
	 */
	public final int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public final int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Kept so that onResume can react to request code 10.
		this.requestCode = requestCode;
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * With auto-rotate on, portrait is locked unless the current block is a goods or sector set,
	 * or the layout is the goods group. In those cases the block's dialog is released and
	 * orientation 2 lets the user rotate. With auto-rotate off, portrait is always locked.
	 * onResume is then called directly so the block is rebuilt with configChanged set.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		orientationChanged = true;

		configChanged = true;
		if (getAutoRotateSetting() == 1) {
			boolean isPortrait = (BlockNavigator.instance == null)
					|| ((!(BlockNavigator.instance.currentBlock instanceof CBlockGoodSets)) && (!(BlockNavigator.instance.currentBlock instanceof CBlockBKSets)));

			if (isPortrait && BlockNavigator.currentLayout != R.layout.cstock_goods_group) {
				setRequestedOrientation(1);
				getWindow().clearFlags(1024);
			} else {
				BlockNavigator.instance.currentBlock.releaseDialog();
				setRequestedOrientation(2);
			}
		} else {
			setRequestedOrientation(1);
		}
		super.onConfigurationChanged(newConfig);
		onResume();
	}

	/**
	 * Creation order: it checks Wi-Fi (type 1) and then mobile (type 0) connectivity, tunes the
	 * heap, and reads preferences, build information and the "conf.db" asset. It then removes the
	 * title bar, creates the navigator, registers receivers, starts the push and update services,
	 * and applies the launch intent and the stored info title.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");

		NetworkInfo.State isWifi = connectivityManager.getNetworkInfo(1)
				.getState();

		boolean isNetAvilable = NetworkInfo.State.CONNECTED == isWifi;

		if (!(isNetAvilable)) {
			NetworkInfo.State gprsinfo = connectivityManager.getNetworkInfo(0)
					.getState();
			isNetAvilable = NetworkInfo.State.CONNECTED == gprsinfo;
		}
		// With neither network connected, RequestThread is disabled and a message is shown.
		if (!(isNetAvilable)) {
			RequestThread.enabled = false;

			String text = "您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。";

			showMessage(text);
		}
		// 6291456 bytes is 6 MiB of minimum heap, with a target utilisation of 0.75.
		VMRuntime.getRuntime().setMinimumHeapSize(6291456L);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
		super.onCreate(bundle);
		AppSettings.webBase = getSharedPreferences("emoneySetting", Context.MODE_APPEND).getString("webBase", null);

		String buildInfo = Build.MANUFACTURER + " " + Build.MODEL;

		// Manufacturer and model are joined by a space, so " " means both were empty and the
		// default platform is kept.
		if ((buildInfo != null) && (!buildInfo.equals(" "))) {
			AppSettings.platform = buildInfo;
		}

		InputStream fileInput = null;

		try {
			fileInput = getResources().getAssets().open("conf.db");
			byte[] buffer = new byte[fileInput.available()];
			int end = fileInput.read(buffer);

			// The asset text, with CRLFs removed, is split on "=". Four or more parts set device
			// type, build label, platform and update URL. Two or three parts set only the first
			// two. Example: "486=12=A60=x" gives device type 486, build label "build：12", platform
			// "A60" and update URL "x".
			if ((end > 0) && (buffer.length > 0)) {
				String dispBuff = new String(buffer);
				dispBuff = dispBuff.replace("\r\n", "");
				String[] connobjsstr = dispBuff.split("=");

				if (connobjsstr.length > 3) {
					AppSettings.deviceType = Integer.valueOf(connobjsstr[0])
							.intValue();

					AppSettings.proxyHost = ("build：" + connobjsstr[1]);
					AppSettings.platform = connobjsstr[2];
					AppSettings.updateUrl = connobjsstr[3];
				} else if (connobjsstr.length > 1) {
					AppSettings.deviceType = Integer.valueOf(connobjsstr[0])
							.intValue();

					AppSettings.proxyHost = ("build：" + connobjsstr[1]);
				}
			}
		} catch (IOException localIOException1) {
		}

		// Feature 1 removes the title bar; it must be requested before any content view is set.
		requestWindowFeature(1);

		if (navigator == null) {
			navigator = new BlockNavigator(this);
		}

		// With push on, settings load here; otherwise initialize() runs later from onResume.
		if (AppSettings.isPushOn) {
			initialize();
		}
		IntentFilter localIntentFilter = new IntentFilter();

		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (this.connectivityReceiver == null) {
			this.connectivityReceiver = new ConnectivityReceiver(this);
		}

		registerReceiver(this.connectivityReceiver, localIntentFilter);
		registerReceiver(this.stateHolder, new IntentFilter("cn.galvizo.tencent.ALERTPUSH"));
		Intent pushIntent = new Intent(this, PushService2.class);
		pushIntent.setAction("EMONEY.PUSHSERVICE2.INIT");
		startService(pushIntent);
		try {
			handleIntent(getIntent());
		} catch (IOException localIOException3) {
			localIOException3.printStackTrace();
		} catch (ClassNotFoundException localClassNotFoundException) {
			localClassNotFoundException.printStackTrace();
		}

		String title = loadInfoTitle();

		// A stored info title goes straight to the menu; without one, DeferredActionRunnable is
		// posted to uiHandler to run after creation.
		if ((title != null) && (title.length() > 0)) {
			BlockNavigator.setMenuData(title);
		} else {
			this.uiHandler.post(new DeferredActionRunnable(this));
		}

		startService(new Intent(this, StockBKUpdateService.class));

		if (pushManager == null) {
			pushManager = new PushManager(this);
		}
	}

	/**
	 * Deletes cache files older than one day (86400000 ms), and the same in the external "eStock"
	 * folder when storage is mounted. It then unregisters the two receivers registered in
	 * onCreate, clears the settings map and removes the sort ids.
	 */
	@Override
	protected void onDestroy() {
		active = false;

		deleteOldFiles(getCacheDir(), System.currentTimeMillis() - 86400000L);

		if (isSdCardMounted()) {
			File directory = Environment.getExternalStorageDirectory();
			File file = new File(directory.getAbsolutePath() + "/eStock/");

			deleteOldFiles(file, System.currentTimeMillis() - 86400000L);
		}

		unregisterReceiver(this.connectivityReceiver);
		unregisterReceiver(this.stateHolder);
		AppSettings.settingsMap.clear();
		clearSortIds();
		super.onDestroy();
	}

	/**
	 * Routes keys to the current block. Back asks to exit on the welcome block, or when the block
	 * does not handle it. Menu reaches the block only outside landscape, Search clicks the block's
	 * search button, and left/right are withheld from menu blocks. Volume keys go to the system.
	 * Keys handled here return true, so the system's own Back handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (navigator.currentBlock != null) {
				if (navigator.currentBlock instanceof CBlockWelcome)
					confirmExit();
				else {
					if (!navigator.currentBlock.onKeyDown(keyCode, event)) {
						confirmExit();
					}
				}
			} else {
				confirmExit();
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (navigator.currentBlock != null) {
				int orient = getResources().getConfiguration().orientation;
				if (orient != Configuration.ORIENTATION_LANDSCAPE) {
					navigator.currentBlock.onKeyDown(keyCode, event);
				}
			}
			break;
		case KeyEvent.KEYCODE_SEARCH:
			if (navigator.currentBlock != null) {
				if ((navigator.currentBlock.cxgpButton != null))
					navigator.currentBlock.cxgpButton.performClick();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (navigator.currentBlock != null)
				navigator.currentBlock.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if ((navigator.currentBlock != null)
					&& (!(navigator.currentBlock instanceof CBlockMenu)))
				navigator.currentBlock.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			result = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			result = super.onKeyDown(keyCode, event);
			break;
		// 兼容键盘按键输入
		default:
			// While subscribed, digits and letters are typed into the current block. Other keys go
			// to the system unless a menu block is showing, in which case they are swallowed.
			if (AppSettings.isSubscribed) {
				if (((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9))
						|| ((keyCode >= KeyEvent.KEYCODE_A) && (keyCode <= KeyEvent.KEYCODE_Z))) {
					if (BlockNavigator.instance.currentBlock != null)
						BlockNavigator.instance.currentBlock.handleKey(keyCode,
								event);
				} else {
					if (!(navigator.currentBlock instanceof CBlockMenu)) {
						result = super.onKeyDown(keyCode, event);
					}
				}
			} else {
				if (!(navigator.currentBlock instanceof CBlockMenu)) {
					result = super.onKeyDown(keyCode, event);
				}
			}
		}

		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The first new intent always counts as changed, because lastIntent starts null.
		// lastIntent is updated even when nothing changed.
		if ((intent != null) && (this.lastIntent != intent)) {
			try {
				if ((isIntentChanged(this.lastIntent, intent)))
					handleIntent(intent);
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			} catch (ClassNotFoundException localClassNotFoundException) {
				localClassNotFoundException.printStackTrace();
			}

			this.lastIntent = intent;
		}
	}

	@SuppressWarnings("unused")
	public void onParamItemClick(View view) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, ((TextView) view).getText().toString(), 0).show();
	}

	@Override
	protected void onPause() {
		WebView.disablePlatformNotifications();
		super.onPause();
		isForeground = false;
		MemoryCache.getInstance().clear();
		// Re-arms resumeAfterDialog after a started activity has taken the foreground.
		this.canResume = true;
	}

	/**
	 * A block installed as current by the next onResume and then cleared.
	 */
	public static CBlock pendingBlock = null;
	/**
	 * When true, onResume stops right after marking the activity foreground.
	 */
	public static boolean skipResume = false;

	@Override
	public void onResume() {
		WebView.enablePlatformNotifications();
		super.onResume();
		isForeground = true;

		if (skipResume)
			return;

		if (pendingBlock != null) {
			// BlockNavigator.instance may still be null here; that case is caught and the pending
			// block is dropped.
			try {
				BlockNavigator.instance.currentBlock = pendingBlock;
			} catch (NullPointerException e) {
			}
			pendingBlock = null;
		}
		AppSettings.isLocked = false;
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}

		// Nothing more is restored while the default network config is in use with the proxy
		// enabled.
		if (NetConfig.useDefaults && AppSettings.isProxyEnabled) {
			return;
		}

		if (navigator == null) {
			navigator = new BlockNavigator(this);
		}

		// This start path runs when not subscribed and the login block is not showing. It reloads
		// the watchlist; an empty one gets the default index list and marks a new user.
		if (!AppSettings.isSubscribed
				&& ((BlockNavigator.instance.currentBlock == null) || !(BlockNavigator.instance.currentBlock instanceof CBlockLogin))) {
			if (!AppSettings.isSubscribed) {
				AppSettings.stockNameCache = new Vector();
				loadZxgList("ZXGNAME", AppSettings.stockNameCache);
				if (AppSettings.stockNameCache.size() == 0) {
					AppSettings.resetIndexList(AppSettings.stockNameCache);
					AppSettings.isNewUser = true;
				}

				boolean introShown;

				// The intro record is written before WhatsNew starts, so the intro appears only
				// once. Starting it also clears canResume.
				if (shouldShowIntro()) {
					if (dbSession == null) {
						dbSession = new DbSession(this, "emstock.db", "estock");
					}
					try {
						dbSession.getStore().delete("showintroduce");

						ByteWriter writer = new ByteWriter();

						writer.writeString("showintroduce");
						writer.writeByte((byte) 1);
						writer.writeByte((byte) 2);
						writer.writeByte((byte) 0);
						writer.writeByte((byte) 4);
						writer.stream.close();
						dbSession.getStore().write("showintroduce",
								writer.stream.toByteArray());
						writer.close();
						AppSettings.isRefreshing = false;
					} catch (Exception ex) {
					}
					if (dbSession != null) {
						dbSession.close();
						dbSession = null;
					}

					Intent intent = new Intent();
					intent.setClass(this, WhatsNew.class);
					intent.putExtra("IS_NEW_USER", AppSettings.isNewUser);
					startActivity(intent);
					introShown = true;
				} else {
					introShown = false;
				}

				// Without the intro, the charges notice is shown when not yet dismissed and
				// enabled. Otherwise the client initialises and opens the welcome block in the
				// no-menu frame.
				if (!introShown) {
					if (shouldShowCharges() && AppSettings.isChargeNoticeEnabled()) {
						// Device type 486 shows the notice only on the listed platform models and
						// goes straight to the welcome block on others.
						if (AppSettings.deviceType == 486) {
							if (Arrays.asList(new String[] { "A60", "A65", "P70", "A520" })
									.contains(AppSettings.platform)) {
								showDisclaimer();
							} else {
								initialize();
								BlockNavigator.instance.currentBlock = (CBlock) navigator
										.showBlock(R.layout.cstock_frame_nomenuscroll,
												R.layout.cstock_welcom);
								((CBlock) findViewById(R.id.c_block)).initViews();
							}
						} else {
							showDisclaimer();
						}
					} else {
						initialize();
						BlockNavigator.instance.currentBlock = (CBlock) navigator
								.showBlock(R.layout.cstock_frame_nomenuscroll,
										R.layout.cstock_welcom);
						((CBlock) findViewById(R.id.c_block)).initViews();
					}
				}
			}
		} else {
			boolean needToShowMenu = (BlockNavigator.instance != null)
					&& (BlockNavigator.instance.currentBlock != null)
					&& (!(BlockNavigator.instance.currentBlock.canRefresh()));

			// A current block that cannot refresh, or a return with request code 10, makes the
			// block pause and be re-shown through switchBlock.
			if ((needToShowMenu) || (this.requestCode == 10)) {
				this.requestCode = 0;
				BlockNavigator.instance.currentBlock.onPause();
				switchBlock(BlockNavigator.instance.currentBlock);
			} else {
				// Otherwise the block is restored. anchorIndex and menuId come from the current
				// block after onBack, and fall back to currentLayout with no menu when the anchor
				// is 0 or below. Widget launches always use currentLayout.
				int layout = BlockNavigator.currentLayout;
				int anchorIndex;
				int menuId;

				if ((BlockNavigator.instance != null)
						&& (BlockNavigator.instance.currentBlock != null)
						&& (!(this.fromWidget))) {

					BlockNavigator.instance.currentBlock.onBack();

					anchorIndex = BlockNavigator.instance.currentBlock.getAnchorIndex();

					if (anchorIndex > 0)
						menuId = BlockNavigator.instance.currentBlock.getMenuIndex();
					else {
						anchorIndex = layout;
						menuId = 0;
					}
				} else {

					if ((BlockNavigator.instance != null)
							&& (BlockNavigator.instance.currentBlock != null)
							&& (this.fromWidget)) {

						BlockNavigator.instance.currentBlock.onBack();
					}

					anchorIndex = layout;
					menuId = 0;
				}

				CBlock currentBlock;
				boolean blockRestored;

				if (anchorIndex > 0) {
					// With a menu id the block is shown inside that menu frame; otherwise only its
					// frame view is created.
					if (menuId != 0)
						currentBlock = (CBlock) navigator.showBlock(
								menuId, anchorIndex);
					else {
						currentBlock = (CBlock) navigator
								.createFrameView(anchorIndex);
					}
					// A widget launch of the net info-text layout fills the new block with the
					// pushed message and URL. It disables the title buttons when that URL is not
					// in the push title list.
					if ((currentLayout == R.layout.cstock_infotext_net)
							&& (this.fromWidget)
							&& ((currentBlock instanceof CBlockInfoText))) {
						CBlockInfoText infoText = (CBlockInfoText) currentBlock;

						infoText.setCategory(new BlockItem(current.infoMsg,
								current.infoUrl));

						infoText.setInfo(new BlockStockEntry(current.infoUrl,
								"", getResources().getString(
										R.string.push_title_name), "", ""));

						infoText.onDataChanged();
						infoText.parentBlock = BlockNavigator.instance.currentBlock;

						int titleIndex = findTitleIndex(current.infoUrl);

						if (titleIndex < 0) {
							infoText.disableTitleButtons();
						}
						infoText.armBackButton();
						BlockNavigator.instance.currentBlock = infoText;
						this.fromWidget = false;
					}

					// Views are initialised here only when no config is set. If that throws, the
					// default config is applied and the call repeated.
					if (AppSettings.currentConfig == null) {
						try {
							currentBlock.initViews();
						} catch (Exception ex) {
							AppSettings.currentConfig = AppSettings.defaultConfig;

							currentBlock.initViews();
						}
					}

					// With push on, the new block is made current before inheritFrom, so it
					// inherits from itself.
					if (AppSettings.isPushOn) {
						BlockNavigator.instance.currentBlock = currentBlock;
					}

					blockRestored = currentBlock
							.inheritFrom(BlockNavigator.instance.currentBlock);

					// When the new block could not take over the old block's state, the old block
					// is destroyed.
					if ((BlockNavigator.instance.currentBlock != null)
							&& (!(blockRestored))) {
						BlockNavigator.instance.currentBlock.onDestroy();
						BlockNavigator.instance.currentBlock = null;
					}
				} else {
					currentBlock = BlockNavigator.instance.currentBlock;
					blockRestored = false;
				}

				// When state was not inherited, the block found in the content view is set up
				// according to currentLayout, and widget data is applied to it.
				if (!(blockRestored)) {
					CBlock frameBlock = (CBlock) findViewById(R.id.c_block);

					if (frameBlock != null) {
						frameBlock.initViews();

						// Goods and sector set layouts receive a one-element stock array built
						// from the widget's goods id and name, and are then shown through
						// switchBlock.
						if ((currentLayout == R.layout.cstock_bksets)
								|| (currentLayout == R.layout.cstock_goodsets)) {
							if (this.fromWidget) {
								initialized = true;

								currentBlock.initViews();

								StockInfo stockInfo = new StockInfo(
										this.goodsId, this.goodsName);

								if ((currentBlock instanceof CBlockGoodSets)) {
									((CBlockGoodSets) currentBlock).setStockArray(new StockInfo[] { stockInfo });
								} else if ((currentBlock instanceof CBlockBKSets)) {
									((CBlockBKSets) currentBlock).setStocks(new StockInfo[] { stockInfo });
								}

								this.fromWidget = false;

								currentBlock.showLoading();
								navigator.currentBlock = currentBlock;
							}

							switchBlock(currentBlock);
						} else if (currentLayout == R.layout.cstock_goods_group) {
							initialized = true;
							if (this.fromWidget) {
								StockInfo stockInfo = new StockInfo(
										this.goodsId, this.goodsName);
								frameBlock.setStockInfo(stockInfo);
							}
							this.fromWidget = false;
						} else if (currentLayout == R.layout.cstock_addzxg) {
							if (this.fromWidget) {
								currentBlock.initViews();
								initialized = true;

								currentBlock.needsRefresh = true;

								this.fromWidget = false;
								navigator.currentBlock = currentBlock;
							}

						} else {
							// The info layout opened from the widget starts on its third tab
							// (index 2), the news item.
							if ((currentLayout == R.layout.cstock_info)
									&& (this.fromWidget)) {
								((CBlockInfo) frameBlock).displayedIndex = 2;
								frameBlock.selectMenuView(frameBlock.newsItem);
							} else if ((currentLayout == R.layout.cstock_infotext_net)
									&& (this.fromWidget)) {
								CBlockInfoText infoText = (CBlockInfoText) frameBlock;

								infoText.setCategory(new BlockItem(
										current.infoMsg, current.infoUrl));

								infoText.setInfo(new BlockStockEntry(
										current.infoUrl, "", getResources()
												.getString(
														R.string.push_title_name), "", ""));

								infoText.onDataChanged();
								infoText.parentBlock = BlockNavigator.instance.currentBlock;

								infoText.selectMenuView(infoText.newsItem);

								int titleIndex = findTitleIndex(current.infoUrl);

								if (titleIndex < 0) {
									infoText.disableTitleButtons();
								}
								infoText.armBackButton();
							}

							frameBlock.initViews();

							if (this.fromWidget) {
								frameBlock.onResume();
							}

							frameBlock.showLoading();
						}

						navigator.currentBlock = frameBlock;
					} else {
						currentBlock.onDestroy();
						CBlock.showWatchlist();
					}

				} else {
					// A restored block receives the same widget data by layout, and becomes the
					// navigator's current block.
					if (currentBlock != null) {
						if ((currentLayout == R.layout.cstock_bksets)
								|| (currentLayout == R.layout.cstock_goodsets)) {
							if (this.fromWidget) {
								initialized = true;

								currentBlock.initViews();

								StockInfo stockInfo = new StockInfo(this.goodsId,
										this.goodsName);

								if ((currentBlock instanceof CBlockGoodSets))
									((CBlockGoodSets) currentBlock).setStockArray(new StockInfo[] { stockInfo });
								else if ((currentBlock instanceof CBlockBKSets)) {
									((CBlockBKSets) currentBlock).setStocks(new StockInfo[] { stockInfo });
								}

								this.fromWidget = false;

								currentBlock.showLoading();

								navigator.currentBlock = currentBlock;
							}
						} else if (currentLayout == R.layout.cstock_goods_group) {
							if (this.fromWidget) {
								initialized = true;

								currentBlock.initViews();

								StockInfo stockInfo = new StockInfo(this.goodsId,
										this.goodsName);
								currentBlock.setStockInfo(stockInfo);

								this.fromWidget = false;
								currentBlock.initViews();
								currentBlock.showLoading();
								navigator.currentBlock = currentBlock;
							}

						} else if (currentLayout == R.layout.cstock_addzxg) {
							if (this.fromWidget) {
								currentBlock.initViews();
								initialized = true;

								this.fromWidget = false;
								navigator.currentBlock = currentBlock;
							}

						}

					}

					// After a configuration change the block is set as content directly and both
					// change flags are cleared; otherwise it goes through switchBlock.
					if (configChanged) {
						navigator.setContent(currentBlock);
						configChanged = false;
						orientationChanged = false;
					} else {
						switchBlock(currentBlock);
					}
				}

				// Publishes the navigator, marks start-up done and restarts periodic refresh.
				BlockNavigator.instance = navigator;
				initialized = true;

				if (navigator != null) {
					navigator.startRefresh();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// The current block is stopped before the activity stops.
		if (BlockNavigator.instance.currentBlock != null) {
			BlockNavigator.instance.currentBlock.onStop();
		}
		super.onStop();
	}

	public final void checkForUpdate() {
		// Runs ConfigLoader on a new background thread.
		ConfigLoader localConfigLoader = new ConfigLoader(this);

		Thread localThread = new Thread(localConfigLoader);
		localThread.start();
	}

	/**
	 * Share task with the update URL and empty title and content.
	 */
	public final ShareTask createShareTask() {
		ShareTask st = new ShareTask(this);

		st.setTitle("");
		st.setUrl(AppSettings.updateUrl);

		st.setContent("");

		return st;
	}

	/**
	 * Shows a horizontal progress dialog (style 1) and starts DownloadThread, which is given the
	 * dialog to update.
	 */
	protected final void downloadUpdate() {
		ProgressDialog progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(1);
		progressDialog.setMessage("正在下载最新版本");
		progressDialog
				.setOnCancelListener(new DialogCancelListener(this));
		progressDialog.show();

		DownloadThread downloadThread = new DownloadThread(this,
				progressDialog);

		downloadThread.start();
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity this class starts clears canResume, including WhatsNew, the installer and
		// the website.
		this.canResume = false;

		super.startActivity(intent);
	}

	public final void restartActivity() {
		Intent intent = new Intent(this, CStock.class);

		// 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top gets onNewIntent
		// instead of a new instance being created.
		intent.setFlags(536870912);
		startActivity(intent);
	}

	public final void setFullScreen() {
		// 1024 is the fullscreen window flag; exitFullScreen and lockPortraitIfNeeded clear it.
		getWindow().setFlags(1024, 1024);
	}

	public final void exitFullScreen() {
		getWindow().clearFlags(1024);
	}

	/**
	 * Created with the instance, so it is ready when onCreate posts the deferred action.
	 */
	Handler uiHandler = new StockUpdateHandler(this);
}
