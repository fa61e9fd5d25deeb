package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.ByteWriter;
import cn.galvizo.CacheStore;
import cn.galvizo.DbHelper;
import cn.galvizo.InfoItem;
import cn.galvizo.MemoryCache;
import cn.galvizo.NetConfig;
import cn.galvizo.RequestThread;
import cn.galvizo.ShareConfig;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ctrl.PopupPanel;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.system.CBlockSystemReg;

import com.tencent.emoney.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Subclasses override the empty hooks (onLoadData, readResponse, onDataChanged, getLoginType,
 * runIfReady, restoreIndex and others); the base versions do nothing or return fixed values, so a
 * subclass that overrides none of them never starts a request from startRequest.
 */
public class CBlock extends LinearLayout {
    /**
     * Shared by every page; releaseDialog dismisses it and clears it only while it is showing.
     */
    private static PopupPanel popupDialog;
    protected static short loginState;
    /**
     * Filled from the server-state reply in readServerState and sent back to the server by
     * writeClientInfo.
     */
    public static int serverVersion;
    protected static WtloginHelper loginHelper;
    private static Toast toast;
    protected static int stateOne;
    protected static int stateTwo;
    protected static int stateThree;
    protected static int stateZero;
    /**
     * Starts at 26 and is replaced by onLayoutChanged with the line height (font metrics bottom
     * minus top) of the paint at AppSettings.fontSizeSp.
     */
    public static float fontHeight;
    public static int defaultPadding;
    public static int clientType;
    /**
     * readPushMessage shifts currentStamp into this field before it reads a new stamp; on the
     * first read it copies the new stamp, so the two differ only after a second push.
     */
    public static int previousStamp;
    public static int currentStamp;
    public static int noIndex;
    /**
     * Cleared whenever Back is handled in onKeyDown.
     */
    protected static String pendingKeyInput;
    /**
     * inheritFrom saves the mode of the outgoing block's input key box here before it reopens the
     * search page.
     */
    public static int keyboardLength;
    protected static int counter;
    protected static int tickCount;
    protected static int initialProxyMode;
    protected static int savedProxyMode;
    /**
     * Rebuilt by readWatchlistPacket each time a packet arrives with flag bit 0 set; it is shared
     * by all pages.
     */
    public static Vector infoItems;
    protected static int defaultColor;
    protected static int stateFlag;
    public static int sequenceNo;
    protected static int flagValue3;
    protected static float textSizeCache;
    public static ProgressAnimThread progressAnim;
    /**
     * Fallback that nextTitleTip returns when there are no rolling titles; each successful call
     * overwrites it with the title that comes after the one returned.
     */
    protected static String defaultTip;
    /**
     * Starts at -1 so that the first nextTitleTip call increments it to 0 and shows the first
     * title.
     */
    protected static int tipIndex;
    protected static boolean hasLoginFlag;
    /**
     * Name of the table opened through DbHelper when an ad image is stored.
     */
    public static String adImageTable;
    protected static Bitmap shareBitmap;
    /**
     * Sent to the server in writeLoginInfo; readAdImagePacket skips storing an image whose id
     * equals this value.
     */
    protected static int lastAdImageId;
    protected static int savedProxyType;
    protected static int selectedProxyType;
    public static int searchBoxType;
    /**
     * Handed to restoreIndex when Back returns to a block; -1 means no selection.
     */
    public static int savedIndex = -1;
    public static int indexDay;
    public static Vector blockCache;
    public static float progressValue;
    public static float progressLimit = 100f;
    public static int progressTicks;
    public static int progressBase;
    // Actions the poll reply leaves for the current block (see runAction).
    protected static String firstAction;
    protected static String secondAction;

    /**
     * Fetched on first use by isNetworkUnavailable and kept for later calls.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Container that receives the custom keyboard box; looked up by the
     * cstock_login_frame_keyboard id, which may belong to the activity rather than to this block.
     */
    protected LinearLayout keyboardFrame;
    protected boolean inputLocked;
    protected ImageButton freshButton;
    protected CacheStore dataSource;
    /**
     * The running request thread; dismissLoading marks it stopped, disconnects it and clears this
     * reference, so at most one thread per block is kept.
     */
    protected RequestThread refreshTask;
    protected String pageKey;
    protected String pageTitle;

    /**
     * The three text colours are read from resources once per instance in the constructor and
     * never change afterwards.
     */
    protected final int blueColor;
    protected final int normalColor;
    protected final int hotColor;

    protected Paint paint;
    protected CMenuBar menuBar;
    protected CTitleBar titleBar;
    protected CSubTitleBar subTitleBar;
    public ProgressDialog progressDialog;
    protected Handler handler;
    protected CScrollTextView scrollText;

    protected String loadingMessage;

    /**
     * A non-null dialog means a page dialog is open: Back dismisses it, handleKey opens the search
     * page only while it is null, and inheritFrom closes it on the outgoing block.
     */
    protected AlertDialog pendingDialog, dialog;
    protected AlertDialog proxyDialog;
    /**
     * Defaults of 320 by 355 hold until onLayoutChanged copies the real size; layoutLinesDefault
     * wraps text to this width.
     */
    public int width, height;
    protected int threshold;

    public TextView titleView, subtitleView, infoView;
    public ImageButton cxgpButton;
    public TextView logoView;
    /**
     * The block that Back or a child page returns to; the open* helpers set it to this block, to
     * the current block, or to null for top-level pages.
     */
    public CBlock parentBlock;
    public ViewGroup frame;

    /**
     * Stored by setMenuIndex and read by getMenuIndex; this class never uses it for selection,
     * which goes through selectedMenu.
     */
    public int menuIndex;
    protected CBlock prevBlock;
    protected boolean isActive;

    protected String titleName;
    protected String leftButtonText, rightButtonText;
    /** 服务器回复了提示消息（存于lastError） */
    protected boolean hasMessage;
    protected TextView titleSubView;
    protected String confirmText;
    protected String cancelText;

    /**
     * Replaced by setStockInfo, which shares the caller's object and resets it; setStockType
     * changes its code in place.
     */
    protected StockInfo stockInfo;
    protected boolean isDirty;
    public boolean isLoaded;
    public boolean isTopLevel = true;
    public boolean hasTitleBar = true;
    protected boolean skipRequest;
    protected String lastError;
    public boolean needsRefresh;
    /**
     * Set by showLoadingDelayed, onStop and startRequest when the network is gone; cleared by
     * onResume and reset. While set, showLoading shows no progress dialog.
     */
    public boolean isStopped;
    public boolean isPaused;
    /**
     * Set once writeAccountData has written all its fields; cleared when a server-state or login
     * reply is handled.
     */
    public boolean isDataSent;
    boolean isRefreshed;
    protected CBlockTimerThread timerThread;

    protected boolean isLoading;
    protected int proxyMode;

    /**
     * Menu bar items built by initMenuBar; each holds its own click listener, and selectMenuView
     * compares them against the bar's children to mark one as selected.
     */
    protected RelativeLayout menuBase;
    protected RelativeLayout zixuanItem;
    protected RelativeLayout rankItem;
    protected RelativeLayout mainForceItem;
    public RelativeLayout newsItem;
    protected RelativeLayout unusedItem;
    protected RelativeLayout moreItem;

    /**
     * Index of the selected child of menuBar, or -1 before any selection; inheritFrom copies it to
     * the next block.
     */
    public int selectedMenu;
    protected int anchorIndex;
    protected boolean menuLocked;
    protected boolean hasData;
    protected boolean isAccountSet;
    protected boolean vipFlag;

    /**
     * The custom keyboard box currently bound to an edit field; removeKeyboard clears it, so the
     * next showKeyboard builds a new one.
     */
    public ymEditBox keyBox;
    protected ymEditBox inputKeyBox;
    protected byte keyType;

    /**
     * Set by dismissLoading and onDestroy; startRequest clears it before it starts a new thread.
     */
    public boolean isReleased;
    protected int pageIndex;
    protected boolean isStarted;

    protected CBlockAction blockAction;

    // Set by RequestThread: requesting is cleared when a reply or failure ends the request;
    // a singleShot block stops its thread after the first reply.
    public boolean requesting;
    public boolean singleShot;
    public boolean forceReload;
    public boolean refreshOnShow;
    protected boolean confirming;
    // The view runIfReady clicks once the block is ready.
    protected View clickView;

    static {
        // The assignments run in order, so textSizeCache below picks up the 26 already stored in
        // fontHeight.
        stateOne = 1;
        stateTwo = 2;
        stateThree = 3;
        stateZero = 0;
        fontHeight = 26f;
        defaultPadding = 2;
        clientType = 20;
        previousStamp = 0;
        currentStamp = 0;
        noIndex = -1;
        pendingKeyInput = "";
        keyboardLength = 0;
        counter = 0;
        tickCount = 0;
        initialProxyMode = 0;
        savedProxyMode = 0;
        infoItems = new Vector();
        // Reads AppSettings.flatColor once, when the class is first loaded; later changes to that
        // setting do not reach this field.
        defaultColor = AppSettings.flatColor;
        stateFlag = 0;
        sequenceNo = 0;
        flagValue3 = 0;
        textSizeCache = fontHeight;
        progressAnim = null;
        defaultTip = "\u624b\u673a\u638c\u4e2d\u80a1\u5e02\u901a\uff0c\u900f\u89c6\u80a1\u5e02\u7684X\u5149\uff0c\u5ba2\u670d\u70ed\u7ebf\uff1a400-555-0199\u3002";
        tipIndex = -1;
        hasLoginFlag = false;
        adImageTable = "eadimg";
        shareBitmap = null;
        lastAdImageId = 0;
        savedProxyType = -1;
        selectedProxyType = -1;
    }

    /**
     * The block has no children yet, so findViewSafe normally falls back to the activity's view
     * tree to find the frame.
     */
    public CBlock(final Context context) {
        super(context);
        this.pageKey = "";
        this.pageTitle = "";
        this.blueColor = this.getResources().getColor(R.color.tencent_text_blue);
        this.normalColor = this.getResources().getColor(R.color.tencent_text_n);
        this.hotColor = this.getResources().getColor(R.color.tencent_text_h);
        this.paint = new Paint(1);
        this.menuBar = null;
        this.titleBar = null;
        this.subTitleBar = null;
        this.progressDialog = null;
        this.handler = new Handler();
        this.scrollText = null;
        this.loadingMessage = "\u6b63\u5728\u8bf7\u6c42\u6570\u636e...";
        this.pendingDialog = null;
        this.dialog = null;
        this.width = 320;
        this.height = 355;
        this.threshold = 100000;
        this.titleView = null;
        this.subtitleView = null;
        this.infoView = null;
        this.cxgpButton = null;
        this.logoView = null;
        this.parentBlock = null;
        this.frame = null;
        this.menuIndex = -1;
        this.prevBlock = null;
        this.isActive = true;
        this.titleName = "";
        this.confirmText = "\u786e\u8ba4";
        this.cancelText = "\u53d6\u6d88";
        this.stockInfo = new StockInfo();
        this.isDirty = false;
        this.isLoaded = false;
        this.lastError = "";
        this.needsRefresh = false;
        this.isStopped = false;
        this.isPaused = false;
        this.isDataSent = false;
        this.isRefreshed = false;
        this.timerThread = null;
        this.isLoading = false;
        this.proxyMode = 0;
        this.menuBase = null;
        this.zixuanItem = null;
        this.rankItem = null;
        this.mainForceItem = null;
        this.newsItem = null;
        this.unusedItem = null;
        this.moreItem = null;
        this.selectedMenu = -1;
        this.anchorIndex = -1;
        this.menuLocked = false;
        this.hasData = false;
        this.isAccountSet = false;
        this.vipFlag = true;
        this.keyBox = null;
        this.inputKeyBox = null;
        this.keyType = -1;
        this.isReleased = false;
        this.pageIndex = -1;
        this.isStarted = false;
        this.blockAction = null;
        // The id is set after the frame lookup, so the lookup cannot return this block itself.
        this.frame = (ViewGroup) this.findViewSafe(R.id.frame);
        this.setId(R.id.c_block);
    }

    /**
     * Layout-inflation constructor; it does not set the c_block id, which onAttach sets later.
     */
    public CBlock(final Context context, final AttributeSet set) {
        super(context, set);
        this.pageKey = "";
        this.pageTitle = "";
        this.blueColor = this.getResources().getColor(R.color.tencent_text_blue);
        this.normalColor = this.getResources().getColor(R.color.tencent_text_n);
        this.hotColor = this.getResources().getColor(R.color.tencent_text_h);
        this.paint = new Paint(1);
        this.menuBar = null;
        this.titleBar = null;
        this.subTitleBar = null;
        this.progressDialog = null;
        this.handler = new Handler();
        this.scrollText = null;
        this.loadingMessage = "\u6b63\u5728\u8bf7\u6c42\u6570\u636e...";
        this.pendingDialog = null;
        this.dialog = null;
        this.width = 320;
        this.height = 355;
        this.threshold = 100000;
        this.titleView = null;
        this.subtitleView = null;
        this.infoView = null;
        this.cxgpButton = null;
        this.logoView = null;
        this.parentBlock = null;
        this.frame = null;
        this.menuIndex = -1;
        this.prevBlock = null;
        this.isActive = true;
        this.titleName = "";
        this.confirmText = "\u786e\u8ba4";
        this.cancelText = "\u53d6\u6d88";
        this.stockInfo = new StockInfo();
        this.isDirty = false;
        this.isLoaded = false;
        this.lastError = "";
        this.needsRefresh = false;
        this.isStopped = false;
        this.isPaused = false;
        this.isDataSent = false;
        this.isRefreshed = false;
        this.timerThread = null;
        this.isLoading = false;
        this.proxyMode = 0;
        this.menuBase = null;
        this.zixuanItem = null;
        this.rankItem = null;
        this.mainForceItem = null;
        this.newsItem = null;
        this.unusedItem = null;
        this.moreItem = null;
        this.selectedMenu = -1;
        this.anchorIndex = -1;
        this.menuLocked = false;
        this.hasData = false;
        this.isAccountSet = false;
        this.vipFlag = true;
        this.keyBox = null;
        this.inputKeyBox = null;
        this.keyType = -1;
        this.isReleased = false;
        this.pageIndex = -1;
        this.isStarted = false;
        this.blockAction = null;
        this.frame = (ViewGroup) this.findViewSafe(R.id.frame);
    }

    /**
     * The frame lookup and the id are repeated after this(context) so that a later subclass layout
     * can be found; parentBlock decides where Back returns to.
     */
    public CBlock(final Context context, final CBlock parentBlock) {
        this(context);
        this.parentBlock = parentBlock;
        this.frame = (ViewGroup) this.findViewSafe(R.id.frame);
        this.setId(R.id.c_block);
    }

    /**
     * parentBlock is cleared so the info page acts as a top-level page; the first child and
     * subtitle are selected and the news menu item is highlighted, then any loading on the menu
     * block is stopped.
     */
    protected static void openInfoBlock() {
        final CBlockInfo cBlockInfo = (CBlockInfo) inflateBlock(R.layout.cstock_info);
        BlockNavigator.instance.setContent(cBlockInfo);
        cBlockInfo.parentBlock = null;
        cBlockInfo.showChild(0);
        cBlockInfo.selectSubtitle(0);
        cBlockInfo.selectMenuView(cBlockInfo.newsItem);
        if (BlockNavigator.instance.menuBlock != null) {
            BlockNavigator.instance.menuBlock.dismissLoading();
        }
    }

    /**
     * Builds the main-force grid: subType 2, a sort key of 20 and a final setBlock argument of 1
     * differ from the rank grid; the matching menu item is highlighted after the grid becomes the
     * content.
     */
    protected static void openMainForceGrid() {
        final CBlockGrid grid = (CBlockGrid) inflateBlock(R.layout.cstock_grid);
        grid.subType = 2;
        grid.setBlock(null, "\u4e3b\u529b\u8d44\u91d1", (short) 0, "", (short) 20, 1);
        grid.sortKey = 20;
        BlockNavigator.instance.setContent(grid);
        grid.selectMenuView(grid.mainForceItem);
        if (BlockNavigator.instance.menuBlock != null) {
            BlockNavigator.instance.menuBlock.dismissLoading();
        }
    }

    /**
     * Builds the rank grid with block type 0 and the mainForce item not highlighted; its menu item
     * is selected only after setContent so that the menu bar exists.
     */
    protected static void openRankGrid() {
        final CBlockGrid grid = (CBlockGrid) inflateBlock(R.layout.cstock_grid);
        grid.setBlock(null, "\u6392\u540d", (short) 0, "", (short) 0, 0);
        BlockNavigator.instance.setContent(grid);
        grid.selectMenuView(grid.rankItem);
        if (BlockNavigator.instance.menuBlock != null) {
            BlockNavigator.instance.menuBlock.dismissLoading();
        }
    }

    /**
     * Block type 12 selects the watchlist; editing is off and the static change flag is cleared
     * before the grid is shown.
     */
    protected static void openWatchlistGrid() {
        final CBlockGrid grid = (CBlockGrid) inflateBlock(R.layout.cstock_grid);
        grid.editEnabled = false;
        grid.setBlock(null, "\u6211\u7684\u81ea\u9009", (short) 12, "", (short) 0, 0);
        CZXGOperator.zxgDataChanged = false;
        BlockNavigator.instance.setContent(grid);
        grid.selectMenuView(grid.zixuanItem);
        if (BlockNavigator.instance.menuBlock != null) {
            BlockNavigator.instance.menuBlock.dismissLoading();
        }
    }

    public static void showWatchlist() {
        openWatchlistGrid();
    }

    protected static CBlockList openListBlock() {
        final CBlockList list = (CBlockList) inflateBlock(R.layout.cstock_listview);
        BlockNavigator.instance.setContent(list);
        return list;
    }

    /**
     * CStock.current must be set, or the call throws a NullPointerException.
     */
    protected static void sendRefreshBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("cn.galvizo.widget.refresh");
        CStock.current.sendBroadcast(intent);
    }

    protected static View createViewFromRegistry(final int n, final int n2) {
        return BlockNavigator.showBlock(n, n2);
    }

    /**
     * Copies by writing the object to an in-memory Java serialization stream and reading it back,
     * so every object it reaches must be Serializable; otherwise an exception is thrown, which
     * openGoodSets catches.
     */
    protected static Object deepCopy(final Object o) throws IOException, ClassNotFoundException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        new ObjectOutputStream(byteArrayOutputStream).writeObject(o);
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return new ObjectInputStream(byteArrayInputStream).readObject();
    }

    /**
     * Only the outcome for the last item is returned. Mode 1 adds an item whose id is absent and
     * returns the add label, or null if it is present; mode 2 removes by equals and returns the
     * delete label; other modes return null. With items X (new) and Y (present) in mode 1, X is
     * added but null is returned. An empty array returns null.
     */
    protected static String updateWatchlist(final short n, final StockItem... array) {
        String s;
        for (int i = 0; i < array.length; ++i) {
            final StockItem stockItem = array[i];
            if (n == 1) {
                if (AppSettings.indexOfId(AppSettings.stockNameCache, stockItem.id) < 0) {
                    AppSettings.stockNameCache.add(stockItem);
                    s = "\u6dfb\u52a0";
                }
                else {
                    s = null;
                }
            }
            else if (n == 2) {
                s = "\u5220\u9664";
                AppSettings.stockNameCache.remove(stockItem);
                // Once the local watchlist is empty, its index list is reset through AppSettings.
                if (AppSettings.stockNameCache.size() == 0) {
                    AppSettings.resetIndexList(AppSettings.stockNameCache);
                }
            }
            else {
                s = null;
            }
            if (i == array.length - 1) {
                return s;
            }
        }
        return null;
    }

    /**
     * Appends to the first vector every entry of the second whose id is not already there,
     * comparing ids with equals, and returns the first vector, changed in place. Each added entry
     * is seen by later checks, so duplicates inside the second vector are added once. The cost is
     * the product of the two sizes.
     */
    protected static Vector mergeUnique(final Vector vector, final Vector vector2) {
        for (int i = 0; i < vector2.size(); ++i) {
            final BlockStockEntry blockStockEntry = (BlockStockEntry) vector2.get(i);
            final Iterator iterator = vector.iterator();
            boolean b = false;
            while (iterator.hasNext()) {
                if (((BlockStockEntry) iterator.next()).getId().equals(blockStockEntry.getId())) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                vector.add(blockStockEntry);
            }
        }
        return vector;
    }

    /**
     * Uses AppSettings.downColor as the line colour.
     */
    public static void drawDashedLine(final Canvas canvas, final float n, final float n2, final float n3, final float n4) {
        drawDashedLine(canvas, n, n2, n3, n4, AppSettings.downColor);
    }

    /**
     * A new one-pixel stroke paint without anti-aliasing is made on each call; the dash pattern is
     * 5 on, 5 off with a phase of 1.
     */
    public static void drawDashedLine(final Canvas canvas, final float n, final float n2, final float n3, final float n4, final int color) {
        final Paint paint = new Paint(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        final Path path = new Path();
        path.moveTo(n, n2);
        path.lineTo(n3, n4);
        final DashPathEffect pathEffect = new DashPathEffect(new float[] { 5.0f, 5.0f, 5.0f, 5.0f }, 1.0f);
        path.computeBounds(new RectF(), false);
        paint.setPathEffect(pathEffect);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        path.close();
    }

    protected static void setContentBlock(final ViewGroup group) {
        BlockNavigator.instance.setContent(group);
    }

    /**
     * Reacts only to ACTION_DOWN (action 0). KEYCODE_0 to KEYCODE_9 (7 to 16) map to the
     * characters '0' to '9' and KEYCODE_A to KEYCODE_Z (29 to 54) to 'A' to 'Z'; for example key 8
     * gives 8-7+48 = 49, '1', and key 30 gives 66, 'B'. CLEAR (28) and DEL (67) delete a
     * character, and ENTER (66) or DPAD_CENTER (23) confirm. A null box ignores the key.
     */
    public static void handleKeyForEditBox(final ymEditBox box, final int n, final KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            int n2 = -1;
            if (n >= 7 && n <= 16) {
                n2 = n - 7 + 48;
            }
            else if (n >= 29 && n <= 54) {
                n2 = n - 29 + 65;
            }
            if ((n2 >= 48 && n2 <= 57) || (n2 >= 97 && n2 <= 122) || (n2 >= 65 && n2 <= 90)) {
                if (box != null) {
                    box.insertText(new String(new char[] { (char) n2 }));
                }
            }
            else if (n == 28 || n == 67) {
                if (box != null) {
                    box.deleteChar();
                }
            }
            else if ((n == 66 || n == 23) && box != null) {
                box.clickOk();
            }
        }
    }

    /**
     * Reads a flags byte; when bit 0 is set it reads a state int, an argument int, two trimmed
     * strings and a kind int, which is followed by one more string when the kind is 3. It then
     * reads the stamp int and the trade date int. Any read failure is printed and ends parsing, so
     * later fields keep their old values.
     */
    public static void readPushMessage(final DataInputStream dataInputStream) {
        try {
            if ((dataInputStream.readByte() & 0x1) != 0x0) {
                final int int1 = dataInputStream.readInt();
                // A changed state is stored and AppSettings.isLoading is raised; an unchanged
                // state leaves both alone.
                if (BlockNavigator.pendingState != int1) {
                    BlockNavigator.pendingState = int1;
                    AppSettings.isLoading = true;
                }
                final int int2 = dataInputStream.readInt();
                final String trim = AppSettings.readString(dataInputStream).trim();
                final String trim2 = AppSettings.readString(dataInputStream).trim();
                if (dataInputStream.readInt() == 3) {
                    AppSettings.readString(dataInputStream);
                }
                if (BlockNavigator.instance != null && BlockNavigator.instance.currentBlock != null) {
                    // The two strings and the argument are posted to the current block's handler,
                    // so the action runs on the UI thread after this reader returns.
                    BlockNavigator.instance.currentBlock.handler.post(new DelayedActionRunnable(trim, trim2, int2));
                }
            }
            // The current stamp moves into previousStamp before the new one is read; the 0 check
            // makes both equal after the very first read.
            CBlock.previousStamp = CBlock.currentStamp;
            CBlock.currentStamp = dataInputStream.readInt();
            if (CBlock.previousStamp == 0) {
                CBlock.previousStamp = CBlock.currentStamp;
            }
            if (BlockNavigator.instance != null && BlockNavigator.instance.currentBlock != null) {
                final CBlock currentBlock = BlockNavigator.instance.currentBlock;
                if (BlockNavigator.instance.currentBlock != null && BlockNavigator.instance.currentBlock != null && BlockNavigator.instance.currentBlock.handler != null) {
                    // Posts a reload of the block that was current when the packet arrived, even
                    // if another page is shown before the Runnable runs.
                    BlockNavigator.instance.currentBlock.handler.post(new ReloadRunnable(currentBlock));
                }
            }
            StockInfo.setTradeDate(dataInputStream.readInt());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Forwards a key to the watchlist editor when it is in edit mode with a logged-in account.
    static boolean dispatchZxgEditKey(final CBlock block, final int key) {
        boolean handled;
        if (block instanceof CBlockZXGEdit && hasAccountId() && ((CBlockZXGEdit) block).editing) {
            final CBlockZXGEdit edit = (CBlockZXGEdit) block;
            // The key is placed in the operator's static slot before tryZXGAction runs, so the
            // operator sees which edit was requested.
            CZXGOperator.pendingEditAction = key;
            edit.tryZXGAction();
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Pads both arrays with empty strings and zero shorts up to the next multiple of n. For 5
     * names and n = 4: n2 = 4 - 1 = 3, so both arrays grow to 8. Returns null when the lengths
     * differ or are already a multiple of n; n must not be 0, since the remainder would throw.
     */
    protected static Object[] padArrays(final String[] array, final short[] array2, final int n) {
        if (array.length != array2.length || array.length % n == 0) {
            return null;
        }
        final int n2 = n - array.length % n;
        final String[] s = new String[array.length + n2];
        final short[] array3 = new short[n2 + array2.length];
        System.arraycopy(array, 0, s, 0, array.length);
        System.arraycopy(array2, 0, array3, 0, array2.length);
        for (int i = array.length; i < s.length; ++i) {
            s[i] = "";
        }
        return new Object[] { s, array3 };
    }

    /**
     * Returns false whenever NetConfig.useDefaults is false; otherwise true only when the user is
     * subscribed and inputText is non-empty.
     */
    protected static boolean isTradeLoginReady() {
        boolean ready = true;
        boolean result = false;
        if (NetConfig.useDefaults) {
            if (!AppSettings.isSubscribed || AppSettings.inputText == null || AppSettings.inputText.length() <= 0) {
                final int[] notice = { -1, R.string.login_notice_online_trade };
                ready = false;
            }
            result = ready;
        }
        return result;
    }

    /**
     * The parent is the current block, so Back from the registration page returns to it.
     */
    protected static void openSystemReg() {
        final CBlockSystemReg cBlockSystemReg = (CBlockSystemReg) inflateBlock(R.layout.cstock_system_reg);
        cBlockSystemReg.parentBlock = BlockNavigator.instance.currentBlock;
        BlockNavigator.instance.setContent(cBlockSystemReg);
    }

    /**
     * True only for a non-empty user id; this decides between the server watchlist through
     * CZXGOperator and the local list.
     */
    public static boolean hasAccountId() {
        return AppSettings.userId != null && AppSettings.userId.length() > 0;
    }

    protected static void openSpecial() {
        final CBlockSpecial cBlockSpecial = (CBlockSpecial) inflateBlock(R.layout.cstock_special);
        cBlockSpecial.parentBlock = BlockNavigator.instance.currentBlock;
        BlockNavigator.instance.setContent(cBlockSpecial);
    }

    /**
     * The more page is top-level (no parent) and highlights its own menu item.
     */
    protected static void openMore() {
        final CBlockMore cBlockMore = (CBlockMore) inflateBlock(R.layout.cstock_more);
        cBlockMore.parentBlock = null;
        BlockNavigator.instance.setContent(cBlockMore);
        cBlockMore.selectMenuView(cBlockMore.moreItem);
    }

    /**
     * Registers the grid as currentBlock before setBlock and initViews, because shouldCreateMenu
     * checks the current block while the menu is built; selectMenu(0) comes after initViews, once
     * the menu items exist.
     */
    protected static void openWatchlistFrame() {
        final CBlockGrid currentBlock = (CBlockGrid) createViewFromRegistry(R.layout.cstock_frame, R.layout.cstock_grid);
        BlockNavigator.instance.currentBlock = currentBlock;
        currentBlock.editEnabled = false;
        currentBlock.setBlock(null, "\u6211\u7684\u81ea\u9009", (short) 12, "", (short) 0, 0);
        currentBlock.initViews();
        currentBlock.selectMenu(0);
        BlockNavigator.instance.setContent(currentBlock);
    }

    /**
     * Looks the frame up only once; setKeyboardFrame or showKeyboard may have set it already.
     */
    private void ensureKeyboardFrame() {
        if (this.keyboardFrame == null) {
            this.keyboardFrame = (LinearLayout) this.findViewSafe(R.id.cstock_login_frame_keyboard);
        }
    }

    public static void onNoop() {
    }

    public static void onNoop2() {
    }

    protected static void onNoop3() {
    }

    /**
     * The memory cache is always cleared, but the local watchlist is emptied only when sessionCode
     * is non-zero.
     */
    protected static void clearWatchlistCache() {
        MemoryCache.getInstance().clear();
        if (AppSettings.stockNameCache != null && AppSettings.sessionCode != 0) {
            AppSettings.stockNameCache.removeAllElements();
        }
    }

    protected static void recordCurrentGrid() {
        // Drops every cached page whose key contains the grid class name, so grids rebuild with
        // the changed watchlist; keys come from getPageName.
        MemoryCache.getInstance().removeContaining(CBlockGrid.class.getSimpleName());
    }

    protected static void resetLoadingFlag() {
        CStock.current.fromWidget = false;
    }

    protected static boolean isSpecialLayoutShown() {
        // True only when the app was opened from the widget and one of the listed stock,
        // watchlist, info or board layouts is showing.
        return CStock.current != null && CStock.current.fromWidget && (CStock.currentLayout == R.layout.cstock_goods_group || CStock.currentLayout == R.layout.cstock_addzxg || CStock.currentLayout == R.layout.cstock_info || CStock.currentLayout == R.layout.cstock_infotext_net || CStock.currentLayout == R.layout.cstock_goodsets || CStock.currentLayout == R.layout.cstock_bksets);
    }

    protected static boolean isGuestMode() {
        return !AppSettings.isTrial && AppSettings.isFirstLaunch && AppSettings.sessionCode == 0;
    }

    protected static boolean hasLoginState() {
        final int apnId = AppSettings.apnId;
        return true;
    }

    public static short getTypeLogin() {
        return 1;
    }

    public static short getTypeRegister() {
        return 2;
    }

    public static short getTypeMessage() {
        return 103;
    }

    public static short getTypeQuery() {
        return 3301;
    }

    /**
     * Sets sessionCode from inputText: 11 characters give 1 if appVersion is set and the code was
     * 0, else 2; any other length gives 0. inputText and appVersion must be non-null. The fixed 26
     * covers writeAccountData's short, permission int, device type int and four trailing ints
     * (2+4+4+16); the rest is the variable string lengths.
     */
    public static int buildLoginPacket() {
        if (AppSettings.inputText.length() == 11) {
            if (AppSettings.appVersion.length() > 0 && AppSettings.sessionCode == 0) {
                AppSettings.sessionCode = 1;
            }
            else {
                AppSettings.sessionCode = 2;
            }
        }
        else {
            AppSettings.sessionCode = 0;
        }
        return AppSettings.getByteLength(AppSettings.appVersion) + 26 + AppSettings.getInputLength() + AppSettings.getByteLength(AppSettings.stockCode) + AppSettings.getByteLength(AppSettings.platform);
    }

    public static int getRequestCodeLogin() {
        return 8;
    }

    public static void onNoop4() {
    }

    /**
     * Rotates through the server's rolling titles. With 3 titles and tipIndex 2, the increment
     * gives 3, which wraps to 0; title 0 is returned and defaultTip becomes title 1. With no title
     * list, or an empty one, defaultTip is returned unchanged.
     */
    public static String nextTitleTip() {
        final Vector vector = (Vector) BlockNavigator.instance.rollInfo.get("title");
        if (vector == null) {
            return CBlock.defaultTip;
        }
        final int size = vector.size();
        if (size == 0) {
            return CBlock.defaultTip;
        }
        if (++CBlock.tipIndex >= size || CBlock.tipIndex < 0) {
            CBlock.tipIndex = 0;
        }
        final String title = ((BlockStockEntry) vector.elementAt(CBlock.tipIndex)).getTitle();
        final int n = CBlock.tipIndex + 1;
        CBlock.defaultTip = ((BlockStockEntry) vector.elementAt((n >= size || n < 0) ? 0 : n)).getTitle();
        return title;
    }

    public static int getVersionCode() {
        return 9;
    }

    public static int getRequestCodeInfo() {
        return 4;
    }

    /**
     * Mirrors writeLoginInfo's choice: the encoded inputText length when inputText is set, else
     * the appVersion byte length, plus 10.
     */
    public static int getHeaderHeight() {
        if (AppSettings.inputText != null && AppSettings.inputText.length() != 0) {
            return AppSettings.getInputLength() + 10;
        }
        return AppSettings.getByteLength(AppSettings.appVersion) + 10;
    }

    /**
     * Input type 0 is TYPE_NULL, which keeps the system soft keyboard from opening so that the
     * app's own key box is used.
     */
    public static void disableSoftInput(final EditText editText) {
        if (editText != null) {
            editText.setInputType(0);
        }
    }

    /**
     * Reads a category short and a flags byte; when bit 0 is set, it clears infoItems and reads a
     * mode int and a count, then per item a long, an int and three strings. The first string is
     * trimmed, the third gets "..." appended and the second becomes the comment. Read errors are
     * swallowed, keeping the items read so far.
     */
    public static void readWatchlistPacket(final DataInputStream dataInputStream) {
        try {
            final short short1 = dataInputStream.readShort();
            if ((dataInputStream.readByte() & 0x1) != 0x0) {
                CBlock.infoItems.removeAllElements();
                final int int1 = dataInputStream.readInt();
                // A changed mode is stored and AppSettings.isLoading is raised, as in
                // readPushMessage.
                if (BlockNavigator.pendingMode != int1) {
                    BlockNavigator.pendingMode = int1;
                    AppSettings.isLoading = true;
                }
                final short count = dataInputStream.readShort();
                for (int n = 0; n < count; ++n) {
                    final long long1 = dataInputStream.readLong();
                    final int int2 = dataInputStream.readInt();
                    final String string = AppSettings.readString(dataInputStream);
                    final String string2 = AppSettings.readString(dataInputStream);
                    final String string3 = AppSettings.readString(dataInputStream);
                    final String trimmed = string.trim();
                    final InfoItem infoItem = new InfoItem(short1, 0, long1, int2, trimmed, String.valueOf(string3) + "...", false);
                    infoItem.comment = string2;
                    CBlock.infoItems.addElement(infoItem);
                }
                // The three shared display counters are reset so that the new list is shown from
                // the start.
                CBlock.sequenceNo = 0;
                CBlock.textSizeCache = 0.0f;
                CBlock.stateFlag = 0;
                return;
            }
        }
        catch (Exception ex) {}
    }

    // Waits out the rest of the startup delay, then moves on to the watchlist, the menu or the login result.
    static void afterStartupDelay(final CBlock block) {
        // Keeps at least 2500 ms between AppSettings.startTime and the next page. If startTime was
        // 1000 ms ago, wait is 1500 and the thread sleeps; below 300 ms it moves on at once. The
        // sleep blocks the calling thread.
        final long wait = AppSettings.startTime + 2500L - new Date().getTime();
        if (wait >= 300L) {
            try {
                Thread.sleep(wait);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // A subscribed user on a page other than the menu goes to the watchlist; a menu block with
        // apnId 0 enters home; a non-zero apnId outside the menu and login pages closes the popup
        // and shows login.
        if (AppSettings.isSubscribed && !(block instanceof CBlockMenu)) {
            showWatchlist();
        }
        else if (AppSettings.apnId == 0 && block instanceof CBlockMenu) {
            ((CBlockMenu) block).enterHome();
        }
        else if (AppSettings.apnId != 0 && !(block instanceof CBlockMenu) && !(block instanceof CBlockLogin)
                && !(BlockNavigator.instance.currentBlock instanceof CBlockLogin)) {
            block.releaseDialog();
            BlockNavigator.instance.showLoginBlock();
        }
    }

    /**
     * Writes 207 and 0; a write failure is swallowed.
     */
    public static void writeVersionPacket(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(207);
            dataOutputStream.writeInt(0);
        }
        catch (Exception ex) {}
    }

    /**
     * Reads the image id, two skipped shorts and a byte length. When the id differs from
     * lastAdImageId and the length is positive, the stored record is replaced by a new one holding
     * the name, id, length, header size and image bytes. Returns false on any exception, true
     * otherwise.
     */
    public static boolean readAdImagePacket(final DataInputStream dataInputStream) {
        boolean b = false;
        try {
            final int int1 = dataInputStream.readInt();
            dataInputStream.readShort();
            dataInputStream.readShort();
            final int int2 = dataInputStream.readInt();
            if (CBlock.lastAdImageId != int1 && int2 > 0) {
                final DbHelper db = DbHelper.open(CStock.current, "emstock.db", CBlock.adImageTable);
                db.delete("adimgdata");
                final byte[] array = readBytes(dataInputStream, int2);
                new ByteWriter();
                final ByteWriter byteWriter = new ByteWriter();
                byteWriter.writeString("adimgdata");
                byteWriter.writeInt(int1);
                byteWriter.writeInt(int2);
                // The header size is the byte count getBytes reports at this point plus the four
                // bytes of this int, giving where the image bytes start in the record.
                byteWriter.writeInt(byteWriter.getBytes().length + 4);
                byteWriter.writeBytes(array);
                byteWriter.stream.close();
                db.write("adimgdata", byteWriter.stream.toByteArray());
                db.close();
                byteWriter.close();
            }
        }
        catch (Exception ex) {
            return b;
        }
        finally {
            // Runs even after a failure, so afterStartupDelay measures its 2500 ms from the end of
            // this read.
            AppSettings.startTime = new Date().getTime();
        }
        return true;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8 KB, because a single read may return
     * fewer; an early end of stream throws EOFException. A length of 0 returns an empty array.
     */
    private static byte[] readBytes(final DataInputStream in, final int length) throws IOException {
        final byte[] chunk = new byte[8192];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            final int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void writeVersionInfo(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(BlockNavigator.pendingState);
        }
        catch (Exception ex) {}
    }

    /**
     * The client type goes out as a single byte, so only its low 8 bits are sent; it is 20 by
     * default.
     */
    public static void writeClientInfo(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(BlockNavigator.pendingMode);
            dataOutputStream.writeByte((byte) CBlock.clientType);
            dataOutputStream.writeInt(CBlock.serverVersion);
        }
        catch (Exception ex) {}
    }

    /**
     * Writes a zero short, the last ad image id and the screen width and height as shorts, then
     * the encoded inputText when set, else appVersion; getHeaderHeight sizes the same choice.
     */
    public static void writeLoginInfo(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeShort(0);
            dataOutputStream.writeInt(CBlock.lastAdImageId);
            dataOutputStream.writeShort((short) AppSettings.getScreenWidth());
            dataOutputStream.writeShort((short) AppSettings.getScreenHeight());
            if (AppSettings.inputText != null && AppSettings.inputText.length() != 0) {
                AppSettings.writeEncodedString(dataOutputStream, AppSettings.inputText);
            }
            else {
                AppSettings.writeString(dataOutputStream, AppSettings.appVersion);
            }
        }
        catch (Exception ex) {}
    }

    public static View findViewInRegistry(final int n) {
        return BlockNavigator.createFrameView(n);
    }

    /**
     * Does the same as findViewInRegistry; callers cast the result to the page class that matches
     * the layout id, so a mismatched id throws ClassCastException.
     */
    public static View inflateBlock(final int n) {
        return BlockNavigator.createFrameView(n);
    }

    /**
     * ACTION_CALL places the call directly, without a dialer screen, and needs the CALL_PHONE
     * permission; any failure, such as a SecurityException, is printed. confirmDial asks first.
     */
    protected static void dialPhone(final String s) {
        final String string = "tel:" + s;
        try {
            final Intent intent = new Intent("android.intent.action.CALL", Uri.parse(string));
            if (CStock.current != null) {
                CStock.current.startActivity(intent);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected static void onNoopStatic() {
    }

    protected boolean canGoBack() {
        return true;
    }

    /**
     * On the first call it finds the menu bar, returning when there is none; later calls clear the
     * old items and references so that every item is rebuilt. Orientation 1 is portrait and picks
     * the portrait drawables; each item gets its own click listener. Always returns true.
     */
    protected boolean initMenuBar() {
        if (this.menuBar == null) {
            this.menuBar = (CMenuBar) this.findViewSafe(R.id.c_menubar);
            if (this.menuBar == null) {
                return true;
            }
            this.menuBar.setBackgroundResource(R.drawable.mbar);
        }
        else {
            this.menuBase = null;
            this.zixuanItem = null;
            this.rankItem = null;
            this.mainForceItem = null;
            this.newsItem = null;
            this.unusedItem = null;
            this.moreItem = null;
            this.menuBar.removeItems();
        }
        if (this.zixuanItem == null) {
            this.zixuanItem = this.createMenuItem(this.getResources().getConfiguration().orientation == 1 ? R.drawable.menubar_zixuan : R.drawable.menubar_zixuan17, "\u81ea\u9009");
            this.zixuanItem.setOnClickListener(new BlockClickListener4(this));
        }
        if (this.rankItem == null) {
            this.rankItem = this.createMenuItem(this.getResources().getConfiguration().orientation == 1 ? R.drawable.menubar_shichang : R.drawable.menubar_shichang17, "\u6392\u540d");
            this.rankItem.setOnClickListener(new BlockPrimaryClickListener(this));
        }
        if (this.mainForceItem == null) {
            this.mainForceItem = this.createMenuItem(this.getResources().getConfiguration().orientation == 1 ? R.drawable.menubar_zhuli : R.drawable.menubar_zhuli17, "\u4e3b\u529b");
            this.mainForceItem.setOnClickListener(new BlockSecondaryClickListener(this));
        }
        if (this.newsItem == null) {
            this.newsItem = this.createMenuItem(this.getResources().getConfiguration().orientation == 1 ? R.drawable.menubar_zixun : R.drawable.menubar_zixun17, "\u8d44\u8baf");
            this.newsItem.setOnClickListener(new BlockClickListener2(this));
        }
        if (this.moreItem == null) {
            this.moreItem = this.createMenuItem(this.getResources().getConfiguration().orientation == 1 ? R.drawable.menubar_more : R.drawable.menubar_more17, "\u66f4\u591a");
            this.moreItem.setOnClickListener(new BlockClickListener(this));
        }
        return true;
    }

    public void onLoadData() {
    }

    public boolean canRefresh() {
        return true;
    }

    public void onPause() {
    }

    /**
     * Called from onSizeChanged; it copies the real size and recomputes the shared fontHeight from
     * the user's font size.
     */
    public void onLayoutChanged() {
        this.height = this.getHeight();
        this.width = this.getWidth();
        this.applyTextSize(this.paint, AppSettings.fontSizeSp);
        fontHeight = this.paint.getFontMetrics().bottom - this.paint.getFontMetrics().top;
    }

    public void onResume() {
        this.isStopped = false;
    }

    public final StockInfo getOrderOption() {
        return this.stockInfo;
    }

    public CStock getStockActivity() {
        return (CStock) this.getContext();
    }

    public int getPageType() {
        return 0;
    }

    public short getLoginType() {
        return 0;
    }

    public short getSecondaryType() {
        return 0;
    }

    protected void onDataChanged() {
    }

    public void refreshData() {
        this.onDataChanged();
    }

    protected int getLayoutId() {
        return -1;
    }

    public boolean isLoggedInOrRegistered() {
        // True only when the user is not subscribed yet has an appVersion or an inputText stored.
        return !AppSettings.isSubscribed && ((AppSettings.appVersion != null && AppSettings.appVersion.length() != 0) || (AppSettings.inputText != null && AppSettings.inputText.length() != 0));
    }

    /**
     * The wifi-only setting makes this report unavailable without checking. Otherwise a missing
     * active network, or one that is not available, counts as unavailable.
     */
    protected final boolean isNetworkUnavailable() {
        boolean b;
        if (AppSettings.isWifiOnly) {
            b = true;
        }
        else {
            if (this.connectivityManager == null) {
                this.connectivityManager = (ConnectivityManager) this.getContext().getSystemService("connectivity");
            }
            b = this.connectivityManager.getActiveNetworkInfo() != null ? !this.connectivityManager.getActiveNetworkInfo().isAvailable()
                    : this.connectivityManager.getActiveNetworkInfo() == null;
        }
        return b;
    }

    /**
     * Marks the block released and stops and drops the request thread; the progress dialog is left
     * as it is.
     */
    public void dismissLoading() {
        this.isReleased = true;
        if (this.refreshTask != null) {
            this.refreshTask.stopped = true;
            this.refreshTask.disconnect();
            this.refreshTask = null;
        }
    }

    /**
     * Sets isStopped at once so that showLoading skips its dialog, then checks the network on the
     * UI thread.
     */
    public final void showLoadingDelayed() {
        this.isStopped = true;
        if (this.handler != null) {
            this.handler.post(new NetworkCheckRunnable(this));
        }
    }

    public AlertDialog createDialog(final String s, final String s2) {
        return this.createDialog(null, s, s2, false);
    }

    public final AlertDialog createDialog(final String s, final String s2, final String s3) {
        return this.createDialog(s, s2, s3, false);
    }

    /**
     * A null title shows none; the dialog is shown before it is returned, so callers may keep it
     * only to dismiss it.
     */
    public AlertDialog createDialog(final String s, final String s2, final String s3, final boolean b) {
        // A plain notice with one button; b goes back a step once it is pressed.
        AlertDialog dialog = new AlertDialog.Builder(this.getContext()).setTitle(s).setMessage(s2)
                .setPositiveButton(s3, !b ? null : new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        BlockNavigator.instance.goBack();
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Returns null when there is no menu bar. Each item is a RelativeLayout holding an image,
     * whose view id is the drawable id, and a bold 13 sp label below it (rules 14
     * centre-horizontal and 3 below). Portrait items wrap their width and landscape items fill it;
     * weight 1 shares the bar evenly.
     */
    protected final RelativeLayout createMenuItem(final int id, final String s) {
        this.getStockActivity();
        CStock.checkOrientation();
        RelativeLayout relativeLayout;
        if (this.menuBar == null) {
            relativeLayout = null;
        }
        else {
            final CMenuBar menuBar = this.menuBar;
            final Context context = this.getContext();
            relativeLayout = new RelativeLayout(context, null, R.attr.menubar_style);
            LinearLayout.LayoutParams layoutParams;
            if (this.getResources().getConfiguration().orientation == 1) {
                layoutParams = new LinearLayout.LayoutParams(-2, -1);
            }
            else {
                layoutParams = new LinearLayout.LayoutParams(-1, -1);
            }
            layoutParams.weight = 1.0f;
            layoutParams.gravity = 17;
            layoutParams.leftMargin = 1;
            layoutParams.topMargin = 3;
            layoutParams.rightMargin = 1;
            layoutParams.bottomMargin = 3;
            relativeLayout.setLayoutParams(layoutParams);
            final ImageView imageView = new ImageView(context);
            relativeLayout.addView(imageView);
            imageView.setId(id);
            imageView.setImageResource(id);
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams2.topMargin = 6;
            layoutParams2.addRule(14);
            imageView.setLayoutParams(layoutParams2);
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            else {
                activity = null;
            }
            TextView textView;
            if (activity != null) {
                textView = (TextView) activity.getLayoutInflater().inflate(R.layout.menutext, null);
            }
            else {
                textView = new TextView(this.getContext());
            }
            textView.setTypeface(Typeface.defaultFromStyle(1));
            relativeLayout.addView(textView);
            textView.setText(s);
            textView.setTextSize(13.0f);
            final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams3.addRule(14);
            layoutParams3.addRule(3, imageView.getId());
            textView.setLayoutParams(layoutParams3);
            menuBar.addItem(relativeLayout);
        }
        return relativeLayout;
    }

    protected final TextView createSubTitle(final String s, final int n, final int n2, final int n3, final int n4, final int n5) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        layoutParams.topMargin = n2;
        layoutParams.leftMargin = n;
        layoutParams.rightMargin = n3;
        layoutParams.bottomMargin = n4;
        TextView textView;
        if (n5 <= 0 || "\u81ea\u9009\u7ba1\u7406".equals(s)) {
            textView = new TextView(this.getContext());
        }
        else {
            textView = new TextView(this.getContext(), null, n5);
        }
        if ("\u81ea\u9009\u7ba1\u7406".equals(s)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.zxgl), null);
            layoutParams.weight = 0.6f;
        }
        else {
            textView.setText(s);
            layoutParams.weight = 1.0f;
        }
        textView.setLayoutParams(layoutParams);
        textView.setGravity(17);
        textView.setTextSize(15.0f);
        textView.setMaxLines(1);
        textView.setPadding(n, n2, n3, n4);
        return textView;
    }

    /**
     * Does nothing while requests are disabled. startRequest runs first and may mark the block
     * stopped, in which case no dialog appears; otherwise the progress dialog shows with
     * loadingMessage and closes itself after 15 s.
     */
    public void showLoading() {
        if (!RequestThread.enabled) {
            return;
        }
        this.startRequest();
        if (this.isStopped) {
            return;
        }
        if (this.progressDialog == null) {
            this.createProgressDialog();
        }
        if (this.loadingMessage == null || this.progressDialog == null) {
            return;
        }
        this.progressDialog.setMessage(this.loadingMessage);
        if (this.titleBar != null) {
            CTitleBar.updateProgress();
        }
        this.progressDialog.show();
        this.delayDismissLoading();
    }

    /**
     * Key 4 is Back and only closes an open page dialog. Any other key opens the search page when
     * no dialog is open, then goes to keyBox, or to inputKeyBox when there is no keyBox.
     */
    public final void handleKey(final int n, final KeyEvent keyEvent) {
        if (n == 4) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        }
        else {
            if (this.dialog == null) {
                this.openZXGAdd(true);
            }
            if (this.keyBox != null) {
                handleKeyForEditBox(this.keyBox, n, keyEvent);
            }
            else {
                handleKeyForEditBox(this.inputKeyBox, n, keyEvent);
            }
        }
    }

    protected void onDrawContent(final Canvas canvas) {
    }

    /**
     * Unit 2 is COMPLEX_UNIT_SP, so n is scaled by the display's scaledDensity; 13 sp at 2.0 gives
     * 26 px. The paint is changed only when the size differs.
     */
    public final void applyTextSize(final Paint paint, final float n) {
        final Context context = this.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        }
        else {
            resources = context.getResources();
        }
        final float applyDimension = TypedValue.applyDimension(2, n, resources.getDisplayMetrics());
        if (applyDimension != paint.getTextSize()) {
            paint.setTextSize(applyDimension);
        }
    }

    /**
     * Marks only the matching child as selected and records its index; a null view or a missing
     * bar leaves the selection alone.
     */
    public final void selectMenuView(final View view) {
        if (this.menuBar == null || view == null) {
            return;
        }
        for (int i = 0; i < this.menuBar.getChildCount(); ++i) {
            final View child = this.menuBar.getChildAt(i);
            if (child.equals(view)) {
                child.setSelected(true);
                this.selectedMenu = i;
            }
            else {
                child.setSelected(false);
            }
        }
    }

    public final void bindKeyboard(final EditText editText) {
        // Binds with keyboard mode 0 and an input length of 6.
        this.showKeyboard(editText, 0, 6);
    }

    protected final void bindEditTextTouch(final EditText editText, final int n) {
        disableSoftInput(editText);
        editText.setOnTouchListener(new EditTextTouchListener(this, editText, n));
    }

    /**
     * removeKeyboard runs first, so a fresh box is built whenever the frame and an old box are
     * known. Portrait puts the box above the menu bar (rule 2); landscape aligns it to the bottom
     * (12) and to the left of the bar (0). The box then replaces the frame's contents.
     */
    public void showKeyboard(final EditText editText, final int n, final int n2) {
        this.removeKeyboard();
        if (this.keyBox == null) {
            this.keyBox = ymEditBox.create(this.getContext(), n, false);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            if (this.getResources().getConfiguration().orientation == 1) {
                layoutParams.addRule(2, R.id.c_menubar);
            }
            else {
                layoutParams.addRule(12, R.id.frame);
                layoutParams.addRule(0, R.id.c_menubar);
            }
            this.keyBox.setLayoutParams(layoutParams);
            this.keyBox.setOnKeyListener(new KeyEventListener(this));
            this.keyBox.setConfirmListener(new CBlockClearPressListener(this));
        }
        if (this.keyBox != null) {
            this.keyBox.bindEditText(editText, n2);
        }
        this.keyboardFrame = (LinearLayout) this.findViewSafe(R.id.cstock_login_frame_keyboard);
        if (this.keyboardFrame != null) {
            this.keyboardFrame.removeAllViews();
            this.keyboardFrame.addView(this.keyBox);
        }
    }

    public final void setKeyboardFrame(final LinearLayout keyboardFrame) {
        this.keyboardFrame = keyboardFrame;
    }

    public void onStockChanged(final StockInfo stockInfo) {
    }

    public final void setDataSource(final CacheStore dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Selects tab 2 only for a VIP whose default tab is 2 and whose third period name matches the
     * literal; everything else selects tab 0.
     */
    public final void updatePager(final CBlockPager cBlockPager) {
        final int fundTab = 2;
        final CBlockGoodUP cBlockGoodUP = (CBlockGoodUP) cBlockPager.findViewById(R.id.c_blockpiccurgroup);
        if (cBlockGoodUP != null) {
            cBlockGoodUP.selectChild(!this.isVip() || AppSettings.defaultTab != 2 || cBlockGoodUP.periodNames == null || !cBlockGoodUP.periodNames[2].equals("\u8d44\u91d1") ? 0 : fundTab);
        }
    }

    public void writeState(final DataOutputStream dataOutputStream) {
    }

    /**
     * An empty or null label falls back to a default text; the logo view becomes a back button.
     */
    protected final void setTitleBack(String s) {
        if (s == null || s.length() <= 0) {
            s = "\u8fd4\u56de";
        }
        final TextView textView = (TextView) this.findViewSafe(R.id.title_logo);
        if (textView != null) {
            textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.title_back));
            textView.setText(s);
            textView.setVisibility(0);
            textView.setOnClickListener(new CBlockConfirmClickListener(this));
        }
    }

    public final void layoutLinesDefault(final String s, final Vector vector) {
        this.layoutLines(s, vector, (float) this.width);
    }

    /**
     * Wraps text into lines no wider than n - 2 px. CR and LF end a line, and empty lines are
     * dropped. n3 estimates characters per line from the sample string's width divided by 3, so
     * the width is measured only every n3 characters and at the last one. When the run is too
     * wide, the run before the current character is emitted and the next line starts there.
     */
    public final void layoutLines(final String s, final Vector vector, final float n) {
        if (s == null || s.length() == 0) {
            return;
        }
        final float n2 = n - 2.0f;
        // For n = 102 and a sample width of 60 px: n2 = 100, the character width estimate is 20
        // and n3 = 5, so the first check happens on the sixth character of a run.
        final int n3 = (int) (n2 / (this.paint.measureText("\u638c\u4e2d\u80a1\u5e02\u901a") / 3.0f));
        final char[] charArray = s.toCharArray();
        final int length = charArray.length;
        int n4 = -1;
        for (int i = 0; i < length; ++i) {
            if (charArray[i] == '\r' || charArray[i] == '\n') {
                if (n4 >= 0 && i > n4) {
                    vector.addElement(new String(charArray, n4, i - n4));
                    n4 = -1;
                }
            }
            else {
                if (n4 < 0) {
                    n4 = i;
                }
                if (i - n4 >= n3 || i == length - 1) {
                    if (this.paint.measureText(new String(charArray, n4, i - n4 + 1)) > n2) {
                        vector.addElement(new String(charArray, n4, i - n4));
                        n4 = i;
                    }
                    // The last character always flushes the open run, even right after a width
                    // break has started a new one.
                    if (i == length - 1) {
                        vector.addElement(new String(charArray, n4, i - n4 + 1));
                    }
                }
            }
        }
    }

    /**
     * Views are rebuilt only when activated; the layout is requested in both cases.
     */
    public void setActive(final boolean b) {
        if (b) {
            this.initViews();
        }
        this.requestLayout();
        this.ensureKeyboardFrame();
    }

    /**
     * The welcome page opens the sets page as top-level; a board grid makes the board-sets page
     * that holds its pager the parent instead. Null entries are skipped, and grids also skip Hong
     * Kong stocks. Each kept stock is deep-copied, so the new page cannot change the caller's
     * objects; if the copy fails, only code and name are kept.
     */
    protected final void openGoodSets(final StockInfo[] array, final int selection, final String title) {
        final CBlockGoodSets cBlockGoodSets = (CBlockGoodSets) inflateBlock(R.layout.cstock_goodsets);
        if (this instanceof CBlockWelcome) {
            cBlockGoodSets.parentBlock = null;
        }
        else {
            cBlockGoodSets.parentBlock = this;
        }
        if (this instanceof CBlockGrid && ((CBlockGrid) this).isBkPage) {
            final ymViewPager pager = (ymViewPager) this.getRootView().findViewById(R.id.bk_pager);
            cBlockGoodSets.parentBlock = pager != null ? (CBlockBKSets) pager.getParent() : null;
        }
        final ArrayList list = new ArrayList();
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != null && (!(this instanceof CBlockGrid) || !array[i].isHongKong())) {
                try {
                    list.add((StockInfo) deepCopy(array[i]));
                }
                catch (Exception ex) {
                    list.add(new StockInfo(array[i].code, array[i].name));
                }
            }
        }
        cBlockGoodSets.setStocks(list, selection);
        cBlockGoodSets.title = title;
        BlockNavigator.instance.setContent(cBlockGoodSets);
    }

    protected boolean onTouchPoint(final float n, final float n2) {
        return false;
    }

    /**
     * Returns true without showing anything while the activity is in the background. Code 102 is
     * the update prompt, which cannot be cancelled and gets a second button unless
     * AppSettings.hasUpdate is set. Other codes take labels and listeners from the type. Returns
     * false when the type has no labels.
     */
    public boolean showDialog(final int n, final String s, final short type, final String s2) {
        if (!CStock.isForeground) {
            return true;
        }
        if (n == 2) {
            final BlockDismissListener blockDismissListener = new BlockDismissListener(this);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage(s).setTitle("\u7528\u6237\u767b\u5f55").setCancelable(true).setPositiveButton("\u786e\u5b9a", blockDismissListener);
            builder.create();
        }
        else if (n == 102) {
            if (AppSettings.hasUpdate) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                builder.setTitle("\u66f4\u65b0\u63d0\u793a").setMessage(s).setPositiveButton("\u786e\u5b9a", new BlockDialogDismissListener(this));
                builder.create().show();
            }
            else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                builder.setMessage(s).setTitle("\u66f4\u65b0\u63d0\u793a").setCancelable(false).setPositiveButton("\u786e\u5b9a", new BlockDialogDismissListener(this)).setNegativeButton("\u53d6\u6d88", new DialogDismissListener(this));
                builder.create().show();
            }
        }
        else {
            String[] labels = this.createButtonLabels(type);
            final DialogInterface.OnClickListener[] listeners = this.createListeners(type, s2);
            // For codes 1 and 3 the first button opens the memo instead of its usual action.
            if ((n == 1 || n == 3) && listeners.length > 1) {
                listeners[0] = new MemoDialogListener(this);
            }
            if (n == 208 || n == 207) {
                if (n == 208) {
                    labels = new String[] { "\u67e5\u8be2\u5bc6\u7801", "\u8df3\u8fc7" };
                }
                if (listeners.length > 1 && n == 208) {
                    listeners[1] = new BlockDismissListener2(this);
                }
            }
            if (labels == null || listeners == null) {
                return false;
            }
            // Each time the type-1 first label is shown, depthCount is incremented; once it is
            // above 3, the prompt is skipped and true is returned.
            if (labels[0].equals("\u9a6c\u4e0a\u6ce8\u518c")) {
                if (AppSettings.depthCount > 3) {
                    return true;
                }
                AppSettings.depthCount++;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            final ViewGroup viewGroup = (ViewGroup) ((Activity) this.getContext()).getLayoutInflater().inflate(R.layout.format_textview, null);
            // The type-3 dialog body is stretched to the full screen size with a 10 px padding.
            if (labels[0].equals("\u9a6c\u4e0a\u8d2d\u4e70")) {
                viewGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                viewGroup.setMinimumHeight(AppSettings.getScreenHeight());
                viewGroup.setMinimumWidth(AppSettings.getScreenWidth());
                viewGroup.setPadding(10, 10, 10, 10);
            }
            final FormatTextView formatTextView = (FormatTextView) viewGroup.findViewById(R.id.format_textview);
            formatTextView.setFormattedText("\u3000\u3000" + s);
            formatTextView.setTextSize(AppSettings.fontSizeSp);
            builder.setView(viewGroup).setTitle("\u6e29\u99a8\u63d0\u793a").setCancelable(true).setPositiveButton(labels[0], listeners[0]);
            if (labels.length == 2 && listeners.length == 2) {
                builder.setNegativeButton(labels[1], listeners[1]);
            }
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnDismissListener(new BlockDismissListener3(this));
            alertDialog.show();
        }
        return true;
    }

    /**
     * With an account id the change goes to the server through CZXGOperator (operation 0 adds, 1
     * removes) and false is returned. Without one, the local list is changed, a toast confirms it
     * and true is returned.
     */
    protected final boolean operateStock(final StockItem item, final short n) {
        boolean b = false;
        if (hasAccountId()) {
            final CZXGOperator czxgOperator = new CZXGOperator(this.getContext(), this);
            if (n == 1) {
                czxgOperator.operate(0, new StockItem[] { item });
            }
            else if (n == 2) {
                czxgOperator.operate(1, new StockItem[] { item });
            }
        }
        else {
            final String result = updateWatchlist(n, new StockItem[] { item });
            if (result != null) {
                this.showToast("\"" + item.name + "\" \u81ea\u9009" + result + "\u6210\u529f");
            }
            b = true;
        }
        return b;
    }

    /**
     * Returns false only for id 0. Otherwise, while inputText is empty, it adds a missing id in
     * mode 1 or removes a present id in mode 2, refreshes the menu grid and the widget, and shows
     * a dialog when b is set. The list is saved and grid caches are dropped even when nothing
     * changed.
     */
    protected final boolean updateStock(final StockItem stockItem, final short n, final boolean b) {
        boolean result = true;
        final int code = stockItem.id;
        final String name = stockItem.name;
        if (code == 0) {
            result = false;
        }
        else if (AppSettings.inputText == null || AppSettings.inputText.length() == 0) {
            final Integer value = new Integer(code);
            final int index = AppSettings.indexOfId(AppSettings.stockNameCache, value.intValue());
            if (index < 0 && n == 1) {
                final StockItem stockItem2 = new StockItem(value, name);
                AppSettings.stockNameCache.addElement(stockItem2);
                if (BlockNavigator.instance.menuBlock != null && BlockNavigator.instance.menuBlock.stockGrid != null) {
                    BlockNavigator.instance.menuBlock.stockGrid.onDataChanged();
                    BlockNavigator.instance.menuBlock.stockGrid.onLoadData();
                }
                if ((AppSettings.inputText == null || AppSettings.inputText.length() == 0) && b) {
                    this.createDialog("\u6dfb\u52a0\u81ea\u9009\u6210\u529f", "\u786e\u5b9a");
                }
                sendRefreshBroadcast();
            }
            else if (index >= 0 && n == 2) {
                AppSettings.stockNameCache.removeElementAt(index);
                if (BlockNavigator.instance.menuBlock != null && BlockNavigator.instance.menuBlock.stockGrid != null) {
                    BlockNavigator.instance.menuBlock.stockGrid.onDataChanged();
                    BlockNavigator.instance.menuBlock.stockGrid.onLoadData();
                }
                if ((AppSettings.inputText == null || AppSettings.inputText.length() == 0) && b) {
                    this.createDialog("\u5220\u9664\u81ea\u9009\u6210\u529f", "\u786e\u5b9a");
                }
                sendRefreshBroadcast();
            }
            CStock.current.saveStockList("ZXGNAME", AppSettings.stockNameCache);
            recordCurrentGrid();
        }
        return result;
    }

    /**
     * Takes over state from the block being replaced: its still-showing pending dialog, the menu
     * selection, the parent and the stock. An open page dialog on it is closed and the search page
     * reopened here. Returns false only for a null block.
     */
    public boolean inheritFrom(final CBlock cBlock) {
        if (cBlock == null) {
            return false;
        }
        if (cBlock.pendingDialog != null && cBlock.pendingDialog.isShowing()) {
            this.pendingDialog = cBlock.pendingDialog;
        }
        this.selectMenu(cBlock.selectedMenu);
        this.parentBlock = cBlock.parentBlock;
        this.setStockInfo(cBlock.stockInfo);
        if (cBlock.dialog != null) {
            if (cBlock.inputKeyBox != null) {
                CBlock.keyboardLength = cBlock.inputKeyBox.getMode();
            }
            cBlock.dialog.dismiss();
            cBlock.dialog = null;
            this.openZXGAdd(true);
        }
        if (this instanceof CBlockLogin) {
            this.confirmText = "\u767b\u5f55";
        }
        return true;
    }

    public boolean readResponse(final DataInputStream dataInputStream, final RequestThread requestThread) {
        return true;
    }

    // The login could not reach the server: the network notice is shown.
    public void onConnectFailed() {
        this.showLoadingDelayed();
    }

    public void onRetriesExhausted() {
        this.showLoadingDelayed();
    }

    public void onResponseHandled() {
    }

    public void onRequestFinished() {
    }

    // Requests the block's data again (network back, title bar).
    public void refresh() {
        this.needsRefresh = true;
        this.showLoading();
    }

    // "马上注册": the registration SMS goes to the number the server named.
    public void runAction(final String s) {
        if (s != null && s.length() > 0) {
            this.sendSms(s);
        }
    }

    // "马上购买/续费/开通": the online payment page (it asks for a login first).
    public void handleChoice(final String s) {
        new BlockTradeHelper(this).onlinepay();
    }

    // Lets a block stopped by a network loss request again.
    public void reset() {
        this.isStopped = false;
    }

    // Called with savedIndex when Back returns to this block; blocks with a selection reselect it.
    public void restoreIndex(final int index) {
    }

    protected boolean runIfReady(final Runnable runnable) {
        return false;
    }

    /**
     * Element 0 serves the positive button and element 1 the negative one, in step with
     * createButtonLabels for the same type; types 1 and -1 and types 3 to 5 get action handlers
     * that receive s, and unknown types get one plain listener.
     */
    public final DialogInterface.OnClickListener[] createListeners(final short n, final String s) {
        if (n == 0) {
            return new DialogInterface.OnClickListener[] { new EmptyClickListener3(this) };
        }
        if (n == 1 || n == -1) {
            return new DialogInterface.OnClickListener[] { new StringActionClickListener(this, s), new DismissClickListener(this) };
        }
        if (n == 2) {
            return new DialogInterface.OnClickListener[] { new RecommendClickListener(this), new IgnoreClickListener(this) };
        }
        if (n == 3 || n == 4 || n == 5) {
            final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[2];
            listeners[1] = new EmptyClickListener(this);
            listeners[0] = new StringHandlerClickListener(this, s);
            return listeners;
        }
        return new DialogInterface.OnClickListener[] { new EmptyClickListener(this) };
    }

    /**
     * Type 4 also changes confirmText and cancelText on this block. Types other than 0 to 5 and -1
     * return null, which makes showDialog return false.
     */
    public final String[] createButtonLabels(final short n) {
        if (n == 0) {
            return new String[] { "\u5173\u95ed" };
        }
        if (n == 1 || n == -1) {
            return new String[] { "\u9a6c\u4e0a\u6ce8\u518c", "\u8df3\u8fc7" };
        }
        if (n == 2) {
            return new String[] { "\u63a8\u8350", "\u8df3\u8fc7" };
        }
        if (n == 3) {
            return new String[] { "\u9a6c\u4e0a\u8d2d\u4e70", "\u8df3\u8fc7" };
        }
        if (n == 4) {
            final String[] labels = new String[] { "\u9a6c\u4e0a\u7eed\u8d39", "\u8df3\u8fc7" };
            this.confirmText = "\u9a6c\u4e0a\u7eed\u8d39";
            this.cancelText = "\u8df3\u8fc7";
            return labels;
        }
        if (n == 5) {
            return new String[] { "\u9a6c\u4e0a\u5f00\u901a", "\u8df3\u8fc7" };
        }
        return null;
    }

    /**
     * releaseResources already calls onBack, which dismisses the progress dialog and removes the
     * keyboard, so here the dialog is only dropped.
     */
    public void onDestroy() {
        this.releaseResources();
        this.isReleased = true;
        if (this.menuBar != null) {
            this.menuBar.release();
            this.menuBar = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog = null;
        }
        this.dismissLoading();
    }

    /**
     * Hides and drops the progress dialog, cancels the pending dialog and marks the block stopped
     * so that later showLoading calls stay silent until onResume.
     */
    public void onStop() {
        this.isStopped = true;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.pendingDialog != null) {
            this.pendingDialog.cancel();
            this.pendingDialog = null;
        }
        if (this.handler != null) {
            this.handler.post(null);
            this.handler.handleMessage(null);
        }
    }

    /**
     * Sets the frame and id for blocks built by the layout constructor, which sets no id.
     */
    public void onAttach() {
        this.frame = (ViewGroup) this.findViewSafe(R.id.frame);
        this.setId(R.id.c_block);
    }

    /**
     * When the app is already initialized, the memo is marked shown and so never opens; otherwise
     * it opens only if the trade login is ready and the memo has not been shown yet.
     */
    public final void showMemo() {
        if (!AppSettings.isInitialized) {
            if (!isTradeLoginReady()) {
                return;
            }
        }
        else {
            AppSettings.memoShown = true;
        }
        if (!AppSettings.memoShown) {
            final CBlockMemo cBlockMemo = new CBlockMemoImpl(this, this.getContext());
            cBlockMemo.setupMemo(this, -1, 201, "");
            cBlockMemo.showLoading();
        }
    }

    protected static void openSystemRegNoop() {
    }

    /**
     * With no session nothing opens; a subscribed user gets the recommend page with the current
     * block as parent; anyone else gets a dialog.
     */
    protected final void openRecommend() {
        if (AppSettings.sessionCode == 0) {
            final int[] notice = { -1, R.string.login_notice_recommand_to_friend };
        }
        else if (AppSettings.isSubscribed) {
            final CBlockRecommend cBlockRecommend = (CBlockRecommend) inflateBlock(R.layout.cstock_recommend);
            cBlockRecommend.parentBlock = BlockNavigator.instance.currentBlock;
            cBlockRecommend.onLoadData();
            BlockNavigator.instance.setContent(cBlockRecommend);
        }
        else {
            this.createDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u8bd5", "\u786e\u5b9a");
        }
    }

    /**
     * Writes the root view's drawing cache to the share path as an 80-quality JPEG, making only
     * the last missing directory. The bitmap reaches other code through ShareConfig.shareImage;
     * the method returns null.
     */
    protected final Bitmap captureShareImage() {
        ShareConfig.shareImage = null;
        final View rootView = this.getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        final Bitmap drawingCache = rootView.getDrawingCache();
        ShareConfig.shareImage = drawingCache;
        if (drawingCache != null) {
            try {
                final File file = new File(cn.galvizo.ImageUtil.getShareImagePath(getContext())).getParentFile();
                if (!file.exists()) {
                    file.mkdir();
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(cn.galvizo.ImageUtil.getShareImagePath(getContext()));
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Also hides a progress dialog left showing from before.
     */
    public final void initTitleBar() {
        this.titleBar = (CTitleBar) this.findViewSafe(R.id.cstock_title);
        if (this.titleBar != null) {
            CTitleBar.updateProgress();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    protected final void openAddZXG() {
        final CBlockAddZXG cBlockAddZXG = (CBlockAddZXG) inflateBlock(R.layout.cstock_addzxg);
        cBlockAddZXG.parentBlock = this;
        // The page starts stopped, so its showLoading may still start a request but shows no
        // progress dialog.
        cBlockAddZXG.isStopped = true;
        BlockNavigator.instance.setContent(cBlockAddZXG);
        cBlockAddZXG.selectMenuView(cBlockAddZXG.zixuanItem);
    }

    /**
     * True for a premium account, or when the current stock is VIP-only, of a VIP type, or has a
     * VIP code.
     */
    public boolean isVip() {
        return AppSettings.isPremiumAccount() || (this.stockInfo != null && (this.stockInfo.vipOnly || this.stockInfo.isVipType() || StockInfo.isVipCode(this.stockInfo.code)));
    }

    public final boolean isVipOrLogged() {
        return AppSettings.hasFlagBits() || this.isVip();
    }

    /**
     * Without a session it shows a non-cancellable dialog leading to login and returns false.
     */
    protected final boolean checkLoginForPay() {
        if (AppSettings.sessionCode == 0) {
            final AlertDialogClickRunnable alertDialogClickRunnable = new AlertDialogClickRunnable(this);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage("\u8bf7\u5148\u767b\u5f55\u8d26\u53f7\u518d\u8fdb\u884c\u5728\u7ebf\u652f\u4ed8\u64cd\u4f5c...").setTitle("\u6e29\u99a8\u63d0\u793a").setCancelable(false).setPositiveButton("\u524d\u5f80\u767b\u5f55", alertDialogClickRunnable);
            builder.create().show();
            return false;
        }
        return true;
    }

    protected final void openZXGEdit() {
        final CBlockZXGEdit cBlockZXGEdit = (CBlockZXGEdit) inflateBlock(R.layout.cstock_zxg_eidt);
        cBlockZXGEdit.parentBlock = this;
        BlockNavigator.instance.setContent(cBlockZXGEdit);
    }

    protected final void openTencentRegister() {
        final CBlockTencentRegister cBlockTencentRegister = (CBlockTencentRegister) inflateBlock(R.layout.cstock_tencent_register);
        cBlockTencentRegister.parentBlock = this;
        BlockNavigator.instance.setContent(cBlockTencentRegister);
    }

    protected final void openTencentLogin() {
        final CBlockTencentLogin cBlockTencentLogin = (CBlockTencentLogin) inflateBlock(R.layout.cstock_tencent_login);
        cBlockTencentLogin.parentBlock = this;
        BlockNavigator.instance.setContent(cBlockTencentLogin);
    }

    protected final void onAddBlockClick() {
        this.openGoodSetsSingle(new StockInfo(1, ""));
    }

    /**
     * Clears the account fields and the local watchlist, saves both, resets push state and stores
     * an empty push index in the PushService2 preferences.
     */
    protected void clearAccountData() {
        AppSettings.accountName = "";
        AppSettings.sessionToken = "";
        AppSettings.userId = null;
        AppSettings.hasAccount = false;
        AppSettings.isEnabled = true;
        AppSettings.stockNameCache.clear();
        AppSettings.isDataReady = true;
        this.getStockActivity().saveStockList("ZXGNAME", AppSettings.stockNameCache);
        this.getStockActivity().saveSetting();
        CStock.resetPush();
        AppSettings.settingsMap.clear();
        AppSettings.lastMessage = "";
        final SharedPreferences.Editor edit = CStock.current.getSharedPreferences("PushService2", 0).edit();
        edit.putString("pushIdx", AppSettings.lastMessage);
        edit.commit();
    }

    protected final void openSetParam() {
        final CBlockSetParamHome cBlockSetParamHome = (CBlockSetParamHome) inflateBlock(R.layout.cstock_more_setparam);
        cBlockSetParamHome.parentBlock = this;
        BlockNavigator.instance.setContent(cBlockSetParamHome);
    }

    protected final void openFeedback() {
        final CBlockFeeback cBlockFeeback = (CBlockFeeback) inflateBlock(R.layout.cstock_feeback);
        cBlockFeeback.parentBlock = this;
        BlockNavigator.instance.setContent(cBlockFeeback);
    }

    public void onRefresh() {
        this.handler.post(new CBlockDismissRunnable(this));
    }

    protected final void runZXGOperator() {
        new CZXGOperator(this.getContext(), this).operate(3);
    }

    /**
     * The shared popup is cleared only if it is showing; a hidden one stays referenced.
     */
    public void releaseDialog() {
        if (CBlock.popupDialog != null && CBlock.popupDialog.isShowing()) {
            CBlock.popupDialog.dismiss();
            CBlock.popupDialog = null;
        }
    }

    /**
     * Shows nothing unless subscribed; an empty inputText picks one message and any other value,
     * null included, picks the other.
     */
    protected final void showLoginToast() {
        if (AppSettings.isSubscribed) {
            if (AppSettings.inputText != null && AppSettings.inputText.length() == 0) {
                Toast.makeText(this.getContext(), "\u60a8\u5df2\u533f\u540d\u767b\u5f55\u6210\u529f", 1).show();
            }
            else {
                Toast.makeText(this.getContext(), "\u60a8\u5df2\u5b9e\u540d\u767b\u5f55\u6210\u529f", 1).show();
            }
        }
    }

    /**
     * Stops the request, closes the progress dialog and takes the keyboard out of its frame.
     */
    public void onBack() {
        this.dismissLoading();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.removeKeyboard();
    }

    /**
     * Needs both frame and box; clearing keyBox makes the next showKeyboard build a new box.
     */
    protected void removeKeyboard() {
        if (this.keyboardFrame != null && this.keyBox != null) {
            this.keyboardFrame.removeView(this.keyBox);
            this.keyBox = null;
        }
    }

    protected final TextView createSubTitleScaled(final String s, final int n, final int n2, final int n3, final int n4, final int n5) {
        final int fontSize = AppSettings.fontSizeSp;
        return this.createSubTitle(s, n, n2, n3, n4, n5);
    }

    protected final Vector queryCodes(final int n) {
        return this.queryStocks("" + n);
    }

    /**
     * Synchronized so that queries on one block do not interleave. Returns null for an empty key,
     * a missing push manager or no rows. Each row's code column must parse as an int; a bad value
     * is printed and the rows read before it are returned.
     */
    protected final synchronized Vector queryStocks(final String s) {
        Vector vector = null;
        if (s != null && s.length() > 0 && this.getStockActivity().pushManager != null) {
            Cursor cursor = null;
            try {
                if (this.getStockActivity().pushManager != null) {
                    cursor = this.getStockActivity().pushManager.query(s);
                }
                else {
                    cursor = null;
                }
                if (cursor != null && cursor.getCount() > 0) {
                    vector = new Vector();
                    // A new cursor sits before the first row; moving back by one keeps it there,
                    // so moveToNext visits every row.
                    cursor.move(-1);
                    while (cursor.moveToNext()) {
                        final Integer code = Integer.valueOf(cursor.getString(cursor.getColumnIndex("code")));
                        final String name = cursor.getString(cursor.getColumnIndex("name"));
                        vector.add(new StockItem(code.intValue(), name));
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return vector;
    }

    /**
     * When the network is gone, the block is marked stopped. A new thread starts only when the
     * block is not stopped or has no thread, and only if refresh() set needsRefresh or
     * getLoginType is non-zero; needsRefresh is consumed here.
     */
    public void startRequest() {
        if (this.isNetworkUnavailable()) {
            this.showLoadingDelayed();
            this.isStopped = true;
        }
        if (!this.isStopped || this.refreshTask == null) {
            this.dismissLoading();
            this.isReleased = false;
            if (this.needsRefresh || this.getLoginType() != 0) {
                this.needsRefresh = false;
                this.refreshTask = new RequestThread(AppSettings.permissionFlags, AppSettings.isSubscribed, CStock.isForeground);
                this.refreshTask.block = this;
                this.refreshTask.start();
            }
        }
    }

    /**
     * Unlike showKeyboard, this builds a frame-layout box in keyboard mode 1 inside an existing
     * keyboardFrame, dropping any old children first; with no frame it only focuses the field.
     */
    protected final void bindKeyboardEdit(final EditText editText, final int n) {
        editText.requestFocus();
        if (this.keyboardFrame != null) {
            if (this.keyboardFrame.getChildCount() > 0) {
                this.keyboardFrame.removeAllViewsInLayout();
                this.keyBox = null;
            }
            this.removeKeyboard();
            if (this.keyBox == null) {
                this.keyBox = ymEditBox.create(this.getContext(), 1, false);
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                this.keyBox.setLayoutParams(layoutParams);
                this.keyBox.setOnKeyListener(new CBlockKeyListener(this));
                this.keyBox.setConfirmListener(new CBlockResetListener(this));
            }
            if (this.keyBox != null) {
                this.keyBox.bindEditText(editText, n);
            }
            if (this.keyBox != null) {
                this.keyboardFrame.removeAllViews();
                this.keyboardFrame.addView(this.keyBox);
            }
        }
    }

    /**
     * Keeps the caller's object itself rather than a copy, resets it and then tells the block the
     * data changed.
     */
    public void setStockInfo(final StockInfo stockInfo) {
        this.stockInfo = stockInfo;
        if (this.stockInfo != null) {
            this.stockInfo.reset();
        }
        this.onDataChanged();
    }

    /**
     * Shows the other block's progress dialog with this block's loading message, with the usual 15
     * s auto-dismiss.
     */
    protected final void inheritProgress(final CBlock cBlock) {
        this.titleBar = (CTitleBar) this.findViewSafe(R.id.cstock_title);
        if (cBlock.titleBar != null) {
            CTitleBar.updateProgress();
        }
        if (cBlock.progressDialog == null) {
            cBlock.createProgressDialog();
        }
        cBlock.progressDialog.setMessage(this.loadingMessage);
        cBlock.progressDialog.show();
        cBlock.delayDismissLoading();
    }

    /**
     * Sets sessionCode first: non-empty inputText gives 1 when appVersion is set and the code was
     * 0, else 2; empty gives 0. Unlike buildLoginPacket, any length counts. Then it writes the
     * code, permissions, three strings, device type, platform and the fixed ints 10, 2, 0 and 4.
     * Any failure, such as a null inputText, is swallowed and leaves isDataSent as it was.
     */
    public final void writeAccountData(final DataOutputStream dataOutputStream) {
        try {
            if (AppSettings.inputText.length() > 0) {
                if (AppSettings.appVersion.length() > 0 && AppSettings.sessionCode == 0) {
                    AppSettings.sessionCode = 1;
                }
                else {
                    AppSettings.sessionCode = 2;
                }
            }
            else {
                AppSettings.sessionCode = 0;
            }
            dataOutputStream.writeShort(AppSettings.sessionCode);
            dataOutputStream.writeInt(AppSettings.permissionFlags);
            AppSettings.writeString(dataOutputStream, AppSettings.appVersion);
            AppSettings.writeEncodedString(dataOutputStream, AppSettings.inputText);
            AppSettings.writeString(dataOutputStream, AppSettings.stockCode);
            dataOutputStream.writeInt(AppSettings.deviceType);
            AppSettings.writeString(dataOutputStream, AppSettings.platform);
            dataOutputStream.writeInt(10);
            dataOutputStream.writeInt(2);
            dataOutputStream.writeInt(0);
            dataOutputStream.writeInt(4);
            this.isDataSent = true;
        }
        catch (Exception ex) {}
    }

    /**
     * Both modes open the same page; b chooses the search title over the add-watchlist title.
     */
    protected final void openZXGAdd(final boolean b) {
        final CBlockZXGAdd cBlockZXGAdd = (CBlockZXGAdd) inflateBlock(R.layout.cstock_zxg_add);
        cBlockZXGAdd.parentBlock = this;
        if (b) {
            cBlockZXGAdd.titleName = "\u4e2a\u80a1\u641c\u7d22";
        }
        else {
            cBlockZXGAdd.titleName = "\u6dfb\u52a0\u81ea\u9009\u80a1";
        }
        BlockNavigator.instance.setContent(cBlockZXGAdd);
    }

    /**
     * Unlike openGoodSets, each stock becomes a new StockInfo with only code and name.
     */
    protected final void openBKSets(final StockInfo[] array, final int selection, final String title) {
        final CBlockBKSets cBlockBKSets = (CBlockBKSets) inflateBlock(R.layout.cstock_bksets);
        cBlockBKSets.parentBlock = this;
        final ArrayList list = new ArrayList();
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != null && (!(this instanceof CBlockGrid) || !array[i].isHongKong())) {
                list.add(new StockInfo(array[i].code, array[i].name));
            }
        }
        cBlockBKSets.setStocks(list, selection);
        cBlockBKSets.title = title;
        BlockNavigator.instance.setContent(cBlockBKSets);
    }

    protected boolean onTouchPoint2(final float n, final float n2) {
        return false;
    }

    /**
     * Codes 207 and 208 each read two numbers and build the registration text with type 1. For 207
     * the text is empty unless both numbers are non-empty; for 208 the second number is added only
     * when it differs. Other codes read nothing, giving a null message and type 0. A dialog
     * Runnable is always posted, even after a read failure.
     */
    public final boolean readLoginResponse(final DataInputStream dataInputStream, final RequestThread requestThread) {
        int type = 0;
        int code = 207;
        String number = null;
        String message = null;
        boolean completed = false;
        try {
            code = dataInputStream.readInt();
            if (code == 207) {
                String number2;
                try {
                    number = AppSettings.readString(dataInputStream);
                    number2 = AppSettings.readString(dataInputStream);
                }
                catch (Exception ex) {
                    number = null;
                    throw ex;
                }
                message = number.length() != 0 && number2.length() != 0
                        ? "\u6b22\u8fce\u4f7f\u7528\u638c\u4e2d\u80a1\u5e02\u901a\u624b\u673aL2\u4e3b\u529b\u7248\u8f6f\u4ef6\uff0c\u5982\u679c\u60a8\u8fd8\u672a\u6ce8\u518c\uff0c\u8bf7\u70b9\u51fb\"\u9a6c\u4e0a\u6ce8\u518c\"\u6216\u624b\u52a8\u7f16\u8f91\u77ed\u4fe1\u5185\u5bb9A\u53d1\u9001\u5230"
                        + number + "\u6216" + number2
                        + "\uff08\u4e0d\u6536\u53d6\u670d\u52a1\u8d39,\u53ea\u6536\u53d6\u57fa\u672c\u901a\u4fe1\u8d39\uff0c\u7531\u79fb\u52a8\u6216\u8054\u901a\u6536\u53d6\uff09\uff0c \u83b7\u53d6\u5bc6\u7801\u540e\uff0c\u60a8\u53ef\u7528\u624b\u673a\u53f7\u548c\u5bc6\u7801\u8fdb\u884c\u767b\u5f55\u3002"
                        : "";
                type = 1;
            }
            else if (code == 208) {
                try {
                    number = AppSettings.readString(dataInputStream);
                    final String number2 = AppSettings.readString(dataInputStream);
                    final String prefix = "\u6b22\u8fce\u4f7f\u7528\u638c\u4e2d\u80a1\u5e02\u901a\u624b\u673aL2\u4e3b\u529b\u7248\u8f6f\u4ef6\uff0c\u5982\u679c\u60a8\u8fd8\u672a\u6ce8\u518c\uff0c\u8bf7\u70b9\u51fb\"\u9a6c\u4e0a\u6ce8\u518c\"\u6216\u624b\u52a8\u7f16\u8f91\u77ed\u4fe1\u5185\u5bb9A\u53d1\u9001\u5230"
                            + number;
                    final String text = !number.equals(number2) ? String.valueOf(prefix) + "\u6216" + number2 : prefix;
                    message = String.valueOf(text)
                            + "\uff08\u4e0d\u6536\u53d6\u670d\u52a1\u8d39,\u53ea\u6536\u53d6\u57fa\u672c\u901a\u4fe1\u8d39\uff0c\u7531\u79fb\u52a8\u6216\u8054\u901a\u6536\u53d6\uff09\uff0c \u83b7\u53d6\u5bc6\u7801\u540e\uff0c\u60a8\u53ef\u7528\u624b\u673a\u53f7\u548c\u5bc6\u7801\u8fdb\u884c\u767b\u5f55\u3002";
                    type = 1;
                }
                catch (Exception ex) {
                    number = null;
                    throw ex;
                }
            }
            completed = true;
        }
        catch (Exception ex) {}
        // Only a fully read reply stops the request thread; the post below happens either way.
        if (completed) {
            try {
                this.isDataSent = false;
                requestThread.stopped = true;
            }
            catch (Exception ex) {}
        }
        this.handler.post(new DismissAndShowRunnable(this, code, message, (short) type, number));
        return true;
    }

    /**
     * Runs onBack, stops the scrolling text and drops the shared share bitmap for every page.
     */
    protected void releaseResources() {
        this.onBack();
        if (this.scrollText != null) {
            this.scrollText.stop();
        }
        shareBitmap = null;
    }

    public final void setAnchorIndex(final int anchorIndex) {
        this.anchorIndex = anchorIndex;
    }

    public final void openGoodSetsSingle(final StockInfo stockInfo) {
        this.openGoodSets(new StockInfo[] { stockInfo }, 0, "\u8fd4\u56de");
    }

    /**
     * Reads a result short and a message. A negative result clears the login; a positive one on
     * first launch does the same with kind 1. A zero result parses the full user, host and version
     * block; any other positive result gives kind 0. A dialog is posted, and the thread stopped,
     * only when the message is non-empty. Read errors are swallowed.
     */
    public void readServerState(final DataInputStream dataInputStream, final RequestThread requestThread) {
        String number = null;
        int kind = 2;
        try {
            short loginType = 0;
            RequestThread.enabled = true;
            this.isDataSent = false;
            final short result = dataInputStream.readShort();
            String message = AppSettings.readString(dataInputStream);
            AppSettings.apnId = result;
            if (result < 0) {
                requestThread.stopped = true;
                this.dismissLoading();
                AppSettings.isSubscribed = false;
                AppSettings.inputText = "";
                AppSettings.stockCode = "";
                if (AppSettings.sessionCode != 0) {
                    CStock.current.clearLoginInfo();
                    loginType = 0;
                }
            }
            else if (result > 0 && AppSettings.isFirstLaunch) {
                requestThread.stopped = true;
                this.dismissLoading();
                AppSettings.isSubscribed = false;
                AppSettings.inputText = "";
                AppSettings.stockCode = "";
                if (AppSettings.sessionCode != 0) {
                    CStock.current.clearLoginInfo();
                    kind = 1;
                    loginType = 0;
                }
                else {
                    kind = 1;
                    loginType = 0;
                }
            }
            else if (result == 0) {
                final short userType = dataInputStream.readShort();
                if (userType == 1 || userType == -1) {
                    AppSettings.isFirstLaunch = true;
                }
                number = AppSettings.readString(dataInputStream);
                AppSettings.permissionFlags = dataInputStream.readInt();
                final String host = AppSettings.readString(dataInputStream);
                // The host list is rebuilt from the two hosts in the reply, skipping those of one
                // character or less and any duplicate.
                AppSettings.primaryHosts.clear();
                if (host != null && host.length() > 1 && !AppSettings.primaryHosts.contains(host)) {
                    AppSettings.primaryHosts.add(host);
                }
                final String host2 = AppSettings.readString(dataInputStream);
                if (host2 != null && host2.length() > 1 && !AppSettings.primaryHosts.contains(host2)) {
                    AppSettings.primaryHosts.add(host2);
                }
                CBlock.serverVersion = dataInputStream.readInt();
                final int major = dataInputStream.readInt();
                final int minor = dataInputStream.readInt();
                final int patch = dataInputStream.readInt();
                final String version = AppSettings.readString(dataInputStream);
                if (version.length() > 0) {
                    AppSettings.appVersion = version;
                }
                // A user type of -1 leaves loginType at 0 when inputText is already set.
                if (userType != -1 || AppSettings.inputText == null || AppSettings.inputText.length() <= 0) {
                    loginType = userType;
                }
                if (loginType != -1) {
                    AppSettings.isSubscribed = true;
                    new DelayedCheckThread(this).start();
                }
                if (CBlock.loginState != 0 && CBlock.loginState != 1) {
                    CBlock.hasLoginFlag = true;
                }
                else {
                    CBlock.hasLoginFlag = false;
                }
                if (AppSettings.inputText.length() == 11 && AppSettings.appVersion.length() > 0 && AppSettings.sessionCode == 1) {
                    AppSettings.sessionCode = 2;
                }
                if (!AppSettings.isSoundOn) {
                    AppSettings.stockCode = "";
                }
                AppSettings.isDataReady = true;
                CStock.current.saveSetting();
                kind = 101;
                // Versions are packed as major*10000+minor*100+patch: 2.0.5 gives 20005, which is
                // above 20004 and sets the update prompt (kind 102); 2.0.4 gives 20004 and does
                // not.
                if (major * 10000 + minor * 100 + patch > 20004) {
                    AppSettings.hasUpdate = true;
                    message = "\n\u76ee\u524d\u670d\u52a1\u5668\u5df2\u6709\u66f4\u65b0\u7248\u672cv" + major + "."
                            + minor + "." + patch + "\uff0c\u4e0b\u8f7d\u65b0\u7248?";
                    kind = 102;
                }
            }
            else {
                kind = 0;
                loginType = 0;
            }
            AppSettings.proxyUser = null;
            if (message.length() > 0) {
                requestThread.stopped = true;
                this.handler.post(new ShowBlockRunnable(this, kind, message, loginType, number));
            }
        }
        catch (Exception ex) {}
    }

    /**
     * The title is stored only when a title view exists; without one the call has no effect.
     */
    public void setTitleText(final String titleName) {
        if (this.titleView == null) {
            this.titleView = (TextView) this.findViewSafe(R.id.title_text);
        }
        if (this.titleView != null) {
            this.titleName = titleName;
            this.titleView.setText(this.titleName);
        }
    }

    protected final TextView createSubTitleTwo(final String s) {
        final int color = AppSettings.flatColor;
        return this.createSubTitleScaled(s, 1, 7, 1, 7, R.attr.subtitle_style_two);
    }

    public final CacheStore getCacheStore() {
        return this.dataSource;
    }

    public final void setMenuIndex(final int menuIndex) {
        this.menuIndex = menuIndex;
    }

    protected final void openBKSetsSingle(final StockInfo stockInfo) {
        this.openBKSets(new StockInfo[] { stockInfo }, 0, "\u8fd4\u56de");
    }

    /**
     * Searches this block first, then the whole activity, so it can return a view that belongs to
     * another block in the same window.
     */
    public View findViewSafe(final int n) {
        final View viewById = this.findViewById(n);
        if (viewById == null && CStock.current != null) {
            return CStock.current.findViewById(n);
        }
        return viewById;
    }

    protected final TextView createSubTitleOne(final String s) {
        final int color = AppSettings.flatColor;
        return this.createSubTitleScaled(s, 2, 0, 2, 0, R.attr.subtitle_style_one);
    }

    /**
     * The simple class name is the key used for this page in MemoryCache (see onEnter and
     * recordCurrentGrid).
     */
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A negative board id as block type, with the final MODE_MARKET argument, opens the grid for
     * one board; the board-sets page holding the pager becomes its parent.
     */
    protected final void openGridForStock(final StockInfo stockInfo) {
        final CBlockGrid grid = (CBlockGrid) createViewFromRegistry(R.layout.cstock_frame, R.layout.cstock_grid);
        grid.isBkPage = true;
        grid.titleEnabled = false;
        final ymViewPager pager = (ymViewPager) this.getRootView().findViewById(R.id.bk_pager);
        grid.setBlock(pager != null ? (CBlock) pager.getParent() : null, stockInfo.name, (short) -stockInfo.getBlockId(), stockInfo.name, (short) 42, CBlockGrid.MODE_MARKET);
        grid.initViews();
        BlockNavigator.instance.setContent(grid);
    }

    protected final TextView createSubTitleStyled(final String s) {
        final int color = AppSettings.flatColor;
        return this.createSubTitle(s, 2, 3, 2, 3, R.attr.subtitle_style_oneCBlockPager_field);
    }

    /**
     * The order matters: the menu bar is built before the subtitle and title bars, and the
     * progress dialog exists before anything can call showLoading.
     */
    public void initViews() {
        this.ensureKeyboardFrame();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        if (this.shouldCreateMenu()) {
            this.menuBar = (CMenuBar) this.findViewSafe(R.id.c_menubar);
            this.menuBar = (CMenuBar) this.findViewSafe(R.id.c_menubar);
            if (this.menuBar != null) {
                this.menuBar.setBackgroundResource(R.drawable.mbar);
            }
            this.initMenuBar();
        }
        if (this.subTitleBar == null) {
            this.subTitleBar = (CSubTitleBar) this.findViewSafe(R.id.cstock_subtitle);
        }
        this.createProgressDialog();
        if (this.frame == null) {
            this.frame = (ViewGroup) this.findViewSafe(R.id.frame);
        }
        this.titleBar = (CTitleBar) this.findViewSafe(R.id.cstock_title); // the overrides of setupTitleBar fill the bar they find here
        this.setupTitleBar();
        // Measures a fixed 13 sp line height for AppSettings.textSizeSp, independent of the user's
        // font size.
        this.applyTextSize(this.paint, 13.0f);
        AppSettings.textSizeSp = this.paint.getFontMetrics().bottom - this.paint.getFontMetrics().top;
        this.scrollText = (CScrollTextView) this.findViewSafe(R.id.c_scroll);
        if (this.scrollText != null) {
            this.scrollText.setVisibility(8);
        }
    }

    /**
     * An index that has no child leaves the selection as it was.
     */
    public final void selectMenu(final int selectedMenu) {
        if (this.menuBar != null && this.menuBar.getChildAt(selectedMenu) != null) {
            this.selectedMenu = selectedMenu;
            for (int i = 0; i < this.menuBar.getChildCount(); ++i) {
                if (i == selectedMenu) {
                    this.menuBar.getChildAt(i).setSelected(true);
                }
                else {
                    this.menuBar.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    protected final void setTitleName(final String titleName) {
        this.titleName = titleName;
    }

    protected boolean shouldCreateMenu() {
        // True when the app is initialized, or when the current page is not the welcome page and
        // this block has no menu bar yet.
        return (BlockNavigator.instance != null && !(BlockNavigator.instance.currentBlock instanceof CBlockWelcome) && this.menuBar == null) || AppSettings.isInitialized;
    }

    /**
     * Inflates the title layout, then wires the search, refresh and logo buttons if the layout has
     * them.
     */
    protected void setupTitleBar() {
        this.titleBar = (CTitleBar) this.findViewSafe(R.id.cstock_title);
        if (this.titleBar != null) {
            this.titleBar.inflateLayout(R.layout.cstock_title);
        }
        this.titleView = (TextView) this.findViewSafe(R.id.title_text);
        this.cxgpButton = (ImageButton) this.findViewSafe(R.id.title_cxgp);
        if (this.cxgpButton != null) {
            this.cxgpButton.setOnClickListener(new BlockClickListener4Cxgp(this));
        }
        this.freshButton = (ImageButton) this.findViewSafe(R.id.title_fresh);
        if (this.freshButton != null) {
            this.freshButton.setImageResource(R.drawable.title_fresh);
            this.freshButton.setOnClickListener(new BlockTapListener(this));
        }
        else if (this instanceof CBlockMenu2) {
            this.freshButton.setVisibility(8);
        }
        this.logoView = (TextView) this.findViewSafe(R.id.title_logo);
        if (this.logoView != null) {
            this.logoView.setOnClickListener(new BlockRefreshClickListener(this));
        }
    }

    public final void confirmDial(final String s) {
        new AlertDialog.Builder(this.getContext()).setMessage("\u662f\u5426\u786e\u8ba4\u62e8\u6253" + s + "\uff1f").setCancelable(true).setPositiveButton("\u786e\u5b9a", new StockAddClickListener(this, s)).setNegativeButton("\u53d6\u6d88", null).show();
    }

    protected void showAbout() {
        // An add-watchlist page first tries runIfReady; the about dialog shows when that returns
        // false or for any other page.
        if (!(this instanceof CBlockAddZXG) || !this.runIfReady(new CBlockClickRunnable(this))) {
            this.showAboutDialog();
        }
    }

    /**
     * Changes the code of the shared StockInfo in place, so any other holder of that object sees
     * the new code too.
     */
    public void setStockType(final int code) {
        this.stockInfo.code = code;
        this.stockInfo.reset();
        this.onDataChanged();
    }

    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the text "A" only when the SIM state is 5 (READY) or 0 (UNKNOWN); otherwise a toast
     * asks for a card. It also stores the message in the sent box through the content resolver,
     * and a toast shows for all device types except 486.
     */
    public final void sendSms(final String destinationAddress) {
        final TelephonyManager telephonyManager = (TelephonyManager) this.getContext().getSystemService("phone");
        if (telephonyManager == null || (telephonyManager.getSimState() != 5 && telephonyManager.getSimState() != 0)) {
            Toast.makeText(this.getContext(), "\u6ca1\u6709\u53ef\u7528\u7684sim/uim\u5361\uff0c\u8bf7\u63d2\u5165sim/uim\u5361", 1).show();
            return;
        }
        SmsManager.getDefault().sendTextMessage(destinationAddress, null, "A", PendingIntent.getBroadcast(this.getContext(), 0, new Intent("content://sms/sent"), 0), PendingIntent.getBroadcast(this.getContext(), 0, new Intent("content://sms/inbox"), 0));
        final ContentValues contentValues = new ContentValues();
        contentValues.put("address", destinationAddress);
        contentValues.put("body", "A");
        this.getContext().getContentResolver().insert(Uri.parse("content://sms/sent"), contentValues);
        if (AppSettings.deviceType != 486) {
            Toast.makeText(this.getContext(), "\u5df2\u53d1\u9001\u77ed\u4fe1\uff1aA\u81f3" + destinationAddress, 1).show();
        }
    }

    // True when the time (hhmmss) lies outside the trading session of the current market.
    protected final boolean isTradeTime(final int n) {
        // Futures: 91200 or earlier, 151800 or later, or 113200 to 125800 counts as outside, so
        // 100000 gives false and 120000 true. Hong Kong uses 93000 to 160000 with a lunch that
        // ends at 133000 for market type 1 or 130000 for type 2, and any other type gives false.
        // Everything else uses 91300, 150200 and the futures lunch.
        return this.stockInfo != null && (this.stockInfo.isFutures() || this instanceof CBlockGrid && ((CBlockGrid) this).blockType == 19)
                ? n <= 91200 || n >= 151800 || n >= 113200 && n <= 125800
                : this.stockInfo != null && (this.stockInfo.isHongKong() || this instanceof CBlockGrid && ((CBlockGrid) this).blockType == 20)
                ? (StockInfo.hkMarketType == 1 && (n < 93000 || n > 160000 || n > 120000 && n < 133000))
                || StockInfo.hkMarketType == 2 && (n < 93000 || n > 160000 || n > 120000 && n < 130000)
                : n <= 91300 || n >= 150200 || n >= 113200 && n <= 125800;
    }

    protected final void openSearchPage() {
        this.openZXGAdd(true);
    }

    /**
     * One toast is shared and its text replaced, so quick calls update the shown message instead
     * of queuing more toasts.
     */
    public final void showToast(final String s) {
        if (CBlock.toast == null) {
            CBlock.toast = Toast.makeText(this.getStockActivity(), s, 0);
        }
        CBlock.toast.setText(s);
        CBlock.toast.show();
    }

    protected final boolean isNotTradeTime(final int n) {
        return !this.isTradeTime(n);
    }

    /**
     * Appends the package version name when it can be read; the build field shows
     * AppSettings.proxyHost.
     */
    public final void showAboutDialog() {
        final LayoutInflater from = LayoutInflater.from(CStock.current);
        String s = this.getResources().getString(R.string.about_version);
        try {
            final PackageInfo packageInfo = this.getContext().getPackageManager().getPackageInfo(this.getStockActivity().getPackageName(), 0);
            if (packageInfo != null) {
                s = String.valueOf(s) + " " + packageInfo.versionName;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        final View inflate = from.inflate(R.layout.cstock_about, null);
        final TextView textView = (TextView) inflate.findViewById(R.id.about_version);
        if (textView != null) {
            textView.setText(s);
        }
        final TextView textView2 = (TextView) inflate.findViewById(R.id.about_build);
        if (textView2 != null) {
            textView2.setText(AppSettings.proxyHost);
        }
        new AlertDialog.Builder(CStock.current).setTitle(R.string.about_title).setView(inflate).setPositiveButton(R.string.about_colse, new DialogCloseListener(this)).create().show();
    }

    public final void selectMenuIndex(final int n) {
        this.selectMenu(n);
    }

    /**
     * When the id is in the local list, a toast names the stock using text from a CellPainter with
     * type -2, and true is returned.
     */
    public final boolean checkInWatchlist(final int n) {
        if (AppSettings.indexOfId(AppSettings.stockNameCache, n) >= 0) {
            final CellPainter priceCell = new CellPainter(null);
            priceCell.type = -2;
            priceCell.value = n;
            final String text = priceCell.getText();
            Toast.makeText(this.getContext(), String.valueOf(text) + "\u5df2\u662f\u60a8\u81ea\u9009\u3002", 0).show();
            return true;
        }
        return false;
    }

    /**
     * Sizes the buffer from available() and decodes the raw resource as GB2312, removing carriage
     * returns.
     */
    protected final String readRawGb2312() {
        final InputStream openRawResource = this.getResources().openRawResource(R.raw.rjsm);
        byte[] array = null;
        try {
            array = new byte[openRawResource.available()];
            openRawResource.read(array);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        String s;
        try {
            s = new String(array, "gb2312");
        }
        catch (UnsupportedEncodingException ex2) {
            ex2.printStackTrace();
            s = "";
        }
        return s.replace("\r", "");
    }

    /**
     * Decodes the whole raw resource as UTF-8, or returns null on an I/O error.
     */
    protected final String readRawResource(final int n) {
        final InputStream openRawResource = this.getResources().openRawResource(n);
        try {
            final byte[] array = new byte[openRawResource.available()];
            openRawResource.read(array);
            openRawResource.close();
            return new String(array, "utf-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public final int getAnchorIndex() {
        return this.anchorIndex;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.onDrawContent(canvas);
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        boolean b = true;
        switch (n) {
            case 4: {
                CBlock.pendingKeyInput = "";
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    this.dialog = null;
                    break;
                }
                if (this instanceof CBlockAddZXG) {
                    CBlockAddZXG.presetInput = "";
                }
                if (this instanceof CBlockAddZXG && this.runIfReady(new KeyDownTask(this, n, keyEvent))) {
                    break;
                }
                BlockNavigator.instance.backAndRefresh();
                break;
            }
            default: {
                b = false;
                break;
            }
        }
        return b;
    }

    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        this.onLayoutChanged();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean b = false;
        if (motionEvent.getAction() == 0) {
            b = this.onTouchPoint(motionEvent.getX(), motionEvent.getY());
        }
        if (!b) {
            b = true;
        }
        return b;
    }

    public final int getMenuIndex() {
        return this.menuIndex;
    }

    public void onShow() {
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread.
     */
    protected final void delayDismissLoading() {
        new Handler().postDelayed(new CBlockDismissDelayRunnable(this), 15000L);
    }

    protected final void delayedRefresh() {
        new Handler().postDelayed(new CBlockRefreshDelayRunnable(this), 200L);
    }

    /**
     * Drops this page's cached copy before loading, so entering a page always loads fresh data.
     */
    public void onEnter() {
        MemoryCache.getInstance().remove(this.getPageName());
        this.showLoading();
    }

    /**
     * Same dialog handling as showLoading, but starts no request and ignores isStopped.
     */
    public final void showLoadingDialog() {
        if (this.progressDialog == null) {
            this.createProgressDialog();
        }
        if (this.loadingMessage == null || this.progressDialog == null) {
            return;
        }
        this.progressDialog.setMessage(this.loadingMessage);
        if (this.titleBar != null) {
            CTitleBar.updateProgress();
        }
        this.progressDialog.show();
        this.delayDismissLoading();
    }

    /**
     * cancel() runs the cancel listener and then the dismiss listener set in createProgressDialog.
     */
    public final void cancelLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    /**
     * Returns false after starting a server sync for a logged-in account, and true when nothing
     * was started.
     */
    protected boolean tryZXGAction() {
        if (hasAccountId() && AppSettings.isUserLoggedIn()) {
            CZXGOperator.zxgDataChanged = true;
            new CZXGOperator(this.getContext(), this).operateWithoutItems(3);
            return false;
        }
        return true;
    }

    /**
     * Builds the dialog only once per block: a cancellable, indeterminate spinner (style 0) whose
     * dismiss and cancel listeners update this block.
     */
    protected void createProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.getContext());
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnDismissListener(new TitleBarDismissListener(this));
            this.progressDialog.setOnCancelListener(new CancelDismissListener(this));
        }
    }

    /**
     * A plain list with the app's up colour as background; cache colour hint 0 keeps the scrolling
     * background transparent.
     */
    protected ListView createListView() {
        final ListView list = new ListView(this.getContext());
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        list.setBackgroundColor(AppSettings.upColor);
        list.setCacheColorHint(0);
        list.setVerticalFadingEdgeEnabled(false);
        return list;
    }

    /**
     * Same setup as createListView, but pull-to-refresh and with the resource background colour.
     */
    protected final PullToRefreshListView createRefreshListView() {
        final PullToRefreshListView list = new PullToRefreshListView(this.getContext());
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        list.setBackgroundColor(this.getResources().getColor(R.color.tencent_bg));
        list.setCacheColorHint(0);
        list.setVerticalFadingEdgeEnabled(false);
        return list;
    }
}
