/*
 * A "More" page built from account and option rows. initViews hides two title-bar views and makes
 * this block the click listener for the login button and every option row. When an account id
 * exists, it shows the account name, relabels the button and hands its clicks to
 * LogoutClickListener. onClick dispatches on view id: it pushes a new block through BlockNavigator
 * or calls an inherited action such as settings, about, update, feedback or login.
 * clearAccountData puts the page back into guest state and saves the emptied account data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.system.CBlockSystemAlertHistory;

import com.tencent.emoney.R;

public class CBlockMore extends CBlock implements View.OnClickListener {
    private TextView loginButton;
    private TextView accountName;
    private View paramSetView;
    private View feedbackView;
    private View alertHistoryView;
    private View upgradeView;
    private View agreementView;
    private View aboutView;
    private View xsydView;

    public CBlockMore(Context context) {
        super(context);
    }

    public CBlockMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBlockMore(Context context, CBlock parent) {
        super(context, parent);
    }

    /**
     * Empty body: this page starts no loading indicator.
     */
    @Override
    public final void showLoading() {
	}

    @Override
    protected final void clearAccountData() {
        AppSettings.userId = null;
        AppSettings.stockNameCache.clear();
        loginButton = (TextView) findViewById(R.id.more_account_loginbtn);
        if (loginButton != null) {
            // Rebinding to this block replaces the LogoutClickListener set in initViews, so the
            // next tap on the button goes through onClick to openTencentLogin.
            loginButton.setOnClickListener(this);
            loginButton.setText("登录 ");
        }
        accountName = (TextView) findViewById(R.id.more_account_name);
        if (accountName != null)
            accountName.setText("游客");
        AppSettings.isDataReady=true;
        getStockActivity().saveStockList("ZXGNAME", AppSettings.stockNameCache);
        this.getStockActivity().saveSetting();
        CStock.resetPush();
        AppSettings.settingsMap.clear();
        // lastMessage is reset, and that same value is written to the "pushIdx" key of the
        // PushService2 preferences, so the in-memory and stored values match. commit writes
        // synchronously.
        AppSettings.lastMessage = "";
        SharedPreferences.Editor editor = CStock.current.getSharedPreferences("PushService2",
                Context.MODE_PRIVATE).edit();
        editor.putString("pushIdx", AppSettings.lastMessage);
        editor.commit();
    }

    /**
     * Empty body: nothing is paused or saved when the page leaves view.
     */
    @Override
    public final void onPause() {
	}

    @Override
    public final void initViews() {
        super.initViews();
        setTitleText("更多");
        View temp = findViewSafe(R.id.title_cxgp);
        if (temp != null) {
            temp.setVisibility(View.INVISIBLE);
		}
		temp = findViewSafe(R.id.title_fresh);
		if (temp != null) {
			temp.setVisibility(View.INVISIBLE);
		}
        loginButton = (TextView) findViewById(R.id.more_account_loginbtn);
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        accountName = (TextView) findViewById(R.id.more_account_name);
        // The logged-in labels and logout listener apply only when the name view exists and
        // hasAccountId() is true; otherwise the layout's default texts and the login handler stay.
        if (accountName != null && this.hasAccountId()) {
            accountName.setText(AppSettings.accountName);
            if (loginButton != null) {
                loginButton.setText("退出");
                loginButton.setOnClickListener(new LogoutClickListener(this));
            }
        }

        feedbackView = findViewById(R.id.more_feeback);
        if (feedbackView != null)
            feedbackView.setOnClickListener(this);
        paramSetView = findViewById(R.id.more_paramset);
        if (paramSetView != null)
            paramSetView.setOnClickListener(this);
        upgradeView = findViewById(R.id.more_upgrade);
        // When deviceType is 14 the upgrade row is hidden, but it still gets the click listener
        // below.
        if (AppSettings.deviceType == 14)
            upgradeView.setVisibility(View.GONE);
        if (upgradeView != null)
            upgradeView.setOnClickListener(this);
        xsydView = findViewById(R.id.more_xsyd);
        if (xsydView != null)
            xsydView.setOnClickListener(this);
        agreementView = findViewById(R.id.more_agreement);
        if (agreementView != null)
            agreementView.setOnClickListener(this);
        aboutView = findViewById(R.id.more_about);
        if (aboutView != null)
            aboutView.setOnClickListener(this);
        alertHistoryView = findViewById(R.id.more_alerthistory);
        if (alertHistoryView != null)
            alertHistoryView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The new blocks set parentBlock to this page so they can return to it. The agreement memo
        // is instead given BlockNavigator's currentBlock as its parent, with arguments 104, 0 and
        // an empty string.
        switch (v.getId()) {
            case R.id.more_xsyd:
                CBlockWhatNew block = ((CBlockWhatNew) inflateBlock(R.layout.cstock_whatnew));
                block.parentBlock = this;
                BlockNavigator.instance.setContent(block);
                break;
            case R.id.more_alerthistory:
                CBlockSystemAlertHistory hist = ((CBlockSystemAlertHistory) inflateBlock(R.layout.tx_layout_alerthistory));
                hist.parentBlock = this;
                BlockNavigator.instance.setContent(hist);
                break;
            case R.id.more_paramset:
                openSetParam();
                break;
            case R.id.more_about:
                showAboutDialog();
                break;
            case R.id.more_upgrade:
                BlockNavigator.requestUpdate();
                break;
            case R.id.more_feeback:
                openFeedback();
                break;
            // Reached only while the button uses this listener, which means in guest state or
            // after clearAccountData.
            case R.id.more_account_loginbtn:
                openTencentLogin();
                break;
            case R.id.more_agreement:
                CBlockMemo context = ((CBlockMemo) inflateBlock(R.layout.cstock_memo));
                context.title = "用户协议";
                context.setupMemo(BlockNavigator.instance.currentBlock, 104, 0, "");
                BlockNavigator.instance.setContent(context);
                break;
            default:
                break;
        }
    }
}
