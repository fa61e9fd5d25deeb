/*
 * This block manages the watchlist: a draggable list mirrors AppSettings.stockNameCache, an input
 * box opens a search dialog for adding codes, and checked rows can be deleted. A change takes one
 * of two routes. When AppSettings.inputText is non-empty and sessionCode is non-zero, setOperation
 * fills selectedGoods and operation, writeState serializes them, and readResponse parses the
 * reply, posting dialogs and refreshes to handlers. Otherwise the change is applied locally
 * through syncFavorites or updateStock and the list is saved. selectedGoods, operation and
 * isDataSent form the request state, and setOperation must fill them before startRequest runs. A
 * new instance takes over an older one's state through inheritFrom, which copies the row checks
 * that refreshList later restores.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.RequestThread;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockAddZXG extends CBlock {
	/**
	 * Search text waiting to run: inheritFrom calls openSearch with it when it is non-empty, and
	 * openSearch empties it after starting the search request.
	 */
	static String pendingSearch;
	/**
	 * Last text read from inputEdit by handleInput.
	 */
	protected static String lastInput;
	/**
	 * Text that initViews places in inputEdit; the exact value "true" clears the box instead.
	 */
	protected static String presetInput;
	protected static int sizeLimit;
	/**
	 * Three-digit prefixes checked by handleInput: a 3- or 4-digit numeric entry starting with
	 * none of them is searched, and one starting with any of them is rejected.
	 */
	protected static String[] marketPrefixes;
	
	/**
	 * Runnable stored by runIfReady whenever isDirty is set; submitNow hands it back in.
	 */
	Runnable pendingTask;
	/**
	 * Items whose ids writeState puts in the next request; readResponse removes each id that the
	 * reply lists as failed.
	 */
	public Vector selectedGoods;
	/**
	 * Copy of AppSettings.stockNameCache that backs the list rows, refilled by refreshList and
	 * syncFavorites.
	 */
	protected Vector zxgGoods;
	/**
	 * Holds only the id of the last item passed to addGoods.
	 */
	public Vector codeList;
	/**
	 * 1 for add and 2 for delete, set by setOperation; runIfReady sets 0 to send the whole cached
	 * list; writeState writes it, and syncFavorites and readResponse test it.
	 */
	short operation;
	/**
	 * Position that refreshList passes to setSelection and that inheritFrom copies from an older
	 * block; starts at -1.
	 */
	int scrollPosition;
	/**
	 * While false, both createDialog overloads show nothing and return null.
	 */
	private boolean dialogEnabled;
	/**
	 * Checked flags taken by position from an older block's rows in inheritFrom, applied once by
	 * restoreChecked and then dropped.
	 */
	private boolean[] checkedStates;
	/**
	 * Id of the item last passed to setOperation; 0 marks the request as already sent.
	 */
	private int goodsId;
	Button deleteButton;
	protected EditText inputEdit;
	protected TextView statusView;
	protected TextView hintView;
	protected TextView addImageView;
	protected ymListView listView;
	protected ZxgListAdapter adapter;
	protected ArrayList dataList;
	protected AlertDialog searchDialog;
	protected CBlockSearch searchBlock;
	protected ItemMoveListener scrollListener;

	static {
		pendingSearch = "";
		sizeLimit = 5;
		marketPrefixes = new String[] { "600", "000", "002", "900", "500",
				"300", "010", "020", "030", "040", "050", "060", "070", "080",
				"090" };
		presetInput = "";
	}

	/**
	 * Both constructors set the same defaults; scrollListener is created here but reaches the list
	 * only when onLoadData installs it.
	 */
	public CBlockAddZXG(Context context) {
		super(context);
		selectedGoods = new Vector();
		zxgGoods = new Vector();
		codeList = new Vector();
		operation = 1;
		scrollPosition = -1;
		dialogEnabled = true;
		inputEdit = null;
		statusView = null;
		hintView = null;
		addImageView = null;
		listView = null;
		adapter = null;
		dataList = new ArrayList();
		searchDialog = null;
		searchBlock = null;
		scrollListener = new ZxgSwapListener(this);
	}

	public CBlockAddZXG(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedGoods = new Vector();
		zxgGoods = new Vector();
		codeList = new Vector();
		operation = 1;
		scrollPosition = -1;
		dialogEnabled = true;
		inputEdit = null;
		statusView = null;
		hintView = null;
		addImageView = null;
		listView = null;
		adapter = null;
		dataList = new ArrayList();
		searchDialog = null;
		searchBlock = null;
		scrollListener = new ZxgSwapListener(this);
	}

	@Override
	public final int getPageType() {
		// 14 is the byte size of the fixed fields writeState writes after the string, two zero
		// ints, a short and the count int (4+4+2+4), and each selected id adds a 4-byte int; with
		// getInputLength() returning 6 and two items, the result is 14+6+8 = 28.
		return 14 + AppSettings.getInputLength() + 4 * selectedGoods.size();
	}

	public static void clearPending() {
		pendingSearch = "";
	}

	@Override
	public final short getLoginType() {
		// While a request is outstanding this reports login type 3003; once isDataSent is set it
		// reports 0.
		return isDataSent ? (short) 0 : (short) 3003;
	}

	/**
	 * Flags are applied by position only while the row count equals the saved count; on a mismatch
	 * the method returns early and the saved flags are kept for a later call.
	 */
	private void restoreChecked(ArrayList list) {
		if (checkedStates == null || checkedStates.length != list.size()) {
			return;
		}
		int i = 0;
		
		for (Iterator iterator = list.iterator(); iterator.hasNext(); i++) {
			HashMap hashmap = (HashMap) iterator.next();
			StockItem Obj1 = (StockItem) hashmap.get("zxg_goods");
			Obj1.checked = checkedStates[i];
		}

		// Dropped after one use so later refreshes keep the user's current checks.
		checkedStates = null;
	}

	@Override
	protected final void onDataChanged() {
	}

	@Override
	public final void onLoadData() {
		// The list view is inflated and wired only once; later calls only refresh its rows.
		if (listView == null) {
			ymListView obj = (ymListView) CStock.current
					.getLayoutInflater().inflate(R.layout.cdrag_listview, null);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-1, -1);
			obj.setLayoutParams(layoutparams);
			obj.setCacheColorHint(0);
			obj.setBackgroundColor(getResources().getColor(R.color.tencent_bg));
			listView = obj;
			listView.setSwapListener(scrollListener);
			
			ymListView obj1 = listView;
			ZxgScrollListener obj2 = new ZxgScrollListener(this);
			obj1.setOnScrollListener(obj2);
			LinearLayout linearlayout = (LinearLayout) findViewById(R.id.addZXG_ListView);
			linearlayout.addView(listView);
		}
		refreshList();
		setTitleText("自选股管理");
		inputEdit.requestLayout();
	}

	@Override
	public final void showLoading() {
		super.showLoading();
	}

	@Override
	protected final void onDrawContent(Canvas canvas) {
	}

	public final void reload() {
	}

	/**
	 * Prepares a one-item add: isDataSent is reset so a request can be sent, and setOperation is
	 * called with true so this item replaces selectedGoods.
	 */
	protected final void addGoods(StockItem stockitem) {
		isDataSent = false;
		if (codeList == null) {
			codeList = new Vector();
		} else {
			codeList.removeAllElements();
		}
		codeList.addElement(stockitem.id);
		setOperation((short) 1, stockitem, true);
	}

	/**
	 * Fills the request state. Passing true replaces selectedGoods and passing false appends to
	 * it, which is how deleteSelected gathers several items into one request.
	 */
	public final void setOperation(short word0, StockItem stockitem,
			boolean flag) {
		parentBlock = null;
		confirmText = "确定";
		operation = word0;
		goodsId = stockitem.id;
		isStopped = false;
		
		if (word0 == 1) {
			loadingMessage = "正在添加自选";
		} else if (word0 == 2) {
			loadingMessage = "正在删除自选";
		}
		// An id of 0 adds nothing to selectedGoods and marks the request as already sent.
		if (goodsId == 0) {
			isDataSent = true;
		} else {
			if (flag) {
				selectedGoods.removeAllElements();
			}
			selectedGoods.addElement(stockitem);
		}
	}

	@Override
	public final void writeState(DataOutputStream dataoutputstream) {
		try {
			AppSettings.writeEncodedString(dataoutputstream, AppSettings.inputText);
			dataoutputstream.writeInt(0);
			dataoutputstream.writeInt(0);
			dataoutputstream.writeShort(operation);
			dataoutputstream.writeInt(selectedGoods.size());
			for (int i = 0; i < selectedGoods.size(); i++) {
				StockItem stockitem = (StockItem) selectedGoods
						.elementAt(i);
				dataoutputstream.writeInt(stockitem.id);
			}

			return;
		} catch (Exception exception) {
			return;
		}
	}

	@Override
	public final boolean inheritFrom(CBlock base) {
		boolean flag = false;		
		if ((base instanceof CBlockAddZXG) && super.inheritFrom(base)) {
			isDataSent = base.isDataSent;
			scrollPosition = ((CBlockAddZXG) base).scrollPosition;
			ArrayList arraylist = ((CBlockAddZXG) base).dataList;
			checkedStates = new boolean[arraylist.size()];
			int i = 0;
			
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); i++) {
				HashMap hashmap = (HashMap) iterator.next();
				StockItem stockitem = (StockItem) hashmap
						.get("zxg_goods");
				checkedStates[i] = stockitem.checked;
			}

			if (pendingSearch != null && pendingSearch.length() > 0) {
				openSearch(pendingSearch);
			}
			// inputEdit is dereferenced here, so initViews must have set it first.
			inputEdit.requestFocus();
			isDirty = ((CBlockAddZXG) base).isDirty;
			adapter = null;
			flag = true;
		}
		
		return flag;
	}

	@Override
	public final boolean readResponse(DataInputStream datainputstream,
			RequestThread requestthread) {
		boolean flag = true;
		
		try {
			int retCode = datainputstream.readInt();
			String retMsg = AppSettings.readString(datainputstream);
			
			// A negative return code carries only a message; isDirty then follows whether
			// operation is non-zero, and the list is refreshed only when the message matches the
			// success text.
			if (retCode < 0) {
				isDirty = (operation != 0) ? true : false;
				
				if (retMsg.equals("执行成功")) {
					Runnable runnable = new ZxgRefreshDataRunnable(this);
					handler.post(runnable);
				}
				
				// 显示弹出框
				if (parentBlock != null) {
					Handler handler = parentBlock.handler;
					Runnable runnable1 = new ZxgAddRunnable(this, retMsg);
					handler.post(runnable1);
				} else if (BlockNavigator.instance != null && BlockNavigator.instance.currentBlock != null) {
					createDialog(retMsg, "确定");
				}
			} else {
				// These two values reach AppSettings only when no item failed.
				int alertLevel = datainputstream.readInt();
				int sortOrder = datainputstream.readInt();
				int updateCount = datainputstream.readInt();
				// For example, an add with two failures sets isDirty; a full-list upload
				// (operation 0) never does.
				isDirty = (operation != 0) && updateCount > 0 ? true : false;
				
				if (updateCount > 0) {
					String dialogMessage = "";
					
					// Each failed id is removed from selectedGoods and adds one line to the
					// message; for id 123 with error code 1, the line is "123", two spaces and the
					// fixed mismatch text in place of the server's message.
					for (int i = 0; i < updateCount; i++) {
						int stockId = datainputstream.readInt();
						
						for (int k = 0; k < selectedGoods.size(); k++) {
							StockItem stockitem = (StockItem) selectedGoods.elementAt(k);
							
							if (stockitem.id == stockId) {
								selectedGoods.removeElementAt(k);
								break;
							}
						}

						int errorCode = datainputstream.readInt();
						String errorMsg = AppSettings.readString(datainputstream);
						
						if (errorCode == 1) {
							errorMsg = "匹配不正确，请重新输入。";
						}
						
						dialogMessage += stockId + " " + " " + errorMsg + "\n";
					}

					// The message goes to the parent's handler when there is a parent, otherwise
					// to the navigator's current block.
					if (parentBlock != null) {
						Handler handler1 = parentBlock.handler;
						Runnable runnable3 = new ZxgOperationRunnable(this, dialogMessage);
						handler1.post(runnable3);
					} else if (BlockNavigator.instance.currentBlock != null) {
						Handler handler3 = BlockNavigator.instance.currentBlock.handler;
						Runnable runnable5 = new ZxgOperationRetryRunnable(this, dialogMessage);
						handler3.post(runnable5);
					}
				}
				
				// The list refresh is posted after every non-negative reply, whether or not items
				// failed.
				Handler handler2 = handler;
				Runnable runnable2 = new ZxgRefreshRunnable(this);
				handler2.post(runnable2);
				
				// With no failures, the first value also becomes pageOffset and the second
				// lastTabId, loading is flagged, and the refresh broadcast and recordCurrentGrid
				// run.
				if (updateCount == 0) {
					AppSettings.alertLevel = alertLevel;
					AppSettings.sortOrder = sortOrder;
					AppSettings.pageOffset = alertLevel;
					AppSettings.lastTabId = sortOrder;
					AppSettings.isLoading = true;
					
					if (parentBlock != null) {
						Handler handler5 = parentBlock.handler;
						Runnable runnable7 = new ZxgSuccessRunnable(this);
						handler5.post(runnable7);
					} else if (BlockNavigator.instance.currentBlock != null) {
						Handler handler6 = BlockNavigator.instance.currentBlock.handler;
						
						Runnable runnable8 = new ZxgSuccessTradeRunnable(this);
						handler6.post(runnable8);
					}

					sendRefreshBroadcast();
					recordCurrentGrid();
				}
			}
			
			// Set only when parsing succeeds; on an exception isDataSent stays false, yet the
			// input is still cleared and true is returned.
			this.isDataSent = true;
			requestthread.stopped = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		Handler handler7 = handler;
		Runnable runnable9 = new ZxgClearInputRunnable(this);
		handler7.post(runnable9);
		return flag;
	}

	@Override
	protected final boolean runIfReady(Runnable runnable) {
		boolean result = false;
		
		if (isDirty) {
			pendingTask = runnable;
			// Repeats the outer check; the body runs whenever isDirty is true.
			if (isDirty) {
				AppSettings.stockNameCache.removeAllElements();
				int j = zxgGoods.size();
				for (int k = 0; k < j; k++) {
					StockItem stockitem = (StockItem) zxgGoods.elementAt(k);
					AppSettings.stockNameCache.addElement(stockitem);
				}
				
				if (AppSettings.inputText.length() > 0 && AppSettings.sessionCode != 0) {
					operation = 0;
					loadingMessage = "正在更新自选";
					selectedGoods.removeAllElements();
					
					for (int j1 = 0; j1 < AppSettings.stockNameCache.size(); j1++) {
						StockItem stockitem = (StockItem) AppSettings.stockNameCache.elementAt(j1);
						selectedGoods.addElement(stockitem);
					}

					needsRefresh = true;
					isDataSent = false;
					startRequest();
					// If isDataSent is still false after the first startRequest, the progress
					// dialog is shown and startRequest is called a second time.
					if (!isDataSent) {
						if (progressDialog == null) {
							createProgressDialog();
						}
						progressDialog.setMessage(loadingMessage);
						progressDialog.show();
						startRequest();
					}
				} else {
					recordCurrentGrid();
					syncFavorites();
				}
			}
			
			result = true;
		}
		return result;
	}

	/**
	 * Builds the search block and its dialog on the first call and reuses them afterwards; each
	 * call loads s as the keyword and starts the search request.
	 */
	private void openSearch(String s) {
		if (searchDialog == null || searchBlock == null) {
			pendingSearch = s;
			CBlockSearch cblocksearch = new CBlockSearch(getContext());
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-1, -1);
			cblocksearch.setLayoutParams(layoutparams);
			cblocksearch
					.setOrientation(LinearLayout.VERTICAL);
			cblocksearch.addZxgBlock = this;
			searchBlock = cblocksearch;
			searchDialog = new AlertDialog.Builder(
						CStock.current).setTitle(
							"添加自选").setView(searchBlock).setPositiveButton(
									"完成", new ZxgBatchAddDialogListener(this)).create();
			searchBlock.dialog = searchDialog;
			
		}
		searchBlock.addMode = true;
		searchBlock.keyword = new byte[s.length()];
		searchBlock.isDataSent = false;
		
		// Non-numeric input such as "pab" is sent as "PAB"; digits stay as typed.
		if (!AppSettings.isNumeric(s)) {
			s = s.toUpperCase();
		}
		byte abyte0[] = s.getBytes();
		System.arraycopy(abyte0, 0, searchBlock.keyword, 0, s.length());
		searchBlock.startRequest();
		pendingSearch = "";
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		int i = 0;
		if (AppSettings.stockNameCache != null) {
			for (i = 0; i < AppSettings.stockNameCache.size(); i++) {
				((StockItem) AppSettings.stockNameCache.elementAt(i)).checked = false;
			}
		}
		
		if (searchDialog != null) {
			searchDialog.dismiss();
			searchDialog = null;
		}
		
		if (searchBlock != null) {
			searchBlock.onDestroy();
			searchBlock = null;
		}
		
		if (zxgGoods != null) {
			zxgGoods.removeAllElements();
		}
	}

	@Override
	public final void dismissProgress() {
		super.dismissProgress();
		if (searchDialog != null) {
			searchDialog.cancel();
		}
		
		if (searchBlock != null) {
			searchBlock.dismissProgress();
		}
	}

	@Override
	public final AlertDialog createDialog(String s, String s1) {
		AlertDialog alertdialog = null;
		if (!dialogEnabled) {
			return alertdialog;
		}
		
		Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder = builder.setMessage(s);
		builder = builder.setCancelable(false);
		builder = builder.setPositiveButton(s1, new ZxgNoopDialogListener(this));
		AlertDialog alertdialog1 = builder.create();
		alertdialog = alertdialog1;
		
		alertdialog1.setOnDismissListener(new ZxgDismissListener(this));
		alertdialog.show();
		return alertdialog1;
	}

	@Override
	public final AlertDialog createDialog(String s, String s1, String s2,
			boolean flag) {
		AlertDialog alertdialog = null;
		if (dialogEnabled) {
			alertdialog = new AlertDialog.Builder(getContext()).setMessage(s1).setTitle(s)
					.setCancelable(false).setPositiveButton(s2, new ZxgConfirmDialogListener(this, flag)).create();
			alertdialog.show();
		}
		
		return alertdialog;
	}

	/**
	 * Applies selectedGoods to AppSettings.stockNameCache by id: operation 1 appends items not yet
	 * present and operation 2 removes items that are present. For example, with a cache [A, B], a
	 * delete of B and C removes B and skips C. zxgGoods is then recopied and the cache is saved
	 * under "ZXGNAME". Nothing happens if either vector is null.
	 */
	final void syncFavorites() {
		if (selectedGoods != null && AppSettings.stockNameCache != null) {
			for (int i = 0; i < selectedGoods.size(); i++) {
				StockItem stockitem = (StockItem) selectedGoods
						.elementAt(i);
				Integer integer = ((StockItem) stockitem).id;
				int j = AppSettings.indexOfId(AppSettings.stockNameCache, integer.intValue());
				if (j < 0 && operation == 1) {
					AppSettings.stockNameCache.addElement(stockitem);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if (j >= 0 && operation == 2) {
					AppSettings.stockNameCache.removeElementAt(j);
				}
			}

			if (zxgGoods != null) {
				zxgGoods.removeAllElements();
				int k = AppSettings.stockNameCache.size();
				for (int l = 0; l < k; l++) {
					StockItem stockitem1 = (StockItem) AppSettings.stockNameCache
							.elementAt(l);
					zxgGoods.addElement(stockitem1);
				}
			}
			CStock.current.saveStockList("ZXGNAME", AppSettings.stockNameCache);
		}
	}

	/**
	 * Starts the request prepared by setOperation, and shows progress and calls startRequest again
	 * only if the first call left isDataSent false.
	 */
	public final void submitAdd() {
		startRequest();
		if (!isDataSent) {
			if (progressDialog == null) {
				createProgressDialog();
			}
			progressDialog.setMessage(loadingMessage);
			progressDialog.show();
			startRequest();
		}
	}

	/**
	 * Rebuilds the rows from AppSettings.stockNameCache: each item is wrapped in a map under
	 * "zxg_goods", inherited checks are restored, and the adapter, created once, is rebound.
	 * Returns early until onLoadData has created listView.
	 */
	protected final void refreshList() {
		if (listView == null || zxgGoods == null) {
			return;
		}
		
		zxgGoods.removeAllElements();
		int i = AppSettings.stockNameCache.size();
		for (int j = 0; j < i; j++) {
			StockItem stockitem = (StockItem) AppSettings.stockNameCache
					.elementAt(j);
			zxgGoods.addElement(stockitem);
		}

		if (dataList == null) {
			dataList = new ArrayList();
		}
		
		dataList.clear();
		int k = zxgGoods.size();
		
		for (int l = 0; l < k; l++) {
			StockItem stockitem1 = (StockItem) zxgGoods.elementAt(l);
			HashMap hashmap = new HashMap();
			hashmap.put("zxg_goods", stockitem1);
			dataList.add(hashmap);
		}
		
		restoreChecked(dataList);
		
		if (adapter == null) {
			adapter = new ZxgListAdapter(this, getContext(), dataList,
					new String[] { "zxg_name", "zxg_code" }, new int[] {
							R.id.zxg_name, R.id.zxg_code });
		}
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setSelection(scrollPosition);
		
		// The button is enabled only while some row is checked; selected and non-clickable is the
		// state initViews also starts it in.
		if (deleteButton != null) {
			if (hasChecked()) {
				deleteButton.setClickable(true);
				deleteButton.setSelected(false);
			} else {
				deleteButton.setClickable(false);
				deleteButton.setSelected(true);
			}
		}		
	}

	/**
	 * Six characters, the input filter's maximum, open a search unless the text is a number
	 * already in the watchlist, and empty input prompts. Five characters are always searched.
	 * Shorter input is searched when it is non-numeric with two or more characters, or a 3- or
	 * 4-digit number starting with none of marketPrefixes.
	 */
	protected final void handleInput() {
		boolean flag = false;
		String s = inputEdit.getText().toString();
		lastInput = s;
		
		if (s.length() >= 6) {
			if (AppSettings.isNumeric(s)) {
				int i = Integer.valueOf(s).intValue();
				// A six-digit code already in the watchlist ends here without a search.
				if (checkInWatchlist(i)) {
					return;
				}
				
				isDataSent = false;
				if (!flag) {
					openSearch(s);
				}
			} else if (!flag) {
				openSearch(s);
			}
		} else if (s.length() == 0) {
			inputEdit.requestFocus();
			if (keyBox == null) {
				disableSoftInput(inputEdit);
			} else {
				createDialog("添加自选", "请点击左边股票输入框，输入拼音或股票代码。", "确定");
			}
		} else {
			int j;
			// Traced cases: "60" or "x" shows the dialog; "123" starts with no prefix and is
			// searched; "6001" starts with "600" and shows the dialog.
			if ((j = s.length()) < 5 && (AppSettings.isNumeric(s) || j <= 1)) {
				if (j < 3 || j > 4) {
					flag = false;
				} else {
					j = 0;
					flag = false;
					
					do {
						if (j >= marketPrefixes.length) {
							flag = true;
							break;
						}
						
						if (!s.startsWith(marketPrefixes[j])) {
							j++;
						} else {
							break;
						}
					} while (true);
				}				
			} else {
				flag = true;
			}
			
			if (flag) {
				openSearch(s);
			} else {
				// The message is the typed text followed by the fixed too-many-matches notice.
				s = (new StringBuilder()).append(s).append("匹配股票较多，请重新输入。").toString();
				createDialog("添加自选", s, "确定");
			}
		}
	}

	protected final void clearInput() {
		if (inputEdit != null) {
			inputEdit.setText("");
		}
	}

	@Override
	public final void initViews() {
		ViewGroup viewgroup;
		super.initViews();
		Activity activity = (Activity) getContext();
		if (activity != null) {
			viewgroup = (ViewGroup) findViewSafe(R.id.title_cxgpcontent);
			
			if (viewgroup != null) {
				viewgroup.removeAllViews();
				TextView textview = new TextView(getContext());
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -1);
				layoutparams.gravity = Gravity.CENTER;
				layoutparams.setMargins(20, 6, 20, 6);
				
				textview.setLayoutParams(layoutparams);
				textview.setPadding(0, 3, 0, 3);
				textview.setText("完成");
				textview.setTextSize(16F);
				textview.setTextColor(-1);
				textview.setGravity(Gravity.CENTER);
				textview.getPaint().setFakeBoldText(true);
				textview.setBackgroundResource(R.drawable.addzxg_done);
				TextView textview2 = textview;
				ZxgAddClickListener mylistener = new ZxgAddClickListener(this);
				textview2.setOnClickListener(mylistener);
				viewgroup.addView(textview);
			}
			
			EditText edittext = (EditText) findViewSafe(R.id.addzxg_inputedt);
			inputEdit = edittext;
			if (inputEdit != null) {
				EditText edittext1 = inputEdit;
				InputFilter ainputfilter[] = new InputFilter[1];
				// Six matches the length at which handleInput starts a search without further
				// checks.
				InputFilter inputfilter = new InputFilter.LengthFilter(6);
				ainputfilter[0] = inputfilter;
				edittext1.setFilters(ainputfilter);
				inputEdit.setSingleLine();
				inputEdit.setHint("请输入拼音或股票代码");
				
				// A preset of "true" empties the box; any other preset is shown with the cursor at
				// its end. The soft keyboard is disabled in both cases.
				if (presetInput != null && presetInput.length() > 0) {
					if (inputEdit != null) {
						if (presetInput.equals("true")) {
							if (presetInput.contains("true")) {
								inputEdit.setText("");
							}
						} else {
							inputEdit.setText(presetInput);
							inputEdit.setSelection(presetInput.length());
						}
						
						disableSoftInput(inputEdit);
					}
				}
				
				inputEdit.requestFocus();
				EditText edittext2 = inputEdit;
				OnTouchListener ontouchlistener = new ZxgInputTouchListener(this);
				edittext2.setOnTouchListener(ontouchlistener);
				
				EditText edittext3 = inputEdit;
				TextWatcher textwatcher = new ZxgTextWatcher(this);
				edittext3.addTextChangedListener(textwatcher);
			}
			
			LinearLayout linearlayout = (LinearLayout) findViewSafe(R.id.addzxg_input);
			if (linearlayout != null) {
				linearlayout.setBackgroundResource(R.drawable.edit_text);
				linearlayout.setPadding(0, 1, 0, 1);
				// This dereferences inputEdit, so the addzxg_input layout is expected to contain
				// the edit box as well.
				inputEdit.setBackgroundDrawable(null);
				inputEdit.setPadding(10, 0, 0, 0);
			}
			
			TextView imageview = (TextView) findViewSafe(R.id.e_addimg);
			
			addImageView = imageview;
			if (addImageView != null) {
				imageview = addImageView;
				imageview.setClickable(true);
				imageview = addImageView;
				imageview.setFocusable(true);
				imageview = addImageView;
				imageview.getPaint().setFakeBoldText(true);
				addImageView.setOnClickListener(new ZxgRefreshClickListener(this));
			}
			
			// The delete button starts disabled until refreshList finds a checked row.
			deleteButton = (Button) findViewById(R.id.addZXG_del);
			if (deleteButton != null) {
				deleteButton.setClickable(false);
				deleteButton.setSelected(true);
				deleteButton.setOnClickListener(new ZxgActionClickListener(this));
			}
			
			onLoadData();
		}
		
	}

	/**
	 * First flushes any dirty sync through submitNow. When signed in, every checked item goes into
	 * one delete request: checked B and D give selectedGoods [B, D] with operation 2, sent by a
	 * single submitAdd. When not signed in, each checked item is removed locally through
	 * updateStock. The list is refreshed only when some item was checked.
	 */
	protected final void deleteSelected() {
		boolean flag = false;		
		submitNow();
		int i = -1;
		
		Iterator iterator = zxgGoods.iterator();
		
		while (iterator.hasNext()) {
			StockItem stockitem;
			if ((stockitem = (StockItem) iterator.next()).checked) {
				if (AppSettings.inputText.length() > 0 && AppSettings.sessionCode != 0) {
					isDataSent = false;
					if (++i == 0) {
						setOperation((short) 2, stockitem, true);
						flag = true;
					} else {
						setOperation((short) 2, stockitem, false);
						flag = true;
					}
				} else {
					updateStock(stockitem, (short) 2, false);
					flag = true;
				}
			}
		}

		if (flag) {
			if (AppSettings.inputText.length() > 0 && AppSettings.sessionCode != 0) {
				needsRefresh = true;
				isDataSent = false;
				submitAdd();
			} else {
				createDialog("删除自选成功", "确定");
			}
			refreshList();
		}
	}

	/**
	 * Stops at the first checked row; an empty dataList gives false.
	 */
	protected final boolean hasChecked() {
		boolean result = false;
		Iterator iterator = dataList.iterator();
		
		do {
			if (!iterator.hasNext()) {
				break;
			}
			
			Object obj = (HashMap) iterator.next();
			StockItem stockitem = (StockItem) ((HashMap) (obj))
					.get("zxg_goods");
			if (stockitem != null & stockitem.checked) {
				result = true;
				break;
			}
		} while (true);
		
		return result;
	}

	/**
	 * Returns true only when isDirty was set, so runIfReady acted.
	 */
	public final boolean submitNow() {
		return runIfReady(pendingTask);
	}

	/**
	 * The box is cleared after every attempt, whether a search opened or a dialog was shown.
	 */
	protected final void onSearchInput() {
		handleInput();
		clearInput();
	}

	@Override
	public final void onBack() {
		if (AppSettings.stockNameCache != null && AppSettings.stockNameCache
				.size() == 0) {
			AppSettings.resetIndexList(AppSettings.stockNameCache);
		}
		super.onBack();
	}

	@Override
	public final void onShow() {
		setTitleText("自选股管理");
	}
}
