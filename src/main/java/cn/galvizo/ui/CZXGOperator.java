/*
 * Sends watchlist operations (add, delete, upload, sync) for the current account as GET requests
 * through a throttled executor, then applies the JSON replies to the shared cached stock list.
 * operate records the type and stocks, builds the URL, shows the parent's progress dialog and
 * enqueues the request. The request calls back onZXGOperateSuccess or onZXGOperateError by name.
 * On success, handleResponse shows a message, updates the cache through applyStockList and
 * refreshes or navigates the parent block according to its type. operateType and operateStocks
 * belong to one pending operation, so a second operate call before the reply arrives overwrites
 * them. The static flags are shared by all instances.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import cn.galvizo.ApiRequest;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.level2.CStock;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CZXGOperator extends CBlock {
    /**
     * Read only after an upload (type 2) whose parent is CBlockZXGEdit: 1 to 4 choose a screen to
     * open, zero or less goes back and refreshes, and it is then reset to -1 so it acts once.
     */
    public static int pendingEditAction = -1;
    /**
     * Set true each time applyStockList saves a new list.
     */
    public static boolean zxgDataChanged;
    /**
     * Cleared by applyStockList once a list has been applied.
     */
    public static boolean zxgLoading;
    /**
     * Operation of the pending request: -1 none, 0 add, 1 delete, 2 upload, 3 sync. It picks the
     * labels in operate and the messages and follow-up in handleResponse.
     */
    private int operateType;
    /**
     * Stocks passed to operate; when there is exactly one, its name is used in result messages.
     */
    private StockItem[] operateStocks;
    /**
     * When false, the success toast and the code-8 failure toast are suppressed; batch merges set
     * it false on each per-stock add.
     */
    public boolean showMessage;

    public CZXGOperator(Context context) {
        super(context);
        this.operateType = -1;
        this.showMessage = true;
    }

    /**
     * Variant bound to a parent block, which supplies the progress dialog and receives the
     * follow-up; without a parent, no dialog is shown and no block-specific follow-up runs.
     */
    public CZXGOperator(Context context, CBlock block) {
        super(context);
        this.operateType = -1;
        this.showMessage = true;
        this.parentBlock = block;
    }

    public CZXGOperator(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.operateType = -1;
        this.showMessage = true;
    }

    // Reads the whole stream and returns it as trimmed text, using the platform charset when none is given.
    static String readStream(InputStream stream, String charsetName) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count = 0;
        // Loops until read returns -1; a zero-length read writes nothing and simply reads again.
        while (count != -1) {
            count = stream.read(buffer);
            if (count > 0)
                output.write(buffer, 0, count);
        }
        // The caller's stream is closed here as well, so it cannot be read again afterwards.
        stream.close();
        output.close();
        return charsetName == null ? new String(output.toByteArray()).trim()
                : new String(output.toByteArray(), charsetName).trim();
    }

    /**
     * Concatenates the API codes of the given stocks with nothing between them, skipping any id
     * whose code is null or empty; null or empty input yields an empty string.
     */
    private static String joinStockCodes(StockItem... aStockItem) {
        if (aStockItem == null || aStockItem.length <= 0)
            return "";
        StringBuilder builder;
        String s;
        builder = new StringBuilder();
        for (int i = 0; i < aStockItem.length; i++) {
            s = toApiStockCode(aStockItem[i].id);
            if (s == null || s.length() <= 0)
                continue;
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Interprets a reply for the operation recorded by operate and drives every visible reaction
     * to it: toasts, cache updates and parent refresh or navigation.
     */
    void handleResponse(String s) {
        boolean flag = false;
        Log.e("zxg", s);
        System.out.println(s + "--数据已经接收---");
        // The dialog is closed first, so every path below, including the early return, leaves it
        // dismissed.
        if (parentBlock != null && parentBlock.progressDialog != null)
            parentBlock.progressDialog.dismiss();
        // Only a CBlockFeeback parent with no operation type (-1) takes the else branch, which
        // hands it the raw reply text.
        if (operateType != -1 || parentBlock == null || !(parentBlock instanceof CBlockFeeback)) {
            StockItem stockitem = null;
            // With several stocks or none, stockitem stays null.
            if (operateStocks != null && operateStocks.length == 1)
                stockitem = operateStocks[0];
            String s1 = null;
            // Replies longer than one character are parsed as JSON; null or one-character replies
            // fall to the upload branch below.
            if (s != null && s.length() > 1) {
                // The two market indices are always treated as a successful operation
                int i = 0;
                if (stockitem != null && (stockitem.id == 1 || stockitem.id == 1399001))
                    i = 1;
                try {
                    JSONObject jsonobject1 = new JSONObject(s);
                    String s3 = jsonobject1.getString("code");
                    // On success the switch mainly picks the message. Sync (3) is the exception:
                    // it replaces the cache from the first group's stocklist and then runs
                    // tryZXGAction with an empty message.
                    if ("0".equals(s3) || i != 0) {
                        switch (operateType) {
                        case 0:
                            s = "\"" + stockitem.name + "\"自选添加成功";
                            break;

                        case 1:
                            s = "\"" + stockitem.name + "\"自选删除成功";
                            break;

                        case 2:
                            s = "自选上传成功";
                            break;

                        case 3:
                            JSONObject jsonobject2 = jsonobject1.getJSONObject("data");
                            if (jsonobject2 != null) {
                                JSONArray jsonarray = jsonobject2.getJSONArray("grouplist");
                                if (jsonarray != null) {
                                    jsonobject2 = jsonarray.getJSONObject(0);
                                    if (jsonobject2 != null)
                                        applyStockList(jsonobject2.getString("stocklist"));
                                }
                            }
                            tryZXGAction();
                            s = "";
                            break;

                        default:
                            s = "";
                            break;
                        }
                        // A successful delete from the edit block, or add from the add block, also
                        // updates that block's own list.
                        if (operateType == 1 && parentBlock != null && (parentBlock instanceof CBlockZXGEdit))
                            ((CBlockZXGEdit) parentBlock).removeStocks(operateStocks);
                        if (operateType == 0 && parentBlock != null && (parentBlock instanceof CBlockZXGAdd))
                            CBlockZXGAdd.addStocks(operateStocks);
                        // flag records success; it is later passed to toggleFavorite for a
                        // CBlockGoodContent parent.
                        flag = true;
                        if (showMessage && !TextUtils.isEmpty(s)) {
                            showMessage = true;
                            showToast(s);
                        }
                    } else if ("1".equals(s3) || "2".equals(s3) || "3".equals(s3) || "4".equals(s3)) {
                        showToast("请重新登录后再试");
                    } else if ("5".equals(s3)) {
                        showToast("股票代码错误");
                    } else if ("6".equals(s3)) {
                        showToast("你已定制了60条自选股不能再添加");
                    } else if ("7".equals(s3)) {
                        showToast("\"" + stockitem.name + "\" 已是你的自选股");
                    } else if ("8".equals(s3)) {
                        String s2 = null;
                        if (operateType == 1)
                            s2 = "删除";
                        else if (operateType == 0)
                            s2 = "添加";
                        if (showMessage) {
                            if (s2 != null) {
                                showToast("自选" + s2 + "操作失败");
                                showMessage = true;
                            } else {
                                showToast("请求失败请稍后重试");
                            }
                        }
                    } else {
                        // Any other code shows the server's msg (or a sync-failed message for type
                        // 3) and returns at once, skipping all parent updates below.
                        showToast(operateType != 3 ? jsonobject1.optString("msg") : "自选同步失败");
                        return;
                    }
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
            } else if (operateType == 2) {
                String message = "自选上传成功";
                if (s != null) {
                    int j = -1;
                    String s5 = null;
                    try {
                        JSONObject jsonobject = new JSONObject(s);
                        j = jsonobject.getInt("code");
                        s5 = jsonobject.getString("msg");
                        JSONObject jsonobject3 = jsonobject.getJSONObject("data");
                        if (jsonobject3 != null)
                            s1 = jsonobject3.getString("stock");
                    } catch (JSONException jsonexception1) {
                        jsonexception1.printStackTrace();
                    }
                    // On code 0, the returned data.stock list, if non-empty, replaces the cache.
                    if (j == 0) {
                        if (s1 != null && s1.length() > 0)
                            applyStockList(s1);
                    } else if (j != 0) {
                        message = "自选上传失败";
                        if (s5 != null && s5.length() > 0)
                            message = s5;
                    }
                }
                showToast(message);
            } else if (s != null && s.length() > 1 && (operateType == 2 || operateType == 3))
                applyStockList(s);
            // Follow-up depends on the parent's type. An edit parent either opens a pending screen
            // after an upload or rebuilds its views.
            if (parentBlock != null && (parentBlock instanceof CBlockZXGEdit)) {
                if (operateType == 2) {
                    switch (pendingEditAction) {
                    case 1:
                        openRankGrid();
                        break;

                    case 3:
                        openInfoBlock();
                        break;

                    case 2:
                        openMainForceGrid();
                        break;

                    case 4:
                        openMore();
                        break;
                    }
                    // With no pending screen (zero or less), navigation goes back and refreshes
                    // instead; opening one of the screens 1 to 4 skips this.
                    if (pendingEditAction <= 0 && BlockNavigator.instance != null)
                        BlockNavigator.instance.backAndRefresh();
                    pendingEditAction = -1;
                } else {
                    parentBlock.initViews();
                }
            } else if (parentBlock != null && (parentBlock instanceof CBlockGoodContent)) {
                    // Add maps to 1 and delete to 2 for updateWatchlist; every other type passes
                    // -1.
                    short action;
                    if (operateType == 0)
                        action = 1;
                    else if (operateType == 1)
                        action = 2;
                    else
                        action = -1;
                    CBlock.updateWatchlist(action, operateStocks);
            }
            // Grid parents reload their data and show a loading state after any handled reply.
            if (parentBlock != null && (parentBlock instanceof CBlockGrid)) {
                CBlockGrid cblockgrid = (CBlockGrid) parentBlock;
                cblockgrid.refreshData();
                cblockgrid.onLoadData();
                cblockgrid.showLoading();
            }
            if (parentBlock != null && (parentBlock instanceof CBlockGoodContent))
                ((CBlockGoodContent) parentBlock).toggleFavorite(flag);
            // After an add or delete, a CBlockGoodSets on screen is shown again to pick up the
            // change. This line expects BlockNavigator.instance to be non-null.
            if ((BlockNavigator.instance.currentBlock instanceof CBlockGoodSets) && (operateType == 0 || operateType == 1))
                BlockNavigator.instance.currentBlock.onShow();
        } else {
            ((CBlockFeeback) parentBlock).onFeedbackResult(s);
        }
    }

    /**
     * Applies a JSON stock-list text to AppSettings.stockNameCache, then saves the list under the
     * key ZXG, sets the changed flag, clears the loading flag and refreshes the current level-2
     * stock view.
     */
    private void applyStockList(String s) {
        int i;
        int j;
        if (batchMode) {
            // Merge: upload local stocks missing on the server, then add server stocks missing locally
            batchMode = false;
            Vector vector = parseStockList(s);
            for (int k = 0; k < AppSettings.stockNameCache.size(); k++) {
                StockItem stockitem = (StockItem) AppSettings.stockNameCache.elementAt(k);
                int k1 = AppSettings.indexOfId(vector, stockitem.id);
                if (k1 < 0) {
                    // Each local stock missing on the server is added through its own silent
                    // operator with no parent, so each has its own operateType, and no dialog or
                    // block follow-up occurs.
                    CZXGOperator czxgoperator = new CZXGOperator(getContext());
                    czxgoperator.showMessage = false;
                    StockItem astockitem[] = new StockItem[1];
                    astockitem[0] = stockitem;
                    czxgoperator.operate(0, astockitem);
                }
            }

            for (int l = 0; l < vector.size(); l++) {
                StockItem stockitem1 = (StockItem) vector.get(l);
                int i2 = AppSettings.indexOfId(AppSettings.stockNameCache, stockitem1.id);
                if (i2 < 0)
                    AppSettings.stockNameCache.add(stockitem1);
            }
        } else {
            // Replace the list, keeping the two market indices at their previous positions
            i = AppSettings.indexOfId(AppSettings.stockNameCache, 1);
            j = AppSettings.indexOfId(AppSettings.stockNameCache, 1399001);
            if (AppSettings.stockNameCache.size() > 1)
                AppSettings.stockNameCache.removeAllElements();
            AppSettings.stockNameCache = parseStockList(s);
            int l1 = AppSettings.indexOfId(AppSettings.stockNameCache, 1);
            if (l1 < 0 && i >= 0) {
                StockItem stockitem2 = new StockItem(1, "上证指数");
                // The old position is clamped so the insert stays in range: old index 5 in a new
                // 3-item list inserts at 3, the end.
                if (i > AppSettings.stockNameCache.size())
                    i = AppSettings.stockNameCache.size();
                AppSettings.stockNameCache.add(i, stockitem2);
            }
            int i1 = AppSettings.indexOfId(AppSettings.stockNameCache, 1399001);
            if (i1 < 0 && j >= 0) {
                StockItem stockitem3 = new StockItem(1399001, "深证成指");
                if (j > AppSettings.stockNameCache.size())
                    j = AppSettings.stockNameCache.size();
                AppSettings.stockNameCache.add(j, stockitem3);
            }
        }
        // Both the merge and the replace paths end here, so the saved list and the flags always
        // reflect the result just applied.
        getStockActivity().saveStockList("ZXG", AppSettings.stockNameCache);
        zxgDataChanged = true;
        zxgLoading = false;
        if (CStock.current != null)
            CStock.current.refreshCurrentBlock();
    }

    /**
     * Builds StockItems from a JSON array of objects with a symbol field. Text of five characters
     * or fewer gives an empty vector. A JSON error midway returns the items collected before it.
     */
    private Vector parseStockList(String s) {
        Vector vector = new Vector();
        if (s != null) {
            int i = s.length();
            JSONArray jsonarray;
            try {
                if (i > 5) {
                    jsonarray = new JSONArray(s);
                    if (jsonarray.length() > 0) {
                        int j = 0;

                        int k;
                        while (j < jsonarray.length()) {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                            String as[] = new String[1];
                            as[0] = jsonobject.getString("symbol");
                            // Map the service symbol (sz/sh/hk prefix) to the local stock id
                            if (as[0] != null && as[0].length() > 3 && !as[0].startsWith("us")) {
                                // For example, sz000123 becomes 1000123 and sh600123 becomes
                                // 600123. Any other hk symbol becomes 50 followed by its digits.
                                if (as[0].startsWith("sz"))
                                    k = new Integer("1"
                                            + as[0].substring(2));
                                else if (as[0].startsWith("sh"))
                                    k = new Integer(as[0].substring(2));
                                else if (as[0].startsWith("hk")) {
                                    String s1 = "50" + as[0].substring(2);
                                    if (s1.equals("50hsi"))
                                        k = Integer.valueOf(5500001);
                                    else if (s1.equals("50hscci"))
                                        k = Integer.valueOf(5500021);
                                    else if (s1.equals("50hscei"))
                                        k = Integer.valueOf(5500020);
                                    else
                                        k = new Integer(s1);
                                } else {
                                    k = -1;
                                }
                            } else {
                                k = -1;
                            }
                            int l = k;
                            // Keeps plain stocks only. It drops ids whose decimal form starts with
                            // 5 (every hk mapping does), indices, funds, bonds, warrants and id
                            // 300.
                            if (l != -1 && !("" + l).startsWith("5")
                                    && !StockInfo.isIndex(l)
                                    && !StockInfo.isFund(l)
                                    && !StockInfo.isBond(l)
                                    && !StockInfo.isWarrant(l) && l != 300) {
                                StockItem stockitem = null;
                                try {
                                    // The name comes from the first queryCodes match; no match
                                    // drops the stock, while a lookup exception keeps it with an
                                    // empty name.
                                    Vector vector1 = queryCodes(k);
                                    if (vector1 != null
                                            && vector1.size() > 0)
                                        stockitem = (StockItem) vector1.get(0);
                                } catch (Exception exception) {
                                    stockitem = new StockItem(
                                            k, "");
                                }
                                if (stockitem != null)
                                    vector.add(stockitem);
                            }
                            j++;
                        }
                        return vector;
                    }
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        return vector;
    }

    /**
     * Converts a local id to the service's symbol. Three groups of ids map to fixed hk index
     * symbols, left in mixed case, such as 5050020 to hkHSCEI. Any other id gives the lowercased
     * symbol of a CellPainter whose market and value are set to the id.
     */
    public static String toApiStockCode(int i) {
        CellPainter pricecell = new CellPainter(null);
        pricecell.market = i;
        pricecell.type = -2;
        pricecell.value = i;
        pricecell.digits = 5;
        String s = String.valueOf(i);
        String s1;
        if (s.equals("5500001") || s.equals("5050001") || s.equals("5550001")
                || s.equals("5002833"))
            s1 = "hkHSI";
        else if (s.equals("5500021") || s.equals("5050021"))
            s1 = "hkHSCCI";
        else if (s.equals("5500020") || s.equals("5050020"))
            s1 = "hkHSCEI";
        else if (s.startsWith("50"))
            s1 = pricecell.getSymbol().toLowerCase();
        else
            s1 = pricecell.getSymbol().toLowerCase();
        return s1;
    }

    /**
     * Deliberately empty: progress is shown through the parent's dialog, not by this block.
     */
    @Override
    public final void showLoading() {
    }

    /**
     * For types that need no stocks, such as sync (3); for add or delete it would send an empty
     * code.
     */
    public final void operateWithoutItems(int i) {
        operate(i, (StockItem[]) null);
    }

    public final void operate(int i, StockItem... stockitem) {
        operateStocks = stockitem;
        String s = "";
        String s1 = "http://webstock.finance.qq.com/stockapp/Updstock/operseq?uin="
                + AppSettings.accountName + "&seq=";
        operateType = i;
        // Types 0 to 2 append a URL-encoded seq array for group 1 with act sa, sd or so, the
        // joined codes and the current time in milliseconds. Type 3 uses a separate list URL. Any
        // other type keeps an empty seq and an empty label.
        switch (i) {
        case 0:
            s = "添加";
            s1 = s1
                    + URLEncoder
                            .encode("[{\"grpid\":\"1\", \"act\":\"sa\",\"code\":\""
                                    + joinStockCodes(stockitem)
                                    + "\",\"timestamp\":\""
                                    + System.currentTimeMillis() + "\"}]");
            break;

        case 1:
            s = "删除";
            s1 = s1
                    + URLEncoder
                            .encode("[{\"grpid\":\"1\", \"act\":\"sd\",\"code\":\""
                                    + joinStockCodes(stockitem)
                                    + "\",\"timestamp\":\""
                                    + System.currentTimeMillis() + "\"}]");
            break;

        case 2:
            s = "上传";
            s1 = s1
                    + URLEncoder
                            .encode("[{\"grpid\":\"1\", \"act\":\"so\",\"codelist\":\""
                                    + joinStockCodes(stockitem)
                                    + "\",\"timestamp\":\""
                                    + System.currentTimeMillis() + "\"}]");
            break;

        case 3:
            s = "同步";
            s1 = "http://webstock.finance.qq.com/stockapp/zixuangu/stocklist?uin="
                    + AppSettings.accountName + "&app=3G";
            break;

        default:
            break;
        }
        // The dialog lives on the parent and is created on demand, so without a parent nothing is
        // shown.
        if (parentBlock != null) {
            if (parentBlock.progressDialog == null)
                createProgressDialog();
            if (parentBlock.progressDialog != null) {
                parentBlock.progressDialog.setMessage("正在" + s + "自选股...");
                parentBlock.progressDialog.show();
            }
        }
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(s1);
        // Callbacks are bound by method name, so these two method names must stay in step with the
        // strings here.
        apirequest.setOnSuccess(this, "onZXGOperateSuccess");
        apirequest.setOnFailure(this, "onZXGOperateError");
        ThrottledExecutor.getInstance().enqueue(apirequest);
    }

    /**
     * Runs a FetchPageTask bound to this operator with the given parameters; this path is separate
     * from operate.
     */
    public final void runInBackground(String... params) {
        FetchPageTask backgroundtask = new FetchPageTask(this);
        backgroundtask.execute(params);
    }

    public final void onBlockHide() {
    }

    /**
     * A failed request only closes the parent's dialog and shows a generic failure toast;
     * operateType and the cache are left untouched.
     */
    public void onZXGOperateError(ApiRequest apirequest) {
        if (parentBlock != null && parentBlock.progressDialog != null)
            parentBlock.progressDialog.dismiss();
        Toast.makeText(getContext(), "自选股操作失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing request or a null result is treated like a failure; otherwise the result, cast to
     * String, goes to handleResponse.
     */
    public void onZXGOperateSuccess(ApiRequest apirequest) {
        if (apirequest != null && apirequest.getResult() != null)
            handleResponse((String) apirequest.getResult());
        else {
            if (parentBlock != null && parentBlock.progressDialog != null)
                parentBlock.progressDialog.dismiss();
            Toast.makeText(getContext(), "自选股操作失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When set, the next applyStockList merges the server list with the local cache instead of
     * replacing it, then clears this flag.
     */
    public static boolean batchMode = false;
}
