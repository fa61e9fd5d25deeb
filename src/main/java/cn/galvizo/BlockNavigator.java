/*
 * Decides which block view fills the CStock activity's frame and keeps the back path through each
 * block's parentBlock link. showBlock inflates a layout into the e_blockcontent container,
 * showView re-attaches an existing view there, setContent switches blocks with their lifecycle
 * calls, and goBack returns to the parent block or the menu block. The request methods queue
 * CachedRequests on ThrottledExecutor, with callbacks named by string on the static instance. The
 * roll and bengbeng success handlers post themselves again on handler every five minutes until
 * release clears their flags.
 */
package cn.galvizo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBKDetail;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockMore;
import cn.galvizo.ui.CBlockPager;

import com.tencent.emoney.R;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlockNavigator {

    /**
     * Layout id of the block last placed in the frame; showBlock sets it to the inflated layout
     * and showView to the attached block's anchor index.
     */
    public static int currentLayout;
    /**
     * Last navigator constructed; the static request methods register their callbacks on it, so
     * one must exist before they are called.
     */
    public static BlockNavigator instance;
    public static int pendingMode;
    public static int pendingState;
    private Activity activity;
    /**
     * Created on the first non-empty bengbeng response and reused, so release can remove the same
     * object from handler.
     */
    private Runnable bengbengRunnable;
    /**
     * The listType entry last picked by requestBengbengInfo.
     */
    private BlockItem bengbengItem;
    /**
     * Block now shown; its parentBlock chain is the path goBack walks.
     */
    public CBlock currentBlock;
    public ViewGroup contentView;
    /**
     * Home block that goBack and restoreBlock fall back to.
     */
    public CBlockMenu menuBlock;
    /**
     * Map parsed from the latest roll response; a failed parse leaves the previous map in place.
     */
    public TreeMap rollInfo;
    public BlockItem rollItem;
    /**
     * Gates requestRollInfo and the five-minute reposting; release clears it and
     * onStringRequestSuccess sets it again.
     */
    protected boolean rollEnabled;
    /**
     * Bound to the thread that constructs the navigator; all delayed re-requests run through it.
     */
    protected Handler handler;
    /**
     * Same gate as rollEnabled, for the bengbeng request loop.
     */
    private boolean bengbengEnabled;
    /**
     * Worker started by startRefresh; stopRefresh and stopRoll end these threads by setting their
     * stopped flag.
     */
    private RequestThread refreshThread;
    private RequestThread rollThread;
    private Runnable rollRunnable;

    static {
        instance = null;
        currentLayout = R.layout.cstock_grid;
        pendingState = 0;
        pendingMode = 0;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public BlockNavigator(Context context) {
        currentBlock = null;
        contentView = null;
        menuBlock = null;
        rollInfo = new TreeMap();
        rollItem = null;
        rollEnabled = true;
        handler = new Handler();
        bengbengEnabled = true;
        activity = (Activity) context;
        // Overwrites any earlier navigator, so the static callbacks reach only the newest one.
        instance = this;
        try {
            AppSettings.isInitialized = true;
        } catch (Exception exception) {
        }
    }

    /**
     * Inflates block layout i inside the standard cstock_frame and returns its block, or null.
     */
    public static View createFrameView(int i) {
        return showBlock(R.layout.cstock_frame, i);
    }

    /**
     * i is the frame layout set as the activity content and j the block layout inflated into its
     * e_blockcontent container; returns the c_block inside, or null when there is no activity or
     * no such block.
     */
    public static View showBlock(int i, int j) {
        if (CStock.current == null) {
            return null;
        }
        // Only the goods group layout may follow the sensor; every other layout is locked to
        // portrait and has flag 1024 (FLAG_FULLSCREEN) cleared.
        if (j != R.layout.cstock_goods_group) {
            CStock.current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CStock.current.getWindow().clearFlags(1024);
        } else {
            CStock.current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        LayoutInflater layoutInflater = CStock.current.getLayoutInflater();
        // Must run before the findViewById below, because the frame and container only exist once
        // this content is set.
        CStock.current.setContentView(i);
        // With attachToRoot true, inflate returns the container passed in rather than the new
        // layout, so the lookup below searches the whole container.
        ViewGroup localViewGroup = (ViewGroup) layoutInflater.inflate(j, (LinearLayout) ((ViewGroup) CStock.current.findViewById(R.id.frame)).findViewById(R.id.e_blockcontent), true);
        currentLayout = j;
        CStock.current.onContentChanged();
        CBlock localCBlock = (CBlock) localViewGroup.findViewById(R.id.c_block);
        if (localCBlock != null) {
            localCBlock.requestLayout();
            // The block records both layouts so showView can later rebuild the same frame from
            // getMenuIndex and restore currentLayout from getAnchorIndex.
            localCBlock.setAnchorIndex(j);
            localCBlock.setMenuIndex(i);
        }
        return localCBlock;
    }

    /**
     * Re-attaches an already built view, either a block or a group holding one, rather than
     * inflating; returns the view, or null without an activity or view.
     */
    private static View showView(View view) {
        CBlock localCBlock2;
        CBlock localCBlock1 = null;
        if (CStock.current == null || view == null) {
            return null;
        }

        // A pager may rotate with the sensor; anything else is locked to portrait.
        if (view instanceof CBlockPager) {
            CStock.current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            CStock.current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Also writes portrait into the live Configuration object, so code reading it during
            // this pass sees portrait.
            CStock.current.getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        // A plain group is searched for its c_block so the right frame layout can be chosen below.
        if (view instanceof CBlock) {
            localCBlock1 = (CBlock) view;
        } else if (view instanceof ViewGroup) {
            localCBlock2 = (CBlock) ((ViewGroup) view).findViewById(R.id.c_block);
            localCBlock1 = localCBlock2;
        }

        // Rebuilds the frame the block was first shown in; with no block found, the default
        // cstock_frame is used.
        if (localCBlock1 != null) {
            CStock.current.setContentView(localCBlock1.getMenuIndex());
        } else {
            CStock.current.setContentView(R.layout.cstock_frame);
        }

        LinearLayout localLinearLayout = (LinearLayout) ((ViewGroup) CStock.current.findViewById(R.id.frame)).findViewById(R.id.e_blockcontent);
        // A view can have only one parent, so it is detached first; addView on a view that still
        // has a parent throws IllegalStateException.
        ViewParent localViewParent = view.getParent();

        if (localViewParent != null && (localViewParent instanceof ViewGroup)) {
            ((ViewGroup) localViewParent).removeView(view);
        }

        localLinearLayout.addView(view);
        // Looked up again in the new content so the block actually attached gets onAttach and
        // onLayoutChanged.
        localCBlock2 = (CBlock) CStock.current.findViewById(R.id.c_block);

        if (localCBlock2 != null) {
            localCBlock2.requestLayout();
            localCBlock2.onAttach();
            localCBlock2.onLayoutChanged();
            currentLayout = localCBlock2.getAnchorIndex();
        }

        CStock.current.onContentChanged();
        return view;
    }

    public static void init() {
    }

    // Opens the sign-in page in the frame.
    public final void showLoginBlock() {
        // Setting parentBlock to the block on screen lets goBack return there after sign-in.
        CBlockLogin login = (CBlockLogin) CBlock.inflateBlock(R.layout.cstock_login);
        login.parentBlock = currentBlock;
        setContent(login);
    }

    /**
     * A null or empty string leaves the existing AppSettings.dataCallback in place; otherwise it
     * is replaced by a DataStore loaded from the string.
     */
    public static void setMenuData(String array) {
        if (array != null && array.length() != 0) {
            DataStore j = new DataStore();
            j.load(array);
            AppSettings.dataCallback = j;
        }
    }

    /**
     * Builds the update query from deviceType and the URL-encoded platform; the reply goes to
     * onUpdateRequestSuccess or onUpdateRequestError.
     */
    public static void requestUpdate() {
        StringBuilder buf = new StringBuilder("http://m.quotes.example/mWebservice/Mobile_Update.aspx?");
        buf.append("n_vendor=").append(AppSettings.deviceType);
        buf.append("&n_platform=10&productID=8");
        buf.append("&deviceType=").append(URLEncoder.encode(AppSettings.platform));
        CachedRequest request = new CachedRequest();
        // The method name string must match a public method of this class for the callback to be
        // found by name.
        request.setOnSuccess(instance, "onUpdateRequestSuccess");
        request.setOnFailure(instance, "onUpdateRequestError");
        request.setUrl(buf.toString());
        ThrottledExecutor.getInstance().enqueue(request);
    }

    public static void requestIndex() {
        // A zero permissionFlags falls back to a fixed session id.
        int dwSessionID = AppSettings.permissionFlags != 0 ? AppSettings.permissionFlags : 820150152;
        CachedRequest request = new CachedRequest();
        request.setUrl("http://m.quotes.example/returnJson/indexV3.aspx?dwSessionID=" + dwSessionID + "&day=" + CBlock.indexDay);
        request.setOnSuccess(instance, "onStringRequestSuccess");
        ThrottledExecutor.getInstance().enqueue(request);
    }

    /**
     * Switches the frame to a new view; null is ignored. The block leaving gets onBack first, and
     * the block shown gets showLoading and becomes currentBlock.
     */
    public final void setContent(ViewGroup paramViewGroup) {
        if (paramViewGroup != null) {
            if (currentBlock != null)
                currentBlock.onBack();
            // Recorded even when the view is not a block.
            contentView = paramViewGroup;
            CBlock localCBlock1 = null;
            CBlock localCBlock2 = null;
            LinearLayout localLinearLayout = (LinearLayout) CStock.current.findViewById(R.id.e_blockcontent);
            // localCBlock2 is the block actually in the current frame, which need not be
            // currentBlock, so it also gets onBack.
            if ((paramViewGroup instanceof CBlock)) {
                localCBlock2 = (CBlock) CStock.current.findViewById(R.id.c_block);
                if (localCBlock2 != null) {
                    localCBlock2.onBack();
                }
                localCBlock1 = (CBlock) paramViewGroup;
                // The new block can stay in the present frame when either frame is unknown or both
                // share one frame; otherwise the activity content is swapped for the new block's
                // frame below.
                if ((localCBlock2 == null) || (localCBlock2.frame == null) || (localCBlock1.frame == null) || (localCBlock2.frame.equals(localCBlock1.frame))) {
                    // A block without a frame is attached by showView, which builds the frame from
                    // its saved menu index.
                    if (localCBlock1.frame == null) {
                        showView(localCBlock1);
                        localCBlock1.initViews();
                    } else if ((localLinearLayout == null) || (localCBlock2 == null) || (localCBlock2.equals(localCBlock1))) {
                        localCBlock1.requestLayout();
                        localCBlock1.initViews();
                    } else {
                        localLinearLayout.removeView(currentBlock);
                        ViewGroup localViewGroup2 = (ViewGroup) localCBlock1.getParent();
                        if (localViewGroup2 == null) {
                            localLinearLayout.removeView(localCBlock1);
                            localLinearLayout.addView(localCBlock1);
                        }
                        localCBlock1.requestLayout();
                        localCBlock1.onLoadData();
                    }
                } else {
                    CStock.current.setContentView(localCBlock1.frame);
                    localCBlock1.initViews();
                }
                localCBlock1.showLoading();
                // The old block is destroyed only when it is replaced by a sibling with the same
                // parentBlock; when a child opens, the old block survives as the child's parent
                // for goBack. For example, moving between two pages under one list destroys the
                // first page, while opening a detail from the list keeps the list.
                if ((currentBlock != null) && (localCBlock1 != null) && (!currentBlock.equals(localCBlock1)) && (localCBlock1.parentBlock != null) && (localCBlock1.parentBlock.equals(currentBlock.parentBlock))) {
                    currentBlock.onDestroy();
                }
                currentBlock = localCBlock1;
            } else if (localLinearLayout != null) {
                localLinearLayout.removeAllViews();
                localLinearLayout.addView(paramViewGroup);
                localCBlock1 = (CBlock) paramViewGroup.findViewById(R.id.c_block);
                if (localCBlock1 != null) {
                    localCBlock1.requestLayout();
                    localCBlock1.initViews();
                    localCBlock1.showLoading();
                    if ((currentBlock != null) && (localCBlock1 != null) && (!currentBlock.equals(localCBlock1)) && (localCBlock1.parentBlock != null) && (localCBlock1.parentBlock.equals(currentBlock.parentBlock))) {
                        currentBlock.onDestroy();
                    }
                    currentBlock = localCBlock1;
                }
            }
            System.gc();
        }
    }

    public final void release() {
        // The flags are cleared and pending callbacks removed first, so no in-flight response can
        // post a new five-minute request after teardown.
        if (handler != null) {
            rollEnabled = false;
            handler.removeCallbacks(rollRunnable);
            bengbengEnabled = false;
            handler.removeCallbacks(bengbengRunnable);
        }
        // stopRefresh also halts the shared progress animation.
        stopRefresh();
        stopRoll();
        // When the menu has a frame, only the frame is cleared and released; otherwise the menu
        // view itself is cleared and the field nulled.
        if (menuBlock != null) {
            menuBlock.onDestroy();
            if (menuBlock.frame != null) {
                menuBlock.frame.clearDisappearingChildren();
                menuBlock.frame.removeAllViewsInLayout();
                menuBlock.frame.destroyDrawingCache();
                menuBlock.frame = null;
            } else if (menuBlock != null) {
                menuBlock.clearDisappearingChildren();
                menuBlock.removeAllViewsInLayout();
                menuBlock.destroyDrawingCache();
                menuBlock = null;
            }
        }
        // Works on the static instance rather than this object; both are the same when this is the
        // newest navigator.
        if (instance.currentBlock != null) {
            instance.currentBlock.onDestroy();
            if (instance.currentBlock != null) {

                if (instance.currentBlock.frame != null) {
                    instance.currentBlock.frame.clearDisappearingChildren();
                    instance.currentBlock.frame.removeAllViewsInLayout();
                    instance.currentBlock.frame.destroyDrawingCache();
                    instance.currentBlock.frame = null;

                }
                instance.currentBlock.clearDisappearingChildren();
                instance.currentBlock.removeAllViewsInLayout();
                instance.currentBlock.destroyDrawingCache();
                instance.currentBlock = null;
            }
        }
        // Clears the shared block cache last, after the blocks in it have been destroyed.
        if (CBlock.blockCache != null)
            CBlock.blockCache.removeAllElements();
    }

    /**
     * Runs only when subscribed, or when inputText, stockCode and a non-zero pageSize are all set.
     */
    public final void restoreBlock() {
        if ((AppSettings.isSubscribed) || ((AppSettings.inputText.length() != 0) && (AppSettings.stockCode.length() != 0) && (AppSettings.pageSize != 0))) {
            // With a menu block, it becomes current and reloads its stock list with forceReload
            // set.
            if (menuBlock != null) {
                currentBlock = menuBlock;
                ((CBlockMenu) menuBlock).forceReload = true;
                ((CBlockMenu) menuBlock).refreshStockList();
            } else if (currentBlock != null) {
                CBlock.showWatchlist();
                currentBlock = menuBlock;
            }
            if (currentBlock != null) {
                currentBlock.requestLayout();
                currentBlock.postInvalidate();
            }
        }
    }

    /**
     * Returns true only when currentBlock is null or is the menu block, after giving the menu
     * onBack; every other path navigates somewhere and returns false.
     */
    public final boolean goBack() {
        boolean flag = true;
        if (currentBlock == null || currentBlock == menuBlock) {
            if (currentBlock != null) {
                currentBlock.onBack();
                if (currentBlock != menuBlock) {
                    currentBlock.onShow();
                    CBlock.showWatchlist();
                    currentBlock = menuBlock;
                    ((CBlockMenu) currentBlock).refreshStockList();
                    flag = false;
                }
            }
        } else {
            // i is the parent's savedIndex, or -1 without a parent; it is handed to restoreIndex
            // when the parent is rebuilt.
            CBlock localCBlock1 = currentBlock.parentBlock;
            int i = -1;
            if (localCBlock1 != null)
                i = currentBlock.parentBlock.savedIndex;
            // The child is unlinked from its parent and destroyed before any branch runs, so each
            // branch below works only with the parent.
            this.currentBlock.parentBlock = null;
            this.currentBlock.onDestroy();
            // With no frame or no parent, control returns to the menu; a CBlockMenu leaving first
            // gets forceReload and refreshOnShow and reloads its stock list.
            if ((this.currentBlock.frame == null) || (localCBlock1 == null)) {
                if (currentBlock != null) {
                    currentBlock.onBack();
                    CBlock.showWatchlist();
                    if ((currentBlock instanceof CBlockMenu)) {
                        currentBlock.forceReload = true;
                        currentBlock.refreshOnShow = true;
                        ((CBlockMenu) currentBlock).refreshStockList();
                    }
                    currentBlock = menuBlock;
                    if (currentBlock != null) {
                        currentBlock.onShow();
                    }
                    flag = false;
                }
            } else if (this.currentBlock.frame.equals(localCBlock1.frame)) {
                this.currentBlock.frame.removeView(this.currentBlock);
                this.currentBlock.frame.removeView(localCBlock1);
                ViewParent localViewParent = this.currentBlock.getParent();
                if (localViewParent != null && (localViewParent instanceof ViewGroup)) {
                    ((ViewGroup) localViewParent).removeView(this.currentBlock);
                    ((ViewGroup) localViewParent).removeView(localCBlock1);
                    ((ViewGroup) localViewParent).addView(localCBlock1);
                    localCBlock1.onLayoutChanged();
                    showView((ViewGroup) localViewParent);
                } else {
                    showView(localCBlock1);
                }
                // Empties the frame after the parent is re-attached through showView.
                this.currentBlock.frame.removeAllViews();
                this.currentBlock = localCBlock1;
                this.currentBlock.onShow();
                setContent(localCBlock1);
                flag = false;
            } else if (localCBlock1 != null) {
                if (this.currentBlock != null)
                    this.currentBlock.onBack();
                // The block found by c_block in the parent's frame decides the path: a menu, a
                // board detail, or anything else.
                if (localCBlock1.frame != null) {
                    CBlock localCBlock2 = (CBlock) localCBlock1.frame.findViewById(R.id.c_block);
                    // A menu in that frame: its grid selection is saved, it is shown again with
                    // the watchlist, and the menu becomes current.
                    if (localCBlock2 != null && (localCBlock2 instanceof CBlockMenu)) {
                        CBlockGrid localCBlockGrid2 = ((CBlockMenu) localCBlock2).stockGrid;
                        // Only a selection of 0 or more is saved, so a grid with nothing chosen
                        // keeps the earlier CBlockGrid.savedIndex.
                        if (localCBlockGrid2 != null && localCBlockGrid2.getChosenIndex() >= 0)
                            CBlockGrid.savedIndex = localCBlockGrid2.getChosenIndex();
                        localCBlock2.onBack();
                        localCBlock2.onShow();
                        CBlock.showWatchlist();
                        currentBlock = menuBlock;
                        return false;
                    } else if (localCBlock2 != null && (localCBlock2 instanceof CBlockBKDetail)) {
                        CBlockGrid localCBlockGrid1 = ((CBlockBKDetail) localCBlock2).grid;
                        if (localCBlockGrid1 != null && localCBlockGrid1.getChosenIndex() >= 0)
                            CBlockGrid.savedIndex = localCBlockGrid1.getChosenIndex();
                        setContent(localCBlock2);
                        setContent(localCBlock2);
                        return false;
                    } else {
                        localCBlock1.onBack();
                        localCBlock1.frame.removeAllViews();
                        localCBlock1.frame.removeView(localCBlock1);
                        localCBlock1.onDestroy();
                        ViewParent localViewParent = localCBlock1.getParent();
                        if (localViewParent != null && (localViewParent instanceof ViewGroup)) {
                            localCBlock1.frame.removeView((ViewGroup) localViewParent);
                            showView((ViewGroup) localViewParent);
                        } else {
                            showView(localCBlock1);
                        }
                        localCBlock1.initViews();
                        localCBlock1.refreshOnShow = false;
                        localCBlock1.refreshData();
                        localCBlock1.onShow();
                        setContent(localCBlock1);
                        // Called after setContent so the rebuilt views receive the parent's saved
                        // index.
                        localCBlock1.restoreIndex(i);
                        currentBlock = localCBlock1;
                        flag = false;
                    }
                } else if (currentBlock != null) {
                    currentBlock.onBack();
                    CBlock.showWatchlist();
                    currentBlock = menuBlock;
                    ((CBlockMenu) currentBlock).refreshStockList();
                    currentBlock.onShow();
                    flag = false;
                }
            }
        }
        System.gc();
        return flag;
    }

    /**
     * goBack returns true only when at the menu or with no block; the menu then shows loading if
     * subscribed.
     */
    public final void backAndRefresh() {
        if ((goBack()) && (currentBlock != null) && (AppSettings.isSubscribed))
            currentBlock.showLoading();
    }

    /**
     * Any running refresh thread is stopped first and replaced by a new one in poll mode with no
     * target block.
     */
    public final void startRefresh() {
        stopRefresh();
        // Permission flags, subscription state and CStock.initialized are passed in when the
        // thread is created, so later changes need a restart.
        refreshThread = new RequestThread(AppSettings.permissionFlags, AppSettings.isSubscribed, CStock.initialized);
        refreshThread.block = null;
        refreshThread.pushMode = false;
        refreshThread.pollMode = true;
        refreshThread.start();
    }

    /**
     * Only a thread still alive is flagged and dropped; a finished one keeps its reference until
     * replaced.
     */
    public final void stopRefresh() {
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.stopped = true;
            refreshThread.block = null;
            refreshThread = null;
        }
        // Stops the shared progress animation and resets its tick counter to zero.
        if (CBlock.progressAnim != null && CBlock.progressAnim.isAlive()) {
            CBlock.progressAnim.stopped = true;
            CBlock.progressAnim = null;
            CBlock.progressTicks = 0;
        }
    }

    public final void stopRoll() {
        if (rollThread != null && rollThread.isAlive()) {
            rollThread.stopped = true;
            rollThread.block = null;
            rollThread = null;
        }
    }

    /**
     * Picks the first listType entry whose name contains the fixed marker and requests its URL;
     * nothing is sent when the flag is off, the map is null or no entry matches.
     */
    public final void requestBengbengInfo() {
        if (bengbengEnabled) {
            // AppSettings.dataCallback must be set beforehand, by setMenuData or
            // onStringRequestSuccess.
            Map localMap = AppSettings.dataCallback.getMap();
            if (localMap != null) {
                Vector localVector = (Vector) localMap.get("listType");
                BlockItem localBlockItem1 = null;
                if (localVector != null && localVector.size() > 0) {
                    int i = localVector.size();
                    // The loop has no exit test of its own: it breaks on a match, or sets the
                    // result to null once j reaches the size.
                    for (int j = 0; ; j++) {
                        if (j >= i) {
                            localBlockItem1 = null;
                            break;
                        }
                        localBlockItem1 = (BlockItem) localVector.elementAt(j);
                        if (localBlockItem1.getName().contains("蹦"))
                            break;
                    }
                }
                // Remembered so the chosen entry stays available after the request is queued.
                if (localBlockItem1 != null) {
                    bengbengItem = localBlockItem1;
                    CachedRequest localCachedRequest = new CachedRequest();
                    localCachedRequest.setUrl(localBlockItem1.getUrl());
                    localCachedRequest.setOnSuccess(instance, "onBengbengInfoSuccess");
                    ThrottledExecutor.getInstance().enqueue(localCachedRequest);
                }
            }
        }
    }

    /**
     * Same search as requestBengbengInfo with a different name marker, storing the match in
     * rollItem and replying to onRollInfoSuccess.
     */
    public final void requestRollInfo() {
        if (rollEnabled) {
            Map localMap = AppSettings.dataCallback.getMap();
            if (localMap != null) {
                Vector localVector = (Vector) localMap.get("listType");
                BlockItem localBlockItem1 = null;
                if (localVector != null && localVector.size() > 0) {
                    int i = localVector.size();
                    for (int j = 0; ; j++) {
                        if (j >= i) {
                            localBlockItem1 = null;
                            break;
                        }
                        localBlockItem1 = (BlockItem) localVector.elementAt(j);
                        if (localBlockItem1.getName().contains("精灵"))
                            break;
                    }
                }
                // With an empty or missing listType, the item stays null and no request is made.
                if (localBlockItem1 != null) {
                    rollItem = localBlockItem1;
                    CachedRequest localCachedRequest = new CachedRequest();
                    localCachedRequest.setUrl(localBlockItem1.getUrl());
                    localCachedRequest.setOnSuccess(instance, "onRollInfoSuccess");
                    ThrottledExecutor.getInstance().enqueue(localCachedRequest);
                }
            }
        }
    }

    /**
     * Only a non-empty body keeps the cycle going: requestBengbengInfo, this callback, then
     * BengbengRequestTask after 300000 ms (five minutes).
     */
    public final void onBengbengInfoSuccess(CachedRequest paramCachedRequest) {
        paramCachedRequest.getResult();
        Stubs.onStart();
        String str = (String) paramCachedRequest.getResult();
        if (str != null && !str.equals("")) {
            if (bengbengRunnable == null)
                bengbengRunnable = new BengbengRequestTask(this);
            // A cleared flag stops the loop here even if a response is still arriving.
            if (bengbengEnabled)
                handler.postDelayed(bengbengRunnable, 300000L);
        }
    }

    /**
     * Shows an error toast, which needs currentBlock to be non-null.
     */
    public final void onRegistAlertError(CachedRequest paramCachedRequest) {
        Toast.makeText(currentBlock.getContext(), "注册预警用户失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads idx from the JSON reply: "-1" shows the server message m; any other value is stored
     * and saved under pushIdx in the PushService2 preferences. A reply without idx does nothing.
     */
    public final void onRegistAlertSuccess(CachedRequest paramCachedRequest) {
        if ((paramCachedRequest == null) || (paramCachedRequest.getResult() == null)) {
            Toast.makeText(currentBlock.getContext(), "返回数据失败！", Toast.LENGTH_SHORT).show();
        } else {
            String str1 = (String) paramCachedRequest.getResult();
            Log.v("AlertReg", "注册预警返回：" + str1);
            try {
                JSONObject localJSONObject = new JSONObject(str1);
                if (localJSONObject.has("idx")) {
                    String str2 = localJSONObject.getString("idx");
                    String str3 = "";
                    if ("-1".equals(str2)) {
                        String str4 = localJSONObject.getString("m");
                        Toast.makeText(currentBlock.getContext(), str4, Toast.LENGTH_SHORT).show();
                    } else {
                        AppSettings.lastMessage = str2;
                        if (currentBlock != null) {
                            if (CBlock.hasAccountId())
                                str3 = str2;
                        }
                        SharedPreferences.Editor localEditor = CStock.current.getSharedPreferences("PushService2", Context.MODE_PRIVATE).edit();
                        localEditor.putString("pushIdx", str3);
                        localEditor.commit();
                        Log.v("AlertReg", "预警已注册，账号：" + str2);
                    }
                }
            } catch (JSONException localJSONException) {
                Toast.makeText(currentBlock.getContext(), "解析数据失败！", Toast.LENGTH_SHORT).show();
                localJSONException.printStackTrace();
            }
        }
    }

    /**
     * Parses a non-empty body into rollInfo, then schedules RollRequestTask five minutes later; a
     * JSON error is printed but the loop still continues.
     */
    public final void onRollInfoSuccess(CachedRequest paramCachedRequest) {
        paramCachedRequest.getResult();
        Stubs.onStart();
        String str = (String) paramCachedRequest.getResult();
        if (str != null && !str.equals("")) {
            try {
                JsonParser.getInstance();
                this.rollInfo = JsonParser.parse((String) paramCachedRequest.getResult());
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
            if (this.rollRunnable == null)
                this.rollRunnable = new RollRequestTask(this);
            if (this.rollEnabled)
                this.handler.postDelayed(this.rollRunnable, 300000L);
        }
    }

    /**
     * Handles the index reply: a null or empty body is ignored; otherwise it replaces the menu
     * data and starts the roll cycle again.
     */
    public final void onStringRequestSuccess(CachedRequest paramCachedRequest) {
        if ((paramCachedRequest == null) || (paramCachedRequest.getResult() == null)) {
            return;
        }
        if (((String) paramCachedRequest.getResult()).length() == 0) {
            return;
        }
        DataStore localDataStore = new DataStore();
        localDataStore.load((String) paramCachedRequest.getResult());
        // Replaces the data that requestRollInfo and requestBengbengInfo search for listType.
        AppSettings.dataCallback = localDataStore;
        if (CStock.current != null)
            CStock.current.saveInfoTitle((String) paramCachedRequest.getResult());
        // Only a CBlockMenu2 reloads here; other menu kinds pick up the new data later.
        if ((this.menuBlock != null) && ((this.menuBlock instanceof CBlockMenu2)))
            this.menuBlock.onLoadData();
        // Re-enables both loops after a release, but only the roll request is sent right away.
        this.rollEnabled = true;
        this.bengbengEnabled = true;
        requestRollInfo();
    }

    /**
     * Only the More page shows a message; elsewhere a failed check is silent.
     */
    public final void onUpdateRequestError(CachedRequest paramCachedRequest) {
        if ((currentBlock instanceof CBlockMore))
            currentBlock.showToast("未检测到更新信息。");
    }

    /**
     * A null or empty reply counts as no update; otherwise the version fields are combined and
     * compared.
     */
    public final void onUpdateRequestSuccess(CachedRequest paramCachedRequest) {
        if ((paramCachedRequest == null) || (paramCachedRequest.getResult() == null) || (((String) paramCachedRequest.getResult()).length() == 0)) {
            if ((currentBlock instanceof CBlockMore))
                currentBlock.showToast("未检测到更新信息。");
            return;
        }
        // The raw reply is stored before parsing, so it is kept even if parsing fails.
        AppSettings.pendingUrl = (String) paramCachedRequest.getResult();
        try {
            JSONObject localJSONObject = new JSONObject(AppSettings.pendingUrl);
            // getString and getInt throw JSONException for a missing key, which is caught below
            // and only printed, so the user sees nothing.
            String str2 = localJSONObject.getString("URL");
            if ((str2 != null) && (str2.length() > 0))
                AppSettings.updateUrl = str2;
            int i = localJSONObject.getInt("n_maxVersion");
            int j = localJSONObject.getInt("n_midVersion");
            int k = localJSONObject.getInt("n_minVersion");
            // Weights the parts 100, 10 and 1: version 2.0.5 gives 205, which exceeds 204 and
            // prompts; 2.0.4 gives exactly 204 and counts as current.
            int m = i * 100 + j * 10 + k;
            StringBuilder localStringBuilder;
            // An update opens dialog 102 with the message and the download URL, and clears
            // AppSettings.isMarketOpen.
            if (m > 204) {
                localStringBuilder = new StringBuilder("目前服务器已有更新版本").append(i).append(".").append(j).append(".").append(k);
                localStringBuilder.append(",是否下载新版?");
                String str1 = localStringBuilder.toString();
                AppSettings.isMarketOpen = false;
                AppSettings.updateUrl = str2;
                if (currentBlock != null)
                    currentBlock.showDialog(102, str1, (short) 0, str2);
            } else {
                if ((currentBlock instanceof CBlockMore))
                    currentBlock.showToast("您当前使用的是最新版本！");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
