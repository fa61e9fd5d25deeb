/*
 * Runs the start-up splash screen. initViews lays out a full-screen splash image, then either
 * resumes after a 3 second delay or, for a user with account data, starts a progress thread and a
 * request when a network is connected. Users without that data are sent to the watchlist frame,
 * and showLoading sends them back through BlockNavigator. The reply body is never parsed:
 * readResponse and readServerState only post UI tasks through the handler. The progress thread is
 * shared through loadThread, whose seconds field is set to 97 when the confirm button appears and
 * to 999 on refresh, back or release.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

public class CBlockWelcome extends CBlock {
    /**
     * Static, so the progress bar is forced to 100 at most once per process, not once per screen.
     */
    static boolean progressDone = false;
    ProgressBar progressBar;
    protected String welcomeTitle = "欢迎使用掌上股票通";
    protected String welcomeText = "手机掌上股票通行情版，行情永不离线，不错过每一秒行情；手机掌上股票通决策版，明确提示买卖时机，不错过每一个机会。掌上股票通主力版，十档行情随手看，买卖决策+L2资金功能，操作选股一手抓。掌上股票通全国统一客服热线：400-000-0000。";
    TextView progressText = null;
    private ImageView splashImage = null;
    private WelcomeProgressThread loadThread = null;
    private int initialValue = AppSettings.serverMode;
    boolean progressStarted = false;
    boolean fullScreen;

    @Override
    public final void onLoadData() {
        // Does nothing when the layout has no scroller; otherwise the splash image replaces
        // whatever the scroller held.
        ScrollView scroller = (ScrollView) findViewSafe(R.id.e_scrolltextview);
        if (scroller != null) {
            scroller.setVerticalFadingEdgeEnabled(false);
            scroller.removeAllViews();
            scroller.addView(this.splashImage);
        }
    }

    @Override
    public final int getPageType() {
        // Page and login types depend on whether AppSettings marks the user as subscribed;
        // subscribed users report login type 0.
        return AppSettings.isSubscribed ? 4 : 8;
    }

    @Override
    public final short getLoginType() {
        return AppSettings.isSubscribed ? (short) 0 : (short) 1101;
    }

    @Override
    public final short getSecondaryType() {
        return (short) 2;
    }

    public CBlockWelcome(Context context) {
        super(context);
    }

    public CBlockWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when any network reported by the connectivity service is CONNECTED; a missing service
     * or list counts as offline.
     */
    private boolean isNetworkConnected() {
        boolean result = false;
        NetworkInfo[] networks;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        if (!(connectivityManager == null || (networks = connectivityManager.getAllNetworkInfo()) == null)) {
            int i = 0;
            while (true) {
                if (i >= networks.length) {
                    break;
                } else if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean isLoggedInOrRegistered() {
        boolean hasAccount = true;
        // There is no account when both appVersion and inputText are null or empty.
        if ((AppSettings.appVersion == null || AppSettings.appVersion.length() == 0) && (AppSettings.inputText == null || AppSettings.inputText.length() == 0)) {
            hasAccount = false;
        }
        // Also false when inputText is set but stockCode is empty. For example, appVersion set
        // with an empty inputText passes, and so does inputText with a stockCode.
        if (!hasAccount || (AppSettings.inputText != null && AppSettings.inputText.length() > 0 && (AppSettings.stockCode == null || AppSettings.stockCode.length() == 0))) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean readResponse(DataInputStream in, RequestThread data) {
        try {
            // The reply contents are ignored: the request is stopped and a refresh task is posted.
            data.stopped = true;
            if (handler != null) {
                handler.post(new WelcomeRefreshTask(this));
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public final void showLoading() {
        // Users who fail the account check skip loading and go back to the block that
        // BlockNavigator restores.
        if (isLoggedInOrRegistered()) {
            super.showLoading();
        } else {
            BlockNavigator.instance.restoreBlock();
        }
    }

    /**
     * Replaces the whole menu bar with a single confirm item.
     */
    protected final void showConfirmButton() {
        if (this.loadThread != null) {
            this.loadThread.seconds = 97;
        }
        this.progressStarted = true;
        if (menuBar != null) {
            menuBar.clear();
            createMenuItem(R.drawable.caidan, "确定").setOnClickListener(new WelcomeButtonListener(this));
        }
    }

    protected final void onResumeTarget() {
        // Opens the watchlist only while this block is still the current one.
        if (BlockNavigator.instance.currentBlock == this) {
            openWatchlistFrame();
        }
    }

    @Override
    public final void onRefresh() {
        if (this.loadThread != null) {
            this.loadThread.seconds = 999;
        }
        // The dialog task is posted only while this block is current and a handler exists.
        if (BlockNavigator.instance.currentBlock == this && handler != null) {
            handler.post(new WelcomeDialogTask(this));
        }
    }

    @Override
    public final void writeState(DataOutputStream out) {
        try {
            // Fixed request body: 203, then 0.
            out.writeInt(203);
            out.writeInt(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBack() {
        super.onBack();
        // The thread reference is dropped after it is signalled, so a later back or release skips
        // it.
        if (this.loadThread != null) {
            this.loadThread.seconds = 999;
            this.loadThread = null;
        }
        // Subscribed users also clear CStock.pendingBlock.
        if (AppSettings.isSubscribed) {
            CStock.pendingBlock = null;
        }
    }

    @Override
    protected final void releaseResources() {
        if (this.loadThread != null) {
            this.loadThread.seconds = 999;
            this.loadThread = null;
        }
        // Drops the frame, text and image references held by the released block.
        frame = null;
        this.progressText = null;
        this.welcomeText = null;
        this.splashImage = null;
        super.releaseResources();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Removes the container's padding so the splash can fill it.
        View parent = (View) getParent();
        if (parent != null) {
            parent.setPadding(0, 0, 0, 0);
        }
        fullScreen = true;
        defaultTip = "手机掌上股票通，透视股市的X光，客服热线：400-000-0000。";
        this.splashImage = new ImageView(getContext());
        this.splashImage.setImageResource(R.drawable.welcome_loading);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -1);
        ll.gravity = 17;
        this.splashImage.setLayoutParams(ll);
        this.splashImage.setFocusable(false);
        this.splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Must follow the image setup, because onLoadData adds splashImage to the scroller.
        onLoadData();
        new WelcomeLoadTask(this).execute((Object[]) null);
        // Takes effect only when createProgressDialog has already bound progressBar.
        if (!progressDone && this.progressBar != null) {
            this.progressBar.setProgress(100);
            progressDone = true;
        }
        setFocusable(true);
        // Resume path: dismiss any dialog, refresh the parent menu's stock grid, then run
        // WelcomeRunnable after 3000 ms.
        if (CStock.skipResume) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if ((this.parentBlock instanceof CBlockMenu) && ((CBlockMenu) this.parentBlock).stockGrid != null) {
                ((CBlockMenu) this.parentBlock).stockGrid.refresh();
            }
            handler.postDelayed(new WelcomeRunnable(this), 3000);
        } else {
            // Start time is recorded in epoch milliseconds.
            AppSettings.startTime = new Date().getTime();
            if (isLoggedInOrRegistered()) {
                boolean connected = true;
                // When offline, requests are disabled globally through RequestThread.enabled, and
                // the delayed loading view is shown instead of starting the thread.
                if (!isNetworkConnected()) {
                    RequestThread.enabled = false;
                    connected = false;
                    showLoadingDelayed();
                }
                if (connected) {
                    this.loadThread = new WelcomeProgressThread(this);
                    this.loadThread.start();
                    startRequest();
                }
                // Binds the progress views only if nothing has loaded yet and they are not already
                // bound.
                if (!isLoaded && this.progressBar == null) {
                    createProgressDialog();
                }
            } else {
                openWatchlistFrame();
            }
        }
    }

    @Override
    protected final void setupTitleBar() {
        titleBar = (CTitleBar) findViewSafe(R.id.cstock_title);
        if (titleBar != null) {
            // Leaves the title bar empty.
            titleBar.removeAllViews();
        }
    }

    @Override
    protected final void createProgressDialog() {
        // Binds the layout's progress bar and text rather than opening a dialog; the text starts
        // invisible.
        this.progressBar = (ProgressBar) findViewSafe(R.id.e_progress);
        this.progressText = (TextView) findViewById(R.id.welcome_progress_text);
        if (this.progressText != null) {
            this.progressText.setText("正在启动程序...");
            this.progressText.setTextSize(11.0f);
            this.progressText.setVisibility(4);
        }
    }

    @Override
    public final void readServerState(DataInputStream in, RequestThread data) {
        // The base class parses the server state first, and the finish task is posted afterwards.
        super.readServerState(in, data);
        handler.post(new WelcomeFinishTask(this));
    }
}
